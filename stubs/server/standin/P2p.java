/*
 * Serves the P2P payment routes from the store's p2p map, where payment requests (ids "pr…") and
 * invites (ids "inv…") are kept as JSON maps told apart by their "kind" field. The seller creates
 * a request, and the buyer reads its funding options, may pass the step-up page, then executes it;
 * execute marks the request fulfilled only when the server's paymentsPaid switch is on. Lookups by
 * id go through find, which answers 404 unless the signed-in user is the seller, buyer or replier.
 * Linking and unlinking only flip the user's paypalLinked flag, after checking the Store.sign
 * value or the stored password.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.Store.Ad;
import standin.Store.User;

/**
 * P2P payments (JSON): a seller asks a buyer for money, or invites a replier to pay. Requests are
 * never fulfilled: executing one leaves it pending unless a test called setPaymentsPaid(true).
 */
final class P2p {
    private static final String[] FILTERS = {"adId", "buyerId", "sellerId", "state", "conversationId"};

    /** Where the link page sends the browser back to the app (manifest: P2pLinkConfirmationLaunchActivity). */
    static final String APP_LINK = "classifieds-app://p2p-pay/link?result=";

    private P2p() {
    }

    static void routes(StandInServer s) {
        s.onJson("GET", "p2pPay/paypal/linkUrl", r -> {
            Store.User u = r.needUser();
            return Resp.json(Json.obj("linkUrl", r.base + "p2p/link?magnesToken=" + Commerce.enc(Capi.or(r.q("magnesToken"), ""))
                    + "&user=" + u.id + "&signature=" + Store.sign("paypal-link:" + u.id)));
        });
        // PayPal's link page: linking marks the user linked and returns to the app's link address
        s.on("GET", "p2p/link", r -> Resp.html(200, "Link PayPal", "<p><a href=\"" + r.base + "p2p/link/done?user="
                + Commerce.enc(Capi.or(r.q("user"), "")) + "&signature=" + Commerce.enc(Capi.or(r.q("signature"), ""))
                + "\">Link your PayPal account</a></p><p><a href=\"" + APP_LINK + "cancel\">Cancel</a></p>"));
        s.on("GET", "p2p/link/done", r -> {
            Store.User u = r.store.users.get(Capi.or(r.q("user"), ""));
            if (u == null || !Store.sign("paypal-link:" + u.id).equals(r.q("signature"))) {
                return Resp.redirect(APP_LINK + "fail");
            }
            u.paypalLinked = true;
            return Resp.redirect(APP_LINK + "success");
        });
        // PayPal's page for the account's linked apps (the app's unlink address): signing in there
        // unlinks the account; the page ends with its result, and closing it returns to the app
        s.on("GET", "p2pPay/paypal/unlink", r -> Resp.html(200, "Unlink PayPal", "<form action=\"" + r.base
                + "p2pPay/paypal/unlink/done\"><p><input type=\"email\" name=\"email\"></p><p><input type=\"password\" name=\"password\"></p>"
                + "<p><button>Unlink your PayPal account</button></p></form>"));
        s.on("GET", "p2pPay/paypal/unlink/done", r -> {
            Store.User u = r.store.findUser(r.q("email"));
            if (u == null || !u.password.equals(r.q("password")) || !u.paypalLinked) {
                return Resp.html(403, "Unlink PayPal", "<p>The e-mail or password is wrong, or the account is not linked."
                        + " Nothing was unlinked. Close this page to go back to the app.</p>");
            }
            u.paypalLinked = false;
            return Resp.html(200, "Unlink PayPal", "<p>Your PayPal account is no longer linked to the app."
                    + " Close this page to go back to the app.</p>");
        });
        s.onJson("GET", "p2pPay/paypal/fundingOptions/{}", P2p::fundingOptions);
        s.on("GET", "p2p/step-up/{}", P2p::stepUp);
        s.onJson("POST", "p2pPay/paypal/paymentRequest", P2p::create);
        s.onJson("GET", "p2pPay/paypal/paymentRequest/{}", r -> Resp.json(find(r, r.p(0), "paymentRequest")));
        s.onJson("POST", "p2pPay/paypal/paymentRequest/{}/actions/execute", P2p::execute);
        s.onJson("POST", "p2pPay/paypal/paymentRequest/{}/actions/cancel", r -> {
            Map<String, Object> p = find(r, r.p(0), "paymentRequest");
            if (!"pending".equals(p.get("state"))) throw new Fail(409, "NOT_PENDING", "The payment request is " + p.get("state"));
            p.put("state", "cancelled");
            return Resp.json(p);
        });
        s.onJson("GET", "p2pPay/paypal/paymentRequests", r -> {
            User u = r.needUser();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : r.store.p2p.values()) {
                if (!"paymentRequest".equals(p.get("kind")) || !party(u, p)) continue;
                boolean match = true;
                for (String k : FILTERS) if (r.q(k) != null && !r.q(k).equals(p.get(k))) match = false;
                if (match) list.add(p);
            }
            return Resp.json(Json.obj("paymentRequests", list));
        });
        s.onJson("POST", "p2pPay/paypal/invite", P2p::invite);
        s.onJson("GET", "p2pPay/paypal/invite", r -> {
            User u = r.needUser();
            Map<String, Object> found = null;
            for (Map<String, Object> p : r.store.p2p.values()) {
                if ("invite".equals(p.get("kind")) && party(u, p) && p.get("adId").equals(r.q("adId"))
                        && p.get("replierId").equals(r.q("replierId"))) found = p;
            }
            if (found == null) throw new Fail(404, "NOT_FOUND", "No invite for this ad and replier");
            return Resp.json(found);
        });
        s.onJson("POST", "p2pPay/paypal/invite/actions/cancel", r -> {
            User u = r.needUser();
            Map<String, Object> b = r.json();
            boolean any = false;
            for (Map<String, Object> p : r.store.p2p.values()) {
                if ("invite".equals(p.get("kind")) && "pending".equals(p.get("state")) && party(u, p)
                        && p.get("adId").equals(Json.str(b, "adId")) && p.get("replierId").equals(Json.str(b, "replierId"))) {
                    p.put("state", "cancelled");
                    any = true;
                }
            }
            if (!any) throw new Fail(404, "NOT_FOUND", "No pending invite matches");
            return Resp.empty(204);
        });
    }

    static boolean party(User u, Map<String, Object> p) {
        return u.id.equals(p.get("sellerId")) || u.id.equals(p.get("buyerId")) || u.id.equals(p.get("replierId"));
    }

    static Map<String, Object> find(Req r, String id, String kind) {
        User u = r.needUser();
        Map<String, Object> p = r.store.p2p.get(id);
        if (p == null || !kind.equals(p.get("kind")) || !party(u, p)) throw new Fail(404, "NOT_FOUND", "No " + kind + " " + id);
        return p;
    }

    /** The seller (the ad's poster) asks the buyer for an amount. */
    static Resp create(Req r) {
        User seller = r.needUser();
        Map<String, Object> b = r.json();
        Ad ad = Capi.visibleAd(r, Json.str(b, "adId"));
        if (!ad.userId.equals(seller.id)) throw new Fail(403, "FORBIDDEN", "Only the poster can ask for a payment");
        User buyer = r.store.findUser(Json.str(b, "buyerId"));
        if (buyer == null || buyer == seller) throw new Fail(400, "INVALID_BUYER", "Unknown buyer " + Json.str(b, "buyerId"));
        Double amount = Capi.parseNum(Json.str(b, "amount"), "amount");
        if (amount == null || amount <= 0) throw new Fail(400, "INVALID_AMOUNT", "The amount must be more than zero");
        String id = "pr" + r.store.nextId();
        Map<String, Object> p = Json.obj("kind", "paymentRequest", "id", id, "state", "pending", "adId", ad.id,
                "buyerId", buyer.id, "sellerId", seller.id, "conversationId", Json.str(b, "conversationId"),
                "amount", Capi.num(amount), "currency", Capi.or(Json.str(b, "currency"), ad.currency),
                "date", System.currentTimeMillis());
        r.store.p2p.put(id, p);
        r.store.notify(buyer.id, "P2P_PAYMENT_REQUEST", "Payment request", seller.displayName + " asks for "
                + p.get("currency") + " " + p.get("amount") + " for " + ad.title, "p2p/" + id);
        return Resp.json(201, p);
    }

    static Resp fundingOptions(Req r) {
        Map<String, Object> p = find(r, r.p(0), "paymentRequest");
        if (!r.needUser().id.equals(p.get("buyerId"))) throw new Fail(403, "FORBIDDEN", "Only the buyer can pay this request");
        Object amount = Double.valueOf((String) p.get("amount")), currency = p.get("currency");
        // The options are a fixed card and bank account with made-up labels, whatever the buyer
        // holds. A third, PayPal-balance option and the stepUpUri appear only for a user whose
        // stepUp flag is set, until the step-up page has been visited for this request.
        List<Object> options = new ArrayList<>(List.of(
                Json.obj("id", "fo1", "fundingSources", List.of(Json.obj("paymentType", "paymentCard", "label", "Card ending 4242",
                        "currency", currency, "amount", amount))),
                Json.obj("id", "fo2", "fundingSources", List.of(Json.obj("paymentType", "bankAccount", "label", "Bank account ending 0101",
                        "currency", currency, "amount", amount)))));
        Map<String, Object> answer = Json.obj("fundingOptions", options);
        if (r.store.findUser((String) p.get("buyerId")).stepUp && !Boolean.TRUE.equals(p.get("steppedUp"))) {
            // the buyer's PayPal balance needs a step-up first: PayPal's page at this address
            options.add(Json.obj("id", "fo3", "fundingSources", List.of(Json.obj("paymentType", "paypalHolding",
                    "label", "PayPal balance", "currency", currency, "amount", amount))));
            answer.put("stepUpUri", r.base + "p2p/step-up/" + p.get("id"));
        }
        return Resp.json(answer);
    }

    /** PayPal's step-up page: passing it lets the request's funding options through; it returns to the app. */
    static Resp stepUp(Req r) {
        Map<String, Object> p = r.store.p2p.get(r.p(0));
        if (p == null || !"paymentRequest".equals(p.get("kind"))) throw new Fail(404, "NOT_FOUND", "No payment request " + r.p(0));
        p.put("steppedUp", true);
        return Resp.html(200, "PayPal verification", "<p>Your identity is confirmed.</p>"
                + "<a href=\"classifieds-app://p2p-pay/step-up-auth?result=success\">Back to the app</a>");
    }

    static Resp execute(Req r) {
        Map<String, Object> p = find(r, r.p(0), "paymentRequest");
        if (!r.needUser().id.equals(p.get("buyerId"))) throw new Fail(403, "FORBIDDEN", "Only the buyer can pay this request");
        if (!"pending".equals(p.get("state"))) throw new Fail(409, "NOT_PENDING", "The payment request is " + p.get("state"));
        String option = Json.str(r.json(), "fundingOptionId");
        if (option != null && !option.matches("fo[123]")) throw new Fail(400, "INVALID_FUNDING_OPTION", "No funding option " + option);
        if (!r.server.paymentsPaid()) return Resp.json(p);   // not taken: the request stays pending
        p.put("state", "fulfilled");
        p.put("paidAmount", p.get("amount"));
        p.put("paymentReference", "ref" + r.store.nextId());
        return Resp.json(p);
    }

    /** A replier asks the ad's poster to be paid through PayPal (the buyer wants to pay). */
    static Resp invite(Req r) {
        User replier = r.needUser();
        Map<String, Object> b = r.json();
        Ad ad = Capi.visibleAd(r, Json.str(b, "adId"));
        User seller = r.store.findUser(ad.userId);
        if (seller == null || seller == replier) throw new Fail(403, "FORBIDDEN", "Only a replier can ask to pay");
        String id = "inv" + r.store.nextId();
        Map<String, Object> p = Json.obj("kind", "invite", "id", id, "adId", ad.id, "replierId", replier.id,
                "sellerId", seller.id, "conversationId", Json.str(b, "conversationId"), "state", "pending",
                "date", System.currentTimeMillis());
        r.store.p2p.put(id, p);
        return Resp.json(201, p);
    }
}
