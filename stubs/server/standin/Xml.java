package standin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A small XML writer with the prefixes the app's models name, and DOM reading helpers. */
final class Xml {
    private static final String B = "http://www.belrevex.com/schema/";
    private static final String M = "http://www.marketplace.example/schema/";
    /** Every prefix the stand-in writes; declared on each root element. */
    private static final String[][] NS = {
            {"ad", B + "ad/v1"}, {"cat", B + "category/v1"}, {"loc", B + "location/v1"},
            {"attr", B + "attribute/v1"}, {"types", B + "types/v1"}, {"pic", B + "picture/v1"},
            {"user", B + "user/v1"}, {"feat", B + "feature/v1"}, {"ns9", B + "video/v1"},
            {"sug", B + "suggestions/v1"}, {"order", B + "order/v1"}, {"payment", B + "payment/v1"},
            {"echelon", B + "echelon/v1"}, {"reply", M + "reply/v1"}, {"flag", M + "flag/v1"}};

    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    private final List<String> open = new ArrayList<>();

    /** Opens an element; attrs are name/value pairs, null values left out. */
    Xml open(String name, Object... attrs) {
        sb.append('<').append(name);
        if (open.isEmpty()) {
            for (String[] ns : NS) sb.append(" xmlns:").append(ns[0]).append("=\"").append(ns[1]).append('"');
            if (name.indexOf(':') < 0) sb.append(" xmlns=\"").append(B).append("stat/v1\"");
        }
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if (attrs[i + 1] != null) sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1].toString())).append('"');
        }
        sb.append('>');
        open.add(name);
        return this;
    }

    /** A text element; left out when text is null. */
    Xml el(String name, Object text, Object... attrs) {
        if (text == null) return this;
        open(name, attrs);
        sb.append(esc(text.toString()));
        return close();
    }

    /** An element holding a single types:value child (ad-type, ad-status, price-type...). */
    Xml val(String name, Object value) {
        return value == null ? this : open(name).el("types:value", value).close();
    }

    Xml text(Object text) {
        sb.append(esc(String.valueOf(text)));
        return this;
    }

    Xml close() {
        String name = open.remove(open.size() - 1);
        sb.append("</").append(name).append('>');
        return this;
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) close();
        return sb.toString();
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    // ---- reading: names are compared without their prefix, as Simple XML does ----

    static Element parse(byte[] body) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            throw new Fail(400, "INVALID_XML", "The request body is not well-formed XML: " + e.getMessage());
        }
    }

    static String local(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    static List<Element> kids(Element e, String local) {
        List<Element> out = new ArrayList<>();
        if (e == null) return out;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (local == null || local(n).equals(local))) out.add((Element) n);
        }
        return out;
    }

    static Element kid(Element e, String local) {
        List<Element> k = kids(e, local);
        return k.isEmpty() ? null : k.get(0);
    }

    /** Follows a path of local names ("price/amount"); null when a step is missing. */
    static Element at(Element e, String path) {
        for (String step : path.split("/")) e = kid(e, step);
        return e;
    }

    /** Trimmed text at a path, or null; "x/value" style wrappers are read by giving the full path. */
    static String text(Element e, String path) {
        Element t = e == null ? null : at(e, path);
        if (t == null) return null;
        String s = t.getTextContent().trim();
        return s.isEmpty() ? null : s;
    }

    /** Text of the element itself or of its first value child (types:value, ad:value). */
    static String value(Element e, String path) {
        Element t = e == null ? null : at(e, path);
        if (t == null) return null;
        String v = text(t, "value");
        return v != null ? v : text(e, path);
    }

    static String attr(Element e, String name) {
        if (e == null) return null;
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            if (local(a).equals(name) && !a.getNodeName().startsWith("xmlns")) return a.getNodeValue();
        }
        return null;
    }

    /** First descendant element with this local name, at any depth. */
    static Element find(Element e, String local) {
        if (e == null) return null;
        for (Element k : kids(e, null)) {
            if (local(k).equals(local)) return k;
            Element deep = find(k, local);
            if (deep != null) return deep;
        }
        return null;
    }

    static String findText(Element e, String local) {
        Element f = local(e).equals(local) ? e : find(e, local);
        return f == null || f.getTextContent().trim().isEmpty() ? null : f.getTextContent().trim();
    }
}
