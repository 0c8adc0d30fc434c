package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import standin.Store.Ad;
import standin.Store.Notification;
import standin.Store.User;

/** OAuth tokens, the notification centre, the chat picture upload, a few PAPI calls, web pages. */
final class Others {
    private Others() {
    }

    static void routes(StandInServer s) {
        s.onJson("POST", "auth/realms/{}/protocol/openid-connect/token", Others::token);
        s.onJson("GET", "notificationCenter", Others::notifications);
        s.onJson("DELETE", "notificationCenter/{}", r -> {
            User u = r.needUser();
            if (r.p(0).equals("newNotificationCount")) {
                long seen = r.q("lastSeenNotificationId") != null ? Long.parseLong(r.q("lastSeenNotificationId"))
                        : r.store.notifications.values().stream().filter(n -> n.userId.equals(u.id)).mapToLong(n -> Long.parseLong(n.id)).max().orElse(0);
                u.lastSeenNotification = Math.max(u.lastSeenNotification, seen);
                return Resp.empty(204);
            }
            r.store.notifications.remove(notification(r, u).id);
            return Resp.empty(204);
        });
        s.onJson("PATCH", "notificationCenter/{}", r -> {
            notification(r, r.needUser()).read = true;
            return Resp.empty(204);
        });
        s.on("POST", "ws/api.dll", Others::chatPicture);
        s.onJson("GET", "homePageFeed", Others::homeFeed);
        s.onJson("GET", "mapHistogram", Others::mapHistogram);
        s.onJson("GET", "users/{}/ratings", r -> {
            User u = Users.found(r, r.p(0));
            int[] counts = new int[6];
            for (int stars : u.ratings) counts[stars]++;
            double avg = u.ratings.stream().mapToInt(Integer::intValue).average().orElse(0);
            return Resp.json(Json.obj("averageRating", Math.round(avg * 10) / 10.0, "ratingCounts", Json.obj("total", u.ratings.size(),
                    "ratingsOf1", counts[1], "ratingsOf2", counts[2], "ratingsOf3", counts[3], "ratingsOf4", counts[4], "ratingsOf5", counts[5])));
        });
        s.onJson("PUT", "draftAd", r -> {
            r.json();   // must be JSON
            r.store.drafts.put(r.needUser().id, r.text());
            return Resp.empty(204);
        });
        s.onJson("GET", "draftAd", r -> {
            String d = r.store.drafts.get(r.needUser().id);
            if (d == null) throw new Fail(404, "NOT_FOUND", "No saved draft");
            return new Resp(200, "application/json; charset=UTF-8", d.getBytes(StandardCharsets.UTF_8));
        });
        s.onJson("DELETE", "draftAd", r -> {
            if (r.store.drafts.remove(r.needUser().id) == null) throw new Fail(404, "NOT_FOUND", "No saved draft");
            return Resp.empty(204);
        });
    }

    static boolean isJsonPath(String path) {
        return path.startsWith("p2pPay") || path.startsWith("mapHistogram") || path.startsWith("auth/") || path.startsWith("notificationCenter")
                || path.startsWith("homePageFeed") || path.startsWith("draftAd") || path.matches("users/[^/]+/ratings");
    }

    // ------------------------------------------------------------ OAuth

    static Resp token(Req r) {
        Map<String, String> f = r.form();
        String grant = f.get("grant_type");
        User u;
        if ("password".equals(grant)) {
            u = r.store.findUser(f.get("username"));
            if (u == null || !u.password.equals(f.get("password")) || !u.active) {
                throw new Fail(401, "invalid_grant", "Invalid user credentials");
            }
        } else if ("refresh_token".equals(grant)) {
            String old = f.get("refresh_token");
            // A refresh token is accepted whatever its age. refresh_expires_in is reported as 1800
            // seconds, but nothing here compares times, unlike an OpenID Connect server, which
            // rejects expired refresh tokens.
            u = old == null || !old.startsWith("r.") ? null : r.store.users.get(r.store.tokens.get(old));
            if (u == null) throw new Fail(400, "invalid_grant", "Invalid refresh token");
            r.store.tokens.remove(old);
        } else {
            throw new Fail(400, "unsupported_grant_type", "Unsupported grant type " + grant);
        }
        return Resp.json(tokens(r.store, r.base, u, r.p(0), f.getOrDefault("client_id", "app"), f.getOrDefault("scope", "openid")));
    }

