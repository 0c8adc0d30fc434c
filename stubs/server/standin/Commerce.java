/*
 * Registers the order and payment routes on StandInServer and answers each from the request and
 * the Store's ads and orders. An order moves through three steps: POST orders prices its items and
 * stores an unpaid Order with a secure token pair; POST payments or payments/reconcile sets it
 * PAID only while the server's paymentsPaid switch is on; POST features/ad/{} then books features
 * on the ad, but only against a PAID order whose "pay" + id payment id the request names. Feature
 * lists, option XML and prices are all read from the FEATURES and LISTING_FEE rows by column
 * index.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;
import standin.Store.Ad;
import standin.Store.Order;
import standin.Store.User;

/**
 * Paid features, orders and payments (CAPI) and the PayFlow card form.
 * Nothing is ever charged: payments are declined and orders stay unpaid unless a test called
 * StandInServer.setPaymentsPaid(true).
 */
final class Commerce {
    /** Features on sale: name, label, option id, caption, days, price (ZAR). */
    static final String[][] FEATURES = {
            {"AD_GP_TOP_AD", "Top Ad", "TOP_AD_7", "7 days", "7", "49"},
            {"AD_GP_TOP_AD", "Top Ad", "TOP_AD_14", "14 days", "14", "89"},
            {"AD_HIGHLIGHT", "Highlight", "HIGHLIGHT_7", "7 days", "7", "29"},
            {"AD_URGENT", "Urgent", "URGENT_7", "7 days", "7", "19"},
            {"AD_BUMP_UP", "Bump up", "BUMP_UP_1", "Once", "1", "15"}};
    /** The listing fee a PAYABLE ad waits for (same columns); paid, the ad goes live. */
    static final String[] LISTING_FEE = {"listing-fee", "Listing fee", "LISTING_FEE", "Once", "30", "50"};
    /** Promotion codes the stand-in takes: code, percent off the order. */
    static final String[][] PROMOTION_CODES = {{"WELCOME10", "10"}};
    /**
     * The VAT share is taken out of a VAT-inclusive total, not added to it: a total of 89 gives 89
     * × 0.15 / 1.15 ≈ 11.61 tax.
     */
    static final double VAT = 0.15;

    private Commerce() {
    }

    /**
     * StandInServer runs each of these handlers while holding the store's lock, so they read and
     * change orders and ads without further locking.
     */
    static void routes(StandInServer s) {
        s.on("GET", "features/ad", Commerce::features);
        s.on("GET", "payments/supports", r -> {
            if (r.q("categoryId") != null) Capi.leaf(r, r.q("categoryId"));
            return Resp.xml(new Xml().open("payment:payment-methods")
                    .open("payment:payment-method", "id", 1, "type", "CREDIT_CARD", "name", "Card payment").close()
                    .open("payment:payment-method", "id", 2, "type", "EXPRESS_CHECKOUT", "name", "Express checkout").close());
        });
        s.on("POST", "orders/review", r -> review(r, false));
        s.on("POST", "orders", r -> review(r, true));
        s.on("POST", "payments/reconcile", Commerce::reconcile);
        s.on("POST", "payments", r -> {
            Order o = order(r, Xml.attr(r.xml(), "order-id"));
            // DECLINED is stored before the throw, so later order answers show it while the
            // invoice status stays as it was.
            if (!r.server.paymentsPaid()) {
                o.paymentStatus = "DECLINED";
                throw new Fail(402, "PAYMENT_DECLINED", "The payment was declined");
            }
            o.status = "PAID";
            o.paymentStatus = "COMPLETED";
            return Resp.empty(204);
        });
        s.on("POST", "features/ad/{}", Commerce::applyFeatures);
        // The empty pattern matches only a POST to the root path, where the PayFlow form posts.
        s.on("POST", "", Commerce::payFlow);
        s.on("GET", "checkout/{}", r -> {
            Order o = r.store.orders.get(r.p(0));
            if (o == null) throw new Fail(404, "NOT_FOUND", "No order " + r.p(0));
            // Checkout never pays: it sends the browser back to the order's cancel URL, or shows a
            // not-paid page when the order has none.
            return o.cancelUrl != null ? Resp.redirect(o.cancelUrl) : Resp.html(200, "Checkout", "<p>Order " + o.id + " was not paid.</p>");
        });
        P2p.routes(s);
    }

