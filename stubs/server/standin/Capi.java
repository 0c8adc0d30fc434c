package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Element;
import standin.Store.Ad;
import standin.Store.AttrDef;
import standin.Store.Category;
import standin.Store.Location;
import standin.Store.User;

/** The classifieds XML API (CAPI): categories, locations, ads and search, pictures, counters. */
final class Capi {
    /**
     * The picture link sizes, written in this order for every picture by ad and uploadPicture.
     */
    static final String[] PICTURE_SIZES = {"thumbnail", "normal", "large", "extraLarge"};
    /**
     * One day in milliseconds (86,400,000), used for the 60-day end date and the 7-day feature end
     * in ad.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private Capi() {
    }

    /**
     * Registers every CAPI handler on the server. Handlers on a user's own ads go through ownAd,
     * which answers 403 FORBIDDEN for an ad owned by someone else before anything is changed.
     */
    static void routes(StandInServer s) {
        s.on("GET", "categories", Capi::categories);
        s.on("GET", "locations", Capi::locations);
        s.on("GET", "suggestions/locations", Capi::locationSuggestions);
        s.on("GET", "suggestions/categories", r -> categorySuggestions(r, r.q("q")));
        s.on("GET", "categories/guess/{}", r -> categorySuggestions(r, r.p(0)));
        s.on("GET", "suggestions/ads", Capi::adSuggestions);
        // One route gives two formats. With pageNum present, the list goes to Others.papiAds;
        // otherwise adList pages it and echoes the search options. Both get the same filtered,
        // sorted list from search with no owner.
        s.on("GET", "ads", r -> r.q("pageNum") != null ? Others.papiAds(r, search(r, null)) : adList(r, search(r, null), true));
        s.on("GET", "ads/delete-reasons", Capi::deleteReasons);
        s.on("GET", "ads/phone/{}", Capi::phone);
        s.on("GET", "ads/metadata/{}", Capi::postMetadata);
        s.on("GET", "ads/search-metadata/{}", Capi::searchMetadata);
        s.on("GET", "attributes/metadata/{}/{}", Capi::attributeMetadata);
        // Any stored ad can be fetched by id; visibleAd answers 404 AD_NOT_FOUND for an unknown
        // one.
        s.on("GET", "ads/{}", r -> Resp.xml(ad(new Xml(), r, visibleAd(r, r.p(0)))));
        s.on("GET", "ads/{}/similar-items", Capi::similar);
        s.on("GET", "ads/{}/extended-info/{}", Capi::extendedInfo);
        s.on("POST", "ads", r -> postAd(r, r.needUser()));
        s.on("POST", "pictures", Capi::uploadPicture);
        s.on("GET", "pictures/{}/{}", Capi::picture);
        // Both counter routes end in count, which turns view and vip_click into the vip counter;
        // the second route takes its type from counterType and answers 400 when that is missing.
        s.on("PUT", "counters/ads/{}/{}", r -> count(r, r.p(1), r.p(0)));
        s.on("PUT", "counters/ad/{}", r -> count(r, r.p(0), r.q("counterType")));
        // There is no vehicle lookup: every registration number gets 404 NOT_FOUND.
        s.on("GET", "vrn/{}", r -> {
            throw new Fail(404, "NOT_FOUND", "No vehicle registered as " + r.p(0));
        });
        // the user's own ads
        s.on("GET", "users/{}/ads", Capi::userAds);
        s.on("POST", "users/{}/ads", r -> postAd(r, r.self(r.p(0))));
        s.on("GET", "users/{}/ads/{}", r -> Resp.xml(ad(new Xml(), r, ownAd(r, r.p(0), r.p(1)))));
        s.on("PUT", "users/{}/ads/{}", Capi::updateAd);
        s.on("DELETE", "users/{}/ads/{}", Capi::deleteAd);
        // Repost is reachable with PUT and with POST alike.
        s.on("PUT", "users/{}/ads/repost/{}", Capi::repost);
        s.on("POST", "users/{}/ads/repost/{}", Capi::repost);
        s.on("PUT", "users/{}/ads/{}/{}", Capi::setStatus);
        s.on("GET", "users/{}/stats", Capi::stats);
        // Watchlist ids whose ad has since been removed are skipped rather than failing, and the
        // list is paged without search options.
        s.on("GET", "users/{}/watchlist", r -> {
            User u = r.self(r.p(0));
            List<Ad> list = new ArrayList<>();
            for (String id : u.watchlist) if (r.store.ads.containsKey(id)) list.add(r.store.ads.get(id));
            return adList(r, list, false);
        });
        s.on("PUT", "users/{}/watchlist/{}", r -> {
            // visibleAd runs first, so an unknown ad gets 404 and never reaches the watchlist.
            visibleAd(r, r.p(1));
            r.self(r.p(0)).watchlist.add(r.p(1));
            return Resp.empty(204);
        });
        s.on("DELETE", "users/{}/watchlist/{}", r -> {
            // Removing an id that is not on the watchlist answers 404 rather than 204.
            if (!r.self(r.p(0)).watchlist.remove(r.p(1))) throw new Fail(404, "NOT_FOUND", "Ad " + r.p(1) + " is not watched");
            return Resp.empty(204);
        });
    }

    // ------------------------------------------------------------ dates and small helpers