    /** The token endpoint's answer for a user; the access and refresh tokens are registered. */
    static Map<String, Object> tokens(Store store, String base, User u, String realm, String client, String scope) {
        long now = Store.now() / 1000;
        String session = UUID.randomUUID().toString();
        Map<String, Object> body = Json.obj("jti", UUID.randomUUID().toString(), "exp", now + 300, "nbf", 0, "iat", now,
                "iss", base + "auth/realms/" + realm, "aud", client, "sub", "f:" + realm + ":" + u.id, "typ", "Bearer",
                "azp", client, "auth_time", now, "session_state", session, "acr", "1", "allowed-origins", List.of(),
                "scope", scope, "email_verified", u.active, "preferred_username", u.email, "display_name", u.displayName,
                "email", u.email);
        String access = jwt(body);
        body.put("typ", "ID");
        String id = jwt(body);
        String refresh = "r." + store.randomToken();
        store.tokens.put(access, u.id);
        store.tokens.put(refresh, u.id);
        return Json.obj("access_token", access, "expires_in", 300, "refresh_expires_in", 1800,
                "refresh_token", refresh, "token_type", "bearer", "id_token", id, "not-before-policy", 0,
                "session_state", session, "scope", scope);
    }

    /** An unsigned JWT: the app reads the body without checking a signature. */
    static String jwt(Map<String, Object> body) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        return b.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(Json.write(body).getBytes(StandardCharsets.UTF_8)) + ".";
    }

    // ------------------------------------------------------------ notification centre

    static Notification notification(Req r, User u) {
        Notification n = r.store.notifications.get(r.p(0));
        if (n == null || !n.userId.equals(u.id)) throw new Fail(404, "NOT_FOUND", "No notification " + r.p(0));
        return n;
    }

    static Resp notifications(Req r) {
        User u = r.needUser();
        List<Notification> mine = new ArrayList<>();
        for (Notification n : r.store.notifications.values()) if (n.userId.equals(u.id)) mine.add(n);
        mine.sort(Comparator.comparing((Notification n) -> Long.parseLong(n.id)).reversed());
        long seen = r.q("lastSeenNotificationId") != null ? Long.parseLong(r.q("lastSeenNotificationId")) : u.lastSeenNotification;
        int limit = r.qInt("limit", 50);
        List<Object> list = new ArrayList<>();
        for (Notification n : mine.subList(0, Math.min(limit, mine.size()))) {
            list.add(Json.obj("id", n.id, "type", n.type, "title", n.title, "message", n.message, "body", n.message,
                    "deepLink", r.base + n.link, "createdDate", Capi.date(n.time), "read", n.read, "unread", !n.read));
        }
        long fresh = mine.stream().filter(n -> Long.parseLong(n.id) > seen).count();
        return Resp.json(Json.obj("newNotificationCount", fresh, "totalCount", mine.size(), "notifications", list));
    }

    // ------------------------------------------------------------ chat picture upload

    static Resp chatPicture(Req r) {
        r.needUser();
        if (!"UploadSiteHostedPictures".equals(r.header("X-EBAY-API-CALL-NAME"))) {
            throw new Fail(400, "UNSUPPORTED_CALL", "X-EBAY-API-CALL-NAME must be UploadSiteHostedPictures");
        }
        String type = r.header("Content-Type");
        List<Multipart.Part> parts = Multipart.parse(type == null ? "" : type, r.body);
        Multipart.Part request = parts.stream().filter(p -> "XML Payload".equals(p.name)).findFirst()
                .orElseThrow(() -> new Fail(400, "MISSING_PAYLOAD", "The XML Payload part is missing"));
        String name = Xml.text(Xml.parse(request.body), "PictureName");
        Multipart.Part pic = null;
        for (Multipart.Part p : parts) {
            if (p != request && p.filename != null && p.filename.equals(name) && p.body.length > 0) pic = p;
        }
        Xml x = new Xml().open("UploadSiteHostedPicturesResponse").el("Timestamp", Capi.date(Store.now()));
        if (pic == null) {
            x.el("Ack", "Failure").open("Errors").el("ShortMessage", "No picture in the request").el("ErrorCode", "400").close();
            return Resp.xml(400, x);
        }
        Store.Picture p = new Store.Picture();
        p.id = "m" + r.store.nextId();
        p.bytes = pic.body;
        p.type = pic.type == null ? "image/jpeg" : pic.type;
        r.store.pictures.put(p.id, p);
        String url = Capi.pictureUrl(r.base, p.id, "large");
        return Resp.xml(x.el("Ack", "Success").open("SiteHostedPictureDetails").el("PictureName", pic.filename)
                .el("FullURL", url).el("BaseURL", r.base + "pictures/" + p.id + "/").close());
    }

    // ------------------------------------------------------------ PAPI home feed

    static Resp homeFeed(Req r) {
        int page = r.qInt("pageNum", 0), size = r.qInt("pageSize", 20);
        List<Ad> ads = Capi.search(r, null);
        List<Object> out = new ArrayList<>();
        for (int i = page * size; i < Math.min(ads.size(), (page + 1) * size); i++) {
            Ad a = ads.get(i);
            out.add(Json.obj("id", a.id, "userId", a.userId, "title", a.title,
                    "price", Json.obj("currency", a.currency, "type", a.priceType, "amount", a.price),
                    "pictureUrl", a.pictures.isEmpty() ? null : Capi.pictureUrl(r.base, a.pictures.get(0), "normal"),
                    "features", a.features));
        }
        return Resp.json(Json.obj("ads", out, "totalAds", ads.size()));
    }

    // ------------------------------------------------------------ PAPI ad search (GET ads with pageNum)

    static Resp papiAds(Req r, List<Ad> ads) {
        int page = r.qInt("pageNum", 0), size = r.qInt("size", 20);
        List<Object> out = new ArrayList<>();
        for (int i = page * size; i < Math.min(ads.size(), (page + 1) * size); i++) {
            Ad a = ads.get(i);
            List<Object> pictures = new ArrayList<>(), attrs = new ArrayList<>();
            for (String p : a.pictures) {   // one list per picture, its "normal" and "thumbnail" URLs (RawPapiPicture)
                pictures.add(Arrays.asList(Json.obj("size", "normal", "pictureUrl", Capi.pictureUrl(r.base, p, "normal")),
                        Json.obj("size", "thumbnail", "pictureUrl", Capi.pictureUrl(r.base, p, "thumbnail"))));
            }
            for (Store.AttrDef d : r.store.attrDefs(a.categoryId)) {
                if (a.attrs.containsKey(d.name)) attrs.add(Json.obj("name", d.name, "value", a.attrs.get(d.name), "type", d.type.toLowerCase()));
            }
            out.add(Json.obj("id", a.id, "userId", a.userId, "title", a.title, "description", a.description,
                    "categoryId", Long.valueOf(a.categoryId), "status", a.status.toLowerCase(), "adType", a.adType.toLowerCase(),
                    "price", Json.obj("currency", a.currency, "priceType", a.priceType, "amount", a.price),
                    "location", Json.obj("locationId", Long.valueOf(a.locationId), "address", String.join(", ", Capi.nonNull(a.street, a.city, a.state)),
                            "latitude", a.lat, "longitude", a.lon),
                    "statistics", Json.obj("rank", Capi.rank(r.store, a), "mapCount", a.counters.getOrDefault("map", 0),
                            "phoneCount", a.counters.getOrDefault("phone", 0), "viewCount", a.counters.getOrDefault("vip", 0)),
                    "contactInfo", Json.obj("phone", a.phone, "posterName", a.posterName, "email", a.email),
                    "categoryAttributes", attrs, "pictures", pictures));
        }
        return Resp.json(Json.obj("pagingInfo", Json.obj("numFound", ads.size(), "pageSize", size), "ads", out));
    }

    // ------------------------------------------------------------ PAPI map histogram

    /** Active ads inside the box (topRight, bottomLeft as "lat,lng"), grouped by geohash cell. */
    static Resp mapHistogram(Req r) {
        double[] tr = latLng(r.q("topRight")), bl = latLng(r.q("bottomLeft"));
        int precision = Math.max(1, Math.min(9, r.qInt("markerGeohashPrecision", 5)));
        Map<String, List<Ad>> cells = new java.util.TreeMap<>();
        for (Ad a : r.store.ads.values()) {
            if (!"ACTIVE".equals(a.status) || a.lat == null || a.lat < bl[0] || a.lat > tr[0] || a.lon < bl[1] || a.lon > tr[1]) continue;
            if (r.q("categoryId") != null && !r.store.inCategory(a.categoryId, r.q("categoryId"))) continue;
            if (r.q("keywords") != null && !Capi.matchesWords(a, r.q("keywords"))) continue;
            cells.computeIfAbsent(geohash(a.lat, a.lon, precision), k -> new ArrayList<>()).add(a);
        }
        List<Object> markers = new ArrayList<>();
        int total = 0;
        for (Map.Entry<String, List<Ad>> c : cells.entrySet()) {
            List<Ad> ads = c.getValue();
            List<String> ids = new ArrayList<>();
            for (Ad a : ads) ids.add(a.id);
            total += ads.size();
            markers.add(Json.obj("geohash", c.getKey(), "count", ads.size(),
                    "latitude", ads.stream().mapToDouble(a -> a.lat).average().orElse(0),
                    "longitude", ads.stream().mapToDouble(a -> a.lon).average().orElse(0),
                    "adId", ads.size() == 1 ? ads.get(0).id : null, "adIds", ids));
        }
        return Resp.json(Json.obj("markers", markers, "totalCount", total));
    }

    static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            throw new Fail(400, "INVALID_PARAMETER", "topRight and bottomLeft must be \"lat,lng\"");
        }
    }

    static String geohash(double lat, double lon, int precision) {
        String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] la = {-90, 90}, lo = {-180, 180};
        StringBuilder out = new StringBuilder();
        boolean even = true;
        int bit = 0, ch = 0;
        while (out.length() < precision) {
            double[] range = even ? lo : la;
            double v = even ? lon : lat, mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (v >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                out.append(base32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return out.toString();
    }

    // ------------------------------------------------------------ everything else

    /** Plain web pages for any other GET (terms, help, checkout returns...); 404 otherwise. */
    static Resp fallback(Req r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) throw new Fail(404, "NOT_FOUND", "No " + r.method + " /" + r.path);
        Ad ad = r.path.startsWith("a/") ? r.store.ads.get(r.path.substring(2)) : null;
        if (ad != null) {   // an ad's public page (its self-public-website link)
            return Resp.html(200, ad.title, "<p>" + Xml.esc(ad.currency + " " + Capi.or(Capi.num(ad.price), "")) + "</p><p>"
                    + Xml.esc(ad.description) + "</p><p>" + Xml.esc(Capi.or(ad.city, "")) + "</p>");
        }
        String title = r.path.isEmpty() ? "Stand-in server" : r.path.replaceAll("[/_-]+", " ").trim();
        StringBuilder b = new StringBuilder("<p>Page for /").append(Xml.esc(r.path)).append("</p>");
        if (!r.query.isEmpty()) {
            b.append("<ul>");
            r.query.forEach((k, v) -> b.append("<li>").append(Xml.esc(k)).append(" = ").append(Xml.esc(String.join(", ", v))).append("</li>"));
            b.append("</ul>");
        }
        return Resp.html(200, title, b.toString());
    }
}
