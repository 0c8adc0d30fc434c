/*
 * Wraps one HTTP exchange for the handlers: the query is decoded into per-name lists, of which q
 * keeps the last value and treats an empty one as absent, and the body is read on demand as text,
 * XML, JSON or cached form fields. needUser and self turn a missing or other signed-in user into
 * 401, 403 or 404 Fail answers.
 */
package standin;

import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

/** One request as the handlers see it. */
final class Req {
    final String method;
    final String path;            // decoded, no leading or trailing slash
    final String rawQuery;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Headers headers;
    final byte[] body;
    final List<String> params = new ArrayList<>();
    final StandInServer server;
    final Store store;
    final String base;            // http://127.0.0.1:<port>/
    private Map<String, String> form;

    Req(String method, String path, String rawQuery, Headers headers, byte[] body, StandInServer server) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.body = body;
        this.server = server;
        this.store = server.store();
        this.base = server.url();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = dec(eq < 0 ? pair : pair.substring(0, eq));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Last value of a query parameter, null when absent or empty. */
    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.get(v.size() - 1).isEmpty() ? null : v.get(v.size() - 1);
    }

    int qInt(String name, int dflt) {
        try {
            return q(name) == null ? dflt : Integer.parseInt(q(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "INVALID_PARAMETER", "Parameter " + name + " must be a number");
        }
    }

    String p(int i) {
        return params.get(i);
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    Element xml() {
        if (body.length == 0) throw new Fail(400, "MISSING_BODY", "The request needs an XML body");
        return Xml.parse(body);
    }

    Map<String, Object> json() {
        return Json.parseObject(text());
    }

    /** Form fields of an application/x-www-form-urlencoded body. */
    Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            for (String pair : text().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                form.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    /** The signed-in user the headers name, or null. */
    Store.User user() {
        return store.userFromHeaders(headers);
    }

    /** The signed-in user; 401 when none. */
    Store.User needUser() {
        Store.User u = user();
        if (u == null) throw new Fail(401, "UNAUTHORIZED", "This call needs a signed-in user");
        return u;
    }

    /** The user a path segment names (id or email), who must be the signed-in user. */
    Store.User self(String idOrEmail) {
        Store.User named = store.findUser(idOrEmail);
        Store.User u = needUser();
        if (named == null) throw new Fail(404, "USER_NOT_FOUND", "No user " + idOrEmail);
        if (named != u) throw new Fail(403, "FORBIDDEN", "Signed in as another user");
        return u;
    }
}
