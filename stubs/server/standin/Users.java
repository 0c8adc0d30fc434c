package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;
import standin.Store.Ad;
import standin.Store.Alert;
import standin.Store.Conversation;
import standin.Store.Message;
import standin.Store.User;

/** CAPI user calls: sign-in, registration, profiles, saved searches, messages, replies, reports. */
final class Users {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private Users() {
    }

    static void routes(StandInServer s) {
        s.on("POST", "users/login", Users::login);
        s.on("GET", "users/registered/{}", r -> {
            if (r.store.findUser(r.p(0)) == null) throw new Fail(404, "USER_NOT_FOUND", "No user " + r.p(0));
            return Resp.empty(200);
        });
        s.on("POST", "users", Users::register);
        s.on("POST", "users/activate", Users::activate);
        s.on("GET", "users/{}/profile", r -> Resp.xml(profile(r, found(r, r.p(0)))));
        s.on("PUT", "users/{}/profile", Users::putProfile);
        s.on("PATCH", "users/{}/profile", Users::patchProfile);
        s.on("POST", "users/{}/profile", Users::createProfile);
        s.on("POST", "users/{}/forgotpassword", Users::forgotPassword);
        s.on("GET", "users/{}/resetpassword", Users::resetGreeting);
        s.on("POST", "users/{}/resetpassword", Users::resetPassword);
        s.on("GET", "users/{}/alerts", r -> alerts(r, r.self(r.p(0))));
        s.on("GET", "alerts", r -> alerts(r, r.needUser()));
        s.on("POST", "alerts", Users::createAlert);
        s.on("DELETE", "alerts/{}", r -> {
            Alert a = r.store.alerts.get(r.p(0));
            if (a == null || !a.userId.equals(r.needUser().id)) throw new Fail(404, "NOT_FOUND", "No saved search " + r.p(0));
            r.store.alerts.remove(a.id);
            return Resp.empty(204);
        });
        s.on("GET", "users/{}/conversations", Users::conversations);
        s.on("GET", "users/{}/conversations/{}", Users::conversation);
        s.on("DELETE", "users/{}/conversations/{}", r -> {
            User u = r.self(r.p(0));
            conv(r, u, r.p(1)).deletedBy.add(u.id);
            return Resp.empty(204);
        });
        s.on("PUT", "users/{}/conversations/flag/{}", r -> {
            User u = r.self(r.p(0));
            Conversation c = conv(r, u, r.p(1));
            if (u.id.equals(c.ownerId)) c.flaggedBuyer = true;
            else c.flaggedSeller = true;
            return Resp.empty(204);
        });
        s.on("POST", "replies/reply-to-ad", Users::replyToAd);
        s.on("POST", "replies/reply-file", Users::replyFile);
        s.on("POST", "replies/reply-to-ad-conversation", Users::replyInConversation);
        s.on("GET", "replies/reply-to-ad-conversation/metadata/{}", Users::quickReplies);
        s.on("GET", "replies/reply-to-ad/metadata", Users::replyTemplate);
        s.on("POST", "tns", Users::evaluate);
        s.on("GET", "flags/ads/reasons", r -> {
            Xml x = new Xml().open("flag:reason");
            for (String[] f : flagReasons(r, r.q("categoryId"))) {
                x.open("flag:reason").el("flag:id-name", f[0]).el("flag:localized-name", f[1])
                        .el("flag:requires-additional-comment", f[2]).el("flag:requires-email", f[3]).close();
            }
            return Resp.xml(x);
        });
        s.on("PUT", "flags/ads/{}", Users::flagAd);
        s.on("POST", "notifications", r -> subscribe(r, true));
        s.on("DELETE", "notifications", r -> subscribe(r, false));
    }

    static User found(Req r, String idOrEmail) {
        User u = r.store.findUser(idOrEmail);
        if (u == null) throw new Fail(404, "USER_NOT_FOUND", "No user " + idOrEmail);
        return u;
    }

    // ------------------------------------------------------------ sign-in and accounts

