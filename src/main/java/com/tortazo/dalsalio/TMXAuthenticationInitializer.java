/*
 * Module initializer whose identifying strings are decoded in the static block. initialize()
 * reflectively calls a static check, hands its Boolean to ActionGuard.dbAction, and then returns
 * the result key paired with what StrongAuthPlugin collects.
 */
package com.tortazo.dalsalio;

import app.device.ActionGuard;
import app.device.StringDecoder;
import app.device.StrongAuthPlugin;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;

public class TMXAuthenticationInitializer implements TMXModuleInitializerInterface {
    static String RnsDee;
    static String UYGpYn;
    static String gGIGcV;
    static String hLmmjC;
    static String vWKZw;
    public static int csf;

    static {
        StringDecoder.seed = 3740;
        csf = 3109;
        StringDecoder.mask = 1262;
        DuK(false);
    }

    // Decodes the check's method and class names, the module version, the native library name and the result key.
    public static void DuK(boolean z) {
        // With true, the strings are decoded by the nested call and then again below, so the end
        // state matches a call with false.
        if (z) {
            DuK(false);
        }
        gGIGcV = StringDecoder.decode("");
        hLmmjC = StringDecoder.decode("");
        vWKZw = StringDecoder.decode("");
        UYGpYn = StringDecoder.decode("");
        RnsDee = StringDecoder.decode("");
    }

    @Override // com.tortazo.dalsalio.TMXModuleInitializerInterface
    public String getModuleVersion() {
        return hLmmjC;
    }

    @Override // com.tortazo.dalsalio.TMXModuleInitializerInterface
    public String getNativeLibName() {
        return vWKZw;
    }

    @Override // com.tortazo.dalsalio.TMXModuleInitializerInterface
    public Pair<String, Object> initialize() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getMethod with no parameter types and invoke(null) require a public static no-argument
        // method. A non-Boolean result throws ClassCastException, and reflection failures reach
        // the caller as the declared exceptions.
        ActionGuard.dbAction((Boolean) Class.forName(RnsDee).getMethod(gGIGcV, new Class[0]).invoke(null, new Object[0]));
        return new Pair<>(UYGpYn, new StrongAuthPlugin().collectReturnTypeMethods());
    }
}