    // ------------------------------------------------------------ features and orders

    static Resp features(Req r) {
        // Either query name gives the ad; adId wins when both are present.
        String adId = r.q("adId") != null ? r.q("adId") : r.q("targetId");
        Ad ad = adId == null ? null : Capi.visibleAd(r, adId);
        if (r.q("categoryId") != null) Capi.leaf(r, r.q("categoryId"));
        Xml x = new Xml().open("feat:feature-groups");
        String group = null;
        List<String[]> offer = new ArrayList<>(List.of(FEATURES));
        // Only an ad waiting for its fee is offered the listing fee, as the first group.
        if (ad != null && "PAYABLE".equals(ad.status)) offer.add(0, LISTING_FEE);
        for (String[] f : offer) {
            // Consecutive rows with the same name share one group: TOP_AD_7 and TOP_AD_14 become
            // two options under AD_GP_TOP_AD; the three closes end the previous group's options,
            // feature and feature group.
            if (!f[0].equals(group)) {
                if (group != null) x.close().close().close();
                group = f[0];
                // Without an ad everything is available; with one, a feature it already carries is
                // not.
                boolean available = ad == null || !ad.features.contains(f[0]);
                // The identity comparison marks as a fee only the LISTING_FEE row itself.
                x.open("feat:feature-group", "name", f[0], "group", f[0], "localized-label", f[1], "bundle", false,
                                "target-id", ad == null ? null : ad.id, "needs-purchase-order", true)
                        .el("feat:description", f[1] + " makes your ad stand out")
                        .el("feat:is-available", available, "default", true).el("feat:is-fee", f == LISTING_FEE, "default", false)
                        .el("feat:long-description", f[1] + " for the days you choose.")
                        .open("feat:feature", "name", f[0]).el("feat:description", f[1])
                        .el("feat:is-available", available, "default", true).open("feat:options");
            }
            option(x, f);
        }
        return Resp.xml(x);
    }

    /**
     * No discount is ever offered, so the amount after discount repeats the price column.
     */
    static void option(Xml x, String[] f) {
        x.open("feat:option").el("feat:option-id", f[2]).el("feat:option-caption", f[3])
                .el("feat:option-description", f[1] + " for " + f[3].toLowerCase())
                .open("feat:feature-price").el("feat:amount", f[5]).val("feat:currency-iso-code", "ZAR")
                .el("feat:discount", 0).el("feat:discount-percentage", 0).el("feat:amount-after-discount", f[5]).close()
                .open("feat:feature-duration").val("feat:period", "day").el("types:value", f[4]).close().close();
    }

    static String[] feature(String name, String optionId) {
        // An option id wins; only without one does the name pick the first row with that name, so
        // AD_GP_TOP_AD alone gives TOP_AD_7 at 49.
        for (String[] f : FEATURES) if (f[2].equals(optionId) || optionId == null && f[0].equals(name)) return f;
        if (LISTING_FEE[2].equals(optionId) || optionId == null && LISTING_FEE[0].equals(name)) return LISTING_FEE;
        throw new Fail(400, "INVALID_FEATURE", "No feature option " + (optionId != null ? optionId : name));
    }

