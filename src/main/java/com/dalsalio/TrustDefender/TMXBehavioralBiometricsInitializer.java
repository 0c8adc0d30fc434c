package com.dalsalio.TrustDefender;

import android.util.Pair;

import com.dalsalio.TrustDefender.knmbdyvfpvwafje.qxqxqq;
import com.dalsalio.TrustDefender.knmbdyvfpvwafje.wyyyyy;
import com.dalsalio.TrustDefender.knmbdyvfpvwafje.xqqxqx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Initializes the behavioral biometrics module and reports its version; it has no native library.
 */
public final class TMXBehavioralBiometricsInitializer implements TMXModuleInitializerInterface {
        // Counters read and updated by the methods below.
        public static int b0071q0071007100710071;
        public static int b0076vvvvv = 2;
        public static int bq00710071007100710071 = 1;
        public static int bqq0071007100710071 = 1;

    public static int bv0076vvvv() {
        return 40;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModuleVersion() {
        if ((bv0076vvvv() * (bv0076vvvv() + bq00710071007100710071)) % b0076vvvvv != b0071q0071007100710071) {
            bqq0071007100710071 = bv0076vvvv();
            b0071q0071007100710071 = bv0076vvvv();
        }
        return qxqxqq.b0068hh00680068h("", 'm', '\u0005');
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNativeLibName() {
        int i = bqq0071007100710071;
        if ((i * (bq00710071007100710071 + i)) % b0076vvvvv != b0071q0071007100710071) {
            bqq0071007100710071 = 43;
            b0071q0071007100710071 = 3;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            // Calls a static method found by reflection before the module is created.
            Method method = Class.forName(wyyyyy.b0062b0062b0062b("", '\'', '\u0005')).getMethod(wyyyyy.b0062b0062b0062b("", 'U', '\u0003'), new Class[0]);
            Object[] args = new Object[0];
            try {
                method.invoke((Object) null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            xqqxqx module = new xqqxqx();
            int i = bqq0071007100710071;
            if ((i * (bq00710071007100710071 + i)) % b0076vvvvv != b0071q0071007100710071) {
                bqq0071007100710071 = 90;
                b0071q0071007100710071 = bv0076vvvv();
            }
            return new Pair<>(qxqxqq.b0068hh00680068h("", '\u00e8', '\u0000'), module.b006300630063cc0063());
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