    static Resp login(Req r) {
        Map<String, String> f = r.form();
        User u = r.store.findUser(f.get("username"));
        if (u == null || f.get("password") == null || !u.password.equals(f.get("password"))) {
            throw new Fail(401, "INVALID_CREDENTIALS", "Wrong e-mail address or password");
        }
        if (!u.active) throw new Fail(403, "ACCOUNT_NOT_ACTIVATED", "The account is not activated yet");
        return Resp.xml(new Xml().open("user:user-logins").open("user:user-login").el("user:email", u.email)
                .el("user:id", u.id).el("user:token", r.store.issueToken(u)));
    }

    static Resp register(Req r) {
        Element e = r.xml();
        String email = Xml.text(e, "email"), password = Xml.text(e, "password");
        if (email == null || !email.matches(EMAIL)) throw new Fail(400, "INVALID_EMAIL", "A valid e-mail address is required");
        if (password == null || password.length() < 6) throw new Fail(400, "INVALID_PASSWORD", "The password needs at least 6 characters");
        if (r.store.findUser(email) != null) throw new Fail(409, "EMAIL_ALREADY_REGISTERED", email + " is already registered");
        User u = new User();
        u.id = r.store.nextId();
        u.email = email;
        u.password = password;
        Element p = Xml.kid(e, "user-profile");
        u.displayName = Xml.text(p, "user-display-name") != null ? Xml.text(p, "user-display-name") : email.split("@")[0];
        u.phone = Xml.text(p, "user-phone-number");
        u.marketing = "true".equals(Xml.text(p, "send-marketing-email"));
        u.photoUrl = Xml.text(p, "user-photo-url");
        u.registered = Capi.date(Store.now()).substring(0, 10);
        u.active = false;
        u.activationToken = r.store.randomToken();
        u.activationSignature = Store.sign(u.id + ":" + u.activationToken);
        r.store.users.put(u.id, u);
        r.store.mail(u.email, "Activate your account", r.base + "activate?token=" + u.activationToken
                + "&signature=" + u.activationSignature);
        return Resp.xml(201, new Xml().open("user:user-registration", "id", u.id).el("user:email", u.email));
    }

    static Resp activate(Req r) {
        Element e = r.xml();
        String token = Xml.text(e, "token"), sig = Xml.text(e, "signature");
        for (User u : r.store.users.values()) {
            if (token != null && token.equals(u.activationToken) && Store.sign(u.id + ":" + token).equals(sig)) {
                u.active = true;
                u.activationToken = u.activationSignature = null;
                return Resp.xml(new Xml().open("user:user-activation", "version", "1.0").el("user:token", token).el("user:signature", sig));
            }
        }
        throw new Fail(400, "INVALID_ACTIVATION", "The activation link is not valid");
    }

    static Xml profile(Req r, User u) {
        boolean self = r.user() == u;
        long active = r.store.ads.values().stream().filter(a -> a.userId.equals(u.id) && "ACTIVE".equals(a.status)).count();
        Xml x = new Xml().open("user:user-profile").el("user:user-id", u.id).el("user:user-display-name", u.displayName)
                .el("user:user-email", self ? u.email : null).el("user:user-phone-number", u.phone)
                .el("user:hashed-user-email-hex", Store.hex(u.email.toLowerCase()))
                .el("user:user-registration-date", Capi.date(java.time.Instant.parse(u.registered + "T00:00:00Z").toEpochMilli())).el("user:user-active-ad-count", active)
                .el("user:user-responsiveness", responsiveness(r.store, u)).el("user:user-photo-enabled", u.photoEnabled)
                .el("user:user-photo-url", u.photoUrl).el("user:user-email-verified", u.active)
                .el("user:send-marketing-email", self ? u.marketing : null).el("user:accepts-paypal", u.paypalLinked)
                .el("user:p2p-paypal-linked", u.paypalLinked);
        if (u.photoUrl != null) {
            x.open("user:pictures").open("pic:picture", "rel", "profile").open("pic:link", "rel", "normal", "href", u.photoUrl)
                    .close().close().close();
        }
        if (self && !u.billing.isEmpty()) {
            x.open("user:billing-address");
            u.billing.forEach((k, v) -> x.el("types:" + k, v));
            x.close();
        }
        return x;
    }

