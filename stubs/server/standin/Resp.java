/*
 * Holds a status, content type, body and extra headers; the factories encode XML, JSON or an HTML
 * page as UTF-8, and redirect is an empty 302.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer. */
final class Resp {
    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Resp xml(int status, Object xml) {
        return new Resp(status, "application/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Resp xml(Object xml) {
        return xml(200, xml);
    }

    static Resp json(int status, Object o) {
        return new Resp(status, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    static Resp json(Object o) {
        return json(200, o);
    }

    static Resp empty(int status) {
        return new Resp(status, null, new byte[0]);
    }

    static Resp html(int status, String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Xml.esc(title)
                + "</title></head><body><h1>" + Xml.esc(title) + "</h1>" + bodyHtml + "</body></html>";
        return new Resp(status, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Resp redirect(String location) {
        return empty(302).with("Location", location);
    }

    Resp with(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
