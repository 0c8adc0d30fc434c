/*
 * Carries out one of a fixed table of built-in operations, picked by the opcode given at
 * construction, with call() switching on it. The operations are a key-existence test, list
 * operations in the style of JavaScript array methods, and the equality, ordering, negation and
 * logical-not operators. Each branch checks its argument count and types with Preconditions before
 * doing its work, so a bad call throws instead of returning a partial result. every, filter,
 * forEach, map and some run the FunctionValue's body with the scope given to call(), passing each
 * present element, its index as a fresh NumberValue and the list; reduce and reduceRight pass the
 * accumulator first. pop, push, reverse, shift, sort, splice and unshift change the list they are
 * given, while concat, filter, map and slice build a new ListValue.
 */
package app.bridge;

import android.text.TextUtils;

import com.google.android.gms.internal.auth.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sorting.FunctionComparator;
import util.Preconditions;

public final class BuiltinFunction2 extends BaseFunction {

    /**
     * Picks the branch in call(): 0 through 28 each select one operation, and any other value
     * falls to the default branch, loose inequality.
     */
    public final int opcode;
    /**
     * Shared instance for opcode 0, the key-existence check.
     */
    public static final BuiltinFunction2 INSTANCE = new BuiltinFunction2(0);

    public BuiltinFunction2(int i) {
        super();
        this.opcode = i;
    }