    static String date(long millis) {
        // A new formatter is made on each call because SimpleDateFormat keeps state and is not
        // thread-safe. In UTC, 0 becomes 1970-01-01T00:00:00.000+0000.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /**
     * Whole amounts drop the fraction, so 1500.0 prints as 1500; 99.5 stays 99.5, and null stays
     * null.
     */
    static String num(Double d) {
        if (d == null) return null;
        return d == Math.rint(d) ? String.valueOf(d.longValue()) : String.valueOf(d);
    }

    /**
     * A blank or missing value gives null, which callers treat as not given. Commas are removed
     * first, so 1,500 parses as 1500.0. Anything else that will not parse is a 400
     * INVALID_PARAMETER naming the field.
     */
    static Double parseNum(String s, String what) {
        if (s == null || s.isBlank()) return null;
        try {
            return Double.valueOf(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            throw new Fail(400, "INVALID_PARAMETER", what + " must be a number: " + s);
        }
    }

    /** An existing ad that anyone may see (not deleted). */
    static Ad visibleAd(Req r, String id) {
        Ad a = r.store.ads.get(id);
        if (a == null) throw new Fail(404, "AD_NOT_FOUND", "No ad " + id);
        return a;
    }

    /** An ad of the signed-in user named in the path. */
    static Ad ownAd(Req r, String user, String id) {
        // The user is resolved before the ad is looked up. An existing ad whose userId differs
        // from that user's id is refused with 403 FORBIDDEN.
        User u = r.self(user);
        Ad a = visibleAd(r, id);
        if (!a.userId.equals(u.id)) throw new Fail(403, "FORBIDDEN", "Ad " + id + " belongs to another user");
        return a;
    }

    static String pictureUrl(String base, String pic, String size) {
        // A value that already starts with http is a full link and passes unchanged. A stored id
        // becomes base + pictures/<id>/<size>: u12 with large gives base + pictures/u12/large,
        // which the pictures/{}/{} route serves.
        return pic.startsWith("http") ? pic : base + "pictures/" + pic + "/" + size;
    }

    // ------------------------------------------------------------ categories and locations

    static Resp categories(Req r) {
        // The whole tree from the root category goes through etag, so an unchanged tree can answer
        // 304.
        Xml x = new Xml().open("cat:categories", "locale", "en_ZA");
        category(x, r.store.rootCategory, true);
        return etag(r, x.toString());
    }

    /**
     * Childless categories get a LEAF flag. With deep set, all descendants are nested inside the
     * category, because it is closed only after its children are written.
     */
    static void category(Xml x, Category c, boolean deep) {
        x.open("cat:category", "id", c.id).el("cat:localized-name", c.name).el("cat:id-name", c.idName);
        if (c.children.isEmpty()) x.open("cat:flags").el("cat:flag", "LEAF").close();
        if (deep) for (Category k : c.children) category(x, k, true);
        x.close();
    }

    static Resp locations(Req r) {
        Xml x = new Xml().open("loc:locations", "locale", "en_ZA");
        // With both coordinates, answers one location instead of the tree. Only locations at most
        // depth levels down (default 3) count, and of those only leaves or ones exactly at depth.
        // For root 0 > province 1 > city 2 > suburb 3 with depth 2, cities and childless provinces
        // compete. The one with the smallest Store.km value from the given point wins. This answer
        // carries a breadcrumb and no ETag.
        if (r.q("latitude") != null && r.q("longitude") != null) {
            double lat = parseNum(r.q("latitude"), "latitude"), lon = parseNum(r.q("longitude"), "longitude");
            int depth = r.qInt("depth", 3);
            Location best = null;
            for (Location l : r.store.locations.values()) {
                if (level(r.store, l) > depth) continue;
                if (l.children.isEmpty() || level(r.store, l) == depth) {
                    if (best == null || Store.km(lat, lon, l.lat, l.lon) < Store.km(lat, lon, best.lat, best.lon)) best = l;
                }
            }
            // With no candidate, the answer is an empty loc:locations element.
            if (best != null) location(x, r.store, best, false, true);
            return Resp.xml(x);
        }
        // Without coordinates, the full tree from the root goes through etag so a repeat request
        // can get 304.
        location(x, r.store, r.store.rootLocation, true, false);
        return etag(r, x.toString());
    }

    /**
     * Counts steps to the root by following parentId, so the root is level 0 and its children are
     * level 1. Every parentId must name a stored location.
     */
    static int level(Store s, Location l) {
        int n = 0;
        for (; l.parentId != null; l = s.locations.get(l.parentId)) n++;
        return n;
    }

    static void location(Xml x, Store s, Location l, boolean deep, boolean breadcrumb) {
        x.open("loc:location", "id", l.id).el("loc:localized-name", l.name).el("loc:id-name", l.idName)
                .el("loc:latitude", l.lat).el("loc:longitude", l.lon);
        // The breadcrumb lists every ancestor up to and including the root, then the location
        // itself: for root A, child B and grandchild C, C's breadcrumb is A > B > C.
        if (breadcrumb) {
            StringBuilder b = new StringBuilder(l.name);
            for (Location p = l; p.parentId != null; ) {
                p = s.locations.get(p.parentId);
                b.insert(0, p.name + " > ");
            }
            x.el("loc:location-breadcrumb", b).el("loc:parent-id", l.parentId);
        }
        if (deep) for (Location k : l.children) location(x, s, k, true, false);
        x.close();
    }

    /** Answers 304 when If-None-Match names the body's current tag. */
    static Resp etag(Req r, String body) {
        // The tag is the first 16 characters of Store.hex of the body, quoted, so the same body
        // always gives the same tag.
        String tag = "\"" + Store.hex(body).substring(0, 16) + "\"";
        String sent = r.header("If-None-Match");
        // The sent header is compared whole after W/ and the quotes are dropped, so it matches
        // only when it names this one tag. A match answers 304 with no body but still sends the
        // ETag.
        if (sent != null && sent.replace("W/", "").replace("\"", "").trim().equals(tag.replace("\"", ""))) {
            return Resp.empty(304).with("ETag", tag);
        }
        return Resp.xml(body).with("ETag", tag);
    }

    static Resp locationSuggestions(Req r) {
        String q = r.q("q");
        if (q == null) throw new Fail(400, "MISSING_PARAMETER", "Parameter q is required");
        Xml x = new Xml().open("sug:suggestions");
        for (Location l : r.store.locations.values()) {
            // The root (no parent) is never suggested. Matching is a case-insensitive substring
            // test with the trimmed q, so an all-blank q matches every other location.
            if (l.parentId == null || !l.name.toLowerCase().contains(q.toLowerCase().trim())) continue;
            x.open("sug:location-suggestion").el("sug:keyword", l.name).el("sug:suggestion-type", "LOCATION");
            x.open("sug:location", "id", l.id).el("loc:localized-name", l.name).el("loc:id-name", l.idName)
                    .el("loc:latitude", l.lat).el("loc:longitude", l.lon).el("loc:parent-id", l.parentId).close();
            x.close();
        }
        return Resp.xml(x);
    }

    /** Categories ranked by how many of the text's words their names and ads' titles share. */
    static Resp categorySuggestions(Req r, String text) {
        if (text == null || text.isBlank()) throw new Fail(400, "MISSING_PARAMETER", "A title or q is required");
        Set<String> words = words(text);
        Map<Category, Integer> score = new LinkedHashMap<>();
        // Only leaf categories score. Each word shared with the category name adds 3, and each
        // shared word in the title of any ad in that category adds 1, whatever the ad's status.
        // For the text Red bikes for sale, words gives red and bike, so a category named Bikes
        // scores 3, plus 1 per matching word in each of its ad titles.
        for (Category c : r.store.categories.values()) {
            if (!c.children.isEmpty()) continue;
            int n = 0;
            for (String w : words(c.name)) if (words.contains(w)) n += 3;
            for (Ad a : r.store.ads.values()) {
                if (!a.categoryId.equals(c.id)) continue;
                for (String w : words(a.title)) if (words.contains(w)) n++;
            }
            if (n > 0) score.put(c, n);
        }
        List<Category> ranked = new ArrayList<>(score.keySet());
        // Highest score comes first, and List.sort is stable, so ties keep the store's order.
        // Categories sharing no word are left out, so the answer may be empty.
        ranked.sort(Comparator.comparing(score::get).reversed());
        Xml x = new Xml().open("cat:categories", "locale", "en_ZA");
        for (Category c : ranked) category(x, c, false);
        return Resp.xml(x);
    }

    /**
     * Common listing words that say nothing of the category; words drops them, as it drops words
     * of one or two characters.
     */
    private static final Set<String> STOP = Set.of("for", "the", "and", "with", "sale", "new", "used", "wanted");

    static Set<String> words(String s) {
        Set<String> out = new LinkedHashSet<>();
        // Splits on runs of anything but letters and digits. Keeps words longer than 2 characters
        // that are not stop words, and trims one trailing s from words longer than 3, so bikes and
        // bike match but bus stays bus.
        for (String w : s.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 2 && !STOP.contains(w)) out.add(w.endsWith("s") && w.length() > 3 ? w.substring(0, w.length() - 1) : w);
        }
        return out;
    }

    /** Keywords from active ads' titles that start with q, each with the categories they occur in. */
    static Resp adSuggestions(Req r) {
        // A missing q becomes empty, which every word starts with, so all title words of two or
        // more characters are offered, up to size (default 10).
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase().trim();
        int size = r.qInt("size", 10);
        // Categories are listed unless provideCategories is false, in any case.
        boolean cats = !"false".equalsIgnoreCase(r.q("provideCategories"));
        Map<String, Set<String>> found = new LinkedHashMap<>();
        for (Ad a : r.store.ads.values()) {
            // Only ACTIVE ads count. With categoryId, only ads that inCategory accepts for that id
            // count.
            if (!"ACTIVE".equals(a.status) || (r.q("categoryId") != null && !r.store.inCategory(a.categoryId, r.q("categoryId")))) continue;
            for (String w : a.title.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                // Keywords keep the order in which they are first met, and each one collects the
                // category ids of its ads without duplicates.
                if (w.length() > 1 && w.startsWith(q)) found.computeIfAbsent(w, k -> new LinkedHashSet<>()).add(a.categoryId);
            }
        }
        Xml x = new Xml().open("sug:suggestions");
        int n = 0;
        for (Map.Entry<String, Set<String>> e : found.entrySet()) {
            // n++ counts before the check, so exactly size keywords are written and size 0 writes
            // none.
            if (n++ >= size) break;
            x.open("sug:ad-search-suggestion").el("sug:keyword", e.getKey());
            if (cats) {
                x.open("cat:categories");
                for (String c : e.getValue()) x.open("cat:category", "id", c).close();
                x.close();
            }
            x.close();
        }
        return Resp.xml(x);
    }

    // ------------------------------------------------------------ search

    /** Ads matching the request's query keys (and the owner when given), sorted. */
    static List<Ad> search(Req r, String ownerId) {
        Store s = r.store;
        String q = r.q("q"), cat = r.q("categoryId"), status = r.q("ad-status"), adType = r.q("adType"), priceType = r.q("priceType");
        Double min = parseNum(r.q("minPrice"), "minPrice"), max = parseNum(r.q("maxPrice"), "maxPrice");
        Double lat = parseNum(r.q("latitude"), "latitude"), lon = parseNum(r.q("longitude"), "longitude");
        Double distance = parseNum(r.q("distance"), "distance");
        // pictureRequired takes effect only for the value true, in any case.
        boolean pictures = "true".equalsIgnoreCase(r.q("pictureRequired"));
        List<String> locs = split(r.q("locationId")), userIds = split(r.q("userIds"));
        // An unknown categoryId is a 400 INVALID_CATEGORY before any ad is examined.
        if (cat != null && !s.categories.containsKey(cat)) throw new Fail(400, "INVALID_CATEGORY", "No category " + cat);
        List<Ad> out = new ArrayList<>();
        for (Ad a : s.ads.values()) {
            // An owner listing keeps the owner's ads in every status. A public search without
            // ad-status keeps only ACTIVE ads; with ad-status, the next line filters by that comma
            // list instead.
            if (ownerId != null ? !a.userId.equals(ownerId) : status == null && !"ACTIVE".equals(a.status)) continue;
            if (status != null && !split(status).contains(a.status)) continue;
            if (q != null && !matchesWords(a, q)) continue;
            if (cat != null && !s.inCategory(a.categoryId, cat)) continue;
            // An ad outside every listed location is still kept when distance is given without
            // latitude. It must then have coordinates, and Store.km from the first listed location
            // must not exceed distance. When latitude is given, such ads are dropped here.
            if (!locs.isEmpty() && locs.stream().noneMatch(l -> s.inLocation(a.locationId, l))) {
                if (distance == null || lat != null) continue;
                Location centre = s.locations.get(locs.get(0));   // "within distance of the chosen place"
                if (centre == null || a.lat == null || Store.km(centre.lat, centre.lon, a.lat, a.lon) > distance) continue;
            }
            // With latitude, longitude and distance all given, ads without coordinates, or whose
            // Store.km from the point exceeds distance, are dropped.
            if (lat != null && lon != null && distance != null && (a.lat == null || Store.km(lat, lon, a.lat, a.lon) > distance)) continue;
            // A userIds entry matches an ad's owner by id, or by email ignoring case; the owner
            // must exist in the store's users.
            if (!userIds.isEmpty() && userIds.stream().noneMatch(u -> u.equals(a.userId) || u.equalsIgnoreCase(s.users.get(a.userId).email))) continue;
            if (adType != null && !adType.equalsIgnoreCase(a.adType)) continue;
            if (priceType != null && !split(priceType).contains(a.priceType)) continue;
            // With minPrice or maxPrice set, ads without a price are dropped. Bounds are
            // inclusive, so maxPrice 100 keeps an ad priced 100.
            if (min != null && (a.price == null || a.price < min)) continue;
            if (max != null && (a.price == null || a.price > max)) continue;
            if (pictures && a.pictures.isEmpty()) continue;
            if (!matchesAttributes(r, a)) continue;
            out.add(a);
        }
        // Sorting comes last, so adList pages one fixed order.
        out.sort(sort(r.q("sortType"), lat, lon));
        return out;
    }

    /**
     * Turns a comma list into trimmed items and drops blanks: "a, ,b" gives [a, b]. Null gives an
     * empty list, which callers read as no filter.
     */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }

