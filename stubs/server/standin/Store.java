package standin;

import com.sun.net.httpserver.Headers;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import org.w3c.dom.Element;

/**
 * The stand-in's in-memory data, seeded from seed.xml beside this class. Fields are public so a
 * test can look at what the app changed (or find the activation token a registration issued).
 */
public final class Store {
    public static final class Category {
        public String id, name, idName, parentId;
        public final List<Category> children = new ArrayList<>();
        public final List<AttrDef> attributes = new ArrayList<>();
    }

    /** An ad attribute a category offers: name, type (ENUM, NUMBER, STRING...), label, values. */
    public static final class AttrDef {
        public String name, type, label;
        public final Map<String, String> values = new LinkedHashMap<>();
    }

    public static final class Location {
        public String id, name, idName, parentId;
        public double lat, lon;
        public final List<Location> children = new ArrayList<>();
    }

    public static final class User {
        public String id, email, password, displayName, phone, registered;
        public boolean active = true, marketing, photoEnabled = true;
        /** Set by the PayPal link page (P2p): the user takes PayPal and has linked an account. */
        public boolean paypalLinked;
        /** PayPal asks this buyer for a step-up before paying. */
        public boolean stepUp;
        public String photoUrl, activationToken, activationSignature, resetToken, resetSignature;
        public final Map<String, String> billing = new LinkedHashMap<>();
        public final Set<String> watchlist = new LinkedHashSet<>();
        /** Star ratings other users gave (1..5). */
        public final List<Integer> ratings = new ArrayList<>();
        /** Newest notification id the user has seen in the notification centre. */
        public long lastSeenNotification;
    }

    public static final class Ad {
        public String id, userId, title, description, categoryId, locationId, adType = "OFFERED", status = "ACTIVE";
        public Double price;
        public String currency = "ZAR", priceType, priceFrequency;
        public String street, city, state, zip;
        public Double lat, lon;
        public String phone, email, posterName, video, replyTemplate;
        public long created, modified;
        public final List<String> pictures = new ArrayList<>();
        public final Map<String, String> attrs = new LinkedHashMap<>();
        public final Map<String, Integer> counters = new LinkedHashMap<>();
        public final List<String> features = new ArrayList<>();
        /** Contact methods offered besides e-mail, phone and chat (whatsapp, sms). */
        public final List<String> contacts = new ArrayList<>();
    }

    public static final class Picture {
        public String id, type;
        public byte[] bytes;
    }

    public static final class Alert {
        public String id, userId, type, description, link, frequency, destinationType, destination, status;
        public long created;
    }

    public static final class Conversation {
        public String id, adId, ownerId, replierId, replierName, replierEmail;
        public boolean flaggedSeller, flaggedBuyer;
        public final List<Message> messages = new ArrayList<>();
        /** user id -> number of messages that user has seen. */
        public final Map<String, Integer> seen = new HashMap<>();
        public final Set<String> deletedBy = new LinkedHashSet<>();
    }

    public static final class Message {
        public String id, senderId, text;
        public long time;
    }

    public static final class Notification {
        public String id, userId, type, title, message, link;
        public long time;
        public boolean read;
    }

    public static final class Order {
        public String id, userId, adId, status = "UNPAID", paymentStatus = "PENDING", token, tokenId, cancelUrl;
        public double total, tax;
        public final List<String[]> items = new ArrayList<>(); // group, name, option id
    }

