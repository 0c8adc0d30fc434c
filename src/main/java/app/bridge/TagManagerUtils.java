/*
 * Static helpers for a small script runtime and its container data. They convert between the
 * runtime's JsValue types and Java, Android Bundle and org.json values, and they apply the script
 * language's rules for coercion, equality, ordering, addition and truthiness. They also parse
 * container JSON into rules, macros and runtime functions: parseResource and parseRuntime call
 * down through parseRuleItems, parseValue, parseFunction and parseStatement. Evaluation runs
 * through evaluate, callFunction and evaluateUntilBoolean against a scope the caller supplies. The
 * comparison and arithmetic helpers build on toNumber, toStringValue and typeName, and they reject
 * statement-like operands through isStatementType. Static state holds the log level, a cached
 * analytics-service flag and a lazily built executor.
 */
package app.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.TrackerComponent;
import bits.BitOps;
import checks.Preconditions;
import container.ContainerConfig;
import prefs.PrefsStore;
import reporting.CrashReporter;
import reporting.UriParams;
import strings.StringFormatter;
import tasks.TaskExecutor;

/**
 * A namespace class with a set of common utilities to work with GTM APIs.
 */
public abstract class TagManagerUtils {
    /**
     * Volatile, so a level that one thread swaps in is seen by the others. logErrorWithMessage
     * reads both getLevel() and id from whichever object is current.
     */
    public static volatile LogLevel logLevel = new LogLevel(1);
    /**
     * Fixed level objects that are never reassigned, unlike logLevel.
     */
    public static final LogLevel warnLevel = new LogLevel(5);
    public static final LogLevel errorLevel = new LogLevel(6);
    /**
     * Stays null until the first isAnalyticsServiceEnabled call, then holds that lookup's result
     * for every later call.
     */
    public static Boolean analyticsServiceEnabled;
    /**
     * Volatile, which getExecutor's double-checked locking needs: without it, another thread could
     * observe the reference before the executor is fully built.
     */
    public static volatile BoundedExecutor executor;
    public static Boolean cachedFlag;

    /**
     * Recursively converts a script object's property map into a Bundle. A null map gives null.
     * Strings, booleans and numbers map to the matching Bundle setters, numbers always as doubles.
     * Nested JsObjects become nested Bundles, and any other value type (arrays, null, undefined,
     * functions) aborts the whole conversion with IllegalArgumentException.
     */
    public static Bundle toBundle(HashMap<String, JsValue> map) {
        if (map == null) {
            return null;
        }
        // The map size is only a capacity hint for the Bundle.
        Bundle bundle = new Bundle(map.size());
        for (Map.Entry<String, JsValue> entry : map.entrySet()) {
            if (entry.getValue() instanceof JsString) {
                bundle.putString(entry.getKey(), ((JsString) entry.getValue()).value);
            } else if (entry.getValue() instanceof JsBoolean) {
                bundle.putBoolean(entry.getKey(), ((JsBoolean) entry.getValue()).value);
            } else if (entry.getValue() instanceof JsNumber) {
                bundle.putDouble(entry.getKey(), ((JsNumber) entry.getValue()).value);
            } else if (entry.getValue() instanceof JsObject) {
                // Recursion handles arbitrarily deep objects. Each level yields its own Bundle.
                bundle.putBundle(entry.getKey(), toBundle(((JsObject) entry.getValue()).properties));
            } else {
                String key = entry.getKey();
                throw new IllegalArgumentException(String.format("Invalid param type for key '%s'. Only boolean, double and string types and maps of thereof are supported.", key));
            }
        }
        return bundle;
    }

    /**
     * Primitive here means boolean, number, string, or the two identity singletons NULL and
     * UNDEFINED. Arrays, objects, functions and statements are not primitive, and evaluate relies
     * on that split.
     */
    public static boolean isPrimitive(JsValue abstractType) {
        return (abstractType instanceof JsBoolean) || (abstractType instanceof JsNumber) || (abstractType instanceof JsString) || abstractType == UndefinedValue.NULL || abstractType == UndefinedValue.UNDEFINED;
    }


    /**
     * Numeric addition with script semantics, not string concatenation: both operands go through
     * toNumber first. For example, the string "2" plus true gives 2 + 1 = 3.
     */
    public static double addNumbers(JsValue abstractType, JsValue otherType) {
        Preconditions.checkArgument(abstractType != null);
        Preconditions.checkArgument(otherType != null);
        double number = toNumber(abstractType);
        double number2 = toNumber(otherType);
        // NaN on either side propagates. Opposite infinities also give NaN, e.g. +Infinity +
        // -Infinity. An infinity paired with a finite number returns the infinity unchanged, and
        // two same-signed infinities fall through to the plain sum, which keeps that infinity.
        if (Double.isNaN(number) || Double.isNaN(number2)) {
            return Double.NaN;
        } else if ((number == Double.POSITIVE_INFINITY && number2 == Double.NEGATIVE_INFINITY) || (number == Double.NEGATIVE_INFINITY && number2 == Double.POSITIVE_INFINITY)) {
            return Double.NaN;
        } else if (Double.isInfinite(number) && !Double.isInfinite(number2)) {
            return number;
        } else if (!Double.isInfinite(number) && Double.isInfinite(number2)) {
            return number2;
        } else {
            return number + number2;
        }
    }


    /**
     * A null value is ignored, and an existing key is kept even if its current value is null,
     * because the test is containsKey rather than a null check.
     */
    public static void putIfAbsent(HashMap<String, String> map, String str, String str2) {
        if (str2 != null && !map.containsKey(str)) {
            map.put(str, str2);
        }
    }
    /**
     * Strict equality: statement-like values on either side raise IllegalArgumentException, and
     * values whose typeName differs are unequal without any coercion.
     */
    public static boolean strictEquals(JsValue abstractType, JsValue otherType) {
        Preconditions.checkArgument(abstractType != null);
        Preconditions.checkArgument(otherType != null);
        if (isStatementType(abstractType)) {
            String str = abstractType.toString();
            throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to strictEqualityCompare: ", BitOps.addLength(46, str), str, "."));
        } else if (!isStatementType(otherType)) {
            String typeName = typeName(abstractType);
            if (!typeName.equals(typeName(otherType))) {
                return false;
            }
            switch (typeName) {
                case "Number": {
                    double value = ((JsNumber) abstractType).value;
                    double otherValue = ((JsNumber) otherType).value;
                    // NaN is unequal to everything, itself included. 0.0 and -0.0 compare equal,
                    // because Java's == on doubles treats them as the same.
                    return !Double.isNaN(value) && !Double.isNaN(otherValue) && value == otherValue;
                }
                case "String":
                    return ((JsString) abstractType).value.equals(((JsString) otherType).value);
                case "Null":
                case "Undefined":
                    return true;
                case "Boolean":
                    return ((JsBoolean) abstractType).value == ((JsBoolean) otherType).value;
                default:
                    // typeName folds arrays, functions and objects into "Object", so these compare
                    // by reference identity: two distinct arrays with equal contents are not
                    // equal.
                    return abstractType == otherType;
            }
        } else {
            String str = otherType.toString();
            throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to strictEqualityCompare: ", BitOps.addLength(46, str), str, "."));
        }
    }

