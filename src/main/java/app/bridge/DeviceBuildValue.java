/*
 * Returns a fixed device build string to scripts: Build.MODEL when constructed with type 1, and
 * Build.BRAND for any other type. The string is read once in the constructor, and evaluate, which
 * takes no arguments, wraps it in a new StringValue on each call.
 */
package app.bridge;

import android.os.Build;

import common.Checks;

public final class DeviceBuildValue
    implements Callable
{

    public final String value;
    public final int type;

    public DeviceBuildValue(int i)
    {
        type = i;
        switch (i)
        {
        case 1:
            value = Build.MODEL;
            return;
        default:
            value = Build.BRAND;
            return;
        }
    }

    @Override
    public final Value evaluate(com.google.android.gms.internal.auth.j_2 scope, Value... values)
    {
        // Both branches behave the same; type only matters when the constructor chooses value.
        switch (type)
        {
        case 0: // '\0'
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            return new StringValue(value);

        default:
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            return new StringValue(value);
        }
    }
}