    /** How quickly the user answered messages, from the stored conversations. */
    static String responsiveness(Store s, User u) {
        long total = 0, n = 0;
        for (Conversation c : s.conversations.values()) {
            for (int i = 1; i < c.messages.size(); i++) {
                Message m = c.messages.get(i), prev = c.messages.get(i - 1);
                if (m.senderId.equals(u.id) && !prev.senderId.equals(u.id)) {
                    total += m.time - prev.time;
                    n++;
                }
            }
        }
        if (n == 0) return null;
        long minutes = total / n / 60000;
        return minutes < 60 ? "Usually replies within an hour" : "Usually replies within a day";
    }

    static void readProfile(Element e, User u) {
        String name = Xml.text(e, "user-display-name");
        if (name != null) u.displayName = name;
        if (Xml.kid(e, "user-display-name") != null && name == null) {
            throw new Fail(400, "INVALID_DISPLAY_NAME", "The display name must not be empty");
        }
        if (Xml.text(e, "user-phone-number") != null) u.phone = Xml.text(e, "user-phone-number");
        if (Xml.text(e, "user-photo-enabled") != null) u.photoEnabled = "true".equals(Xml.text(e, "user-photo-enabled"));
        if (Xml.text(e, "user-photo-url") != null) u.photoUrl = Xml.text(e, "user-photo-url");
        if (Xml.text(e, "send-marketing-email") != null) u.marketing = "true".equals(Xml.text(e, "send-marketing-email"));
        Element b = Xml.kid(e, "billing-address");
        if (b != null) {
            u.billing.clear();
            for (Element k : Xml.kids(b, null)) if (!k.getTextContent().isBlank()) u.billing.put(Xml.local(k), k.getTextContent().trim());
        }
    }

    static Resp putProfile(Req r) {
        User u = r.self(r.p(0));
        readProfile(r.xml(), u);
        return Resp.xml(profile(r, u));
    }

    static Resp patchProfile(Req r) {
        readProfile(r.xml(), r.self(r.p(0)));
        return Resp.empty(204);
    }

    static Resp createProfile(Req r) {
        User u = found(r, r.p(0));
        User me = r.user();
        if (me != null && me != u) throw new Fail(403, "FORBIDDEN", "Signed in as another user");
        if (me == null && u.active) throw new Fail(401, "UNAUTHORIZED", "This call needs a signed-in user");
        readProfile(r.xml(), u);
        return Resp.empty(201);
    }

    static Resp forgotPassword(Req r) {
        User u = r.store.findUser(r.p(0));
        if (u == null) throw new Fail(404, "NO_MATCHING_EMAIL_ERROR", "No account uses " + r.p(0));
        u.resetToken = r.store.randomToken();
        u.resetSignature = Store.sign(u.id + ":reset:" + u.resetToken);
        r.store.mail(u.email, "Reset your password", r.base + "reset-password?id=" + u.id + "&authCode=" + u.resetToken
                + "&signature=" + u.resetSignature);
        return Resp.empty(204);
    }

    static User resetUser(Req r, String token, String sig) {
        User u = found(r, r.p(0));
        if (token == null || !token.equals(u.resetToken) || !Store.sign(u.id + ":reset:" + token).equals(sig)) {
            throw new Fail(403, "INVALID_RESET_TOKEN", "The reset link is not valid or was used already");
        }
        return u;
    }

    static Resp resetGreeting(Req r) {
        User u = resetUser(r, r.q("token"), r.q("signature"));
        return Resp.xml(new Xml().open("user:password-reset-greeting").el("user:id", u.id)
                .el("user:email", u.email).el("user:nickname", u.displayName));
    }

    static Resp resetPassword(Req r) {
        Element e = r.xml();
        String password = Xml.findText(e, "password");
        if (password == null) password = Xml.findText(e, "new-password");
        User u = resetUser(r, Xml.findText(e, "token"), Xml.findText(e, "signature"));
        if (password == null || password.length() < 6) throw new Fail(400, "INVALID_PASSWORD", "The password needs at least 6 characters");
        u.password = password;
        u.resetToken = u.resetSignature = null;
        return Resp.empty(204);
    }