    static boolean matchesWords(Ad a, String q) {
        String text = (a.title + " " + a.description).toLowerCase();
        // Every whitespace-separated word of q must occur in title plus description, as a
        // substring and ignoring case, so "bike red" matches "Red mountain bikes".
        for (String w : q.toLowerCase().split("\\s+")) if (!w.isEmpty() && !text.contains(w)) return false;
        return true;
    }

    /**
     * Captures the attribute name inside attr[...]; matchesAttributes ignores query keys of any
     * other shape.
     */
    private static final Pattern ATTR = Pattern.compile("attr\\[(.+)]");

    /** attr[name]=v1,v2 (any of) or attr[name]=from-to / from:to for numbers. */
    static boolean matchesAttributes(Req r, Ad a) {
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            Matcher m = ATTR.matcher(e.getKey());
            // When a key is repeated, only its last value counts; an empty value turns that filter
            // off.
            String want = e.getValue().get(e.getValue().size() - 1);
            if (!m.matches() || want.isEmpty()) continue;
            String have = a.attrs.get(m.group(1));
            // An ad without the requested attribute never matches.
            if (have == null) return false;
            // Splits at the first colon, or at a hyphen right after a digit. So 100-500 and
            // 100:500 are ranges, :500 is only a maximum and 2010: only a minimum, while -5 stays
            // one value because its hyphen follows no digit. A range applies only when the ad's
            // value looks numeric; otherwise the whole value is a comma list to match, ignoring
            // case.
            String[] range = want.split("[:]|(?<=\\d)-", 2);
            if (range.length == 2 && have.matches("-?[\\d.]+")) {
                double v = Double.parseDouble(have);
                // Bounds are inclusive and read with parseNum, so a bad bound is a 400 naming the
                // attribute.
                if (!range[0].isBlank() && v < parseNum(range[0], m.group(1))) return false;
                if (!range[1].isBlank() && v > parseNum(range[1], m.group(1))) return false;
            } else if (split(want).stream().noneMatch(have::equalsIgnoreCase)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The default, DATE_DESCENDING, gives newest first. A type ending in DESCENDING reverses the
     * ascending order, so PRICE_DESCENDING puts unpriced ads (valued Double.MAX_VALUE) first and
     * PRICE_ASCENDING puts them last. DISTANCE without both coordinates falls back to creation
     * date, so DISTANCE_ASCENDING then lists oldest first; unknown types also sort by date.
     */
    static Comparator<Ad> sort(String sortType, Double lat, Double lon) {
        String t = sortType == null ? "DATE_DESCENDING" : sortType.toUpperCase();
        Comparator<Ad> c;
        if (t.startsWith("PRICE")) {
            c = Comparator.comparing(a -> a.price == null ? Double.MAX_VALUE : a.price);
        } else if (t.startsWith("DISTANCE") && lat != null && lon != null) {
            c = Comparator.comparing(a -> a.lat == null ? Double.MAX_VALUE : Store.km(lat, lon, a.lat, a.lon));
        } else if (t.startsWith("TITLE")) {
            c = Comparator.comparing(a -> a.title.toLowerCase());
        } else {
            c = Comparator.comparing(a -> a.created);
        }
        return t.endsWith("DESCENDING") ? c.reversed() : c;
    }

    /** One page of ads as ad:ads, with paging, the search options and, when asked, histograms. */
    static Resp adList(Req r, List<Ad> all, boolean options) {
        // Defaults are size 20 and page 0. The page holds items from page*size up to but not
        // including (page+1)*size: size 20, page 2 writes items 40 to 59, or fewer at the end.
        int size = r.qInt("size", 20), page = r.qInt("page", 0);
        if (size < 0 || page < 0) throw new Fail(400, "INVALID_PARAMETER", "page and size must not be negative");
        Xml x = new Xml().open("ad:ads", "locale", "en_ZA");
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) ad(x, r, all.get(i));
        // numFound is the size of the whole list, not of the page.
        x.open("types:paging").el("types:numFound", all.size());
        // The link base keeps the original query minus page=, and each link appends its own page:
        // page=3&q=x gives ...?&q=x&page=4 for the next link.
        String self = r.base + r.path + "?" + (r.rawQuery == null ? "" : r.rawQuery.replaceAll("(^|&)page=\\d*", ""));
        // A next link is written only when items remain after this page, so never with size 0. A
        // previous link is written for any page after the first, even one past the end.
        if (size > 0 && (page + 1) * size < all.size()) x.open("types:link", "rel", "next", "href", self + "&page=" + (page + 1)).close();
        if (page > 0) x.open("types:link", "rel", "previous", "href", self + "&page=" + (page - 1)).close();
        x.close();
        // The search options echo the request's paging and filters. The user, watchlist and
        // similar lists pass false and skip them.
        if (options) {
            x.open("ad:ads-search-options").el("ad:size", size).el("ad:page", page).val("ad:sortType", r.q("sortType"))
                    .el("ad:q", r.q("q")).el("ad:locationId", r.q("locationId")).el("ad:categoryId", r.q("categoryId"))
                    .el("ad:userIds", r.q("userIds")).val("ad:histogramsExpand", r.q("histogramsExpand")).close();
        }
        // With histogramsExpand, counts the listed ads for each child of categoryId (or of the
        // root), or for the category itself when it has no children. Categories with zero ads are
        // left out.
        if (r.q("histogramsExpand") != null) {
            Category parent = r.store.categories.get(r.q("categoryId") == null ? r.store.rootCategory.id : r.q("categoryId"));
            x.open("ad:ads-search-histograms").open("ad:ads-category-histogram");
            for (Category c : parent.children.isEmpty() ? List.of(parent) : parent.children) {
                long n = all.stream().filter(a -> r.store.inCategory(a.categoryId, c.id)).count();
                if (n > 0) x.el("ad:ads-category", n, "id", c.id);
            }
            x.close().close();
        }
        return Resp.xml(x);
    }

    // ------------------------------------------------------------ one ad

    /** Writes an ad as ad:ad with the literal prefixes the TikXml models match. */
    static Xml ad(Xml x, Req r, Ad a) {
        Store s = r.store;
        String base = r.base;
        // Category and location are looked up by id, and each is left out of the output when
        // missing.
        Category c = s.categories.get(a.categoryId);
        Location l = s.locations.get(a.locationId);
        x.open("ad:ad", "id", a.id, "locale", "en_ZA", "version", "1.0")
                .el("ad:title", a.title).el("ad:description", a.description);
        if (c != null) x.open("cat:category", "id", c.id).el("cat:localized-name", c.name).el("cat:id-name", c.idName).close();
        if (l != null) {
            x.open("loc:locations").open("loc:location", "id", l.id).el("loc:localized-name", l.name).el("loc:id-name", l.idName)
                    .el("loc:latitude", l.lat).el("loc:longitude", l.lon).close().close();
        }
        x.open("ad:ad-type").el("ad:value", a.adType).close().open("ad:ad-status").el("ad:value", a.status).close();
        // The price block is written when either an amount or a type exists, so an ad with a price
        // type but no amount still carries its type.
        if (a.price != null || a.priceType != null) {
            x.open("ad:price").el("types:amount", num(a.price)).val("types:currency-iso-code", a.currency)
                    .val("types:price-type", a.priceType).close();
        }
        if (a.priceFrequency != null) x.open("ad:price-frequency").el("ad:value", a.priceFrequency).close();
        // The full address joins the non-blank parts in order: street, city and zip without state
        // gives "street, city, zip". With no parts, null is passed instead of an empty string.
        String full = String.join(", ", nonNull(a.street, a.city, a.state, a.zip));
        // Map visibility follows whether a street is set, both in the address and on the ad.
        x.open("ad:ad-address").el("types:full-address", full.isEmpty() ? null : full).el("types:street", a.street)
                .el("types:city", a.city).el("types:state", a.state).el("types:zip-code", a.zip).el("types:country", "ZA")
                .el("types:latitude", a.lat).el("types:longitude", a.lon).el("types:visible-on-map", a.street != null).close();
        x.el("ad:phone", a.phone).el("ad:email", a.email).el("ad:visible-on-map", a.street != null)
                .el("ad:poster-contact-name", a.posterName);
        x.open("pic:pictures");
        for (String p : a.pictures) {
            x.open("pic:picture");
            for (String size : PICTURE_SIZES) x.open("pic:link", "rel", size, "href", pictureUrl(base, p, size)).close();
            x.close();
        }
        x.close().open("attr:attributes");
        // Only attributes defined for the ad's category and set on the ad are written. Each
        // value's label comes from the definition's value map, or is the raw value when unlisted.
        for (AttrDef d : s.attrDefs(a.categoryId)) {
            String v = a.attrs.get(d.name);
            if (v == null) continue;
            x.open("attr:attribute", "name", d.name, "type", d.type, "localized-label", d.label)
                    .el("attr:value", v, "localized-label", d.values.getOrDefault(v, v)).close();
        }
        // The end date is 60 days after creation. The vip, map and phone counters filled by count
        // and phone are read here, with 0 when absent.
        x.close().el("ad:start-date-time", date(a.created)).el("ad:end-date-time", date(a.created + 60 * DAY))
                .el("ad:modification-date-time", date(a.modified)).el("ad:rank", rank(s, a))
                .el("ad:view-ad-count", a.counters.getOrDefault("vip", 0))
                .el("ad:map-view-count", a.counters.getOrDefault("map", 0))
                .el("ad:phone-click-count", a.counters.getOrDefault("phone", 0)).el("ad:user-id", a.userId)
                .el("ad:ad-source-id", "1").el("ad:ad-channel-id", "app").el("ad:replyTemplate", a.replyTemplate);
        // Email and phone are enabled by whether the ad has them, and chat is always enabled; any
        // extra names in contacts follow, enabled.
        x.open("ad:contact-methods").open("ad:contact-method", "name", "email", "enabled", a.email != null).close()
                .open("ad:contact-method", "name", "phone", "enabled", a.phone != null).close()
                .open("ad:contact-method", "name", "chat", "enabled", true).close();
        for (String m : a.contacts) x.open("ad:contact-method", "name", m, "enabled", true).close();
        x.close();
        if (!a.features.isEmpty()) {
            x.open("feat:features-active");
            for (String f : a.features) {
                // Features are shown as running 7 days from the last modification.
                x.open("feat:feature-active", "name", f, "display", true).el("feat:start-date-time", date(a.modified))
                        .el("feat:end-date-time", date(a.modified + 7 * DAY)).close();
            }
            x.close();
        }
        // The details link is written only when the ad has attributes, and points at
        // extendedInfo's details group.
        if (!a.attrs.isEmpty()) {
            x.open("ad:extended-info").open("ad:link", "rel", "Details", "name", "details", "href",
                    base + "ads/" + a.id + "/extended-info/details").close().close();
        }
        if (a.video != null) x.open("ns9:videos").open("ns9:video").open("ns9:link", "href", a.video).close().close().close();
        x.open("ad:link", "rel", "self", "href", base + "ads/" + a.id).close()
                .open("ad:link", "rel", "self-public-website", "href", base + "a/" + a.id).close()
                .open("ad:link", "rel", "similar-items", "href", base + "ads/" + a.id + "/similar-items").close();
        return x.close();
    }

    /**
     * Keeps non-null, non-blank parts in their order.
     */
    static List<String> nonNull(String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) if (p != null && !p.isBlank()) out.add(p);
        return out;
    }

