/*
 * Implements a script-callable function whose behavior depends on `kind`. Kind 0 passes a string
 * name and a map of plain Java argument values to an `ObjectFunctionHandler` payload and wraps
 * whatever it returns. Every other kind builds a URL from a base string and a list of
 * query-parameter objects, evaluating each value in the caller's context. It then hands that URL,
 * plus an optional unique id, to a `PixelSender` payload and logs it. The payload is cast to match
 * `kind` without a check, so the two must be paired correctly when constructing.
 */
package app.bridge;

import android.net.Uri;

import checks.Preconditions;
import com.google.android.gms.internal.auth.j_2;
import strings.StringSizes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ApplyFunction extends BaseFunction {
    /**
     * Selects the branch in apply: 0 calls the handler, any other value sends a pixel.
     */
    public final int kind;
    /**
     * Cast to ObjectFunctionHandler for kind 0 and to PixelSender otherwise; a mismatched payload
     * fails with a ClassCastException on the first call.
     */
    public final Object payload;

    public ApplyFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final JsValue apply(j_2 tagContext, JsValue... args) {
        switch (this.kind) {
            case 0:
                // Calls the handler with a name and an optional object of arguments.
                Preconditions.checkArgument(args.length > 0);
                Preconditions.checkArgument(args[0] instanceof JsString);
                String tagName = ((JsString) args[0]).value;
                // Collects each entry key with the value produced by toJava, so the handler never
                // sees script values.
                HashMap hashMap = new HashMap();
                // A missing or undefined second argument leaves the map empty; for example
                // apply(ctx, "x") calls invoke("x", {}).
                if (args.length >= 2 && args[1] != UndefinedValue.INSTANCE) {
                    Preconditions.checkArgument(args[1] instanceof JsObject);
                    Iterator it = ((JsObject) args[1]).entries.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // References and template values are rejected before conversion, aborting
                        // the whole call rather than skipping the entry.
                        Preconditions.checkState(!(entry.getValue() instanceof JsReference));
                        Preconditions.checkState(true ^ TagManagerUtils.isTemplate((JsValue) entry.getValue()));
                        hashMap.put((String) entry.getKey(), ((JsValue) entry.getValue()).toJava());
                    }
                }
                return TagManagerUtils.wrapValue(((ObjectFunctionHandler) this.payload).invoke(tagName, hashMap));
            default:
                // Sends a pixel to a URL built from the base URL, a list of query parameter objects and an optional unique id.
                Preconditions.checkArgument(args.length > 0);
                JsValue urlArg = args[0];
                Preconditions.checkArgument(!(urlArg instanceof UndefinedValue));
                // Missing optional arguments default to the undefined singleton, so later code
                // only compares against INSTANCE.
                JsValue queryParams = args.length > 1 ? args[1] : UndefinedValue.INSTANCE;
                Preconditions.checkArgument(queryParams == UndefinedValue.INSTANCE || (queryParams instanceof ListValue));
                JsValue uniqueIdArg = args.length > 2 ? args[2] : UndefinedValue.INSTANCE;
                Preconditions.checkArgument(uniqueIdArg == UndefinedValue.INSTANCE || !(uniqueIdArg instanceof UndefinedValue));
                Uri.Builder buildUpon = Uri.parse(TagManagerUtils.toStringValue(urlArg)).buildUpon();
                if (queryParams != UndefinedValue.INSTANCE) {
                    // Each list element must be an object, and each of its entries becomes one
                    // query parameter: the key as-is, the value evaluated against tagContext and
                    // then turned into a string.
                    Iterator paramIterator = ((ArrayList) ((ListValue) queryParams).elements).iterator();
                    while (paramIterator.hasNext()) {
                        JsValue paramObject = (JsValue) paramIterator.next();
                        Preconditions.checkArgument(paramObject instanceof JsObject);
                        for (Map.Entry param : (Set<Map.Entry>) ((JsObject) paramObject).entries.entrySet()) {
                            buildUpon.appendQueryParameter(((String) param.getKey()).toString(), TagManagerUtils.toStringValue(TagManagerUtils.evaluate(tagContext, (JsValue) param.getValue())));
                        }
                    }
                }
                String url = buildUpon.build().toString();
                // Without a unique id, the sender gets only the URL and null for its other
                // arguments.
                if (uniqueIdArg == UndefinedValue.INSTANCE) {
                    ((PixelSender) this.payload).send(url, null, null, null, null);
                    String message = String.valueOf(url);
                    TagManagerUtils.logVerbose(message.length() != 0 ? "SendPixel: url = ".concat(message) : new String("SendPixel: url = "));
                } else {
                    String label = "SendPixel: url = ";
                    String uniqueId = TagManagerUtils.toStringValue(uniqueIdArg);
                    ((PixelSender) this.payload).send(url, null, uniqueId, null, null);
                    // 30 equals the combined length of the two fixed labels (17 + 13 characters),
                    // so the rest of the size comes from the url and id.
                    int capacity = StringSizes.addSize(StringSizes.addSize(30, url), uniqueId);
                    StringBuilder stringBuilder = new StringBuilder(capacity);
                    stringBuilder.append(label);
                    stringBuilder.append(url);
                    label = ", uniqueId = ";
                    stringBuilder.append(label);
                    stringBuilder.append(uniqueId);
                    TagManagerUtils.logVerbose(stringBuilder.toString());
                }
                // The pixel branch has no result of its own and always answers undefined.
                return UndefinedValue.INSTANCE;
        }
    }
}