    /** A message the stand-in "sent" by e-mail: activation, reset, reply copies. */
    public static final class Mail {
        public String to, subject, link;
    }

    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Location> locations = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Ad> ads = new LinkedHashMap<>();
    public final Map<String, Picture> pictures = new LinkedHashMap<>();
    public final Map<String, Alert> alerts = new LinkedHashMap<>();
    public final Map<String, Conversation> conversations = new LinkedHashMap<>();
    public final Map<String, Notification> notifications = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, byte[]> attachments = new LinkedHashMap<>();
    /** Reported ads: ad id, reason, comment, email, user id. */
    public final List<String[]> flags = new ArrayList<>();
    /** Push subscriptions: device id -> notification type -> user id (or ""). */
    public final Map<String, Map<String, String>> subscriptions = new LinkedHashMap<>();
    /** Deleted ads: ad id, reason, comment. */
    public final List<String[]> deletions = new ArrayList<>();
    public final List<Mail> outbox = new ArrayList<>();
    /** P2P payment requests and invites, as JSON objects. */
    public final Map<String, Map<String, Object>> p2p = new LinkedHashMap<>();
    /** Remote post-ad drafts per user id (JSON text). */
    public final Map<String, String> drafts = new HashMap<>();
    /** Issued tokens (login tokens, access and refresh tokens) -> user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Echelon evaluations per user/device and event. */
    final Map<String, Integer> evaluations = new HashMap<>();
    public Category rootCategory;
    public Location rootLocation;
    private final AtomicLong seq = new AtomicLong(5000);
    private final SecureRandom random = new SecureRandom();

    public Store() {
        load(Xml.parse(readSeed()));
    }