    /**
     * Classifies a value by the script's type names. Everything that is not undefined, null,
     * boolean, number or string, including arrays and functions, reports "Object". Callers exclude
     * statement types before relying on this.
     */
    public static String typeName(JsValue abstractType) {
        if (abstractType == UndefinedValue.UNDEFINED) {
            return "Undefined";
        } else if (abstractType == UndefinedValue.NULL) {
            return "Null";
        } else if (abstractType instanceof JsBoolean) {
            return "Boolean";
        } else if (abstractType instanceof JsNumber) {
            return "Number";
        } else if (abstractType instanceof JsString) {
            return "String";
        } else {
            return "Object";
        }
    }

    /**
     * Asks the package manager whether the analytics service component is declared and enabled in
     * this app. The answer is cached in analyticsServiceEnabled, so the lookup runs once and later
     * package changes are not seen.
     */
    public static boolean isAnalyticsServiceEnabled(Context context) {
        Preconditions.checkNotNull(context);
        if (analyticsServiceEnabled == null) {
            boolean z = false;
            try {
                // A missing component raises NameNotFoundException, which is swallowed so the
                // cached answer becomes false.
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, "com.google.android.gms.analytics.AnalyticsService"), 0);
                if (serviceInfo != null && serviceInfo.enabled) {
                    z = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            analyticsServiceEnabled = Boolean.valueOf(z);
        }
        return analyticsServiceEnabled.booleanValue();
    }


