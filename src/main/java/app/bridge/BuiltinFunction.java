/*
 * Runs the built-in operations of a small script interpreter, picking one by an integer opcode
 * fixed at construction and switching on it in apply. Each case checks its argument count and
 * types through Preconditions, then works on the already built Value arguments; cases 5, 14 and
 * the default also run statements or expressions themselves through TagManagerUtils.evaluate.
 * Control flow is carried by returned SpecialValue objects (BREAK, RETURN, or any with the abrupt
 * flag set), which the block, loop, if and switch cases pass upward instead of throwing. The
 * arithmetic cases handle NaN, infinity and zero explicitly, and the string cases clamp their
 * positions rather than fail.
 */
package app.bridge;

import com.google.android.gms.internal.auth.j_2;
import common.Preconditions;
import format.StringFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import text.StringSizes;

/**
 * One instance stands for one operation; the opcode can't change after construction, so an
 * instance always behaves the same way.
 */
public final class BuiltinFunction extends BaseFunction {
    /**
     * Values 0 to 28 pick a named case; any other value, negative ones included, runs the
     * substring code in the default branch.
     */
    public final int opcode;

    public BuiltinFunction(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final Value apply(j_2 context, Value... args) {
        // These constants are compared by identity in the block, loop and switch cases, so only
        // the shared instances count as break or return signals.
        SpecialValue returnSignal = SpecialValue.RETURN;
        SpecialValue breakSignal = SpecialValue.BREAK;
        switch (this.opcode) {
            case 0:
                // The second of the two arguments is checked for but not used; the first is
                // returned unchanged.
                Preconditions.checkArgument(args.length == 2);
                return args[0];
            case 1:
                Preconditions.checkArgument(args.length == 1);
                return args[0];
            case 2: {
                // typeof
                Preconditions.checkArgument(args.length == 1);
                // Statements and special values are rejected before the chain of instanceof
                // checks, and any value that matches none of them, such as a ListValue or
                // MapValue, is reported as "object".
                Preconditions.checkArgument(!(args[0] instanceof Statement));
                Preconditions.checkArgument(!TagManagerUtils.isSpecialValue(args[0]));
                return new StringValue(args[0] == SpecialValue.UNDEFINED ? "undefined" : (args[0] instanceof BooleanValue ? "boolean" : (args[0] instanceof NumberValue ? "number" : (args[0] instanceof StringValue ? "string" : (args[0] instanceof FunctionValue ? "function" : "object")))));
            }
            case 3: {
                // apply a named member of the target to the given arguments
                Preconditions.checkArgument(args.length == 3);
                Preconditions.checkArgument(args[1] instanceof StringValue);
                Preconditions.checkArgument(args[2] instanceof ListValue);
                Value target = args[0];
                String name = ((StringValue) args[1]).value;
                ArrayList arguments = ((ListValue) args[2]).elements;
                HashMap properties = target.properties;
                Value result;
                // A name in the target's own property map must hold a FunctionValue, which is
                // called with the arguments exactly as given; otherwise the name must pass
                // target.has, and its callable receives the target as an extra first argument, so
                // [a, b] becomes [target, a, b].
                if (properties != null && properties.containsKey(name)) {
                    Value member = target.get(name);
                    if (!(member instanceof FunctionValue)) {
                        String message = StringFormatter.concat("Apply TypeError: ", StringSizes.add(35, name), name, " is not a function");
                        throw new IllegalArgumentException(message);
                    }

                    result = ((FunctionValue) member).function.call(context, (Value[]) arguments.toArray(new Value[arguments.size()]));
                } else {
                    if (!target.has(name)) {
                        String message = StringFormatter.concat("Apply TypeError: object has no ", StringSizes.add(40, name), name, " property");
                        throw new IllegalArgumentException(message);
                    }

                    Callable callable = target.getCallable(name);
                    // The insertion goes into the ListValue's own element list, so after this call
                    // args[2] itself starts with the target.
                    arguments.add(0, target);
                    result = callable.call(context, (Value[]) arguments.toArray(new Value[arguments.size()]));
                }
                return result;
            }
            case 4: {
                // assignment to an existing variable
                Preconditions.checkArgument(args.length == 2);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String name = ((StringValue) args[0]).value;
                // When context.z rejects the name an IllegalStateException is thrown and nothing
                // is written; otherwise the value is stored through context.L and also returned,
                // so the assignment can serve as an expression.
                if (!context.z(name)) {
                    String text = String.valueOf(name);
                    throw new IllegalStateException(text.length() != 0 ? "Attempting to assign to undefined variable ".concat(text) : new String("Attempting to assign to undefined variable "));
                } else {
                    context.L(name, args[1]);
                    return args[1];
                }
            }
            case 5: {
                // block: stops at the first control signal
                Preconditions.checkArgument(args.length == 1);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                // Statements run in order and the first result that is BREAK, RETURN or abrupt is
                // returned at once, skipping the remaining statements so the enclosing loop,
                // switch or function sees it; any other result is discarded.
                for (Value statement : (ArrayList<Value>) ((ListValue) args[0]).elements) {
                    Value result = TagManagerUtils.evaluate(context, statement);
                    if (result instanceof SpecialValue && (result == breakSignal || result == returnSignal || ((SpecialValue) result).abrupt)) {
                        return result;
                    }
                }

                // A block that runs to its end yields UNDEFINED, not the value of its last
                // statement.
                return SpecialValue.UNDEFINED;
            }
            case 6: {
                // create array
                ArrayList list = new ArrayList<>();
                for (Value item : args) {
                    // The only SpecialValues allowed as elements are UNDEFINED and NULL, so a
                    // control signal can never be stored in an array.
                    Preconditions.checkArgument(!(item instanceof SpecialValue) || item == SpecialValue.UNDEFINED || item == SpecialValue.NULL);
                    list.add(item);
                }

                return new ListValue(list);
            }
            case 7: {
                // create object from key/value pairs
                HashMap map = new HashMap<>();

                // Arguments are read as key, value pairs; with an odd count the last one is
                // ignored, e.g. three arguments run the loop only for index 0. A repeated key
                // keeps the later value, because put replaces the earlier one.
                for (int index = 0; index < args.length - 1; index += 2) {
                    String key = TagManagerUtils.toStringValue(args[index]);
                    Value value = args[index + 1];
                    if (value instanceof SpecialValue && value != SpecialValue.NULL && value != SpecialValue.UNDEFINED) {
                        throw new IllegalStateException("Illegal InternalType found in CreateObject.");
                    }

                    map.put(key, value);
                }

                return new MapValue(map);
            }
            case 8:
                // Returns the last argument; with arguments (a, b, c) the result is c, and at
                // least one is required.
                Preconditions.checkArgument(args.length > 0);
                return args[args.length - 1];
            case 9: {
                // loop over the items of a value, binding each to a variable
                Preconditions.checkArgument(args.length == 3);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String name = ((StringValue) args[0]).value;
                // The variable must pass context.z before the loop starts, and each item from the
                // value's iterator is stored through context.L before the body runs.
                Preconditions.checkArgument(context.z(name));
                Value iterable = args[1];
                Preconditions.checkNotNull(iterable);
                Value body = args[2];
                Preconditions.checkArgument(body instanceof ListValue);
                ArrayList statements = ((ListValue) body).elements;
                Iterator iterator = iterable.iterator();

                while (iterator.hasNext()) {
                    context.L(name, (Value) iterator.next());
                    // BREAK ends the loop and the result is UNDEFINED; any result with its abrupt
                    // flag set is returned at once; every other result lets the next item run.
                    SpecialValue result = TagManagerUtils.evaluateUntilBoolean(context, statements);
                    if (result == breakSignal) {
                        break;
                    }

                    if (result.abrupt) {
                        return result;
                    }
                }

                return SpecialValue.UNDEFINED;
            }
            case 10: {
                // property read
                Preconditions.checkArgument(args.length == 2);
                Value target = args[0];
                Value key = args[1];
                boolean isString = target instanceof StringValue;
                // The target must be a string or a non-primitive, and neither the target nor the
                // key may be a special value.
                Preconditions.checkArgument(isString || !TagManagerUtils.isPrimitive(target));
                Preconditions.checkArgument(!TagManagerUtils.isSpecialValue(target));
                Preconditions.checkArgument(!TagManagerUtils.isSpecialValue(key));
                String keyName = TagManagerUtils.toStringValue(key);
                // For lists, "length" gives the size; any other key is used as an index only when
                // its string form equals the decimal form of the truncated number, so a key such
                // as "01" is never read as position 1.
                if (target instanceof ListValue) {
                    ListValue list = (ListValue) target;
                    if ("length".equals(keyName)) {
                        NumberValue length = new NumberValue();
                        length.value = (double) list.elements.size();
                        return length;
                    }

                    double index = TagManagerUtils.toNumber(key);
                    if (index == Math.floor(index)) {
                        int position = (int) index;
                        if (keyName.equals(Integer.toString(position))) {
                            Value element = list.get(position);
                            // An UNDEFINED element is not returned here and falls through to the
                            // generic target.get lookup at the end of the case.
                            if (element != SpecialValue.UNDEFINED) {
                                return element;
                            }
                        }
                    }
                } else if (isString) {
                    // Strings give "length", or a one-character string for an integer key in
                    // range, e.g. "abc" with key 1 gives "b" and with key 5 gives UNDEFINED; every
                    // other key also yields UNDEFINED, so strings never reach target.get.
                    StringValue string = (StringValue) target;
                    if ("length".equals(keyName)) {
                        NumberValue length = new NumberValue();
                        length.value = (double) string.value.length();
                        return length;
                    }

                    double index = TagManagerUtils.toNumber(key);
                    if (index == Math.floor(index)) {
                        int position = (int) index;
                        if (keyName.equals(Integer.toString(position))) {
                            if (position >= 0 && position < string.value.length()) {
                                return new StringValue(String.valueOf(string.value.charAt(position)));
                            }
                            return SpecialValue.UNDEFINED;
                        }
                    }

                    return SpecialValue.UNDEFINED;
                }

                // Maps, functions and lists whose key didn't resolve to an element are read
                // through target.get.
                return target.get(keyName);
            }
            case 11: {
                // if / else
                Preconditions.checkArgument(args.length == 2 || args.length == 3);
                Preconditions.checkArgument(args[1] instanceof ListValue);
                if (args.length == 3) {
                    Preconditions.checkArgument(args[2] instanceof ListValue);
                }

                // The list starts empty, so a false condition with no else branch runs no
                // statements.
                ArrayList statements = new ArrayList<>();
                if (TagManagerUtils.isTruthy(args[0])) {
                    statements = ((ListValue) args[1]).elements;
                } else if (args.length > 2) {
                    statements = ((ListValue) args[2]).elements;
                }

                SpecialValue result = TagManagerUtils.evaluateUntilBoolean(context, statements);
                // Only a special result, such as a control signal, is passed up to the caller; any
                // other outcome becomes UNDEFINED.
                return TagManagerUtils.isSpecialValue(result) ? result : SpecialValue.UNDEFINED;
            }
            case 12:
                Preconditions.checkArgument(args.length <= 1);
                // Wraps the optional argument, or UNDEFINED when absent, in a fresh SpecialValue;
                // being a new object it is never identical to RETURN, so enclosing cases pass it
                // on only when its abrupt flag is set.
                return new SpecialValue(args.length > 0 ? args[0] : SpecialValue.UNDEFINED);
            case 13: {
                // property write
                Preconditions.checkArgument(args.length == 3);
                Value target = args[0];
                Value key = args[1];
                Value value = args[2];
                // Null, undefined and special values are rejected as target, key or value before
                // any write is attempted.
                Preconditions.checkArgument(target != SpecialValue.NULL);
                Preconditions.checkArgument(target != SpecialValue.UNDEFINED);
                Preconditions.checkArgument(!TagManagerUtils.isSpecialValue(target));
                Preconditions.checkArgument(!TagManagerUtils.isSpecialValue(key));
                Preconditions.checkArgument(!TagManagerUtils.isSpecialValue(value));
                // A write to a primitive target changes nothing, but the value is still returned.
                if (!TagManagerUtils.isPrimitive(target)) {
                    String keyName = TagManagerUtils.toStringValue(key);
                    if (target instanceof MapValue) {
                        MapValue map = (MapValue) target;
                        // A locked map ignores the write without error; the value is still
                        // returned.
                        if (!map.locked) {
                            map.set(keyName, value);
                        }
                    } else {
                        if (target instanceof ListValue) {
                            ListValue list = (ListValue) target;
                            if ("length".equals(keyName)) {
                                double length = TagManagerUtils.toNumber(value);
                                // A "length" write must be a finite whole number, which is then
                                // passed to resize, e.g. setting length 2 on a three-element list
                                // calls resize(2).
                                Preconditions.checkArgument(!Double.isInfinite(length) && length == Math.floor(length));
                                list.resize((int) length);
                                return value;
                            }

                            double index = TagManagerUtils.toNumber(key);
                            // A finite, non-negative key whose string form matches its integer
                            // form writes an element, first growing the list to position + 1 if
                            // needed, e.g. key "5" on a two-element list calls resize(6), then
                            // sets index 5.
                            if (!Double.isInfinite(index) && index >= 0.0D) {
                                int position = (int) index;
                                if (keyName.equals(Integer.toString(position))) {
                                    if (position < 0) {
                                        throw new IndexOutOfBoundsException();
                                    }

                                    ArrayList elements = list.elements;
                                    if (position >= elements.size()) {
                                        list.resize(1 + position);
                                    }

                                    elements.set(position, value);
                                    return value;
                                }
                            }
                        }

                        // Other keys on lists, and every non-map, non-primitive target, are stored
                        // through target.set.
                        target.set(keyName, value);
                    }
                }

                return value;
            }
            case 14: {
                // switch: once a case matches, later bodies run until a control signal
                Preconditions.checkArgument(args.length == 3);
                Preconditions.checkArgument(args[1] instanceof ListValue);
                Preconditions.checkArgument(args[2] instanceof ListValue);
                Value subject = args[0];
                ArrayList cases = ((ListValue) args[1]).elements;
                ArrayList bodies = ((ListValue) args[2]).elements;
                // Bodies may outnumber cases by one; that extra last body is the default body.
                Preconditions.checkArgument(bodies.size() <= cases.size() + 1);
                boolean matched = false;

                Value result;
                for (int index = 0; index < cases.size(); ++index) {
                    // Because of the short-circuit, case expressions are evaluated in order only
                    // until one strictly equals the subject; after that every later body runs
                    // without comparing. RETURN or an abrupt result is returned, and BREAK ends
                    // the switch with UNDEFINED.
                    if (matched || TagManagerUtils.strictEquals(subject, TagManagerUtils.evaluate(context, (Value) cases.get(index)))) {
                        matched = true;
                        result = TagManagerUtils.evaluate(context, (Value) bodies.get(index));
                        if (result instanceof SpecialValue) {
                            if (result == returnSignal || ((SpecialValue) result).abrupt) {
                                return result;
                            }

                            if (result == breakSignal) {
                                return SpecialValue.UNDEFINED;
                            }
                        } else {
                            // matched is already set once a case has matched, whatever its body
                            // yields, so later cases are not compared again.
                            matched = true;
                        }
                    }
                }

                // trailing default body
                if (cases.size() < bodies.size()) {
                    // The default body runs after the loop whenever one is present, matched or
                    // not, unless an earlier body already ended the switch, e.g. cases [1, 2],
                    // bodies [b1, b2, d] and subject 1 with plain results run b1, b2, then d.
                    result = TagManagerUtils.evaluate(context, (Value) bodies.get(bodies.size() - 1));
                    if (result instanceof SpecialValue && (result == returnSignal || ((SpecialValue) result).abrupt)) {
                        return result;
                    }
                }

                return SpecialValue.UNDEFINED;
            }
            case 15: {
                // addition or string concatenation
                Preconditions.checkArgument(args.length == 2);
                Value left = args[0];
                Value right = args[1];
                // Control signals can't take part in addition; UNDEFINED and NULL are let through
                // to the conversion below.
                if (left instanceof SpecialValue && left != SpecialValue.UNDEFINED && left != SpecialValue.NULL || right instanceof SpecialValue && right != SpecialValue.UNDEFINED && right != SpecialValue.NULL) {
                    throw new IllegalArgumentException("Illegal InternalType passed to Add.");
                }
                // Maps, lists and functions are turned into their string forms first, so adding a
                // list to a number always concatenates.
                left = left instanceof MapValue || left instanceof ListValue || left instanceof FunctionValue ? new StringValue(TagManagerUtils.toStringValue(left)) : left;
                right = right instanceof MapValue || right instanceof ListValue || right instanceof FunctionValue ? new StringValue(TagManagerUtils.toStringValue(right)) : right;
                // Numbers are added only when neither side is a string after that conversion; a
                // StringValue on either side makes the result the two string forms joined.
                if (!(left instanceof StringValue) && !(right instanceof StringValue)) {
                    NumberValue sum = new NumberValue();
                    sum.value = TagManagerUtils.addNumbers(left, right);
                    return sum;
                }

                return new StringValue(String.valueOf(TagManagerUtils.toStringValue(left)) + String.valueOf(TagManagerUtils.toStringValue(right)));
            }
            case 16: {
                // division
                Preconditions.checkArgument(args.length == 2);
                // Signs come from Double.compare, which counts -0.0 as negative: 1 divided by -0.0
                // gives -Infinity, infinity divided by infinity and 0 divided by 0 give NaN, and 5
                // divided by infinity gives a zero of the combined sign.
                double dividend = TagManagerUtils.toNumber(args[0]);
                double divisor = TagManagerUtils.toNumber(args[1]);
                double quotient;
                boolean negative;
                if (!Double.isNaN(dividend) && !Double.isNaN(divisor)) {
                    if (Double.isInfinite(dividend) && Double.isInfinite(divisor)) {
                        quotient = Double.NaN;
                    } else {
                        negative = Double.compare(dividend, 0.0D) < 0;
                        negative ^= Double.compare(divisor, 0.0D) < 0;
                        if (Double.isInfinite(dividend) && !Double.isInfinite(divisor)) {
                            quotient = negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                        } else if (!Double.isInfinite(dividend) && Double.isInfinite(divisor)) {
                            quotient = negative ? -0.0D : 0.0D;
                        } else if (dividend == 0.0D) {
                            if (divisor == 0.0D) {
                                quotient = Double.NaN;
                            } else {
                                quotient = negative ? -0.0D : 0.0D;
                            }
                        } else if (!Double.isInfinite(dividend) && dividend != 0.0D && divisor == 0.0D) {
                            quotient = negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                        } else {
                            quotient = dividend / divisor;
                        }
                    }
                } else {
                    quotient = Double.NaN;
                }

                NumberValue result = new NumberValue();
                result.value = quotient;
                return result;
            }
            case 17: {
                // remainder
                Preconditions.checkArgument(args.length == 2);
                double dividend = TagManagerUtils.toNumber(args[0]);
                double divisor = TagManagerUtils.toNumber(args[1]);
                double remainder;
                if (!Double.isNaN(dividend) && !Double.isNaN(divisor)) {
                    // An infinite dividend or a zero divisor gives NaN; a finite value modulo
                    // infinity, and a zero dividend, return the dividend itself; otherwise Java's
                    // %, whose sign follows the dividend, e.g. -7 % 3 is -1.
                    if (!Double.isInfinite(dividend) && divisor != 0.0D) {
                        if (!Double.isInfinite(dividend) && Double.isInfinite(divisor)) {
                            remainder = dividend;
                        } else if (dividend == 0.0D && (divisor != 0.0D && !Double.isInfinite(divisor))) {
                            remainder = dividend;
                        } else {
                            remainder = dividend % divisor;
                        }
                    } else {
                        remainder = Double.NaN;
                    }
                } else {
                    remainder = Double.NaN;
                }

                NumberValue result = new NumberValue();
                result.value = remainder;
                return result;
            }
            case 18: {
                // multiplication
                Preconditions.checkArgument(args.length == 2);
                double left = TagManagerUtils.toNumber(args[0]);
                double right = TagManagerUtils.toNumber(args[1]);
                double product;
                // Infinity times zero gives NaN; an infinite operand times a non-zero one gives an
                // infinity whose sign is the XOR of both signs, e.g. -Infinity times 2 gives
                // -Infinity.
                if (Double.isNaN(left) || Double.isNaN(right) || Double.isInfinite(left) && right == 0.0D || left == 0.0D && Double.isInfinite(right)) {
                    product = Double.NaN;
                } else if (!Double.isInfinite(left) && !Double.isInfinite(right)) {
                    product = left * right;
                } else {
                    boolean negative = Double.compare(left, 0.0D) < 0;
                    negative ^= Double.compare(right, 0.0D) < 0;
                    product = negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                }

                NumberValue result = new NumberValue();
                result.value = product;
                return result;
            }
            case 19: {
                // subtraction as addition of the negated right operand
                Preconditions.checkArgument(args.length == 2);
                NumberValue negated = new NumberValue();
                // The right operand is converted and negated, then added to the unconverted left
                // operand through addNumbers, so 5 - 3 becomes addNumbers(5, -3).
                negated.value = TagManagerUtils.toNumber(args[1]) * -1.0D;
                NumberValue result = new NumberValue();
                result.value = TagManagerUtils.addNumbers(args[0], negated);
                return result;
            }
            case 20: {
                // charAt
                Preconditions.checkArgument(args.length == 1 || args.length == 2);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                int index = 0;
                if (args.length == 2) {
                    // The position defaults to 0 and is truncated to an int; a position out of
                    // range yields an empty string, not UNDEFINED.
                    index = (int) TagManagerUtils.toInteger(args[1]);
                }

                return new StringValue(index >= 0 && index < text.length() ? String.valueOf(text.charAt(index)) : "");
            }
            case 21: {
                // concat
                Preconditions.checkArgument(args.length > 0);
                // Only the first argument must be a string; the rest are converted with
                // toStringValue and appended in order.
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                StringBuilder builder = new StringBuilder(text);
                for (int index = 1; index < args.length; index++) {
                    builder.append(TagManagerUtils.toStringValue(args[index]));
                }

                return new StringValue(builder.toString());
            }
            case 22: {
                // indexOf
                Preconditions.checkArgument(args.length == 2 || args.length == 3);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                String search = TagManagerUtils.toStringValue(args[1]);
                // The start position is clamped to the range 0 to the length, e.g. "abc" from 10
                // searches from 3, where String.indexOf finds only an empty search string.
                double from = Math.min(Math.max(args.length < 3 ? 0.0D : TagManagerUtils.toInteger(args[2]), 0.0D), (double) text.length());
                NumberValue result = new NumberValue();
                result.value = (double) text.indexOf(search, (int) from);
                return result;
            }
            case 23: {
                // lastIndexOf
                Preconditions.checkArgument(args.length == 2 || args.length == 3);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                String search = TagManagerUtils.toStringValue(args[1]);
                // A missing or NaN position becomes +Infinity, which the clamp turns into the
                // length, so the whole string is searched.
                double from = args.length == 3 && !Double.isNaN(TagManagerUtils.toNumber(args[2])) ? TagManagerUtils.toInteger(args[2]) : Double.POSITIVE_INFINITY;
                from = Math.min(Math.max(from, 0.0D), (double) text.length());
                NumberValue result = new NumberValue();
                result.value = (double) text.lastIndexOf(search, (int) from);
                return result;
            }
            case 24: {
                // match: first match only
                Preconditions.checkArgument(args.length == 1 || args.length == 2);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                // The pattern is compiled with java.util.regex on each call, so bad syntax throws
                // PatternSyntaxException; a missing pattern is empty and matches at the start,
                // giving a list with one empty string.
                String pattern = args.length >= 2 ? TagManagerUtils.toStringValue(args[1]) : "";
                Matcher matcher = Pattern.compile(pattern).matcher(text);
                if (matcher.find()) {
                    ArrayList list = new ArrayList<>();
                    list.add(new StringValue(matcher.group()));
                    return new ListValue(list);
                }

                return SpecialValue.NULL;
            }
            case 25: {
                // replace the first occurrence, optionally through a callback
                Preconditions.checkArgument(args.length > 0 && args.length <= 3);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                if (args.length == 1) {
                    return new StringValue(text);
                } else {
                    // The search text is literal, not a regex, and only its first occurrence is
                    // replaced; a missing replacement is UNDEFINED, converted with toStringValue.
                    String search = TagManagerUtils.toStringValue(args[1]);
                    Value replacement = args.length >= 3 ? args[2] : SpecialValue.UNDEFINED;
                    int index = text.indexOf(search);
                    if (index == -1) {
                        return new StringValue(text);
                    } else {
                        if (replacement instanceof FunctionValue) {
                            // A function replacement is called with the matched text, its position
                            // and the whole string, and its result is converted to text.
                            Callable function = ((FunctionValue) replacement).function;
                            StringValue match = new StringValue(search);
                            NumberValue position = new NumberValue();
                            position.value = (double) index;
                            replacement = function.call(context, match, position, new StringValue(text));
                        }

                        String replacementText = TagManagerUtils.toStringValue(replacement);
                        String before = text.substring(0, index);
                        // For "hello", search "l" and replacement "L", the index is 2, before is
                        // "he" and after is "lo", giving "heLlo".
                        String after = text.substring(search.length() + index);
                        return new StringValue(StringFormatter.concat(before, StringSizes.add(StringSizes.add(String.valueOf(before).length(), replacementText), after), replacementText, after));
                    }
                }
            }
            case 26: {
                // search
                Preconditions.checkArgument(args.length == 1 || args.length == 2);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                String pattern = args.length >= 2 ? TagManagerUtils.toStringValue(args[1]) : "";
                // Uses the same regex handling as match but returns the start of the first match,
                // or -1 when there is none.
                Matcher matcher = Pattern.compile(pattern).matcher(text);
                NumberValue result = new NumberValue();
                if (matcher.find()) {
                    result.value = (double) matcher.start();
                    return result;
                }

                result.value = -1.0D;
                return result;
            }
            case 27: {
                // slice: negative positions count from the end
                Preconditions.checkArgument(args.length > 0 && args.length <= 3);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                double begin;
                if (args.length < 2) {
                    begin = 0.0D;
                } else {
                    begin = TagManagerUtils.toInteger(args[1]);
                }

                double end = text.length();
                if (args.length == 3) {
                    Value endArg = args[2];
                    if (endArg != SpecialValue.UNDEFINED) {
                        end = TagManagerUtils.toInteger(endArg);
                    }
                }

                // Negative positions count back from the end and both ends are clamped: "hello"
                // with -3 gives from 2 and to 5, so "llo"; with 3 and 1 the max(0, ...) makes to
                // equal from, giving "".
                int from = (int) (begin < 0.0D ? Math.max(text.length() + begin, 0.0D) : Math.min(begin, text.length()));
                int to = Math.max(0, (int) (end < 0.0D ? Math.max(text.length() + end, 0.0D) : Math.min(end, text.length())) - from) + from;
                return new StringValue(text.substring(from, to));
            }
            case 28: {
                // split
                Preconditions.checkArgument(args.length == 1 || args.length == 2);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                ArrayList list = new ArrayList<>();
                if (args.length == 1) {
                    list.add(args[0]);
                } else {
                    String text = ((StringValue) args[0]).value;
                    String separator = TagManagerUtils.toStringValue(args[1]);
                    boolean emptySeparator = separator.equals("");
                    // Without a separator the result holds the original string alone; otherwise
                    // String.split treats the separator as a regex, and the -1 limit keeps
                    // trailing empty parts, e.g. "a,b," with "," gives "a", "b" and "".
                    String[] parts = text.split(separator, emptySeparator ? 0 : -1);
                    int start = 0;
                    // an empty separator yields a leading empty part that is skipped
                    if (emptySeparator && parts.length > 0 && parts[0].equals("")) {
                        start = 1;
                    }

                    for (int index = start; index < parts.length; ++index) {
                        list.add(new StringValue(parts[index]));
                    }
                }

                return new ListValue(list);
            }
            default: {
                // substring: bounds are clamped and may be given in either order
                Preconditions.checkArgument(args.length > 0 && args.length <= 3);
                Preconditions.checkArgument(args[0] instanceof StringValue);
                String text = ((StringValue) args[0]).value;
                // An absent start is converted from UNDEFINED; an end argument is run through
                // TagManagerUtils.evaluate before conversion, unlike the end of slice.
                int start = (int) TagManagerUtils.toInteger(args.length < 2 ? SpecialValue.UNDEFINED : args[1]);
                int end = text.length();
                if (args.length == 3) {
                    Value endArg = args[2];
                    if (endArg != SpecialValue.UNDEFINED) {
                        end = (int) TagManagerUtils.toInteger(TagManagerUtils.evaluate(context, endArg));
                    }
                }

                int clampedStart = Math.min(Math.max(start, 0), text.length());
                int clampedEnd = Math.min(Math.max(end, 0), text.length());
                // Both ends are clamped to the range 0 to the length and then ordered, so "hello"
                // with 4 and 1 gives "ell" and a negative start counts as 0.
                return new StringValue(text.substring(Math.min(clampedStart, clampedEnd), Math.max(clampedStart, clampedEnd)));
            }
        }
    }
}