    // ------------------------------------------------------------ push subscriptions

    /** Adds (or removes) the body's notification types for its device; answers what stays. */
    static Resp subscribe(Req r, boolean add) {
        Element e = r.xml();
        String device = Xml.text(e, "deviceid");
        if (device == null) throw new Fail(400, "VALIDATION_ERROR", "A subscription needs a deviceid");
        User u = r.user();
        Map<String, String> types = r.store.subscriptions.computeIfAbsent(device, k -> new java.util.LinkedHashMap<>());
        for (Element n : Xml.kids(e, "notification")) {
            String type = Xml.value(n, "notificationType");
            if (type == null) continue;
            if (add) types.put(type, Capi.or(Xml.text(n, "user-id"), u == null ? "" : u.id));
            else if (types.remove(type) == null) throw new Fail(404, "NOT_FOUND", "Device " + device + " has no " + type + " subscription");
        }
        Xml x = new Xml().open("notifications").el("deviceid", device).el("uuid", Xml.text(e, "uuid"));
        for (Map.Entry<String, String> t : types.entrySet()) {
            x.open("notification", "id", device + ":" + t.getKey()).open("notificationType").el("value", t.getKey()).close()
                    .el("user-id", t.getValue().isEmpty() ? null : t.getValue()).close();
        }
        return Resp.xml(add ? 201 : 200, x);
    }

    // ------------------------------------------------------------ saved searches