    /**
     * Deep-copies a list, turning each Bundle into a HashMap through bundleToMap and each nested
     * List into an ArrayList. Other elements, including nulls, are added as they are. It works
     * together with bundleToMap, so mixed Bundle and List nesting converts fully.
     */
    public static ArrayList<Object> convertList(List<Object> listValues) {
        ArrayList<Object> values = new ArrayList<>();
        for (Object value : listValues) {
            if (value instanceof Bundle) {
                values.add(bundleToMap((Bundle) value));
            } else if (value instanceof List) {
                values.add(convertList((List) value));
            } else {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Routes an error either to the shared HitTracker when one is installed, or to Android's error
     * log under the default analytics tag. That fallback applies only when the current level's
     * getLevel() is 3 or lower, and the message is formatted as tag:message when a message is
     * present.
     */
    public static void logErrorWithMessage(String tag, String message) {
        TrackerComponent tracker = HitTracker.instance;
        if (tracker != null) {
            tracker.logError(tag, message);
        } else if (logLevel.getLevel() <= 3) {
            String text;
            if (message != null) {
                text = StringFormatter.concat(tag, message.length() + tag.length() + 1, ":", message);
            } else {
                text = tag;
            }
            Log.e((String) AnalyticsTags.DEFAULT.tag, text);
        }
        // Independently of the branch above, any logLevel whose id is not 1 also writes the tag,
        // without the message, to the GoogleTagManager log.
        switch (logLevel.id) {
            case 1:
                break;
            default:
                logError(tag);
                break;
        }
    }



    /**
     * Statement-like values are JsReference calls and any UndefinedValue other than the UNDEFINED
     * and NULL singletons. They are not valid operands, so equality, ordering, truthiness and
     * conversion helpers throw when given them.
     */
    public static boolean isStatementType(JsValue abstractType) {
        return (abstractType instanceof JsReference) || ((abstractType instanceof UndefinedValue) && abstractType != UndefinedValue.UNDEFINED && abstractType != UndefinedValue.NULL);
    }

    /**
     * Converts a script value into plain Java data for storage or transport. Both Java null and
     * the NULL singleton give null, which callers also read as failure. UNDEFINED and other
     * unknown types are logged and give null as well.
     */
    public static java.io.Serializable toSerializable(JsValue abstractType) {
        if (abstractType == null) {
            return null;
        }
        if (abstractType == UndefinedValue.NULL) {
            return null;
        }
        if (abstractType instanceof JsBoolean) {
            return ((JsBoolean) abstractType).value;
        }
        if (abstractType instanceof JsNumber) {
            Double number = ((JsNumber) abstractType).value;
            double d = number.doubleValue();
            // Whole numbers become Integer, or Long when outside int range, while others are kept
            // as their decimal text. A fractional part below 1e-5 counts as whole and is
            // truncated: 3.0 gives Integer 3, 2.000001 gives Integer 2, 5e9 gives Long 5000000000,
            // and 2.5 gives "2.5". NaN fails the comparison and gives "NaN", and infinities give
            // "Infinity" or "-Infinity".
            if (!Double.isInfinite(d) && d - Math.floor(d) < 1.0E-5d) {
                if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                    return Long.valueOf((long) d);
                }
                return Integer.valueOf((int) d);
            }
            return number.toString();
        } else if (abstractType instanceof JsString) {
            return ((JsString) abstractType).value;
        } else {
            if (abstractType instanceof JsArray) {
                ArrayList<java.io.Serializable> list = new ArrayList<>();
                // A single element that fails to convert, such as a NULL or UNDEFINED entry, makes
                // the whole list conversion return null rather than a shorter list.
                for (JsValue element : (ArrayList<JsValue>) ((JsArray) abstractType).elements) {
                    java.io.Serializable object = toSerializable(element);
                    if (object != null) {
                        list.add(object);
                    } else {
                        logError(String.format("Failure to convert a list element to object: %s (%s)", element, element.getClass().getCanonicalName()));
                        return null;
                    }
                }
                return list;
            } else if (abstractType instanceof JsObject) {
                HashMap<String, java.io.Serializable> map = new HashMap<>();
                // Same all-or-nothing rule for objects: one unconvertible property value discards
                // the whole map.
                for (Map.Entry<String, JsValue> entry : (Set<Map.Entry<String, JsValue>>) ((JsObject) abstractType).properties.entrySet()) {
                    java.io.Serializable object2 = toSerializable(entry.getValue());
                    if (object2 != null) {
                        map.put(entry.getKey(), object2);
                    } else {
                        logError(String.format("Failure to convert a map's value to object: %s (%s)", entry.getValue(), entry.getValue().getClass().getCanonicalName()));
                        return null;
                    }
                }
                return map;
            } else {
                String valueOf = String.valueOf(abstractType.getClass());
                logError(new StringBuilder(valueOf.length() + 49).append("Converting to Object from unknown abstract type: ").append(valueOf).toString());
                return null;
            }
        }
    }

    /**
     * Mutates the object in place and returns the same instance. Non-objects come back untouched,
     * and arrays keep their UNDEFINED elements.
     */
    public static JsValue removeUndefined(JsValue abstractType) {
        if (!(abstractType instanceof JsObject)) {
            return abstractType;
        }
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        HashSet<String> keysToRemove = new HashSet<>();
        Map<String, JsValue> map = ((JsObject) abstractType).properties;
        for (Map.Entry<String, JsValue> entry : map.entrySet()) {
            if (entry.getValue() == UndefinedValue.UNDEFINED) {
                keysToRemove.add(entry.getKey());
            }
        }
        Iterator<String> it = keysToRemove.iterator();
        while (it.hasNext()) {
            map.remove(it.next());
        }
        return abstractType;
    }

    /**
     * True for the control-flow results CONTINUE and BREAK, and for any UndefinedValue flagged as
     * a return. evaluateUntilBoolean uses this to stop running a statement list early.
     */
    public static boolean isOperationReady(JsValue abstractType) {
        return abstractType == UndefinedValue.CONTINUE || abstractType == UndefinedValue.BREAK || ((abstractType instanceof UndefinedValue) && ((UndefinedValue) abstractType).isReturn);
    }

    /**
     * Builds a named script function from either of two JSON shapes. The object form has name,
     * params and instructions keys. The compact array form holds the name at index 1, a parameter
     * array at index 2 whose first entry is skipped, and the instructions from index 3 on.
     */
    public static ParsedInstruction parseFunction(Object object) throws JSONException {
        String name;
        JSONArray params;
        JSONArray instructions;
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            name = obj.getString("name");
            params = obj.getJSONArray("params");
            instructions = obj.getJSONArray("instructions");
        } else if (object instanceof JSONArray) {
            // Compact form: [_, name, [_, params...], instructions...]
            JSONArray jsonArray = (JSONArray) object;
            // The compact form needs at least name and parameter slots. For example, [t, "f", [p,
            // "a", "b"], ["add", 1, 2]] gives function f with parameters a and b and one
            // instruction.
            Preconditions.checkArgument(jsonArray.length() >= 3);
            name = jsonArray.getString(1);
            JSONArray paramArray = jsonArray.getJSONArray(2);
            params = new JSONArray();
            // Parameter names must be strings; the copy starts at index 1, so the parameter
            // array's leading entry never becomes a parameter.
            for (int i = 1; i < paramArray.length(); i++) {
                Preconditions.checkArgument(paramArray.get(i) instanceof String);
                params.put(paramArray.get(i));
            }
            instructions = new JSONArray();
            for (int i = 3; i < jsonArray.length(); i++) {
                instructions.put(jsonArray.get(i));
            }
        } else {
            throw new IllegalArgumentException("invalid JSON in runtime section");
        }
        // getString on params raises JSONException for an entry that is not a string.
        ArrayList<String> paramNames = new ArrayList<>();
        for (int i = 0; i < params.length(); i++) {
            paramNames.add(params.getString(i));
        }
        ArrayList<JsReference> instructionStatements = new ArrayList<>();
        for (int i = 0; i < instructions.length(); i++) {
            JSONArray instruction = instructions.getJSONArray(i);
            // Empty instruction arrays are skipped rather than passed to parseStatement, which
            // requires at least one element.
            if (instruction.length() != 0) {
                instructionStatements.add(parseStatement(instruction));
            }
        }
        return new ParsedInstruction(name, paramNames, instructionStatements);
    }

    /**
     * Wraps an arbitrary Java value as a JsValue. Null becomes NULL, existing JsValues pass
     * through unchanged, and lists, maps and Bundles are wrapped recursively. Unsupported classes
     * raise UnsupportedOperationException, and that includes org.json's JSONObject, which is not a
     * java.util.Map.
     */
    public static JsValue wrapValue(Object object) {
        if (object == null) {
            return UndefinedValue.NULL;
        }
        if (object instanceof JsValue) {
            return (JsValue) object;
        }
        if (object instanceof Boolean) {
            return new JsBoolean((Boolean) object);
        }
        // Every numeric box is widened to a double in a JsNumber, so Short, Integer, Long, Float
        // and Double all become the same script number type.
        if (object instanceof Short) {
            Double valueOf = ((Short) object).doubleValue();
            JsNumber number = new JsNumber();
            number.value = valueOf;
            return number;
        }
        if (object instanceof Integer) {
            Double valueOf = ((Integer) object).doubleValue();
            JsNumber number = new JsNumber();
            number.value = valueOf;
            return number;
        } else if (object instanceof Long) {
            Double valueOf = ((Long) object).doubleValue();
            JsNumber number = new JsNumber();
            number.value = valueOf;
            return number;
        } else if (object instanceof Float) {
            Double valueOf = ((Float) object).doubleValue();
            JsNumber number = new JsNumber();
            number.value = valueOf;
            return number;
        } else if (object instanceof Double) {
            Double valueOf = (Double) object;
            JsNumber number = new JsNumber();
            number.value = valueOf;
            return number;
        } else if ((object instanceof Byte) || (object instanceof Character)) {
            return new JsString(object.toString());
        } else {
            if (object instanceof String) {
                return new JsString((String) object);
            }
            if (object instanceof List) {
                ArrayList<JsValue> jsValues = new ArrayList<>();
                Iterator it = ((List) object).iterator();
                while (it.hasNext()) {
                    jsValues.add(wrapValue(it.next()));
                }
                return new JsArray(jsValues);
            } else if (object instanceof Map) {
                HashMap<String, JsValue> map = new HashMap<>();
                Iterator entry = ((Map) object).entrySet().iterator();
                while (entry.hasNext()) {
                    Map.Entry objectValues = (Map.Entry) entry.next();
                    // Map keys must be strings, as Preconditions.checkArgument asserts, since
                    // script object properties are keyed by string.
                    Preconditions.checkArgument(objectValues.getKey() instanceof String);
                    map.put((String) objectValues.getKey(), wrapValue(objectValues.getValue()));
                }
                return new JsObject(map);
            } else if (object instanceof Bundle) {
                HashMap<String, JsValue> map = new HashMap<>();
                Bundle bundle = (Bundle) object;
                // Bundle values are fetched through the untyped get, so whatever type each key
                // holds is wrapped by the rules above.
                for (String str : bundle.keySet()) {
                    map.put(str, wrapValue(bundle.get(str)));
                }
                return new JsObject(map);
            } else {
                String valueOf = String.valueOf(object.getClass());
                throw new UnsupportedOperationException(new StringBuilder(valueOf.length() + 20).append("Type not supported: ").append(valueOf).toString());
            }
        }
    }

    /**
     * Lazily creates one shared executor with double-checked locking on the class. The context
     * argument is used only by the call that builds it; later calls ignore it. The
     * LinkedBlockingQueue has no capacity limit.
     */
    public static ExecutorService getExecutor(Context context) {
        if (executor == null) {
            synchronized (TagManagerUtils.class) {
                if (executor == null) {
                    executor = new BoundedExecutor(context, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(0));
                }
            }
        }
        return executor;
    }

    /**
     * Logs the description locally, then hands a RuntimeException carrying it to CrashReporter
     * with the given context.
     */
    public static void reportError(Context context, String description) {
        logError(description);
        CrashReporter.report(context, new RuntimeException(description));
        logVerbose("Failed to report crash");
    }

    /**
     * Decodes a hexadecimal string two characters per byte. Character.digit accepts both letter
     * cases, and an odd length or a non-hex character raises IllegalArgumentException. For
     * example, "0aFF" gives {10, -1}.
     */
    public static byte[] hexToBytes(String hexValue) {
        int length = hexValue.length();
        if (length % 2 != 0) {
            throw new IllegalArgumentException("purported base16 string has odd number of characters");
        }
        byte[] byteArray = new byte[(length / 2)];
        for (int i = 0; i < length; i += 2) {
            int digit = Character.digit(hexValue.charAt(i), 16);
            int digit2 = Character.digit(hexValue.charAt(i + 1), 16);
            if (digit == -1 || digit2 == -1) {
                throw new IllegalArgumentException("purported base16 string has illegal char");
            }
            // The high digit is shifted into the upper four bits. For "FF", (15 << 4) + 15 = 255,
            // which the byte cast turns into -1.
            byteArray[i / 2] = (byte) ((digit << 4) + digit2);
        }
        return byteArray;
    }

    /**
     * Encodes bytes as uppercase hex with exactly two characters per byte. For example, {10, -1}
     * gives "0AFF", so the result round-trips through hexToBytes.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte currentByte : bytes) {
            // Integer.toHexString drops leading zeros, so bytes below 16 get an explicit "0". The
            // & 255 mask keeps negative bytes from being sign-extended into eight hex digits.
            if ((currentByte & 240) == 0) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(currentByte & 255));
        }
        return hex.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * The argument is an android.util.Log priority (2 VERBOSE, 4 INFO, 5 WARN, 6 ERROR). The check
     * uses the fixed GoogleTagManager tag, as every log helper here does.
     */
    public static boolean isLoggable(int logLevel) {
        return Log.isLoggable("GoogleTagManager", logLevel);
    }


    /**
     * Parses one container value. A JSON array is a tagged form whose index 0 names the kind and
     * whose remaining entries are its operands, parsed recursively. Bare booleans, Integers and
     * strings become literal executors. Each kind is built with its own distinct type code, and
     * anything else is logged and raised as ParseException.
     */
    public static TaskExecutor parseValue(Object obj, ArrayList<String> macroInstanceNames) throws ParseException, JSONException {
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            String valueType = array.getString(0);
            // escape wraps one inner value and appends the remaining integers to that same
            // executor's escapes list. For example, ["escape", ["macro", 0], 3, 5] yields the
            // macro-0 executor with 3 and 5 appended.
            if (valueType.equals("escape")) {
                TaskExecutor valueExecutor = parseValue(array.get(1), macroInstanceNames);
                for (int j = 2; j < array.length(); j++) {
                    int escapeTypeValue = array.getInt(j);
                    ((ArrayList) valueExecutor.escapes).add(Integer.valueOf(escapeTypeValue));
                }
                return valueExecutor;
            } else if (valueType.equals("list")) {
                ArrayList<ValueWrapper> listValues = new ArrayList<>();
                for (int j = 1; j < array.length(); j++) {
                    TaskExecutor listValue = parseValue(array.get(j), macroInstanceNames);
                    listValues.add(listValue.toValue());
                }
                return new TaskExecutor(2, listValues);
            } else if (valueType.equals("map")) {
                HashMap<ValueWrapper, ValueWrapper> mapValues = new HashMap<>();
                // Entries after the tag are read as key,value pairs. ["map", "a", 1, "b", true]
                // gives two entries, while an odd count makes array.get(j + 1) run past the end
                // and throw JSONException.
                for (int j = 1; j < array.length(); j += 2) {
                    ValueWrapper key = parseValue(array.get(j), macroInstanceNames).toValue();
                    ValueWrapper value = parseValue(array.get(j + 1), macroInstanceNames).toValue();
                    mapValues.put(key, value);
                }
                return new TaskExecutor(3, mapValues);
            } else if (valueType.equals("macro")) {
                // Macros are referenced by position. ["macro", 2] resolves to
                // macroInstanceNames.get(2), so an index outside the name list raises
                // IndexOutOfBoundsException.
                int macroIndex = array.getInt(1);
                return new TaskExecutor(4, macroInstanceNames.get(macroIndex));
            } else if (valueType.equals("template")) {
                ArrayList<ValueWrapper> templateValues = new ArrayList<>();
                for (int j = 1; j < array.length(); j++) {
                    TaskExecutor templateValue = parseValue(array.get(j), macroInstanceNames);
                    templateValues.add(templateValue.toValue());
                }
                return new TaskExecutor(7, templateValues);
            } else {
                String objStr = String.valueOf(obj);
                String errorMsg = new StringBuilder(objStr.length() + 20).append("Invalid value type: ").append(objStr).toString();
                logError(errorMsg);
                throw new ParseException(errorMsg);
            }
        } else if (obj instanceof Boolean) {
            return new TaskExecutor(8, obj);
        } else if (obj instanceof Integer) {
            return new TaskExecutor(6, obj);
        } else if (obj instanceof String) {
            return new TaskExecutor(1, obj);
        } else {
            String objStr = String.valueOf(obj);
            String errorMsg = new StringBuilder(objStr.length() + 20).append("Invalid value type: ").append(objStr).toString();
            logError(errorMsg);
            throw new ParseException(errorMsg);
        }
    }

