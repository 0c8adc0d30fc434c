package com.dalsalio.TrustDefender;

import android.util.Pair;

import com.dalsalio.TrustDefender.udisnuyagiknxnk.vvrvrv;
import com.dalsalio.TrustDefender.udisnuyagiknxnk.vvvrvr;
import com.dalsalio.TrustDefender.udisnuyagiknxnk.wyyyyy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Initializes the authentication module and reports its version and native library name.
 */
public class TMXAuthenticationInitializer implements TMXModuleInitializerInterface {
        // Counters read and updated by the methods below.
        public static int b006400640064dd0064 = 2;
        public static int b0064d0064dd0064;
        public static int b0064dddd0064 = 48;
        public static int bd00640064dd0064 = 1;

    public static int b00640064ddd0064() {
        return 2;
    }

    public static int bd0064ddd0064() {
        return 1;
    }

    public static int bdd0064dd0064() {
        return 67;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModuleVersion() {
        int i = b0064dddd0064;
        if ((i * (bd00640064dd0064 + i)) % b006400640064dd0064 != b0064d0064dd0064) {
            b0064dddd0064 = 42;
            b0064d0064dd0064 = bdd0064dd0064();
        }
        return vvvrvr.b0069i006900690069i("", '\025', 'Q', '\u0003');
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNativeLibName() {
        int i = b0064dddd0064;
        if ((i * (bd00640064dd0064 + i)) % b006400640064dd0064 != b0064d0064dd0064) {
            b0064dddd0064 = 80;
            b0064d0064dd0064 = bdd0064dd0064();
        }
        return vvvrvr.b0069i006900690069i("", '´', 'Ì', '\u0003');
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            // Calls a static method found by reflection before the module is created.
            Method method = Class.forName(wyyyyy.bhhhh00680068("", '\'', '\u0005')).getMethod(wyyyyy.bhhhh00680068("", 'U', '\u0003'), new Class[0]);
            Object[] args = new Object[0];
            vvrvrv module;
            try {
                try {
                    method.invoke((Object) null, args);
                    module = new vvrvrv();
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Throwable t) {
                throw t;
            }
            Pair<String, Object> pair = new Pair<>(vvvrvr.b0069i006900690069i("", '\u0001', '\u009a', '\u0002'), module.bi006900690069ii());
            int i = b0064dddd0064;
            if ((i * (bd0064ddd0064() + i)) % b00640064ddd0064() != 0) {
                b0064dddd0064 = bdd0064dd0064();
            }
            return pair;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
