/*
 * Answers script calls for facts about the host app and device, choosing the fact by the int type
 * fixed at construction: package name, app label, version code, version name, network operator,
 * Android ID, or a parameter of the stored install referrer. evaluate switches on type, reads the
 * context field through platform services, and wraps the result as a StringValue, a NumberValue,
 * or SpecialValue.UNDEFINED when the fact cannot be read. Every branch except the install referrer
 * one requires an empty argument array, and the referrer branch takes an optional parameter name.
 * The context must be set, by a constructor or through the public field, before evaluate runs.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import common.Checks;
import util.BitOps;

public final class AppInfoValue
    implements Callable
{

    /**
     * Source of the package manager, system services and preferences; set by the two context
     * constructors, left null by the int-only one, and read by every evaluate branch.
     */
    public Context context;
    /**
     * Selects the evaluate branch; 0 to 6 each have a case, and any other value, such as 7, falls
     * to the default Android ID branch.
     */
    public final int type;

    /**
     * Leaves context unset, so it must be assigned through the public field before evaluate is
     * called.
     */
    public AppInfoValue(int i)
    {
        type = i;
    }

    @Override
    public final Value evaluate(com.google.android.gms.internal.auth.j_2 scope, Value... values)
    {
        switch (type)
        {
        case 0: // package name
        {
            // Each zero-argument branch rejects a null array and any supplied arguments through
            // Checks.checkArgument.
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            String packageName = this.context.getPackageName();
            return new StringValue(packageName);
        }

        case 1: // application label
        {
            Context context = this.context;
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            StringValue label;
            try
            {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                String s = packageManager.getApplicationLabel(applicationInfo).toString();
                label = new StringValue(s);
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                // A failed package lookup gives an empty label here, whereas the two version
                // branches return UNDEFINED.
                label = new StringValue("");
            }
            return label;
        }

        case 2: // version code
        {
            Context context = this.context;
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            Value result;
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionCode is widened to double because NumberValue holds a Double, so 42
                // becomes 42.0.
                Double versionCode = (double) packageInfo.versionCode;
                NumberValue numberValue = new NumberValue();
                result = numberValue;
                numberValue.value = versionCode;
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                String packageName = context.getPackageName();
                String message = namenotfoundexception.getMessage();
                // 25 is the combined length of the two fixed texts, 13 for "Package name " plus 12
                // for " not found. ", to which the package name and message lengths are added to
                // presize the builder.
                int capacity = BitOps.addLength(BitOps.addLength(25, packageName), message);
                Logger.error((new StringBuilder(capacity)).append("Package name ").append(packageName).append(" not found. ").append(message).toString());
                // The failure is logged and reported as UNDEFINED, so the script receives no
                // number.
                result = SpecialValue.UNDEFINED;
            }
            return result;
        }

        case 3: // version name
        {
            Context context = this.context;
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            Value result;
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String versionName = packageInfo.versionName;
                result = new StringValue(versionName);
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                String packageName = context.getPackageName();
                // This branch logs the exception's full string form, not just its message as the
                // version code branch does.
                String s = String.valueOf(namenotfoundexception);
                int prefixLength = BitOps.addLength(25, packageName);
                int capacity = s.length() + prefixLength;
                Logger.error((new StringBuilder(capacity)).append("Package name ").append(packageName).append(" not found. ").append(s).toString());
                result = SpecialValue.UNDEFINED;
            }
            return result;
        }

        case 4: // network operator name
        {
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            // A null service or a null operator name both leave the result UNDEFINED.
            TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService("phone");
            Value result = SpecialValue.UNDEFINED;
            if (telephonyManager != null)
            {
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                if (networkOperatorName != null)
                {
                    result = new StringValue(networkOperatorName);
                }
            }
            return result;
        }

        case 5: // android id, empty when absent
        {
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            String string = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            // A missing Android ID becomes an empty string here, whereas the default branch
            // returns UNDEFINED for the same case.
            String s = string == null ? "" : string;
            return new StringValue(s);
        }

        case 6: // parameter of the stored install referrer
        {
            Checks.checkArgument(values != null);
            String name;
            Value first;
            // The optional first argument is evaluated in scope and converted to the parameter
            // name; no argument, or an UNDEFINED one, leaves name null.
            if (values.length > 0 && (first = values[0]) != SpecialValue.UNDEFINED)
            {
                name = Logger.toStringValue(Logger.evaluate(scope, first));
            } else
            {
                name = null;
            }
            Context context = this.context;
            // Double-checked locking on UrlUtils.class loads the referrer from preferences only
            // while the static field is null; once set, this branch reuses the cached string and
            // does not reread preferences.
            if (UrlUtils.installReferrer == null)
            {
                synchronized (UrlUtils.class)
                {
                    if (UrlUtils.installReferrer == null)
                    {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("gtm_install_referrer", 0);
                        // A missing preferences object or key yields an empty referrer string, so
                        // the parameter lookup below still runs.
                        if (sharedPreferences != null)
                        {
                            UrlUtils.installReferrer = sharedPreferences.getString("referrer", "");
                        } else
                        {
                            UrlUtils.installReferrer = "";
                        }
                    }
                }
            }
            String parameterValue = UrlUtils.getUrlParameterValue(UrlUtils.installReferrer, name);
            // A null result from the parameter lookup maps to UNDEFINED.
            return parameterValue != null ? new StringValue(parameterValue) : SpecialValue.UNDEFINED;
        }

        default: // android id, undefined when absent
        {
            Checks.checkArgument(values != null);
            Checks.checkArgument(values.length == 0);
            String string = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            return string != null ? new StringValue(string) : SpecialValue.UNDEFINED;
        }
        }
    }

    /**
     * Stores the context without the null check made by the two-argument constructor; the boolean
     * is not read.
     */
    public AppInfoValue(Context context, int i, boolean z)
    {
        type = i;
        this.context = context;
    }

    /**
     * Every type, including 3, 4 and 7, takes the same path: the context must be non-null and is
     * stored.
     */
    public AppInfoValue(Context context, int i)
    {
        type = i;
        switch (i)
        {
        case 3:
            Checks.checkNotNull(context);
            this.context = context;
            return;
        case 4:
            Checks.checkNotNull(context);
            this.context = context;
            return;
        case 7:
            Checks.checkNotNull(context);
            this.context = context;
            return;
        default:
            Checks.checkNotNull(context);
            this.context = context;
            return;
        }
    }
}