    /** The ad's place among active ads of its category, newest first (1 = top). */
    static int rank(Store s, Ad a) {
        // Counts other ACTIVE ads of the same category created strictly later, so with two newer
        // active ads the rank is 3. An equal creation time does not push an ad down, and the ad's
        // own status does not matter.
        int n = 1;
        for (Ad o : s.ads.values()) if (o != a && o.categoryId.equals(a.categoryId) && "ACTIVE".equals(o.status) && o.created > a.created) n++;
        return n;
    }

    static Resp similar(Req r) {
        Ad a = visibleAd(r, r.p(0));
        Category c = r.store.categories.get(a.categoryId);
        // Searches within the parent category, unless the parent is the root or absent; then it
        // searches within the ad's own category. Only ACTIVE ads other than this one count.
        String scope = c.parentId != null && !c.parentId.equals(r.store.rootCategory.id) ? c.parentId : c.id;
        List<Ad> list = new ArrayList<>();
        for (Ad o : r.store.ads.values()) {
            if (o != a && "ACTIVE".equals(o.status) && r.store.inCategory(o.categoryId, scope)) list.add(o);
        }
        // Ads in the same category come first (false sorts before true), then newest first by
        // negated creation time.
        list.sort(Comparator.comparing((Ad o) -> !o.categoryId.equals(a.categoryId)).thenComparing(o -> -o.created));
        return adList(r, list, false);
    }