    /** Prices an order request; with create, stores it as an unpaid order. */
    static Resp review(Req r, boolean create) {
        // Needs a logged-in user; each item's ad must belong to that user, or the whole order is
        // refused with 403.
        User u = r.needUser();
        Element e = r.xml();
        Order o = new Order();
        o.userId = u.id;
        List<Element> items = Xml.kids(Xml.kid(e, "order-items"), "order-item");
        if (items.isEmpty()) throw new Fail(400, "VALIDATION_ERROR", "The order has no items");
        for (Element it : items) {
            Element booked = Xml.kid(it, "feature-booked");
            String name = Xml.attr(booked, "name"), optionId = Xml.text(booked, "option/option-id");
            String[] f = feature(name, optionId);
            // Each item overwrites the order's ad id, so the stored order keeps the last item's
            // target.
            o.adId = Xml.attr(it, "target-id");
            Ad ad = Capi.visibleAd(r, o.adId);
            if (!ad.userId.equals(u.id)) throw new Fail(403, "FORBIDDEN", "Ad " + ad.id + " belongs to another user");
            // Stored as name, name, option id so that items() can look the row up again through
            // feature().
            o.items.add(new String[]{f[0], f[0], f[2]});
            o.total += Double.parseDouble(f[5]);
        }
        List<String> codes = new ArrayList<>();
        for (Element code : Xml.kids(Xml.kid(e, "promotion-codes"), "promotion-code")) {
            String c = Xml.text(code, "code"), percent = null;
            for (String[] p : PROMOTION_CODES) if (p[0].equalsIgnoreCase(c)) percent = p[1];
            if (percent == null) throw new Fail(400, "INVALID_PROMOTION_CODE", "Unknown promotion code " + c);
            // Each code takes its percent off the running total, rounded to cents, and a code
            // given twice applies twice: 89 with WELCOME10 loses 8.90 and becomes 80.10, whose tax
            // is then 10.45.
            o.total -= Math.round(o.total * Double.parseDouble(percent)) / 100.0;
            codes.add(c);
        }
        o.tax = Math.round(o.total * VAT / (1 + VAT) * 100) / 100.0;
        // A review prices the order but stores nothing.
        if (!create) {
            Xml x = new Xml().open("order:order-review").open("order:taxes").open("order:tax").el("order:amount", Capi.num(o.tax)).close().close()
                    .open("order:total-price").el("order:amount", Capi.num(o.total)).close();
            items(x, o);
            x.open("order:promotion-codes");
            for (String c : codes) x.open("order:promotion-code").el("order:code", c).close();
            return Resp.xml(x.close());
        }
        o.id = r.store.nextId();
        o.token = r.store.randomToken();
        // The token id signs the order id and token together; payFlow accepts the form only when
        // both match one stored order.
        o.tokenId = Store.sign(o.id + ":" + o.token);
        // Only express-checkout requests carry a cancel URL; orderXml uses its presence to choose
        // the provider and the redirect to this server's checkout page.
        o.cancelUrl = Xml.text(e, "payment-method/set-paypal-express-checkout/cancel-url");
        r.store.orders.put(o.id, o);
        return Resp.xml(201, orderXml(r, o));
    }

    static void items(Xml x, Order o) {
        x.open("order:order-items");
        for (String[] it : o.items) {
            x.open("order:order-item", "target", "AD", "target-id", o.adId, "type", "FEATURE")
                    .open("order:feature-booked", "group", it[0], "name", it[1]);
            // Prices are read again from the tables, not taken from the order's total.
            option(x, feature(it[1], it[2]));
            x.close().close();
        }
        x.close();
    }

    static Xml orderXml(Req r, Order o) {
        // The payment id "pay" + order id is what applyFeatures later matches against.
        return new Xml().open("order:order", "id", o.id)
                .open("order:payment", "id", "pay" + o.id, "status", o.paymentStatus)
                .el("payment:payment-transaction-code", "tx" + o.id)
                .el("payment:redirect-url", o.cancelUrl != null ? r.base + "checkout/" + o.id : null)
                .el("payment:provider", o.cancelUrl != null ? "EXPRESS_CHECKOUT" : "CREDIT_CARD").close()
                .open("order:invoice", "id", "inv" + o.id, "status", o.status, "secure-token", o.token, "secure-token-id", o.tokenId)
                .open("order:tax").el("order:amount", Capi.num(o.tax)).close()
                .open("order:total-price").el("order:amount", Capi.num(o.total)).close();
    }

    static Order order(Req r, String id) {
        User u = r.needUser();
        Order o = id == null ? null : r.store.orders.get(id);
        // A missing id, an unknown order and another user's order all get the same 404.
        if (o == null || !o.userId.equals(u.id)) throw new Fail(404, "ORDER_NOT_FOUND", "No order " + id);
        return o;
    }

    static Resp reconcile(Req r) {
        Element e = r.xml();
        Order o = order(r, Xml.attr(e, "order-id"));
        String result = Xml.text(e, "payment-method/payflow-response/result");
        // Only result "0" with the switch on pays; anything else sets UNPAID and DECLINED, even on
        // an order that was already PAID.
        if (r.server.paymentsPaid() && "0".equals(result)) {
            o.status = "PAID";
            o.paymentStatus = "COMPLETED";
        } else {
            o.status = "UNPAID";
            o.paymentStatus = "DECLINED";
        }
        return Resp.xml(orderXml(r, o));
    }