    static Resp alerts(Req r, User u) {
        List<Alert> list = new ArrayList<>();
        for (Alert a : r.store.alerts.values()) if (a.userId.equals(u.id)) list.add(a);
        int size = r.qInt("size", 20), page = r.qInt("page", 0);
        Xml x = new Xml().open("ad:alerts").open("types:paging").el("types:numFound", list.size()).close();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) alert(x, r, list.get(i));
        return Resp.xml(x);
    }

    static void alert(Xml x, Req r, Alert a) {
        String href = a.link.startsWith("http") ? a.link : r.base + a.link;
        x.open("ad:alert", "id", a.id).open("ad:alert-type").el("ad:value", a.type).close()
                .el("ad:search-description", a.description).open("ad:search-link", "rel", "saved-search", "href", href).close()
                .el("ad:creation-date-time", Capi.date(a.created))
                .open("ad:alert-destinations").open("ad:alert-destination")
                .open("ad:destination-type").el("ad:value", a.destinationType).close()
                .open("ad:status").el("ad:value", a.status).close()
                .el("ad:alert-frequency", a.frequency).el("ad:destination", a.destination).close().close().close();
    }

    static Resp createAlert(Req r) {
        User u = r.needUser();
        Element e = r.xml();
        String link = Xml.attr(Xml.kid(e, "search-link"), "href");
        if (link == null) throw new Fail(400, "VALIDATION_ERROR", "A saved search needs a search-link href");
        for (Alert a : r.store.alerts.values()) {
            if (a.userId.equals(u.id) && a.link.equals(link)) return Resp.xml(alertXml(r, a));   // already saved
        }
        Element dest = Xml.kid(Xml.kid(e, "alert-destinations"), "alert-destination");
        Alert a = new Alert();
        a.id = r.store.nextId();
        a.userId = u.id;
        a.type = Capi.or(Xml.value(e, "alert-type"), "SEARCH");
        a.description = Capi.or(Xml.text(e, "search-description"), link);
        a.link = link;
        a.destinationType = Capi.or(Xml.value(dest, "destination-type"), "PUSH_NOTIFICATION");
        a.status = Capi.or(Xml.value(dest, "status"), "ACTIVE");
        a.frequency = Capi.or(Xml.text(dest, "alert-frequency"), "DAILY");
        a.destination = Xml.text(dest, "destination");
        a.created = Store.now();
        r.store.alerts.put(a.id, a);
        return Resp.xml(201, alertXml(r, a));
    }

    static Xml alertXml(Req r, Alert a) {
        Xml x = new Xml();
        alert(x, r, a);
        return x;
    }

    // ------------------------------------------------------------ conversations

    static Conversation conv(Req r, User u, String id) {
        Conversation c = r.store.conversations.get(id);
        if (c == null || !(u.id.equals(c.ownerId) || u.id.equals(c.replierId)) || c.deletedBy.contains(u.id)) {
            throw new Fail(404, "NOT_FOUND", "No conversation " + id);
        }
        return c;
    }

    static Resp conversations(Req r) {
        User u = r.self(r.p(0));
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : r.store.conversations.values()) {
            if ((u.id.equals(c.ownerId) || u.id.equals(c.replierId)) && !c.deletedBy.contains(u.id)) list.add(c);
        }
        list.sort(Comparator.comparing((Conversation c) -> c.messages.get(c.messages.size() - 1).time).reversed());
        int size = r.qInt("size", 100), page = r.qInt("page", 0);
        Xml x = new Xml().open("user:user-converstions", "locale", "en_ZA", "version", "1.0");
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) conversation(x, r, u, list.get(i), 1);
        return Resp.xml(x);
    }

    static Resp conversation(Req r) {
        User u = r.self(r.p(0));
        Conversation c = conv(r, u, r.p(1));
        Xml x = new Xml();
        conversation(x, r, u, c, r.qInt("tail", Integer.MAX_VALUE));
        c.seen.put(u.id, c.messages.size());
        return Resp.xml(x);
    }

    static void conversation(Xml x, Req r, User u, Conversation c, int tail) {
        Ad ad = r.store.ads.get(c.adId);
        User owner = r.store.users.get(c.ownerId);
        int unread = c.messages.size() - c.seen.getOrDefault(u.id, 0);
        x.open("user:user-conversation", "uid", c.id, "locale", "en_ZA", "version", "1.0").el("user:ad-id", c.adId)
                .el("user:ad-owner-id", c.ownerId).el("user:ad-owner-name", owner.displayName).el("user:ad-owner-email", owner.email)
                .el("user:ad-replier-id", c.replierId).el("user:ad-replier-name", c.replierName)
                .el("user:ad-replier-email", c.replierEmail).el("user:ad-subject", ad == null ? "Deleted ad" : ad.title)
                .el("user:ad-first-img-url", ad == null || ad.pictures.isEmpty() ? null : Capi.pictureUrl(r.base, ad.pictures.get(0), "thumbnail"))
                .el("user:num-unread-msg", Math.max(0, unread)).el("user:flagged-seller", c.flaggedSeller)
                .el("user:flagged-buyer", c.flaggedBuyer);
        for (int i = Math.max(0, c.messages.size() - Math.max(1, tail)); i < c.messages.size(); i++) {
            Message m = c.messages.get(i);
            x.open("user:user-message", "id", m.id).el("user:direction", m.senderId.equals(c.ownerId) ? "TO_BUYER" : "TO_OWNER")
                    .el("user:is-robot", false).el("user:msg-content", m.text).el("user:post-time-stamp", Capi.date(m.time))
                    .el("user:sender-id", m.senderId).close();
        }
        x.close();
    }

    // ------------------------------------------------------------ replies

    /** Starts or continues the conversation of a reply and tells the other side. */
    static Conversation deliver(Req r, Ad ad, String conversationId, User from, String email, String name, String text) {
        Store s = r.store;
        Conversation c = conversationId == null ? null : s.conversations.get(conversationId);
        if (conversationId != null && c == null) throw new Fail(404, "NOT_FOUND", "No conversation " + conversationId);
        String senderId = from != null ? from.id : email;
        if (c == null) {
            if (senderId.equals(ad.userId)) throw new Fail(400, "OWN_AD", "You cannot reply to your own ad");
            for (Conversation o : s.conversations.values()) if (o.adId.equals(ad.id) && o.replierId.equals(senderId)) c = o;
        }
        if (c == null) {
            c = new Conversation();
            c.id = "c" + s.nextId();
            c.adId = ad.id;
            c.ownerId = ad.userId;
            c.replierId = senderId;
            c.replierName = from != null ? from.displayName : name;
            c.replierEmail = from != null ? from.email : email;
            s.conversations.put(c.id, c);
        } else if (!senderId.equals(c.ownerId) && !senderId.equals(c.replierId)) {
            throw new Fail(403, "FORBIDDEN", "Not a member of conversation " + c.id);
        }
        s.addMessage(c, senderId, text, Store.now());
        String to = senderId.equals(c.ownerId) ? c.replierId : c.ownerId;
        s.notify(to, "MESSAGE", "New message", (from != null ? from.displayName : name) + " sent you a message.", "my/messages#" + c.id);
        ad.counters.merge("reply", 1, Integer::sum);
        return c;
    }

    static Resp replyToAd(Req r) {
        Element e = r.xml();
        Ad ad = Capi.visibleAd(r, Xml.text(e, "ad-id"));
        String email = Xml.text(e, "reply-from-email"), message = Xml.text(e, "reply-message"), name = Xml.text(e, "username");
        if (email == null || !email.matches(EMAIL)) throw new Fail(400, "INVALID_EMAIL", "A valid e-mail address is required");
        if (message == null) throw new Fail(400, "VALIDATION_ERROR", "The message must not be empty");
        String attachment = Xml.text(e, "attachment-id");
        if (attachment != null && !r.store.attachments.containsKey(attachment)) {
            throw new Fail(400, "INVALID_ATTACHMENT", "No attachment " + attachment);
        }
        if (!"ACTIVE".equals(ad.status)) throw new Fail(410, "AD_NOT_ACTIVE", "The ad is no longer active");
        User from = r.user() != null ? r.user() : r.store.findUser(email);
        deliver(r, ad, null, from, email, name == null ? email : name, message);
        r.store.mail(ad.email, "Reply to your ad: " + ad.title, r.base + "a/" + ad.id);
        if ("true".equalsIgnoreCase(r.q("copyMe")) || "true".equals(Xml.text(e, "reply-form/copy-me"))) {
            r.store.mail(email, "Copy of your reply: " + ad.title, r.base + "a/" + ad.id);
        }
        return Resp.xml(new Xml().open("reply:reply-to-ad").el("reply:hashed-user-email-hex", Store.hex(email.toLowerCase())));
    }

    static Resp replyFile(Req r) {
        Capi.visibleAd(r, r.q("adId"));
        if (r.body.length == 0) throw new Fail(400, "MISSING_FILE", "The attachment is empty");
        String id = "att" + r.store.nextId();
        r.store.attachments.put(id, r.body);
        return Resp.xml(201, new Xml().open("reply:reply-file").el("reply:attachment-id", id));
    }

    static Resp replyInConversation(Req r) {
        Element e = r.xml();
        User u = r.user();
        String email = Xml.text(e, "reply-email"), message = Xml.text(e, "reply-message");
        if (u == null && (email == null || !email.matches(EMAIL))) throw new Fail(401, "UNAUTHORIZED", "Sign in or give an e-mail address");
        if (message == null) throw new Fail(400, "VALIDATION_ERROR", "The message must not be empty");
        String convId = Xml.text(e, "conversation-id");
        Ad ad = convId != null && r.store.conversations.containsKey(convId)
                ? r.store.ads.get(r.store.conversations.get(convId).adId) : Capi.visibleAd(r, Xml.text(e, "ad-id"));
        if (ad == null) throw new Fail(410, "AD_NOT_ACTIVE", "The ad of this conversation was deleted");
        String direction = Xml.value(e, "reply-direction"), sender = u != null ? u.id : email;
        if (direction != null && !direction.equals(sender.equals(ad.userId) ? "TO_BUYER" : "TO_OWNER")) {
            throw new Fail(400, "INVALID_DIRECTION", direction + " does not match the sender's side of the conversation");
        }
        Conversation c = deliver(r, ad, convId, u, email, Capi.or(Xml.text(e, "reply-username"), email), message);
        return Resp.empty(201).with("Location", r.base + "conversations/" + c.id);
    }

    static Resp quickReplies(Req r) {
        Ad ad = Capi.visibleAd(r, r.p(0));
        List<String> replies = new ArrayList<>(List.of("Hi, is this still available?", "When can I come and see it?"));
        if ("NEGOTIABLE".equals(ad.priceType) || "SPECIFIED_AMOUNT".equals(ad.priceType)) replies.add("Is the price negotiable?");
        if (ad.street == null) replies.add("Where is it located?");
        Xml x = new Xml().open("reply:reply-to-ad-conversation").el("reply:ad-id", ad.id).open("reply:canned-replies");
        for (int i = 0; i < replies.size(); i++) x.el("reply:canned-reply", replies.get(i), "id", i + 1, "order", i + 1);
        return Resp.xml(x);
    }

    static Resp replyTemplate(Req r) {
        String t = Capi.or(r.q("template"), "default").toLowerCase();
        boolean jobs = t.contains("job");
        Xml x = new Xml().open("reply:reply-to-ad")
                .el("reply:ad-id", "", "write", "required")
                .el("reply:reply-from-email", "", "write", "required")
                .el("reply:username", "", "write", "required")
                .el("reply:phone", "", "write", jobs ? "required" : "optional")
                .el("reply:reply-message", "", "write", "required", "max-length", 2000)
                .el("reply:attachment-id", "", "write", jobs ? "optional" : "unsupported");
        return Resp.xml(x);
    }

    // ------------------------------------------------------------ rate limit and reports

    /** Allows a contact event up to 10 times per user and event; ALLOW carries the poster's phone. */
    static Resp evaluate(Req r) {
        Element e = r.xml();
        String event = Capi.or(Xml.text(e, "event"), "UNKNOWN");
        String adId = Xml.text(e, "item-entity");
        StringBuilder who = new StringBuilder(event);
        for (Element u : Xml.kids(e, "user-entity")) who.append('|').append(u.getTextContent().trim());
        if (r.user() != null) who.append('|').append(r.user().id);
        int n = r.store.evaluations.merge(who.toString(), 1, Integer::sum);
        Ad ad = adId == null ? null : r.store.ads.get(adId);
        Xml x = new Xml().open("echelon:evaluation-response");
        if (ad == null) x.el("echelon:action", "BLOCK").el("echelon:message", "The ad is not available");
        else if (n > 10) x.el("echelon:action", "BLOCK").el("echelon:message", "Too many requests, please try again later");
        else if (ad.phone == null) x.el("echelon:action", "BLOCK").el("echelon:message", "The poster gave no phone number");
        else x.el("echelon:action", "ALLOW").el("echelon:value", ad.phone);
        return Resp.xml(x);
    }

    static List<String[]> flagReasons(Req r, String categoryId) {
        List<String[]> out = new ArrayList<>();
        out.add(new String[]{"SCAM", "Fraud or scam", "true", "false"});
        out.add(new String[]{"WRONG_CATEGORY", "Wrong category", "false", "false"});
        out.add(new String[]{"SOLD", "Item already sold", "false", "false"});
        out.add(new String[]{"OFFENSIVE", "Offensive content", "true", "false"});
        if (categoryId != null && r.store.inCategory(categoryId, "6")) out.add(new String[]{"FAKE_JOB", "Fake job offer", "true", "true"});
        out.add(new String[]{"OTHER", "Other", "true", "true"});
        return out;
    }

    static Resp flagAd(Req r) {
        Ad ad = Capi.visibleAd(r, r.p(0));
        Element e = r.xml();
        String reason = Xml.text(e, "reason"), comment = Xml.text(e, "comment"), email = Xml.text(e, "email");
        String[] def = flagReasons(r, ad.categoryId).stream().filter(f -> f[0].equals(reason)).findFirst()
                .orElseThrow(() -> new Fail(400, "INVALID_REASON", "Unknown reason " + reason));
        if ("true".equals(def[2]) && comment == null) throw new Fail(400, "COMMENT_REQUIRED", "This reason needs a comment");
        User u = r.user();
        if ("true".equals(def[3]) && email == null && u == null) throw new Fail(400, "EMAIL_REQUIRED", "This reason needs an e-mail address");
        r.store.flags.add(new String[]{ad.id, reason, comment, email != null ? email : u == null ? null : u.email, u == null ? null : u.id});
        return Resp.empty(204);
    }
}