    /**
     * args[0] is the list for every list operation; a failed argument check throws from
     * Preconditions before any element is changed or any callback runs.
     */
    @Override
    public final Value call(j_2 scope, Value... args) {
        switch (opcode) {
            case 0: {
                // Checks whether the key exists on the container
                Preconditions.checkArgument(args.length == 2);
                Value container = args[0];
                Value keyValue = args[1];
                Preconditions.checkArgument(!Logger.isInternalValue(container));
                Preconditions.checkArgument(!Logger.isInternalValue(keyValue));
                // Every later test works on this string form, so a numeric key counts as an index
                // only when this text is the canonical integer text.
                String key = Logger.toStringValue(keyValue);
                // For a list, "length" always exists, and an index key exists only when it is
                // integral, its text equals Integer.toString of that integer, and it lies in [0,
                // size); a list key that fails these tests is not rejected here but falls through
                // to the property map check at the end of this case.
                if (container instanceof ListValue) {
                    if ("length".equals(key)) {
                        Object lock = BooleanValue.LOCK;
                        return new BooleanValue(Boolean.TRUE);
                    }
                    double asNumber = Logger.toNumber(keyValue);
                    // NaN never equals itself, so a key with no numeric value skips the index
                    // test; a key whose number is 1.5 also fails, because floor gives 1.0.
                    if (asNumber == Math.floor(asNumber)) {
                        int index = (int) asNumber;
                        // A key whose number is 1 but whose text is not "1" fails the string
                        // comparison; a number beyond int range casts to Integer.MAX_VALUE or
                        // MIN_VALUE, whose text cannot match the key either.
                        if (key.equals(Integer.toString(index)) && index >= 0 && index < ((ListValue) container).elements.size()) {
                            Object lock = BooleanValue.LOCK;
                            return new BooleanValue(Boolean.TRUE);
                        }
                    }
                } else if (container instanceof StringValue) {
                    // Strings follow the same rules as lists, with the character count as the
                    // bound, but a string key that fails returns false at once and never reaches
                    // the property map.
                    if ("length".equals(key)) {
                        Object lock = BooleanValue.LOCK;
                        return new BooleanValue(Boolean.TRUE);
                    }
                    double asNumber2 = Logger.toNumber(keyValue);
                    if (asNumber2 == Math.floor(asNumber2)) {
                        int index = (int) asNumber2;
                        if (key.equals(Integer.toString(index)) && index >= 0 && index < ((StringValue) container).value.length()) {
                            Object lock = BooleanValue.LOCK;
                            return new BooleanValue(Boolean.TRUE);
                        }
                    }
                    Object lock = BooleanValue.LOCK;
                    return new BooleanValue(Boolean.FALSE);
                }
                Object lock = BooleanValue.LOCK;
                // Any other container, and a list whose key failed the index tests, is answered
                // from its properties map; a null map means no key exists.
                HashMap map = container.properties;
                return new BooleanValue(map != null && map.containsKey(key));
            }
            case 1: {
                // concat
                Preconditions.checkArgument(args.length > 0);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                // Only the first argument must be a list; its elements are copied into a fresh
                // ArrayList, so the result does not share the input's list, though the Value
                // objects themselves are shared.
                ListValue listValueOne = (ListValue) args[0];
                ArrayList<Value> newList = new ArrayList<>();
                for (Value element : (ArrayList<Value>) listValueOne.elements) {
                    newList.add(element);
                }
                // Later arguments are flattened one level: a list adds its elements and anything
                // else is added whole, so [1,2], 3 and [4,[5]] give [1,2,3,4,[5]].
                for (int j = 1; j < args.length; j++) {
                    Value arg = args[j];
                    if (arg instanceof ListValue) {
                        for (Value element : (ArrayList<Value>) ((ListValue) arg).elements) {
                            newList.add(element);
                        }
                    } else {
                        newList.add(arg);
                    }
                }
                return new ListValue(newList);
            }
            case 2: {
                // every
                Preconditions.checkArgument(args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValue = (ListValue) args[0];
                FunctionValue functionValue = (FunctionValue) args[1];
                ArrayList listValueList = listValue.elements;
                // The size is fixed before the loop and the live size is rechecked on each pass,
                // so elements the callback appends are not visited, and a callback that shrinks
                // the list ends the loop early instead of reading past the end.
                int listValueSize = listValueList.size();
                boolean every = true;
                // Stops at the first falsy callback result; an empty list, or one with no present
                // positions, yields true.
                for (int l = 0; every && l < listValueSize && l < listValue.elements.size(); l++) {
                    // Positions where has() is false are skipped without calling the callback.
                    if (listValue.has(l)) {
                        Callable callable = functionValue.body;
                        Value listValueListGet = (Value) listValueList.get(l);
                        Object lock = NumberValue.LOCK;
                        Double valueOf = (double) l;
                        NumberValue numberValue = new NumberValue();
                        numberValue.value = valueOf;
                        // A new NumberValue is built for each index, so nothing the callback does
                        // to it can change the loop counter.
                        every = Logger.isTruthy(callable.invoke(scope, listValueListGet, numberValue, listValue)) & every;
                    }
                }
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(every);
            }
            case 3: {
                // filter
                Preconditions.checkArgument(args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValueOne2 = (ListValue) args[0];
                FunctionValue listValueOne2FunctionValue = (FunctionValue) args[1];
                ArrayList listValueOne2List = listValueOne2.elements;
                int listValueOneList2Size = listValueOne2List.size();
                ArrayList arrayList = new ArrayList<>();
                // Same bounds as every: the size is fixed at entry, the live size is rechecked,
                // and absent positions are skipped.
                for (int m = 0; m < listValueOneList2Size && m < listValueOne2.elements.size(); m++) {
                    if (listValueOne2.has(m)) {
                        Callable listValueOne2ListCallable = listValueOne2FunctionValue.body;
                        Value listValueOne2ListGetM = (Value) listValueOne2List.get(m);
                        Object lock = NumberValue.LOCK;
                        Double valueOfListValueOne2ListGetM = (double) m;
                        NumberValue numberValueTwo = new NumberValue();
                        numberValueTwo.value = valueOfListValueOne2ListGetM;
                        if (Logger.isTruthy(listValueOne2ListCallable.invoke(scope, listValueOne2ListGetM, numberValueTwo, listValueOne2))) {
                            // The element is read from the list again after the callback, so if
                            // the callback replaced the value at this index, the replacement is
                            // what gets kept.
                            arrayList.add((Value) listValueOne2List.get(m));
                        }
                    }
                }
                return new ListValue(arrayList);
            }
            case 4: {
                // forEach
                Preconditions.checkArgument(args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValueTwo2 = (ListValue) args[0];
                FunctionValue functionValueTwo = (FunctionValue) args[1];
                ArrayList listValueTwo2List = listValueTwo2.elements;
                int listValueTwo2ListSize = listValueTwo2List.size();
                // Same bounds and skipping of absent positions as every and filter.
                for (int j2 = 0; j2 < listValueTwo2ListSize && j2 < listValueTwo2.elements.size(); j2++) {
                    if (listValueTwo2.has(j2)) {
                        Callable listValueTwo2Callable = functionValueTwo.body;
                        Value listValueTwoListGetJ = (Value) listValueTwo2List.get(j2);
                        Object lock = NumberValue.LOCK;
                        Double valueOfListValueTwo2ListGetJ = (double) j2;
                        NumberValue numberValueOfListValueTwo2ListGetJ = new NumberValue();
                        numberValueOfListValueTwo2ListGetJ.value = valueOfListValueTwo2ListGetJ;
                        // The callback's return value is discarded; forEach itself returns
                        // UNDEFINED.
                        listValueTwo2Callable.invoke(scope, listValueTwoListGetJ, numberValueOfListValueTwo2ListGetJ, listValueTwo2);
                    }
                }
                return SpecialValue.UNDEFINED;
            }
            case 5: {
                // indexOf
                Preconditions.checkArgument(args.length > 0 && args.length <= 3);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueThree = (ListValue) args[0];
                // A missing search element becomes UNDEFINED, so indexOf with only the list
                // searches for UNDEFINED.
                Value searchElement = args.length < 2 ? SpecialValue.UNDEFINED : args[1];
                Value startIndexValue;
                if (args.length < 3) {
                    startIndexValue = SpecialValue.UNDEFINED;
                } else {
                    startIndexValue = args[2];
                }
                ArrayList listValueThreeList = listValueThree.elements;
                int listValueThreeSize = listValueThreeList.size();
                int startIndex = 0;
                // A negative start counts back from the end and is clamped to 0: with 5 elements,
                // -2 starts at 3 and -9 at 0; a start at or past the size leaves the loop unrun
                // and the result -1.
                if (startIndexValue != SpecialValue.UNDEFINED) {
                    startIndex = (int) Logger.toInteger(startIndexValue);
                    if (startIndex < 0) {
                        startIndex = Math.max(listValueThreeSize - Math.abs(startIndex), 0);
                    }
                }
                int foundIndex = -1;
                for (; startIndex < listValueThreeSize; startIndex++) {
                    // Matching uses strict equality and skips absent positions, so an absent slot
                    // never matches, even when the search is for UNDEFINED.
                    if (listValueThree.has(startIndex) && Logger.strictEquals(searchElement, (Value) listValueThreeList.get(startIndex))) {
                        foundIndex = startIndex;
                        break;
                    }
                }
                Object lock = NumberValue.LOCK;
                // The found position, or -1 when nothing matched, is returned as a double inside a
                // new NumberValue.
                Double foundIndexDouble = (double) foundIndex;
                NumberValue listValueThreeNumberValue = new NumberValue();
                listValueThreeNumberValue.value = foundIndexDouble;
                return listValueThreeNumberValue;
            }
            case 6: {
                // join
                Preconditions.checkArgument(args.length == 1 || args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ArrayList listJoin = ((ListValue) args[0]).elements;
                Value separatorValue = args.length < 2 ? SpecialValue.UNDEFINED : args[1];
                // Only an omitted or UNDEFINED separator falls back to a comma; any other value,
                // NULL included, is converted to its string form.
                String separator = separatorValue == SpecialValue.UNDEFINED ? "," : Logger.toStringValue(separatorValue);
                ArrayList arrayList2 = new ArrayList<>();
                for (Value joinValue : (ArrayList<Value>) listJoin) {
                    // NULL and UNDEFINED elements become empty strings, so a three-element list
                    // whose middle element is NULL, joined with "-", has two adjacent separators.
                    if (joinValue == SpecialValue.NULL || joinValue == SpecialValue.UNDEFINED) {
                        arrayList2.add("");
                    } else {
                        arrayList2.add(Logger.toStringValue(joinValue));
                    }
                }
                Object lock = StringValue.LOCK;
                return new StringValue(TextUtils.join(separator, arrayList2));
            }
            case 7: {
                // lastIndexOf
                Preconditions.checkArgument(args.length > 0 && args.length <= 3);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueSix = (ListValue) args[0];
                // A missing search element defaults to UNDEFINED, as in indexOf.
                Value p2 = args.length >= 2 ? args[1] : SpecialValue.UNDEFINED;
                ArrayList listValueSixList = listValueSix.elements;
                int listValueSixListSize = listValueSixList.size();
                // Without a third argument the search starts at the last index.
                int listValueSixDoubleIntegerIndex = args.length == 3 ? (int) Logger.toInteger(args[2]) : listValueSixListSize - 1;
                // A negative start is taken from the end without clamping, and a large one is cut
                // to the last index: with 5 elements, -2 gives 3, -9 gives -4 and so finds
                // nothing, and 10 gives 4; an empty list starts at -1.
                listValueSixDoubleIntegerIndex = listValueSixDoubleIntegerIndex < 0 ? listValueSixListSize - Math.abs(listValueSixDoubleIntegerIndex) : Math.min(listValueSixDoubleIntegerIndex, listValueSixListSize - 1);
                // Walks backward until a present, strictly equal element is found, or until the
                // index drops below zero, in which case -1 is returned.
                while (true) {
                    if (listValueSixDoubleIntegerIndex < 0) {
                        listValueSixDoubleIntegerIndex = -1;
                        break;
                    } else if (listValueSix.has(listValueSixDoubleIntegerIndex) && Logger.strictEquals(p2, (Value) listValueSixList.get(listValueSixDoubleIntegerIndex))) {
                        break;
                    } else {
                        listValueSixDoubleIntegerIndex--;
                    }
                }
                Object lock = NumberValue.LOCK;
                Double listValueSixDouble = (double) listValueSixDoubleIntegerIndex;
                NumberValue listValueSixNumberValue = new NumberValue();
                listValueSixNumberValue.value = listValueSixDouble;
                return listValueSixNumberValue;
            }
            case 8: {
                // map
                Preconditions.checkArgument(args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValueSeven = (ListValue) args[0];
                FunctionValue listValueSevenFunctionValue = (FunctionValue) args[1];
                ArrayList listValueSevenList = listValueSeven.elements;
                int listValueSevenListSize = listValueSevenList.size();
                ArrayList arrayListTwo = new ArrayList<>();
                // Same iteration bounds as every and filter; the output gains one entry per
                // visited index, so it matches the input length unless the callback shrinks the
                // list.
                for (int index = 0; index < listValueSevenListSize && index < listValueSeven.elements.size(); index++) {
                    Value mappedValue;
                    if (listValueSeven.has(index)) {
                        Callable callable2 = listValueSevenFunctionValue.body;
                        Value listValueSevenListGetA = (Value) listValueSevenList.get(index);
                        Object lock = NumberValue.LOCK;
                        Double valueOfListValueOne2ListGetM2 = (double) index;
                        NumberValue numberValueTwo2 = new NumberValue();
                        numberValueTwo2.value = valueOfListValueOne2ListGetM2;
                        mappedValue = callable2.invoke(scope, listValueSevenListGetA, numberValueTwo2, listValueSeven);
                        // A callback result that Logger.isInternalValue flags is rejected with an
                        // exception instead of being stored.
                        Preconditions.checkState(!Logger.isInternalValue(mappedValue));
                    } else {
                        // An absent position is kept as a Java null in the result, so each later
                        // mapped value stays at its original index.
                        mappedValue = null;
                    }
                    arrayListTwo.add(mappedValue);
                }
                return new ListValue(arrayListTwo);
            }
            case 9: {
                // pop
                Preconditions.checkArgument(args.length == 1);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ArrayList listValueEight = ((ListValue) args[0]).elements;
                // Removes and returns the last element; an empty list returns UNDEFINED and is
                // left unchanged.
                return !listValueEight.isEmpty() ? (Value) listValueEight.remove(listValueEight.size() - 1) : SpecialValue.UNDEFINED;
            }
            case 10: {
                // push
                Preconditions.checkArgument(args.length > 0);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueFour = (ListValue) args[0];
                // position starts at the old size, which is where the first pushed value goes.
                int position = listValueFour.elements.size();
                // The list is grown to its final size once, before any assignment, so each set
                // below writes into an existing slot; args.length - 1 values are pushed.
                listValueFour.setSize((position + args.length) - 1);
                int position2 = position;
                for (int a2 = 1; a2 < args.length; a2++) {
                    Value listValueFourListGetA2 = args[a2];
                    ArrayList listValueOListValue;
                    if (position2 >= 0) {
                        listValueOListValue = listValueFour.elements;
                        // Grows the list again before the set if the slot still lies past the end.
                        if (position2 >= listValueOListValue.size()) {
                            listValueFour.setSize(position2 + 1);
                        }
                        listValueOListValue.set(position2, listValueFourListGetA2);
                        position2++;
                    } else {
                        throw new IndexOutOfBoundsException();
                    }
                }
                Object lock = NumberValue.LOCK;
                // position2 ends at the old size plus the pushed count, which is the new length:
                // pushing two values onto a two-element list returns 4.
                Double listValueFourPositionDouble = (double) position2;
                NumberValue listValueFourNumberValue = new NumberValue();
                listValueFourNumberValue.value = listValueFourPositionDouble;
                return listValueFourNumberValue;
            }
            case 11: {
                // reduce
                Preconditions.checkArgument(args.length == 2 || args.length == 3);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValueNine = (ListValue) args[0];
                FunctionValue listValueNineFunctionValue = (FunctionValue) args[1];
                ArrayList listValueNineList = listValueNine.elements;
                int listValueNineListSize = listValueNineList.size();
                int weWantToReduce;
                Value accumulator;
                int index;
                // With an initial value, the accumulator starts there and every present index from
                // 0 is folded in.
                if (args.length == 3) {
                    weWantToReduce = 0;
                    accumulator = args[2];
                } else {
                    // Without one, the list must be non-empty; the first present element becomes
                    // the accumulator, and folding begins just after it.
                    Preconditions.checkState(listValueNineListSize > 0);
                    accumulator = listValueNine.get(0);
                    weWantToReduce = 1;
                    for (index = 0; index < listValueNineListSize; index++) {
                        if (listValueNine.has(index)) {
                            accumulator = listValueNine.get(index);
                            weWantToReduce = index + 1;
                            break;
                        }
                    }
                    // Fails when every position is absent, because the search loop then runs to
                    // the end.
                    Preconditions.checkState(index < listValueNineListSize);
                }
                // The callback gets the accumulator, the element, its index and the list, and its
                // result becomes the next accumulator; summing [1,2,3] with no initial value
                // starts at 1, calls at indexes 1 and 2, and returns 6.
                for (index = weWantToReduce; index < listValueNineListSize && index < listValueNine.elements.size(); index++) {
                    if (listValueNine.has(index)) {
                        Callable listValueNineFunctionValueCallableEleven = listValueNineFunctionValue.body;
                        Value listValueNineGetTwoGetThree = (Value) listValueNineList.get(index);
                        Object lock = NumberValue.LOCK;
                        Double listValueNineDouble = (double) index;
                        NumberValue listValueNineNumberValue = new NumberValue();
                        listValueNineNumberValue.value = listValueNineDouble;
                        accumulator = listValueNineFunctionValueCallableEleven.invoke(scope, accumulator, listValueNineGetTwoGetThree, listValueNineNumberValue, listValueNine);
                    }
                }
                // With an initial value and no present positions, the initial value comes back
                // without any call.
                return accumulator;
            }
            case 12: {
                // reduceRight
                Preconditions.checkArgument(args.length == 2 || args.length == 3);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValueTwelve = (ListValue) args[0];
                FunctionValue listValueTwelveFunction = (FunctionValue) args[1];
                ArrayList listValueTwelveList = listValueTwelve.elements;
                int listValueTwelveListInt = listValueTwelveList.size();
                Value finalValueTwo;
                int index;
                // With an initial value, folding starts from the last index.
                if (args.length == 3) {
                    index = listValueTwelveListInt - 1;
                    finalValueTwo = args[2];
                } else {
                    // Without one, the list must be non-empty; the last present element seeds the
                    // accumulator, and folding starts one index below it.
                    Preconditions.checkState(listValueTwelveListInt > 0);
                    int finalTwelveInt;
                    finalTwelveInt = listValueTwelveListInt - 1;
                    finalValueTwo = listValueTwelve.get(finalTwelveInt);
                    index = listValueTwelveListInt - 2;
                    for (; finalTwelveInt >= 0; finalTwelveInt--) {
                        if (listValueTwelve.has(finalTwelveInt)) {
                            finalValueTwo = listValueTwelve.get(finalTwelveInt);
                            index = finalTwelveInt - 1;
                            break;
                        }
                    }
                    // Fails when all positions are absent, since the search then leaves
                    // finalTwelveInt at -1.
                    Preconditions.checkState(finalTwelveInt >= 0);
                }
                // Walks down to index 0, skipping absent positions, with its start fixed by the
                // size taken at entry; folding [1,2,3] with no initial value starts at 3 and calls
                // at indexes 1 then 0.
                for (; index >= 0; index--) {
                    if (listValueTwelve.has(index)) {
                        Callable listValueTwelveCallable = listValueTwelveFunction.body;
                        Value listValueTwelveListThree = (Value) listValueTwelveList.get(index);
                        Object lock = NumberValue.LOCK;
                        Double value = (double) index;
                        NumberValue listValueTwelveNumberV = new NumberValue();
                        listValueTwelveNumberV.value = value;
                        finalValueTwo = listValueTwelveCallable.invoke(scope, finalValueTwo, listValueTwelveListThree, listValueTwelveNumberV, listValueTwelve);
                    }
                }
                return finalValueTwo;
            }
            case 13:
                // reverse
                Preconditions.checkArgument(args.length == 1);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                // Reverses in place and returns the same list object, so every holder of that list
                // sees the new order.
                Collections.reverse(((ListValue) args[0]).elements);
                return args[0];
            case 14: {
                // shift
                Preconditions.checkArgument(args.length == 1);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ArrayList listValueFourteen = ((ListValue) args[0]).elements;
                // Removes and returns the first element, moving the rest down one place; an empty
                // list returns UNDEFINED.
                return !listValueFourteen.isEmpty() ? (Value) listValueFourteen.remove(0) : SpecialValue.UNDEFINED;
            }
            case 15: {
                // slice
                Preconditions.checkArgument(args.length == 2 || args.length == 3);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueFifteen = (ListValue) args[0];
                // start counts from the end when negative and is clamped into [0, size]: with 5
                // elements, -2 gives 3 and 9 gives 5.
                int listValueFifteenArgTwo = (int) Logger.toInteger(args[1]);
                int start = listValueFifteenArgTwo < 0 ? Math.max(listValueFifteen.elements.size() + listValueFifteenArgTwo, 0) : Math.min(listValueFifteenArgTwo, listValueFifteen.elements.size());
                // The end defaults to the size and, when given, is normalized the same way.
                listValueFifteenArgTwo = listValueFifteen.elements.size();
                if (args.length == 3) {
                    listValueFifteenArgTwo = (int) Logger.toInteger(args[2]);
                    listValueFifteenArgTwo = listValueFifteenArgTwo < 0 ? Math.max(listValueFifteen.elements.size() + listValueFifteenArgTwo, 0) : Math.min(listValueFifteenArgTwo, listValueFifteen.elements.size());
                }
                // Raising the end to at least start keeps subList from getting end < start, which
                // would throw; slice(3, 1) on 5 elements therefore returns an empty list.
                listValueFifteenArgTwo = Math.max(start, listValueFifteenArgTwo);
                Object lock = ListValue.LOCK;
                // subList is only a view of the source, so it is copied into a new ArrayList
                // before being wrapped.
                List listValuesSubList = listValueFifteen.elements.subList(start, listValueFifteenArgTwo);
                return new ListValue(new ArrayList<>(listValuesSubList));
            }
            case 16: {
                // some
                Preconditions.checkArgument(args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                Preconditions.checkArgument(args[1] instanceof FunctionValue);
                ListValue listValueSixteen = (ListValue) args[0];
                FunctionValue listValueSixteenFunctionValue = (FunctionValue) args[1];
                ArrayList listValueSixteenList = listValueSixteen.elements;
                int listValueSixteenListSize = listValueSixteenList.size();
                boolean some = false;
                // Stops at the first truthy callback result; an empty list yields false; bounds
                // and skipping of absent positions match every.
                for (int index = 0; !some && index < listValueSixteenListSize && index < listValueSixteen.elements.size(); index++) {
                    if (listValueSixteen.has(index)) {
                        Callable listValueSixteenCallable = listValueSixteenFunctionValue.body;
                        Value listValueSixteenListGetZthree = (Value) listValueSixteenList.get(index);
                        Object lock = NumberValue.LOCK;
                        Double valueOfListValueSixteenListZthree = (double) index;
                        NumberValue numberSixteenValue = new NumberValue();
                        numberSixteenValue.value = valueOfListValueSixteenListZthree;
                        some = some | Logger.isTruthy(listValueSixteenCallable.invoke(scope, listValueSixteenListGetZthree, numberSixteenValue, listValueSixteen));
                    }
                }
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(some);
            }
            case 17: {
                // sort
                Preconditions.checkArgument(args.length == 1 || args.length == 2);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueSev = (ListValue) args[0];
                FunctionValue functionSevValue;
                // A second argument must itself be a function; without one, a FunctionValue
                // wrapping BuiltinCallable(0) serves as the comparator.
                if (args.length == 2) {
                    Preconditions.checkArgument(args[1] instanceof FunctionValue);
                    functionSevValue = (FunctionValue) args[1];
                } else {
                    Object lock = FunctionValue.LOCK;
                    functionSevValue = new FunctionValue(new BuiltinCallable(0));
                }
                // Sorts the element list in place through FunctionComparator, which is given the
                // scope so it can run the function; Collections.sort is stable, and it can throw
                // IllegalArgumentException when it detects an inconsistent comparator.
                Collections.sort(listValueSev.elements, new FunctionComparator(functionSevValue, scope));
                // Returns the same list object that was sorted.
                return args[0];
            }
            case 18: {
                // splice
                Preconditions.checkArgument(args.length >= 3);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueEighteen = (ListValue) args[0];
                int start = (int) Logger.toInteger(args[1]);
                // start is normalized as in slice, into [0, size].
                start = start < 0 ? Math.max(listValueEighteen.elements.size() + start, 0) : Math.min(start, listValueEighteen.elements.size());
                // The delete count is clamped to [0, size - start] and added to start, so end
                // never passes the list end: on [a,b,c,d], start 1 with count 9 gives end 4.
                int end = Math.min(Math.max((int) Logger.toInteger(args[2]), 0), listValueEighteen.elements.size() - start) + start;
                ArrayList listValueEighteenList = listValueEighteen.elements;
                List subList1 = listValueEighteenList.subList(start, end);
                // The removed range is copied before clear() runs, because the subList view would
                // be emptied along with the list.
                ArrayList arrayListThree = new ArrayList<>(subList1);
                List subList2 = listValueEighteenList.subList(start, end);
                subList2.clear();
                int size2 = args.length;
                ArrayList arrayList12 = new ArrayList<>();
                for (int k = 3; k < size2; k++) {
                    arrayList12.add(args[k]);
                }
                // New values are inserted at start in argument order; splicing [a,b,c,d] at 1 with
                // count 2 and value x leaves [a,x,d] and returns [b,c].
                listValueEighteenList.addAll(start, arrayList12);
                return new ListValue(arrayListThree);
            }
            case 19: {
                // unshift
                Preconditions.checkArgument(args.length > 0);
                Preconditions.checkArgument(args[0] instanceof ListValue);
                ListValue listValueNineteen = (ListValue) args[0];
                ArrayList listValueNineteenList = new ArrayList<>();
                for (int k = 1; k < args.length; k++) {
                    listValueNineteenList.add(args[k]);
                }
                // Inserts all new values in one call, in argument order, so [c] with a and b
                // becomes [a,b,c], and the new size 3 is returned.
                listValueNineteen.elements.addAll(0, listValueNineteenList);
                Object lock = NumberValue.LOCK;
                Double listValueNineteenSize = (double) listValueNineteen.elements.size();
                NumberValue listValueNineteenNumberValue = new NumberValue();
                listValueNineteenNumberValue.value = listValueNineteenSize;
                return listValueNineteenNumberValue;
            }
            case 20: {
                // loose equality
                Preconditions.checkArgument(args.length == 2);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(Logger.looseEquals(args[0], args[1]));
            }
            case 21: {
                // greater than
                Preconditions.checkArgument(args.length == 2);
                Object lock = BooleanValue.LOCK;
                // a > b is computed as b < a by swapping the operands given to lessThan.
                return new BooleanValue(Logger.lessThan(args[1], args[0]));
            }
            case 22: {
                // greater than or equal
                Preconditions.checkArgument(args.length == 2);
                Value arg0 = args[0];
                Value arg1 = args[1];
                // Maps, lists and functions are replaced by StringValues of their string form
                // before comparing.
                if ((arg0 instanceof MapValue) || (arg0 instanceof ListValue) || (arg0 instanceof FunctionValue)) {
                    Object lock = StringValue.LOCK;
                    arg0 = new StringValue(Logger.toStringValue(arg0));
                }
                if ((arg1 instanceof MapValue) || (arg1 instanceof ListValue) || (arg1 instanceof FunctionValue)) {
                    Object lock = StringValue.LOCK;
                    arg1 = new StringValue(Logger.toStringValue(arg1));
                }
                // True only when both operands are strings, or both have non-NaN number
                // conversions, and a < b does not hold; the guard makes a comparison with a NaN
                // conversion false even when lessThan also returns false.
                boolean result = (((arg0 instanceof StringValue) && (arg1 instanceof StringValue))
                        || (!Double.isNaN(Logger.toNumber(arg0)) && !Double.isNaN(Logger.toNumber(arg1)))) && !Logger.lessThan(arg0, arg1);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(result);
            }
            case 23: {
                // strict equality
                Preconditions.checkArgument(args.length == 2);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(Logger.strictEquals(args[1], args[0]));
            }
            case 24: {
                // strict inequality
                Preconditions.checkArgument(args.length == 2);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(!Logger.strictEquals(args[1], args[0]));
            }
            case 25: {
                // less than
                Preconditions.checkArgument(args.length == 2);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(Logger.lessThan(args[0], args[1]));
            }
            case 26: {
                // less than or equal
                Preconditions.checkArgument(args.length == 2);
                Value arg02 = args[0];
                Value arg12 = args[1];
                // Same conversion of maps, lists and functions as greater-than-or-equal.
                if ((arg02 instanceof MapValue) || (arg02 instanceof ListValue) || (arg02 instanceof FunctionValue)) {
                    Object lock = StringValue.LOCK;
                    arg02 = new StringValue(Logger.toStringValue(arg02));
                }
                if ((arg12 instanceof MapValue) || (arg12 instanceof ListValue) || (arg12 instanceof FunctionValue)) {
                    Object lock = StringValue.LOCK;
                    arg12 = new StringValue(Logger.toStringValue(arg12));
                }
                // a <= b is taken as not b < a, under the same strings-or-both-numbers guard, so a
                // NaN conversion gives false.
                boolean result = (((arg02 instanceof StringValue) && (arg12 instanceof StringValue))
                        || (!Double.isNaN(Logger.toNumber(arg02)) && !Double.isNaN(Logger.toNumber(arg12)))) && !Logger.lessThan(arg12, arg02);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(result);
            }
            case 27: {
                // unary negation
                Preconditions.checkArgument(args.length == 1);
                Object lock = NumberValue.LOCK;
                // Multiplying by -1.0 turns 0 into -0.0 and leaves NaN as NaN.
                Double negated = Logger.toNumber(args[0]) * -1.0d;
                NumberValue numberValue2 = new NumberValue();
                numberValue2.value = negated;
                return numberValue2;
            }
            case 28: {
                // logical not
                Preconditions.checkArgument(args.length == 1);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(!Logger.isTruthy(args[0]));
            }
            // Reached for any opcode outside 0 to 28; returns the negation of looseEquals with the
            // operands swapped.
            default: {
                // loose inequality
                Preconditions.checkArgument(args.length == 2);
                Object lock = BooleanValue.LOCK;
                return new BooleanValue(!Logger.looseEquals(args[1], args[0]));
            }
        }
    }
}
