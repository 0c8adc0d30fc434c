/*
 * Parses its single string argument as a JSON array and converts that array's first element,
 * itself an array, into an instruction. The instruction is bound to the stored context and
 * executed in the caller's context. Kind 0 discards the result and returns undefined, while other
 * kinds return it. Malformed JSON is logged and also yields undefined.
 */
package app.bridge;

import checks.Preconditions;
import com.google.android.gms.internal.auth.j_2;

import org.json.JSONArray;
import org.json.JSONException;

public final class ParseInstructionFunction extends BaseFunction {
    public final int kind;
    public final j_2 context;

    public ParseInstructionFunction(int kind, j_2 context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final JsValue apply(j_2 tagContext, JsValue... args) {
        UndefinedValue undefined_value = UndefinedValue.INSTANCE;
        Preconditions.checkArgument(args.length == 1);
        Preconditions.checkArgument(args[0] instanceof JsString);
        try {
            JSONArray function = new JSONArray(((JsString) args[0]).value);
            ParsedInstruction parseFunction = TagManagerUtils.parseFunction(function.getJSONArray(0));
            // The stored context has to be attached before execute runs.
            parseFunction.context = this.context;
            JsValue executed = parseFunction.execute(tagContext);
            int currentKind = this.kind;
            // Kind 0 runs the instruction only for its side effects.
            JsValue result = undefined_value;
            if (currentKind != 0) {
                result = executed;
            }
            return result;
        } catch (JSONException e) {
            TagManagerUtils.logException("Unable to convert Custom Pixie to instruction", e);
            return undefined_value;
        }
    }
}
