package com.dalsalio.TrustDefender;

import android.util.Pair;

import com.dalsalio.TrustDefender.lhnofoxvmoulhrl.rvrrrv;
import com.dalsalio.TrustDefender.lhnofoxvmoulhrl.vvrrvv;
import com.dalsalio.TrustDefender.lhnofoxvmoulhrl.wyyyyy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Initializes the device security health module and reports its version and native library name.
 */
public class TMXDeviceSecurityHealthInitializer implements TMXModuleInitializerInterface {
        // Counters read and updated by the methods below.
        public static int b006Cl006C006Cl006C = 1;
        public static int bl006Cl006Cl006C = 95;
        public static int bll006C006Cl006C = 2;

    public static int b006C006C006C006Cl006C() {
        return 42;
    }

    public static int b006C006Cl006Cl006C() {
        return 1;
    }

    public static int bl006C006C006Cl006C() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModuleVersion() {
        int i = bl006Cl006Cl006C;
        if ((i * (b006Cl006C006Cl006C + i)) % bl006C006C006Cl006C() != 0) {
            bl006Cl006Cl006C = 34;
            b006Cl006C006Cl006C = b006C006C006C006Cl006C();
        }
        return rvrrrv.bs00730073s00730073("", '\u0098', '\u00d9', '\u0002');
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNativeLibName() {
        return rvrrrv.b007300730073s00730073("", '\u009d', '\u0005');
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            // Calls a static method found by reflection before the module is created.
            Method method = Class.forName(wyyyyy.b0063c0063006300630063("", '\'', '\u0005')).getMethod(wyyyyy.b0063c0063006300630063("", 'U', '\u0003'), new Class[0]);
            Object[] args = new Object[0];
            vvrrvv module;
            try {
                try {
                    method.invoke((Object) null, args);
                    module = new vvrrvv();
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                throw e;
            }
            Pair<String, Object> pair = new Pair<>(rvrrrv.b007300730073s00730073("", '\u0007', '\u0001'), module.bsss0073s0073());
            int i = bl006Cl006Cl006C;
            if ((i * (b006C006Cl006Cl006C() + i)) % bll006C006Cl006C != 0) {
                bl006Cl006Cl006C = 66;
                bll006C006Cl006C = 15;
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
