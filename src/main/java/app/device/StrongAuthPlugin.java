/*
 * Exposes strong-authentication operations to a caller that looks them up by key and invokes them
 * reflectively, with collectReturnTypeMethods building that lookup from the plugin instance plus
 * each operation's Method, found by its marker return type. Every operation returns null and
 * reports through a collection the caller passes in, so the caller must supply a mutable, non-null
 * one. Most work is handed to the shared TmxClientHolder singleton, ActionGuard and
 * AuthParamFactory. configure, register and stepUp first pass a reflectively fetched Boolean to
 * ActionGuard.dbAction. Lookup keys and status strings all come from
 * TmxClientHolder.decryptString.
 */
package app.device;

import android.content.Context;

import com.tortazo.dalsalio.TMXStrongAuth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StrongAuthPlugin {
    static String defaultLabel;
    public static int dispatchState;
    private static String primaryKeyName;
    private static String quaternaryKeyName;
    private static String secondaryKeyName;
    public static int stateCode;
    private static String tertiaryKeyName;

    /**
     * Empty marker interfaces: each operation declares one as its return type so
     * collectReturnTypeMethods can tell the operations apart by return type alone; none is ever
     * instantiated, since every operation returns null.
     */
    public interface GetModuleMetadataReturnType {
    }

    public interface IsNativeLibAvailableReturnType {
    }

    public interface CancelReturnType {
    }

    public interface GetTypeReturnType {
    }

    public interface ConfigureReturnType {
    }

    public interface AttestStrongIDReturnType {
    }

    public interface DeregisterReturnType {
    }

    public interface GetDeniedPermissionsReturnType {
    }

    public interface IsUserContextRegisteredReturnType {
    }

    public interface RegisterReturnType {
    }

    public interface StepUpReturnType {
    }

    /**
     * Copies the supplied configuration overrides into the {@link AttestConfig} static fields.
     *
     * @param params config overrides, may be null
     */
    private static void applyConfigOverrides(final Map<String, Object> params) {
        // A null map is a no-op, and any key that is absent leaves its field unchanged, so callers
        // may override any subset of the four settings.
        if (params!= null) {
            if (params.containsKey(TmxClientHolder.decryptString(""))) {
                // The value is cast without a type check, so a value of another type under this
                // key throws ClassCastException and stops the remaining overrides.
                AttestConfig.overrideValue = (Integer)params.get(TmxClientHolder.decryptString(""));
            }
            
            if (params.containsKey(TmxClientHolder.decryptString(""))) {
                AttestConfig.firstOverrideFlag = (Boolean)params.get(TmxClientHolder.decryptString(""));
            }
            
            if (params.containsKey(TmxClientHolder.decryptString(""))) {
                AttestConfig.secondOverrideFlag = (Boolean)params.get(TmxClientHolder.decryptString(""));
            }
            
            if (params.containsKey(TmxClientHolder.decryptString(""))) {
                AttestConfig.thirdOverrideFlag = (Boolean)params.get(TmxClientHolder.decryptString(""));
            }
        }
        
    }

    static {
        // Runs once at class load: fixes this class's two counters, seeds two counters on
        // TmxClientHolder, and resolves the key names a single time.
        dispatchState = 7033;
        TmxClientHolder.phase = 3740;
        TmxClientHolder.tick = 1262;
        stateCode = 5335;
        primaryKeyName = TmxClientHolder.decryptString("");
        secondaryKeyName = TmxClientHolder.decryptString("");
        tertiaryKeyName = TmxClientHolder.decryptString("");
        quaternaryKeyName = TmxClientHolder.decryptString("");
        defaultLabel = TmxClientHolder.decryptString("");
    }

    /**
     * Appends exactly one fixed string; the list's earlier contents are left as they are.
     */
    public GetTypeReturnType getType(final List<String> invokeList) {
        invokeList.add(TmxClientHolder.decryptString(""));
        return null;
    }

    public GetModuleMetadataReturnType getModuleMetadata(final int moduleMetadataId, final List<Long> invokeList) {
        // The id goes straight to ActionGuard, and the Long it returns is appended as the result.
        invokeList.add(ActionGuard.getModuleMetadata(moduleMetadataId));
        return null;
    }

    public ConfigureReturnType configure(final Context context, final Map<String, Object> params, final List<String> invokeList) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflectively calls a static no-argument method and casts its result to Boolean; a
        // missing class or method, or a throwing target, propagates as one of the declared
        // exceptions and skips every later step, so no status is added and no overrides are
        // applied.
        ActionGuard.dbAction((Boolean) Class.forName(TmxClientHolder.decryptString("")).getMethod(TmxClientHolder.decryptString(""), new Class[0]).invoke(null, new Object[0]));
        TmxClientHolder.getInstance().findLibrary(context, TmxClientHolder.decryptString(""));
        // Loaded is tested before hasLibrary, so a loaded library reports the first status even
        // when hasLibrary would also be true; exactly one of three strings is appended.
        if (TmxClientHolder.getInstance().isLoaded()) {
            invokeList.add(TmxClientHolder.decryptString(""));
        } else if (TmxClientHolder.getInstance().hasLibrary()) {
            invokeList.add(TmxClientHolder.decryptString(""));
        } else {
            invokeList.add(TmxClientHolder.decryptString(""));
        }
        // Overrides are applied only after the library lookup and status report have completed
        // without throwing.
        applyConfigOverrides(params);
        return null;
    }

    public GetDeniedPermissionsReturnType getDeniedPermissions(final Set<String> invokeSet) {
        // Because the target is a Set, permissions already present are not duplicated.
        invokeSet.addAll(PermissionSource.getDeniedPermissions());
        return null;
    }

    public IsNativeLibAvailableReturnType isNativeLibAvailable(final List<String> invokeList) {
        // Reads the holder's flag directly at call time, so the answer reflects whatever state the
        // singleton is in at that moment.
        if (TmxClientHolder.getInstance().nativeLibAvailable) {
            invokeList.add(TmxClientHolder.decryptString(""));
        } else {
            invokeList.add(TmxClientHolder.decryptString(""));
        }
        return null;
    }

    public CancelReturnType cancel() {
        TmxClientHolder.getInstance().cancel();
        return null;
    }

    public RegisterReturnType register(final Context context, final String authId, final String nonce, final String applicationId, final byte[] registerData, final TMXStrongAuth.StrongAuthCallback callback, final List<TMXStrongAuth.AuthParamResult> invokeList) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The guard runs before the factory call; if it throws, nothing is added and no
        // registration starts.
        ActionGuard.dbAction((Boolean) Class.forName(TmxClientHolder.decryptString("")).getMethod(TmxClientHolder.decryptString(""), new Class[0]).invoke(null, new Object[0]));
        invokeList.add(AuthParamFactory.register(context, authId, nonce, applicationId, registerData, callback));
        return null;
    }

    public AttestStrongIDReturnType attestStrongID(final String authId, final String nonce, final Context context, final Map<String, String> invokeMap) {
        final Map<String, String> resultData = TmxClientHolder.getInstance().attestStrongId(authId, nonce, context);
        // A null result leaves the caller's map untouched; otherwise putAll overwrites any entries
        // with the same keys.
        if (resultData!= null) {
            invokeMap.putAll(resultData);
        }
        
        return null;
    }

    public IsUserContextRegisteredReturnType isUserContextRegistered(final String authId, final List<TMXStrongAuth.AuthParamResult> invokeList) {
        invokeList.add(AuthParamFactory.isUserContextRegistered(authId));
        return null;
    }

    public DeregisterReturnType deregister(final String applicationId, final List<TMXStrongAuth.AuthParamResult> invokeList) {
        invokeList.add(AuthParamFactory.deregister(applicationId));
        return null;
    }

    public StepUpReturnType stepUp(final Context context, final TMXStrongAuth.AuthMethod authMethod, final String authId, final String nonce, final String applicationId, final byte[] stepUpData, final TMXStrongAuth.StrongAuthCallback callback, final boolean showDialog, final PrivateKey privateKey, final long timeout, final List<TMXStrongAuth.AuthParamResult> invokeList) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Same guard as configure and register; if it throws, AuthParamFactory.stepUp is never
        // reached and nothing is added. All other arguments, including the key and timeout, are
        // passed through unchanged.
        ActionGuard.dbAction((Boolean) Class.forName(TmxClientHolder.decryptString("")).getMethod(TmxClientHolder.decryptString(""), new Class[0]).invoke(null, new Object[0]));
        final TMXStrongAuth.AuthParamResult result = AuthParamFactory.stepUp(context, authMethod, authId, nonce, applicationId, stepUpData, callback, showDialog, privateKey, timeout);
        invokeList.add(result);
        return null;
    }

    public Map<String, Object> collectReturnTypeMethods() {
        final Map<String, Object> methodMap = new HashMap<>();
        // The instance is stored alongside the Methods because they are instance methods and need
        // a receiver when the caller invokes them.
        methodMap.put(TmxClientHolder.decryptString(""), this);
        final Method[] methods = getClass().getDeclaredMethods();
        for (final Method method : methods) {
            // isAssignableFrom asks whether the method's return type is a supertype of the marker;
            // since the marker interfaces are unrelated, only an exact match passes. For example,
            // getType returns GetTypeReturnType and takes this branch, while
            // collectReturnTypeMethods (Map) and applyConfigOverrides (void) match no branch and
            // are skipped.
            if (method.getReturnType().isAssignableFrom(GetTypeReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(ConfigureReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(RegisterReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(DeregisterReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(StepUpReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(AttestStrongIDReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(GetDeniedPermissionsReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(IsNativeLibAvailableReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(IsUserContextRegisteredReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(CancelReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            } else if (method.getReturnType().isAssignableFrom(GetModuleMetadataReturnType.class)) {
                methodMap.put(TmxClientHolder.decryptString(""), method);
            }
        }
        // Holds the instance plus one Method for each operation whose return type matched a branch
        // above.
        return methodMap;
    }
}
