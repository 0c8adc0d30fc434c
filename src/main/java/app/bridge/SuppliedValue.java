/*
 * Returns a value supplied up front: type 0 hands back the StringValue given to its constructor,
 * and type 1 asks the TimeSource held in value for the current time and returns it as a
 * NumberValue. evaluate takes no arguments in either mode.
 */
package app.bridge;

import common.Checks;
import time.TimeSource;

public final class SuppliedValue
    implements Callable
{

    public final int type;

    public SuppliedValue(StringValue stringvalue)
    {
        type = 0;
        value = stringvalue;
    }

    /**
     * Leaves value null, so a TimeSource must be assigned to value before evaluate casts it.
     */
    public SuppliedValue()
    {
        type = 1;
    }

    @Override
    public final Value evaluate(com.google.android.gms.internal.auth.j_2 scope, Value... values)
    {
        switch (type)
        {
        case 0: // '\0'
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            return (StringValue)value;

        default:
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            // The result of now() is widened to a double because NumberValue holds a Double.
            Double d = (double) ((TimeSource)value).now();
            NumberValue numberValue = new NumberValue();
            numberValue.value = d;
            return numberValue;
        }
    }

    public Object value;
}