    static Resp phone(Req r) {
        Ad a = visibleAd(r, r.p(0));
        // An ad without a phone is a 404 NO_PHONE. Each successful lookup adds one to the phone
        // counter, which ad writes as phone-click-count.
        if (a.phone == null) throw new Fail(404, "NO_PHONE", "Ad " + a.id + " has no phone number");
        a.counters.merge("phone", 1, Integer::sum);
        // A number in +27 form gets a local 0 prefix, so +27XXXXXXXXX becomes 0XXXXXXXXX; any
        // other number is repeated unchanged.
        String local = a.phone.startsWith("+27") ? "0" + a.phone.substring(3) : a.phone;
        return Resp.xml(new Xml().open("ad:ad-phone").open("ad:phone").el("ad:international", a.phone).el("ad:local", local));
    }

    static Resp extendedInfo(Req r) {
        Ad a = visibleAd(r, r.p(0));
        Xml x = new Xml().open("ad:extended-info", "parent-id", a.id, "locale", "en_ZA", "version", "1.0");
        // Two groups exist: automatic_repost_ad reports the AUTOMATIC_REPOST feature that repost
        // sets, and details lists the ad's set attributes as ad does. Any other name is a 404.
        if (r.p(1).equals("automatic_repost_ad")) {
            boolean on = a.features.contains("AUTOMATIC_REPOST");
            x.open("ad:property-group", "name", "automatic_repost_ad", "localized-label", "Automatic repost")
                    .open("ad:property", "name", "enabled", "localized-label", "Repost automatically")
                    .el("ad:value", on, "localized-label", on ? "Yes" : "No").close().close();
        } else if (r.p(1).equals("details")) {
            x.open("ad:property-group", "name", "details", "localized-label", "Details");
            for (AttrDef d : r.store.attrDefs(a.categoryId)) {
                String v = a.attrs.get(d.name);
                if (v != null) {
                    x.open("ad:property", "name", d.name, "localized-label", d.label)
                            .el("ad:value", v, "localized-label", d.values.getOrDefault(v, v)).close();
                }
            }
            x.close();
        } else {
            throw new Fail(404, "NOT_FOUND", "No extended info " + r.p(1));
        }
        return Resp.xml(x);
    }