    /**
     * Reduces a value to a plain operand. Primitives, functions, arrays and objects are returned
     * unchanged. A JsReference is executed once through callFunction, and any other type is
     * unsupported.
     */
    public static JsValue evaluate(com.google.android.gms.internal.auth.j_2 scope, JsValue abstractType) {
        Preconditions.checkNotNull(abstractType);
        JsValue evaluatedType = abstractType;
        if (!isPrimitive(evaluatedType) && !(evaluatedType instanceof JsFunction) && !(evaluatedType instanceof JsArray) && !(evaluatedType instanceof JsObject)) {
            if (!(evaluatedType instanceof JsReference)) {
                throw new UnsupportedOperationException("Attempting to evaluate unknown type");
            }
            evaluatedType = callFunction(scope, (JsReference) evaluatedType);
        }
        // The result of a call is checked once more: a Java null or another JsReference is
        // rejected, so callers always receive a concrete value and nested references are not
        // resolved further.
        if (evaluatedType == null) {
            throw new IllegalArgumentException("AbstractType evaluated to Java null");
        }
        if (evaluatedType instanceof JsReference) {
            throw new IllegalArgumentException("AbstractType evaluated to illegal type Statement.");
        }
        return evaluatedType;
    }

    /**
     * Executes one call statement: the statement's name is looked up in the scope and must resolve
     * to a JsFunction. Unknown names and non-function values raise UnsupportedOperationException
     * with different messages.
     */
    public static JsValue callFunction(com.google.android.gms.internal.auth.j_2 scope, JsReference statement) {
        String instanceName = statement.name;
        JsValue builtinFunction = scope.N(instanceName);
        if (builtinFunction == null) {
            throw new UnsupportedOperationException(StringFormatter.concat("Function '", BitOps.addLength(28, instanceName), instanceName, "' is not supported"));
        } else if (builtinFunction instanceof JsFunction) {
            JsFunction abstractFunction = (JsFunction) builtinFunction;
            ArrayList<JsValue> arrayList = statement.arguments;
            // Arguments are passed as they were parsed, still unevaluated; the invoked function
            // receives the scope so it can evaluate them itself.
            JsValue[] arguments = (JsValue[]) arrayList.toArray(new JsValue[arrayList.size()]);
            return abstractFunction.function.invoke(scope, arguments);
        } else {
            throw new UnsupportedOperationException(StringFormatter.concat("Function '", BitOps.addLength(29, instanceName), instanceName, "' is not a function"));
        }
    }