    static Resp applyFeatures(Req r) {
        Ad ad = Capi.visibleAd(r, r.p(0));
        User u = r.needUser();
        if (!ad.userId.equals(u.id)) throw new Fail(403, "FORBIDDEN", "Ad " + ad.id + " belongs to another user");
        Element e = r.xml();
        String paymentId = Xml.attr(Xml.kid(e, "payment-authorization"), "payment-id");
        Order paid = null;
        // The payment must belong to an order for this same ad; if several match, the last one
        // found is used.
        for (Order o : r.store.orders.values()) if (("pay" + o.id).equals(paymentId) && o.adId.equals(ad.id)) paid = o;
        if (paid == null || !"PAID".equals(paid.status)) throw new Fail(402, "PAYMENT_REQUIRED", "The features are not paid");
        for (Element b : Xml.kids(Xml.kid(e, "features-booked"), "feature-booked")) {
            String name = Xml.attr(b, "name");
            // The listing fee turns a PAYABLE ad ACTIVE; on any other ad it falls through and is
            // added like a feature, and names already present are not added twice.
            if (LISTING_FEE[0].equals(name) && "PAYABLE".equals(ad.status)) ad.status = "ACTIVE";
            else if (name != null && !ad.features.contains(name)) ad.features.add(name);
            // Bump up moves the creation time to now; modified is updated for every call, even
            // with no features booked.
            if ("AD_BUMP_UP".equals(name)) ad.created = Store.now();
        }
        ad.modified = Store.now();
        return Resp.empty(204);
    }

    /** The PayFlow card form: redirects with RESULT 0 only when a test set payments paid. */
    static Resp payFlow(Req r) {
        Map<String, String> f = r.form();
        Order o = null;
        // A missing token field never equals a stored token, so the order stays null and the
        // result is 7.
        for (Order x : r.store.orders.values()) if (x.token.equals(f.get("SECURETOKEN")) && x.tokenId.equals(f.get("SECURETOKENID"))) o = x;
        // Spaces in the card number are dropped before it is checked, so "4111 1111 1111 1111"
        // passes as 16 digits.
        String card = f.getOrDefault("CARDNUM", "").replaceAll("\\s", "");
        String result, message;
        if (o == null) {
            result = "7";
            message = "Secure token not valid";
        } else if (!card.matches("\\d{12,19}") || f.get("EXPMONTH") == null || f.get("EXPYEAR") == null) {
            result = "23";
            message = "Invalid account number";
        } else if (r.server.paymentsPaid()) {
            result = "0";
            message = "Approved";
        } else {
            result = "12";
            message = "Declined";
        }
        // The last four digits, or nothing for a shorter number, which then leaves ACCT out.
        String acct = card.length() >= 4 ? card.substring(card.length() - 4) : "";
        String id = o == null ? "" : o.id;
        // The card type comes from the first digit alone: 4 gives "0", 5 gives "1", 3 gives "3",
        // and anything else is left out.
        String type = card.startsWith("4") ? "0" : card.startsWith("5") ? "1" : card.startsWith("3") ? "3" : "";
        // Parameters without a value are left out, as the app's parser needs a value after each "=".
        StringBuilder q = new StringBuilder("RESULT=" + result + "&PNREF=PN" + r.store.nextId());
        // PONUM and INVOICE are both the order id, so without a matching order both are left out.
        String[][] more = {{"PONUM", id}, {"ACCT", acct}, {"USER2", f.get("USER2")}, {"INVOICE", id}, {"CARDTYPE", type}, {"RESPMSG", message}};
        for (String[] p : more) if (p[1] != null && !p[1].isEmpty()) q.append('&').append(p[0]).append('=').append(enc(p[1]));
        return Resp.redirect(r.base + "payflow/return?" + q);
    }

    static String enc(String s) {
        // Encodes as a form value in UTF-8, so "Secure token not valid" becomes
        // "Secure+token+not+valid".
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }
}