    static Resp deleteReasons(Req r) {
        Xml x = new Xml().open("ad:delete-reasons");
        // Fixed id and label pairs; deleteAd stores whatever reason is sent without checking it
        // against these.
        String[][] reasons = {{"SOLD_HERE", "Sold through this app"}, {"SOLD_ELSEWHERE", "Sold somewhere else"},
                {"NO_LONGER_AVAILABLE", "No longer available"}, {"OTHER", "Other reason"}};
        for (String[] d : reasons) x.el("ad:delete-reason", d[1], "id", d[0]);
        return Resp.xml(x);
    }

    // ------------------------------------------------------------ metadata

    static Category leaf(Req r, String id) {
        // Only checks that the category exists, answering 404 INVALID_CATEGORY otherwise.
        Category c = r.store.categories.get(id);
        if (c == null) throw new Fail(404, "INVALID_CATEGORY", "No category " + id);
        return c;
    }

    static void supported(Xml x, String name, String[][] values) {
        x.open(name);
        for (String[] v : values) x.el("ad:supported-value", v[0], "localized-label", v[1]);
        x.close();
    }

    static void attribute(Xml x, AttrDef d, boolean search) {
        // search-param and search-style are written only for search metadata: attr[name], with
        // RANGE for NUMBER attributes and MULTI_SELECT otherwise. This is the syntax
        // matchesAttributes reads: from-to, from:to or a comma list.
        x.open("attr:attribute", "name", d.name, "type", d.type, "localized-label", d.label, "write", "optional",
                "read", "true", "search-param", search ? "attr[" + d.name + "]" : null,
                "search-style", search ? ("NUMBER".equals(d.type) ? "RANGE" : "MULTI_SELECT") : null);
        for (Map.Entry<String, String> v : d.values.entrySet()) x.el("attr:supported-value", v.getKey(), "localized-label", v.getValue());
        x.close();
    }

    static final String[][] AD_TYPES = {{"OFFERED", "Offering"}, {"WANTED", "Wanted"}};
    static final String[][] PRICE_TYPES = {{"SPECIFIED_AMOUNT", "Price"}, {"NEGOTIABLE", "Negotiable"},
            {"FREE", "Free"}, {"SWAP_TRADE", "Swap or trade"}, {"PLEASE_CONTACT", "Please contact"}};

    static Resp postMetadata(Req r) {
        Category c = leaf(r, r.p(0));
        // For categories that inCategory places under id 6 (held in jobs), price is written as
        // unsupported; otherwise it is optional.
        boolean jobs = r.store.inCategory(c.id, "6");
        // These limits are metadata for the client; readAd's own checks are a title of 3 or more
        // characters and any description.
        Xml x = new Xml().open("ad:ad")
                .el("ad:title", "", "write", "required", "min-length", 5, "max-length", 100)
                .el("ad:description", "", "write", "required", "min-length", 10, "max-length", 4000)
                .open("ad:ad-address", "write", "optional").el("types:full-address", "", "write", "optional")
                .el("types:street", "", "write", "optional").el("types:city", "", "write", "optional")
                .el("types:state", "", "write", "optional").el("types:zip-code", "", "write", "optional").close()
                .el("ad:email", "", "write", "required").el("ad:phone", "", "write", "optional")
                .el("ad:poster-contact-name", "", "write", "optional");
        x.open("ad:price", "write", jobs ? "unsupported" : "optional");
        supported(x, "ad:price-type", PRICE_TYPES);
        x.el("types:amount", "", "write", "optional").close();
        supported(x, "ad:ad-type", AD_TYPES);
        x.open("attr:attributes");
        for (AttrDef d : r.store.attrDefs(c.id)) attribute(x, d, false);
        x.close();
        return Resp.xml(x);
    }

    static Resp searchMetadata(Req r) {
        Category c = leaf(r, r.p(0));
        Xml x = new Xml().open("ad:ads-search-options").open("attr:attributes");
        for (AttrDef d : r.store.attrDefs(c.id)) attribute(x, d, true);
        x.close();
        supported(x, "ad:adType", AD_TYPES);
        supported(x, "ad:priceType", PRICE_TYPES);
        supported(x, "ad:distance", new String[][]{{"5", "5 km"}, {"10", "10 km"}, {"25", "25 km"}, {"50", "50 km"}, {"100", "100 km"}});
        supported(x, "ad:sortType", new String[][]{{"DATE_DESCENDING", "Newest first"}, {"PRICE_ASCENDING", "Lowest price"},
                {"PRICE_DESCENDING", "Highest price"}, {"DISTANCE_ASCENDING", "Nearest"}});
        // minPrice and maxPrice are disabled for search under id 6, just as post metadata marks
        // price unsupported there.
        boolean priced = !r.store.inCategory(c.id, "6");
        x.el("ad:minPrice", "", "search-style", priced ? "RANGE" : null, "disabled-for-search", !priced)
                .el("ad:maxPrice", "", "search-style", priced ? "RANGE" : null, "disabled-for-search", !priced);
        return Resp.xml(x);
    }