    /**
     * Runs a block of statements in order and returns the first result that isOperationReady
     * accepts (break, continue or return), skipping the rest. If none occurs, the result is
     * UNDEFINED, and an empty list gives UNDEFINED at once.
     */
    public static UndefinedValue evaluateUntilBoolean(com.google.android.gms.internal.auth.j_2 scope, ArrayList<JsValue> list) {
        for (JsValue obj : list) {
            // Every entry must be a call statement; plain values are not allowed in a block.
            Preconditions.checkArgument(obj instanceof JsReference);
            JsValue evaluate = evaluate(scope, obj);
            if (isOperationReady(evaluate)) {
                return (UndefinedValue) evaluate;
            }
        }
        return UndefinedValue.UNDEFINED;
    }

    /**
     * Turns an instruction array into a call statement: index 0 is the function name and the rest
     * are its arguments. For example, ["add", 1, ["neg", 2], null] becomes add(JsNumber 1,
     * neg(JsNumber 2), NULL).
     */
    public static JsReference parseStatement(JSONArray array) throws JSONException {
        Preconditions.checkArgument(array.length() > 0);
        String instructionStr = array.getString(0);
        ArrayList arguments = new ArrayList();
        for (int j = 1; j < array.length(); j++) {
            Object obj = array.get(j);
            if (obj instanceof JSONArray) {
                JSONArray nested = (JSONArray) obj;
                // Non-empty nested arrays become nested statements. Empty ones are dropped, which
                // shifts the positions of the arguments after them.
                if (nested.length() != 0) {
                    arguments.add(parseStatement(nested));
                }
            } else if (obj == JSONObject.NULL) {
                arguments.add(UndefinedValue.NULL);
            } else {
                arguments.add(wrapValue(obj));
            }
        }
        return new JsReference(instructionStr, arguments);
    }

    /**
     * Script ToInteger: NaN becomes 0, signed zeros and infinities pass through, and everything
     * else is truncated toward zero. For example, 3.7 gives 3.0 and -3.7 gives -3.0.
     */
    public static double toInteger(JsValue abstractType) {
        double number = toNumber(abstractType);
        if (Double.isNaN(number)) {
            return 0.0d;
        }
        if (number == 0.0d || number == -0.0d || Double.isInfinite(number)) {
            return number;
        }
        return Math.floor(Math.abs(number)) * Math.signum(number);
    }

    /**
     * Loose equality. Each pass either decides the result or coerces one operand a step toward a
     * common type and loops again. Every coercion yields a number or a string, so the loop ends
     * within a few passes.
     */
    public static boolean looseEquals(JsValue abstractType, JsValue otherType) {
        while (true) {
            Preconditions.checkArgument(abstractType != null);
            Preconditions.checkArgument(otherType != null);
            if (isStatementType(abstractType)) {
                String valueOf = abstractType.toString();
                throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to abstractEqualityCompare: ", BitOps.addLength(48, valueOf), valueOf, "."));
            } else if (isStatementType(otherType)) {
                String valueOf2 = otherType.toString();
                throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to abstractEqualityCompare: ", BitOps.addLength(48, valueOf2), valueOf2, "."));
            }
            String typeName = typeName(abstractType);
            String typeName2 = typeName(otherType);
            if (typeName.equals(typeName2)) {
                switch (typeName) {
                    case "Number": {
                        double value = ((JsNumber) abstractType).value;
                        double otherValue = ((JsNumber) otherType).value;
                        return !Double.isNaN(value) && !Double.isNaN(otherValue) && value == otherValue;
                    }
                    case "Object":
                        return abstractType == otherType;
                    case "String":
                        return ((JsString) abstractType).value.equals(((JsString) otherType).value);
                    case "Null":
                    case "Undefined":
                        return true;
                    case "Boolean":
                        return ((JsBoolean) abstractType).value == ((JsBoolean) otherType).value;
                    default:
                        return false;
                }
            } else if ((abstractType == UndefinedValue.UNDEFINED || abstractType == UndefinedValue.NULL) && (otherType == UndefinedValue.UNDEFINED || otherType == UndefinedValue.NULL)) {
                return true;
            } else {
                // Coerce one side towards the other's type and compare again
                if (typeName.equals("Number") && typeName2.equals("String")) {
                    // A number compared with a string converts the string. For example, 1 and "1":
                    // "1" becomes 1.0, the next pass sees two Numbers, and the result is true.
                    Double value = toNumber(otherType);
                    JsNumber number = new JsNumber();
                    number.value = value;
                    otherType = number;
                } else if (typeName.equals("String") && typeName2.equals("Number")) {
                    Double value = toNumber(abstractType);
                    JsNumber number = new JsNumber();
                    number.value = value;
                    abstractType = number;
                } else if (typeName.equals("Boolean")) {
                    Double value = toNumber(abstractType);
                    JsNumber number = new JsNumber();
                    number.value = value;
                    abstractType = number;
                } else if (typeName2.equals("Boolean")) {
                    Double value = toNumber(otherType);
                    JsNumber number = new JsNumber();
                    number.value = value;
                    otherType = number;
                } else if ((typeName.equals("String") || typeName.equals("Number")) && typeName2.equals("Object")) {
                    otherType = new JsString(toStringValue(otherType));
                } else if (!typeName.equals("Object") || (!typeName2.equals("String") && !typeName2.equals("Number"))) {
                    return false;
                } else {
                    abstractType = new JsString(toStringValue(abstractType));
                }
            }
        }
    }