    private static byte[] readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.xml")) {
            if (in != null) return in.readAllBytes();
        } catch (Exception ignored) {
            // fall back to the file beside the sources
        }
        for (String p : new String[]{"stubs/server/standin/seed.xml", "standin/seed.xml", "seed.xml"}) {
            try {
                File f = new File(p);
                if (f.isFile()) return Files.readAllBytes(f.toPath());
            } catch (Exception ignored) {
                // try the next place
            }
        }
        throw new IllegalStateException("stand-in seed.xml not found (class path or stubs/server/standin/)");
    }

    // ---------------------------------------------------------------- seed

    private void load(Element seed) {
        rootCategory = category(Xml.kid(Xml.kid(seed, "categories"), "category"), null);
        rootLocation = location(Xml.kid(Xml.kid(seed, "locations"), "location"), null);
        for (Element e : Xml.kids(Xml.kid(seed, "users"), "user")) {
            User u = new User();
            u.id = e.getAttribute("id");
            u.email = e.getAttribute("email");
            u.password = e.getAttribute("password");
            u.displayName = e.getAttribute("name");
            u.phone = opt(e, "phone");
            u.registered = e.getAttribute("registered");
            u.active = !"false".equals(e.getAttribute("active"));
            u.marketing = "true".equals(e.getAttribute("marketing"));
            u.stepUp = "true".equals(e.getAttribute("paypal-step-up"));
            for (String w : opt(e, "watchlist", "").split(",")) if (!w.isBlank()) u.watchlist.add(w.trim());
            for (String w : opt(e, "ratings", "").split(",")) if (!w.isBlank()) u.ratings.add(Integer.valueOf(w.trim()));
            if (!u.active) {
                u.activationToken = opt(e, "activation-token");
                u.activationSignature = sign(u.id + ":" + u.activationToken);
            }
            users.put(u.id, u);
        }
        for (Element e : Xml.kids(Xml.kid(seed, "ads"), "ad")) {
            Ad a = new Ad();
            a.id = e.getAttribute("id");
            a.userId = e.getAttribute("user");
            a.categoryId = e.getAttribute("category");
            a.locationId = e.getAttribute("location");
            a.title = e.getAttribute("title");
            a.description = Xml.text(e, "description");
            a.adType = opt(e, "type", "OFFERED");
            a.status = opt(e, "status", "ACTIVE");
            a.price = opt(e, "price") == null ? null : Double.valueOf(e.getAttribute("price"));
            a.priceType = opt(e, "price-type", a.price == null ? "PLEASE_CONTACT" : "SPECIFIED_AMOUNT");
            a.created = a.modified = ago(e.getAttribute("created"));
            User owner = users.get(a.userId);
            a.posterName = owner.displayName;
            a.phone = owner.phone;
            a.email = owner.email;
            Location l = locations.get(a.locationId);
            a.city = l.name;
            a.state = l.parentId == null ? null : locations.get(l.parentId).name;
            a.street = opt(e, "street");
            a.lat = l.lat;
            a.lon = l.lon;
            a.video = opt(e, "video");
            a.replyTemplate = opt(e, "reply-template");
            for (String f : opt(e, "features", "").split(",")) if (!f.isEmpty()) a.features.add(f);
            for (String m : opt(e, "contact", "").split(",")) if (!m.isEmpty()) a.contacts.add(m);
            for (Element at : Xml.kids(e, "attr")) a.attrs.put(at.getAttribute("name"), at.getTextContent().trim());
            int pics = Integer.parseInt(opt(e, "pictures", "0"));
            for (int i = 1; i <= pics; i++) {
                Picture p = new Picture();
                p.id = a.id + "-" + i;
                p.type = "image/png";
                p.bytes = Png.solid(Math.abs((a.id + i).hashCode()));
                pictures.put(p.id, p);
                a.pictures.add(p.id);
            }
            for (String c : new String[]{"vip", "phone", "map", "reply"}) a.counters.put(c, Integer.parseInt(opt(e, c, "0")));
            ads.put(a.id, a);
        }
        for (Element e : Xml.kids(Xml.kid(seed, "conversations"), "conversation")) {
            Conversation c = new Conversation();
            c.id = e.getAttribute("id");
            c.adId = e.getAttribute("ad");
            c.ownerId = ads.get(c.adId).userId;
            User r = users.get(e.getAttribute("replier"));
            c.replierId = r.id;
            c.replierName = r.displayName;
            c.replierEmail = r.email;
            for (Element m : Xml.kids(e, "message")) {
                addMessage(c, m.getAttribute("from"), m.getTextContent().trim(), ago(m.getAttribute("at")));
            }
            c.seen.put(c.replierId, c.messages.size());
            conversations.put(c.id, c);
        }
        for (Element e : Xml.kids(Xml.kid(seed, "alerts"), "alert")) {
            Alert a = new Alert();
            a.id = e.getAttribute("id");
            a.userId = e.getAttribute("user");
            a.description = e.getAttribute("description");
            a.link = e.getAttribute("query");
            a.type = "SEARCH";
            a.destinationType = "PUSH_NOTIFICATION";
            a.status = "ACTIVE";
            a.frequency = "DAILY";
            a.created = now();
            alerts.put(a.id, a);
        }
        for (Element e : Xml.kids(Xml.kid(seed, "notifications"), "notification")) {
            notify(e.getAttribute("user"), e.getAttribute("type"), e.getAttribute("title"), e.getTextContent().trim(),
                    e.getAttribute("link")).read = "true".equals(e.getAttribute("read"));
        }
    }

    private Category category(Element e, String parent) {
        Category c = new Category();
        c.id = e.getAttribute("id");
        c.name = e.getAttribute("name");
        c.idName = e.getAttribute("id-name");
        c.parentId = parent;
        categories.put(c.id, c);
        for (Element a : Xml.kids(e, "attribute")) {
            AttrDef d = new AttrDef();
            d.name = a.getAttribute("name");
            d.type = a.getAttribute("type");
            d.label = a.getAttribute("label");
            for (Element v : Xml.kids(a, "value")) d.values.put(v.getTextContent().trim(), v.getAttribute("label"));
            c.attributes.add(d);
        }
        for (Element k : Xml.kids(e, "category")) c.children.add(category(k, c.id));
        return c;
    }

    private Location location(Element e, String parent) {
        Location l = new Location();
        l.id = e.getAttribute("id");
        l.name = e.getAttribute("name");
        l.idName = e.getAttribute("id-name");
        l.lat = Double.parseDouble(e.getAttribute("lat"));
        l.lon = Double.parseDouble(e.getAttribute("lon"));
        l.parentId = parent;
        locations.put(l.id, l);
        for (Element k : Xml.kids(e, "location")) l.children.add(location(k, l.id));
        return l;
    }

    /** A seed time: an ISO-8601 duration before now (P6DT4H), so the seed ads stay recent. */
    private static long ago(String duration) {
        return now() - Duration.parse(duration).toMillis();
    }

    private static String opt(Element e, String attr) {
        return e.hasAttribute(attr) ? e.getAttribute(attr) : null;
    }

    private static String opt(Element e, String attr, String dflt) {
        return e.hasAttribute(attr) ? e.getAttribute(attr) : dflt;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Wall-clock time in milliseconds. Read through java.time, so it stays the real time when the
     * stand-in runs inside a Robolectric sandbox (which fakes System.currentTimeMillis()).
     */
    public static long now() {
        return Instant.now().toEpochMilli();
    }

    public String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    public String randomToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** A signature the stand-in can check later: a hash of the text with the stand-in's key. */
    public static String sign(String text) {
        return hex("stand-in-key:" + text).substring(0, 32);
    }

    static String hex(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user by id or e-mail (any case), or null. */
    public User findUser(String idOrEmail) {
        if (idOrEmail == null) return null;
        User u = users.get(idOrEmail);
        if (u != null) return u;
        for (User x : users.values()) if (x.email.equalsIgnoreCase(idOrEmail.trim())) return x;
        return null;
    }

    /** Issues a token for the user that later requests may carry. */
    public String issueToken(User u) {
        String t = randomToken();
        tokens.put(t, u.id);
        return t;
    }

    /**
     * The user the request's X-ECG-Authorization-User or Authorization header names: a token the
     * stand-in issued (login token, OAuth access token) anywhere in the value, "Bearer <token>",
     * "Basic base64(email-or-id:token)" or "Basic base64(email:password)".
     */
    User userFromHeaders(Headers h) {
        for (String name : new String[]{"X-ECG-Authorization-User", "Authorization"}) {
            List<String> values = h.get(name);
            if (values == null) continue;
            for (String v : values) {
                String value = v.trim();
                if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
                    try {
                        value = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException ignored) {
                        // not base64: look at it as it is
                    }
                }
                for (Map.Entry<String, String> t : tokens.entrySet()) {
                    if (value.contains(t.getKey())) return users.get(t.getValue());
                }
                int colon = value.indexOf(':');
                User u = colon < 0 ? null : findUser(value.substring(0, colon));
                if (u != null && u.active && u.password.equals(value.substring(colon + 1))) return u;   // Basic e-mail:password
            }
        }
        return null;
    }

    public Message addMessage(Conversation c, String senderId, String text, long time) {
        Message m = new Message();
        m.id = c.id + "-" + (c.messages.size() + 1);
        m.senderId = senderId;
        m.text = text;
        m.time = time;
        c.messages.add(m);
        c.seen.put(senderId, c.messages.size());
        c.deletedBy.clear();
        return m;
    }

    public Notification notify(String userId, String type, String title, String message, String link) {
        Notification n = new Notification();
        n.id = nextId();
        n.userId = userId;
        n.type = type;
        n.title = title;
        n.message = message;
        n.link = link;
        n.time = now();
        notifications.put(n.id, n);
        return n;
    }

    public void mail(String to, String subject, String link) {
        Mail m = new Mail();
        m.to = to;
        m.subject = subject;
        m.link = link;
        outbox.add(m);
    }

    /** True when id is the category or one of its descendants. */
    boolean inCategory(String id, String ancestor) {
        for (Category c = categories.get(id); c != null; c = c.parentId == null ? null : categories.get(c.parentId)) {
            if (c.id.equals(ancestor)) return true;
        }
        return false;
    }

    boolean inLocation(String id, String ancestor) {
        for (Location l = locations.get(id); l != null; l = l.parentId == null ? null : locations.get(l.parentId)) {
            if (l.id.equals(ancestor)) return true;
        }
        return false;
    }

    /** Attribute definitions an ad of this category may carry (its own and its parents'). */
    List<AttrDef> attrDefs(String categoryId) {
        List<AttrDef> out = new ArrayList<>();
        for (Category c = categories.get(categoryId); c != null; c = c.parentId == null ? null : categories.get(c.parentId)) {
            out.addAll(0, c.attributes);
        }
        return out;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