    static Resp attributeMetadata(Req r) {
        Category c = leaf(r, r.p(0));
        Xml x = new Xml().open("attr:attributes");
        boolean found = false;
        for (AttrDef d : r.store.attrDefs(c.id)) {
            // "defaults" returns every attribute of the category, and a name returns just that
            // one.
            if (r.p(1).equals("defaults") || r.p(1).equals(d.name)) {
                found = true;
                x.open("attr:attribute", "name", d.name, "type", d.type, "localized-label", d.label);
                for (Map.Entry<String, String> v : d.values.entrySet()) x.el("attr:supported-value", v.getKey(), "localized-label", v.getValue());
                // Values are written in the definition's map order, and the first key is given as
                // the value.
                if (!d.values.isEmpty()) x.el("attr:value", d.values.keySet().iterator().next());
                x.close();
            }
        }
        // An unknown name is a 404, but "defaults" on a category with no attributes gives an empty
        // list.
        if (!found && !r.p(1).equals("defaults")) throw new Fail(404, "NOT_FOUND", "Category " + c.id + " has no attribute " + r.p(1));
        return Resp.xml(x);
    }

    // ------------------------------------------------------------ posting and managing ads

    static Resp postAd(Req r, User u) {
        // Poster name, email and phone start from the user, and the body may override them. The ad
        // is stored only after readAd passes, so a 400 adds nothing to the ad map.
        Ad a = new Ad();
        a.id = r.store.nextId();
        a.userId = u.id;
        a.posterName = u.displayName;
        a.email = u.email;
        a.phone = u.phone;
        // Created and modified share one timestamp.
        a.created = a.modified = Store.now();
        readAd(r, r.xml(), a);
        r.store.ads.put(a.id, a);
        // Answers 201 with the written ad and a Location header pointing at ads/<id>.
        return Resp.xml(201, ad(new Xml(), r, a)).with("Location", r.base + "ads/" + a.id);
    }

    static Resp updateAd(Req r) {
        Ad a = ownAd(r, r.p(0), r.p(1));
        // readAd changes fields before it validates, so the body is tried first on a fresh copy,
        // and a 400 from the copy leaves the stored ad untouched. The copy starts empty, so the
        // body itself must carry a valid title, description, category and location.
        Ad copy = new Ad();
        copy.id = a.id;
        readAd(r, r.xml(), copy);   // validate first, then apply
        readAd(r, r.xml(), a);
        // Only modified moves; created is kept, so an edit does not change rank.
        a.modified = Store.now();
        return Resp.xml(ad(new Xml(), r, a));
    }

    /** Applies a TkAd body to an ad; fields the body leaves out keep their values. */
    static void readAd(Req r, Element e, Ad a) {
        Store s = r.store;
        // Fields missing from the body keep their value through or. Price, address, attributes and
        // pictures are replaced as blocks when their element is present.
        a.title = or(Xml.text(e, "title"), a.title);
        a.description = or(Xml.text(e, "description"), a.description);
        a.categoryId = or(Xml.attr(Xml.kid(e, "category"), "id"), a.categoryId);
        // The location id is read from locations/location when present, else from a direct
        // location element.
        Element loc = Xml.kid(Xml.kid(e, "locations"), "location");
        a.locationId = or(Xml.attr(loc == null ? Xml.kid(e, "location") : loc, "id"), a.locationId);
        a.adType = or(Xml.value(e, "ad-type"), a.adType);
        Element price = Xml.kid(e, "price");
        if (price != null) {
            a.price = parseNum(Xml.text(price, "amount"), "price");
            // Inside a price block the amount is always replaced, so a block without an amount
            // clears the price. The type then defaults to PLEASE_CONTACT, or to SPECIFIED_AMOUNT
            // when an amount was given.
            a.priceType = or(Xml.value(price, "price-type"), a.price == null ? "PLEASE_CONTACT" : "SPECIFIED_AMOUNT");
            a.currency = or(Xml.value(price, "currency-iso-code"), a.currency);
        }
        a.priceFrequency = or(Xml.value(e, "price-frequency"), a.priceFrequency);
        Element addr = Xml.kid(e, "ad-address");
        if (addr != null) {
            // Street and zip are replaced, even by null, when the address omits them; coordinates
            // change only when both are given.
            a.street = Xml.text(addr, "street");
            a.zip = Xml.text(addr, "zip-code");
            Double lat = parseNum(Xml.text(addr, "latitude"), "latitude"), lon = parseNum(Xml.text(addr, "longitude"), "longitude");
            if (lat != null && lon != null) {
                a.lat = lat;
                a.lon = lon;
            }
        }
        a.phone = or(Xml.text(e, "phone"), a.phone);
        a.email = or(Xml.text(e, "email"), a.email);
        a.posterName = or(Xml.text(e, "poster-contact-name"), a.posterName);
        // Validation runs after the fields are set, so a failing body has already changed the ad,
        // which is why updateAd checks a copy first. All failures are reported together in one 400
        // VALIDATION_ERROR.
        List<String> missing = new ArrayList<>();
        if (a.title == null || a.title.length() < 3) missing.add("title");
        if (a.description == null) missing.add("description");
        if (a.categoryId == null || !s.categories.containsKey(a.categoryId)) missing.add("category");
        if (a.locationId == null || !s.locations.containsKey(a.locationId)) missing.add("location");
        if (!missing.isEmpty()) throw new Fail(400, "VALIDATION_ERROR", "Missing or invalid: " + String.join(", ", missing));
        Location l = s.locations.get(a.locationId);
        // Without an address block or coordinates, the ad takes its location's coordinates. City
        // defaults to the location's name, and state is always the parent location's name, or null
        // at the root.
        if (addr == null || a.lat == null) {
            a.lat = l.lat;
            a.lon = l.lon;
        }
        a.city = addr != null && Xml.text(addr, "city") != null ? Xml.text(addr, "city") : l.name;
        a.state = l.parentId == null ? null : s.locations.get(l.parentId).name;
        Element attrs = Xml.kid(e, "attributes");
        if (attrs != null) {
            // An attributes element replaces the whole set. Names unknown to the category are kept
            // unchecked. A known name must use a value from its list when the list is not empty,
            // and a NUMBER value must parse; otherwise the answer is 400.
            a.attrs.clear();
            List<AttrDef> defs = s.attrDefs(a.categoryId);
            for (Element at : Xml.kids(attrs, "attribute")) {
                String name = Xml.attr(at, "name"), v = Xml.text(at, "value");
                // Entries without a name or a value are skipped.
                if (name == null || v == null) continue;
                AttrDef d = defs.stream().filter(x -> x.name.equals(name)).findFirst().orElse(null);
                if (d != null && !d.values.isEmpty() && !d.values.containsKey(v)) {
                    throw new Fail(400, "VALIDATION_ERROR", "Attribute " + name + " does not allow " + v);
                }
                if (d != null && "NUMBER".equals(d.type)) parseNum(v, name);
                a.attrs.put(name, v);
            }
        }
        Element pics = Xml.kid(e, "pictures");
        if (pics != null) {
            a.pictures.clear();
            for (Element p : Xml.kids(pics, "picture")) {
                Element link = Xml.kid(p, "link");
                String href = Xml.attr(link, "href");
                if (href == null) continue;
                // A link to a picture stored here (a /pictures/<id> path whose id is in the store)
                // is kept as the bare id, so pictureUrl rebuilds it against the current base. Any
                // other href is kept whole.
                Matcher m = Pattern.compile("/pictures/([^/?]+)").matcher(href);
                a.pictures.add(m.find() && s.pictures.containsKey(m.group(1)) ? m.group(1) : href);
            }
        }
    }