    /**
     * Reads campaign attribution from a query-style string by prefixing "?" and parsing it as a
     * URI query. For example, "utm_source=a&gclid=b" fills source with "a" and gclid with "b".
     * Empty input gives null, and a string that is not valid URI syntax is logged as a warning and
     * also gives null.
     */
    public static CampaignData parseCampaignData(HitTracker hitTracker, String campaignStr) {
        if (TextUtils.isEmpty(campaignStr)) {
            return null;
        }
        Map campaign = new HashMap();
        try {
            campaign = UriParams.parseQuery(new URI(String.valueOf("?").concat(String.valueOf(campaignStr))));
        } catch (URISyntaxException e) {
            hitTracker.logWarning(e, "No valid campaign data found");
            return null;
        }
        CampaignData data = new CampaignData();
        // Each field is read by its parameter key; a key absent from the parsed map leaves that
        // field with whatever get returns for it.
        data.content = (String) campaign.get("utm_content");
        data.medium = (String) campaign.get("utm_medium");
        data.campaign = (String) campaign.get("utm_campaign");
        data.source = (String) campaign.get("utm_source");
        data.campaignDetail = (String) campaign.get("");
        data.campaignCode = (String) campaign.get("");
        data.anid = (String) campaign.get("anid");
        data.gclid = (String) campaign.get("gclid");
        data.dclid = (String) campaign.get("dclid");
        data.aclid = (String) campaign.get("aclid");
        return data;
    }
    /**
     * Builds a lowercase language-country tag, e.g. en-us for English in the United States. It
     * returns null for a null locale or an empty language, and the country part is omitted when
     * empty.
     */
    public static String getLanguageTag(Locale locale) {
        if (locale == null) {
            return null;
        }
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        StringBuilder tagBuilder = new StringBuilder();
        // Lowercasing uses the locale being described, not a fixed one, so locale-specific case
        // rules apply to the tag text.
        tagBuilder.append(language.toLowerCase(locale));
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            tagBuilder.append("-").append(country.toLowerCase(locale));
        }
        return tagBuilder.toString();
    }

    /**
     * Parses an array of JSON objects, each into a property map of parsed values. The optional
     * push_after_evaluate key is held apart from the other properties. Macro references inside the
     * values resolve through macroInstanceNames, so the caller must build that list first.
     */
    public static ArrayList<EvaluatedProperties> parseRuleItems(JSONArray array, ArrayList<String> macroInstanceNames) throws ParseException, JSONException {
        ArrayList<EvaluatedProperties> tasks = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ValueWrapper pushAfterEvaluate = null;
            HashMap<String, ValueWrapper> propertiesMap = new HashMap<>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                TaskExecutor task = parseValue(item.get(key), macroInstanceNames);
                ValueWrapper value = task.toValue();
                if ("push_after_evaluate".equals(key)) {
                    pushAfterEvaluate = value;
                } else {
                    propertiesMap.put(key, value);
                }
            }
            tasks.add(new EvaluatedProperties(propertiesMap, pushAfterEvaluate));
        }
        return tasks;
    }
    /**
     * Deep-converts a Bundle into a HashMap: nested Bundles become nested maps, and lists go
     * through convertList, which in turn calls back here for Bundles inside lists.
     */
    public static HashMap bundleToMap(Bundle bundle) {
        HashMap map = new HashMap();
        for (String key : bundle.keySet()) {
            Object obj = bundle.get(key);
            if (obj instanceof Bundle) {
                map.put(key, bundleToMap((Bundle) obj));
            } else if (obj instanceof List) {
                map.put(key, convertList((List) obj));
            } else {
                map.put(key, obj);
            }
        }
        return map;
    }

    
    /**
     * Logs with the throwable's stack trace only when ERROR is loggable for the GoogleTagManager
     * tag.
     */
    public static void logException(String message, Throwable exception) {
        if (isLoggable(6)) {
            Log.e("GoogleTagManager", message, exception);
        }
    }

    /**
     * Logs the exception locally, then hands it as it is to CrashReporter.
     */
    public static void reportException(String str, Throwable exception, Context context) {
        logException(str, exception);
        CrashReporter.report(context, exception);
        logVerbose("Failed to report crash");
    }

    /**
     * Script truthiness: undefined, null, false, 0, -0, NaN and the empty string are falsy. Any
     * other string, including "0" and "false", is truthy, and so are every object, array and
     * function. Statement-like values raise IllegalArgumentException.
     */
    public static boolean isTruthy(JsValue abstractType) {
        boolean truthy = false;
        Preconditions.checkArgument(abstractType != null);
        if (abstractType == UndefinedValue.UNDEFINED || abstractType == UndefinedValue.NULL) {
            return false;
        }
        if (abstractType instanceof JsBoolean) {
            return ((JsBoolean) abstractType).value;
        }
        if (abstractType instanceof JsNumber) {
            // The 0.0 and -0.0 tests are equivalent under Java's double ==, so either catches both
            // zeros.
            if (((JsNumber) abstractType).value.doubleValue() == 0.0d || ((JsNumber) abstractType).value.doubleValue() == -0.0d || Double.isNaN(((JsNumber) abstractType).value.doubleValue())) {
                return false;
            }
            return true;
        } else if (abstractType instanceof JsString) {
            if (!((JsString) abstractType).value.isEmpty()) {
                truthy = true;
            }
            return truthy;
        } else if (!isStatementType(abstractType)) {
            return true;
        } else {
            String valueOf = abstractType.toString();
            throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to isTruthy: ", BitOps.addLength(33, valueOf), valueOf, "."));
        }
    }

    /**
     * The receiver counts as enabled only if it is found and enabled. When the third argument is
     * true, it must also be exported: an enabled but unexported receiver then gives false. A
     * missing component gives false.
     */
    public static boolean isReceiverEnabled(Context context, String str, boolean z) {
        try {
            ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(new ComponentName(context, str), 0);
            if (receiverInfo != null && receiverInfo.enabled) {
                return !z || receiverInfo.exported;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Emits only when VERBOSE is loggable for the tag, so the reporting helpers' trailing verbose
     * line is normally silent.
     */
    public static void logVerbose(String message) {
        if (isLoggable(2)) {
            Log.v("GoogleTagManager", message);
        }
    }

    public abstract void printStackTrace(Exception exception, PrintStream printStream);

    public static void logWarning(String message) {
        if (isLoggable(5)) {
            Log.w("GoogleTagManager", message);
        }
    }

    public static void logError(String message) {
        if (isLoggable(6)) {
            Log.e("GoogleTagManager", message);
        }
    }

    public static void logInfo(String message) {
        if (isLoggable(4)) {
            Log.i("GoogleTagManager", message);
        }
    }

    /**
     * Parses the resource section of a container JSON into rules, macros and a version. Macro
     * instance names are collected first, because tags, predicates and macros refer to macros by
     * index into that list. The three arrays are then parsed, and each rule row points into the
     * parsed predicate and tag lists by position.
     */
    public static PrefsStore parseResource(String jsonString) throws ParseException, JSONException {
        Object containerResource;
        // A missing resource key raises JSONException from get, while a present but non-object
        // value raises ParseException.
        containerResource = new JSONObject(jsonString).get("resource");
        if (!(containerResource instanceof JSONObject)) {
            throw new ParseException("Resource map not found");
        }

        JSONObject containerResourceObj = (JSONObject) containerResource;
        ArrayList rules = new ArrayList();
        HashMap macros = new HashMap();

        // optString returns an empty string rather than failing when version is absent.
        String version = containerResourceObj.optString("version");

        JSONArray macrosMap = containerResourceObj.getJSONArray("macros");
        ArrayList macroInstanceNames = new ArrayList();

        // Each macro must have an instance_name string, since getString throws otherwise. Its
        // position here is the index that macro references use.
        for (int i = 0; i < macrosMap.length(); ++i) {
            JSONObject instance = macrosMap.getJSONObject(i);
            macroInstanceNames.add(instance.getString("instance_name"));
        }

        JSONArray tags = containerResourceObj.getJSONArray("tags");
        // Tags and predicates are parsed into lists whose positions are what rule rows cite.
        ArrayList tagItems = parseRuleItems(tags, macroInstanceNames);

        JSONArray predicates = containerResourceObj.getJSONArray("predicates");

        ArrayList predicateItems = parseRuleItems(predicates, macroInstanceNames);

        JSONArray macrosValue = containerResourceObj.getJSONArray("macros");

        // The macros array is parsed a second time, now as full property maps, and keyed by the
        // string form of each one's instance_name value. A later duplicate name replaces an
        // earlier one.
        ArrayList<EvaluatedProperties> macroItems = parseRuleItems(macrosValue, macroInstanceNames);
        for (EvaluatedProperties macrosObj : macroItems) {

            Map map = macrosObj.properties;
            ValueWrapper wrapper = (ValueWrapper) map.get("instance_name");
            String str = wrapper.toString();
            macros.put(str, macrosObj);
        }
        JSONArray ruleArray = containerResourceObj.getJSONArray("rules");

        // Each rule is an array of rows. A row's first entry picks which list its following
        // integer indices feed: the first branch's keyword gives positive predicates, unless gives
        // negative predicates, add gives tags to add, and block gives tags to block. An index
        // outside the predicate or tag list raises IndexOutOfBoundsException.
        for (int index = 0; index < ruleArray.length(); ++index) {
            JSONArray rule = ruleArray.getJSONArray(index);
            ArrayList positive = new ArrayList();
            ArrayList negative = new ArrayList();
            ArrayList addTags = new ArrayList();
            ArrayList blockTags = new ArrayList();
            // For example, a rule holding the row ["add", 0, 2] adds the tags at positions 0 and
            // 2. Several rows with the same keyword append to the same list.
            for (int i = 0; i < rule.length(); ++i) {
                JSONArray ruleRow = rule.getJSONArray(i);
                String prefix = "Unknown Rule property: ";
                String propertyName;
                if (ruleRow.getString(0).equals("")) {


                    for (int f = 1; f < ruleRow.length(); ++f) {
                        int itemIndex = ruleRow.getInt(f);
                        positive.add(predicateItems.get(itemIndex));
                    }
                } else {
                    String property = "unless";
                    if (ruleRow.getString(0).equals(property)) {
                        for (int f = 1; f < ruleRow.length(); ++f) {
                            int itemIndex = ruleRow.getInt(f);
                            negative.add(predicateItems.get(itemIndex));
                        }
                    } else {
                        property = "add";
                        if (ruleRow.getString(0).equals(property)) {
                            for (int f = 1; f < ruleRow.length(); ++f) {
                                int itemIndex = ruleRow.getInt(f);
                                addTags.add(tagItems.get(itemIndex));
                            }
                        } else {
                            property = "block";
                            if (ruleRow.getString(0).equals(property)) {
                                for (int f = 1; f < ruleRow.length(); ++f) {
                                    int itemIndex = ruleRow.getInt(f);
                                    blockTags.add(tagItems.get(itemIndex));
                                }
                            } else {
                                // Any other row keyword is logged and rejects the whole resource
                                // with ParseException.
                                propertyName = String.valueOf(ruleRow.getString(0));
                                String message;
                                if (propertyName.length() != 0) {
                                    message = prefix.concat(propertyName);
                                } else {
                                    message = new String(prefix);
                                }
                                logError(message);
                                throw new ParseException(message);
                            }
                        }
                    }
                }
            }
            rules.add(new RuleSet(positive, negative, addTags, blockTags));
        }
        return new PrefsStore(rules, macros, version);
    }

    /**
     * Parses the optional runtime section into a ContainerConfig of named functions. A container
     * without a runtime array gives null. One that has a runtime array must still contain a
     * resource object, or parsing fails.
     */
    public static ContainerConfig parseRuntime(String jsonString) throws ParseException, JSONException {
        Object containerResource;
        JSONObject containerResourceObj = new JSONObject(jsonString);
        JSONArray runtimeInstructions = containerResourceObj.optJSONArray("runtime");
        ArrayList runtimeArray = null;
        if (runtimeInstructions == null) {
            return null;
        }
        runtimeArray = new ArrayList();

        // As in parseResource, a missing resource key raises JSONException and a non-object value
        // raises ParseException.
        containerResource = containerResourceObj.get("resource");
        if (!(containerResource instanceof JSONObject)) {
            throw new ParseException("Resource map not found");
        }

        containerResourceObj = (JSONObject) containerResource;
        containerResourceObj.optString("version");
        int index = 0;
        while (index < runtimeInstructions.length()) {
            Object jsonInstruction = runtimeInstructions.get(index);
            // Empty instruction arrays are skipped. Every other entry, array or object, goes
            // through parseFunction, which rejects any other JSON type.
            if (!(jsonInstruction instanceof JSONArray) || ((JSONArray) jsonInstruction).length() != 0) {
                ParsedInstruction instruction = parseFunction(jsonInstruction);
                runtimeArray.add(instruction);
            }

            index += 1;
        }
        return new ContainerConfig(runtimeArray);
    }

    /**
     * Logs at warning level, then reports a RuntimeException carrying the message to
     * CrashReporter.
     */
    public static void reportWarning(Context context, String str) {
        logWarning(str);
        CrashReporter.report(context, new RuntimeException(str));
        logVerbose("Failed to report crash");
    }

    /**
     * Script ToString: undefined and null give their names, booleans give true or false, strings
     * are returned as they are, and plain objects give "[object Object]". Arrays are converted
     * element by element and joined with commas.
     */
    public static String toStringValue(JsValue abstractType) {
        Preconditions.checkArgument(abstractType != null);
        if (abstractType == UndefinedValue.UNDEFINED) {
            return "undefined";
        } else if (abstractType == UndefinedValue.NULL) {
            return "null";
        } else if (abstractType instanceof JsBoolean) {
            return ((JsBoolean) abstractType).value ? "true" : "false";
        } else if (abstractType instanceof JsNumber) {
            // Reformat Java's double text into the script's number notation
            String text = Double.toString(((JsNumber) abstractType).value.doubleValue());
            int markerIndex = text.indexOf("");
            if (markerIndex > 0) {
                int suffixValue = Integer.parseInt(text.substring(markerIndex + 1, text.length()));
                if (suffixValue < 0) {
                    if (suffixValue > -7) {
                        String digits = text.substring(0, markerIndex).replace(".", "");
                        StringBuilder builder = new StringBuilder("0.");
                        while (++suffixValue < 0) {
                            builder.append("0");
                        }
                        text = builder.append(digits).toString();
                    } else {
                        text = text.replace("", "");
                    }
                } else if (suffixValue < 21) {
                    String digits = text.substring(0, markerIndex).replace(".", "");
                    int padding = suffixValue + 1 - (digits.length() - (digits.startsWith("-") ? 1 : 0));
                    StringBuilder builder = new StringBuilder();
                    if (padding < 0) {
                        int split = digits.length() + padding;
                        builder.append(digits.substring(0, split));
                        builder.append(".");
                        builder.append(digits.substring(split, digits.length()));
                    } else {
                        builder.append(digits);
                        for (; padding > 0; padding--) {
                            builder.append("0");
                        }
                    }
                    text = builder.toString();
                } else {
                    text = text.replace("", "");
                }
            } else if (text.endsWith(".0")) {
                text = text.substring(0, text.length() - 2);
                if (text.equals("-0")) {
                    text = "";
                }
            }
            return text;
        } else if (abstractType instanceof JsFunction) {
            Callable abstractFunction = ((JsFunction) abstractType).function;
            if (abstractFunction instanceof ParsedInstruction) {
                return ((ParsedInstruction) abstractFunction).name;
            }
        } else if (abstractType instanceof JsArray) {
            // Null and undefined elements are written as empty entries rather than the words null
            // and undefined. Every other element is converted recursively, so nested arrays
            // flatten into one comma-separated string.
            ArrayList joiner = new ArrayList();
            for (JsValue element : (ArrayList<JsValue>) ((JsArray) abstractType).elements) {
                if (element == UndefinedValue.NULL || element == UndefinedValue.UNDEFINED) {
                    joiner.add("");
                } else {
                    joiner.add(toStringValue(element));
                }
            }
            return TextUtils.join(",", joiner);
        } else if (abstractType instanceof JsObject) {
            return "[object Object]";
        } else {
            if (abstractType instanceof JsString) {
                return ((JsString) abstractType).value;
            }
        }
        // Reached for statement-like values, non-ParsedInstruction functions and unknown types.
        // All of them raise IllegalArgumentException, and only statement types get a descriptive
        // message.
        String message;
        if (isStatementType(abstractType)) {
            String valueOf = abstractType.toString();
            message = StringFormatter.concat("Illegal type given to stringEquivalent: ", BitOps.addLength(41, valueOf), valueOf, ".");
        } else {
            message = "";
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Script ToNumber: undefined gives NaN, null gives 0, booleans give 1 or 0, and numbers give
     * themselves. Objects and multi-element arrays give NaN, while statement-like values raise
     * IllegalArgumentException.
     */
    public static double toNumber(JsValue abstractType) {
        while (true) {
            Preconditions.checkArgument(abstractType != null);
            if (abstractType == UndefinedValue.UNDEFINED) {
                return Double.NaN;
            } else if (abstractType == UndefinedValue.NULL) {
                return 0.0d;
            } else if (abstractType instanceof JsBoolean) {
                return ((JsBoolean) abstractType).value ? 1.0d : 0.0d;
            } else if (abstractType instanceof JsNumber) {
                return ((JsNumber) abstractType).value;
            }
            if (!(abstractType instanceof JsArray)) {
                if (abstractType instanceof JsString) {
                    // An empty string counts as 0. Other strings use Double.parseDouble, which
                    // trims surrounding whitespace and accepts forms such as "1e3", "NaN",
                    // "Infinity" and type suffixes like "2f". Text it cannot parse gives NaN
                    // instead of an exception.
                    if (((JsString) abstractType).value.isEmpty()) {
                        return 0.0d;
                    }
                    try {
                        return Double.parseDouble(((JsString) abstractType).value);
                    } catch (NumberFormatException e) {
                        return Double.NaN;
                    }
                }
                break;
            }
            JsArray array = (JsArray) abstractType;
            // An empty array converts to 0.
            if (array.elements.isEmpty()) {
                return 0.0d;
            }
            // Two or more elements give NaN through the break.
            if (array.elements.size() != 1) {
                break;
            }
            // A single-element array converts through its string form
            abstractType = new JsString(toStringValue(array.get(0)));
        }
        // Only values that escaped every branch above arrive here. Statement types are rejected,
        // and other objects convert to NaN.
        if (isStatementType(abstractType)) {
            String valueOf = abstractType.toString();
            throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to numberEquivalent: ", BitOps.addLength(41, valueOf), valueOf, "."));
        }
        return Double.NaN;
    }

    /**
     * Script less-than. Objects, arrays and functions are first turned into strings. Two strings
     * compare by String.compareTo, character by character, while any other pair compares
     * numerically through toNumber. For example, "10" < "9" is true as strings, but 10 < "9" is
     * false, since it compares 10 with 9.
     */
    public static boolean lessThan(JsValue abstractType, JsValue otherType) {
        Preconditions.checkArgument(abstractType != null);
        Preconditions.checkArgument(otherType != null);
        if (isStatementType(abstractType)) {
            String str = abstractType.toString();
            throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to abstractRelationalCompare: ", BitOps.addLength(50, str), str, "."));
        } else if (!isStatementType(otherType)) {
            JsValue left = abstractType;
            JsValue right = otherType;
            if ((left instanceof JsObject) || (left instanceof JsArray) || (left instanceof JsFunction)) {
                left = new JsString(toStringValue(left));
            }
            if ((right instanceof JsObject) || (right instanceof JsArray) || (right instanceof JsFunction)) {
                right = new JsString(toStringValue(right));
            }
            // Both operands must be strings after conversion for the text comparison. A string
            // against a number, such as "3" and 5, goes numeric.
            if ((left instanceof JsString) && (right instanceof JsString)) {
                if (((JsString) left).value.compareTo(((JsString) right).value) < 0) {
                    return true;
                }
                return false;
            }
            // A NaN on either side, for instance from undefined or unparseable text, makes the
            // result false.
            double number = toNumber(left);
            double number2 = toNumber(right);
            if (!Double.isNaN(number)) {
                if (!Double.isNaN(number2)) {
                    // 0.0 == -0.0 holds in Java, so this catches both zero pairs. It is needed
                    // because Double.compare orders -0.0 below 0.0 and would otherwise report -0 <
                    // 0 as true.
                    if ((number == 0.0d && number2 == -0.0d) || (number == -0.0d && number2 == 0.0d)) {
                        return false;
                    }
                    // The explicit infinity cases settle comparisons where either side is infinite
                    // before Double.compare. Equal infinities give false.
                    if (number == Double.POSITIVE_INFINITY) {
                        return false;
                    }
                    if (number2 == Double.POSITIVE_INFINITY) {
                        return true;
                    }
                    if (number2 == Double.NEGATIVE_INFINITY) {
                        return false;
                    }
                    if (number == Double.NEGATIVE_INFINITY) {
                        return true;
                    }
                    if (Double.compare(number, number2) < 0) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        } else {
            String str2 = otherType.toString();
            throw new IllegalArgumentException(StringFormatter.concat("Illegal type given to abstractRelationalCompare: ", BitOps.addLength(50, str2), str2, "."));
        }
    }

    /**
     * Logs a warning with the exception's stack trace only when WARN is loggable for the
     * GoogleTagManager tag.
     */
    public static void logWarningException(Exception exception, String message) {
        if (isLoggable(5)) {
            Log.w("GoogleTagManager", message, exception);
        }
    }


}
