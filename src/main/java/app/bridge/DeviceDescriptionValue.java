/*
 * Produces a device description string: type 0 gives the model prefixed by the manufacturer, and
 * any other type gives the default display size as width x height in pixels. The two untyped
 * fields hold different objects per type, which evaluate casts back. In display mode the
 * constructor sets neither field, so a Context and a DisplayMetrics must be assigned before
 * evaluate is called.
 */
package app.bridge;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import common.Checks;
import text.StringUtils;

public final class DeviceDescriptionValue
    implements Callable
{

    // manufacturer for type 0, context for type 1
    public Object first;
    // model for type 0, display metrics for type 1
    public Object second;
    public final int type;

    public DeviceDescriptionValue(int i)
    {
        type = i;
        switch (i)
        {
        case 1:
            return;
        default:
            first = Build.MANUFACTURER;
            second = Build.MODEL;
            return;
        }
    }

    @Override
    public final Value evaluate(com.google.android.gms.internal.auth.j_2 scope, Value... values)
    {
        switch (type)
        {
        case 0: // '\0'
        {
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            String model = (String)second;
            String manufacturer = (String)first;
            // prefix the model with the manufacturer unless it already starts with it
            if (!model.startsWith(manufacturer) && !manufacturer.equals("unknown"))
            {
                // Presizes for manufacturer, one space and model: maker "Foo" and model "Z9" give
                // capacity 3 + 1 + 2 = 6 and the result "Foo Z9", while a model already starting
                // with "Foo", or a manufacturer of "unknown", is returned unchanged.
                int i = manufacturer.length() + 1;
                model = StringUtils.concat(manufacturer, model.length() + i, " ", model);
            }
            return new StringValue(model);
        }

        default:
        {
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            Display defaultDisplay = ((WindowManager)((Context)first).getSystemService("window"))
                    .getDefaultDisplay();
            DisplayMetrics metrics = (DisplayMetrics)second;
            // getMetrics fills the held DisplayMetrics in place, so each call overwrites the
            // previous values; a 1080 by 2340 display yields "1080x2340".
            defaultDisplay.getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            return new StringValue(widthPixels + "x" + heightPixels);
        }
        }
    }
}