    /**
     * Only null falls back to the default, so an empty value from the body still replaces the
     * field.
     */
    static String or(String v, String dflt) {
        return v != null ? v : dflt;
    }

    static Resp userAds(Req r) {
        User u = r.self(r.p(0));
        // Searches with the user's id, so every status is included unless ad-status narrows it;
        // all other filters and sortType apply.
        List<Ad> list = search(r, u.id);
        return adList(r, list, false);
    }

    static Resp deleteAd(Req r) {
        Ad a = ownAd(r, r.p(0), r.p(1));
        // The body is optional; with an empty body nothing is parsed and null is handed to
        // Xml.text for reason and comment.
        Element why = r.body.length == 0 ? null : r.xml();
        // The deletion is kept in the store's deletions list as id, reason and comment. Then the
        // ad is removed and dropped from every user's watchlist.
        r.store.deletions.add(new String[]{a.id, Xml.text(why, "reason"), Xml.text(why, "comment")});
        r.store.ads.remove(a.id);
        for (User u : r.store.users.values()) u.watchlist.remove(a.id);
        return Resp.empty(204);
    }

    static Resp repost(Req r) {
        Ad a = ownAd(r, r.p(0), r.p(1));
        // Reposting makes the ad ACTIVE and resets created to now, so it sorts as newest and rank
        // normally puts it at 1.
        a.status = "ACTIVE";
        a.created = a.modified = Store.now();
        // When isAutomaticRepost is present it sets the feature: true, in any case, turns it on,
        // and any other value turns it off. When absent, the feature is left as it is.
        if (r.q("isAutomaticRepost") != null) {
            a.features.remove("AUTOMATIC_REPOST");
            if ("true".equalsIgnoreCase(r.q("isAutomaticRepost"))) a.features.add("AUTOMATIC_REPOST");
        }
        return Resp.empty(204);
    }

    static Resp setStatus(Req r) {
        Ad a = ownAd(r, r.p(0), r.p(2));
        // The status is upper-cased, so "paused" works; only the four listed values are accepted,
        // and others are a 400 INVALID_STATUS.
        String status = r.p(1).toUpperCase();
        if (!List.of("ACTIVE", "PAUSED", "DELETED", "EXPIRED").contains(status)) {
            throw new Fail(400, "INVALID_STATUS", "Unknown ad status " + r.p(1));
        }
        a.status = status;
        a.modified = Store.now();
        return Resp.empty(204);
    }

    static Resp stats(Req r) {
        User u = r.self(r.p(0));
        Xml x = new Xml().open("stats");
        // Ad ids come from the adIds comma list; unknown ids and ads of other users are skipped
        // silently.
        for (String id : split(r.q("adIds"))) {
            Ad a = r.store.ads.get(id);
            if (a == null || !a.userId.equals(u.id)) continue;
            // Favourites is the number of users whose watchlist holds the ad.
            long watchers = r.store.users.values().stream().filter(w -> w.watchlist.contains(id)).count();
            x.open("stat").el("adId", id).el("type", "VIEW").el("value", a.counters.getOrDefault("vip", 0)).close();
            x.open("stat").el("adId", id).el("type", "REPLIES").el("value", a.counters.getOrDefault("reply", 0)).close();
            x.open("stat").el("adId", id).el("type", "FAVORITES").el("value", watchers).close();
            // Assumes 20 ads per page: ranks 1 to 20 give page 1, and rank 21 gives (21-1)/20+1 =
            // 2.
            x.open("stat").el("adId", id).el("type", "PAGE").el("value", (rank(r.store, a) - 1) / 20 + 1).close();
        }
        return Resp.xml(x);
    }

    static Resp count(Req r, String adId, String type) {
        Ad a = visibleAd(r, adId);
        if (type == null || type.isBlank()) throw new Fail(400, "MISSING_PARAMETER", "A counter type is required");
        String t = type.toLowerCase();
        // The type is lower-cased. vip_click and view both add to vip, which ad and stats show as
        // views; other types keep their own counter, such as map or reply.
        a.counters.merge(t.equals("vip_click") || t.equals("view") ? "vip" : t, 1, Integer::sum);
        return Resp.empty(204);
    }

    // ------------------------------------------------------------ pictures

    static Resp uploadPicture(Req r) {
        byte[] bytes = r.body;
        String type = r.header("Content-Type");
        // For a multipart body, the first part with a filename or an image/ content type is used.
        // && binds before ||, so a filename alone is enough.
        if (type != null && type.startsWith("multipart/")) {
            Multipart.Part p = Multipart.parse(type, bytes).stream().filter(x -> x.filename != null || x.type != null
                    && x.type.startsWith("image/")).findFirst().orElse(null);
            if (p == null) throw new Fail(400, "MISSING_IMAGE", "No image part in the upload");
            bytes = p.body;
            type = p.type;
        }
        // An empty upload, whether raw or in the chosen part, is a 400 MISSING_IMAGE.
        if (bytes.length == 0) throw new Fail(400, "MISSING_IMAGE", "The upload is empty");
        Store.Picture p = new Store.Picture();
        // Upload ids carry a u prefix. The stored type falls back to image/jpeg when no type is
        // known or only the multipart one is.
        p.id = "u" + r.store.nextId();
        p.bytes = bytes;
        p.type = type == null || type.startsWith("multipart/") ? "image/jpeg" : type;
        r.store.pictures.put(p.id, p);
        Xml x = new Xml().open("pic:picture");
        for (String size : PICTURE_SIZES) x.open("pic:link", "rel", size, "href", pictureUrl(r.base, p.id, size)).close();
        return Resp.xml(201, x);
    }

    static Resp picture(Req r) {
        Store.Picture p = r.store.pictures.get(r.p(0));
        if (p == null) throw new Fail(404, "NOT_FOUND", "No picture " + r.p(0));
        // The size in the path is not read, so every size serves the same stored bytes, with the
        // stored type and a one-day cache lifetime (86400 s).
        return new Resp(200, p.type, p.bytes).with("Cache-Control", "public, max-age=86400");
    }
}
