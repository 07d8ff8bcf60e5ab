/*
 * Stand-in backend (see BackendServer): carts priced from the seed, coupons checked, orders
 * stored with their status, order history, tracking by order id and phone, deals and feedback.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.firebase.firestore.FirebaseFirestore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class OrderApi {
    static final List<String> STATUS_FLOW = Arrays.asList(
            "PENDING", "CONFIRMED", "BEING_PREPARED", "READY", "ON_THE_WAY", "DELIVERED");
    /** The deals of a page: the app asks by page only, so a page fills a list as a real server's would. */
    static final int DEALS_PAGE_SIZE = 10;

    /** Why a coupon is refused: the codes carried in couponErrRsn. */
    static final String COUPON_UNKNOWN = "1";
    static final String COUPON_EXPIRED = "2";
    static final String COUPON_BELOW_MINIMUM = "3";
    static final String COUPON_USED_UP = "4";

    private OrderApi() {
    }

    static void register(BackendServer server, SeedData data) {
        server.route("POST", "/api/cart/validate", r -> validateCart(data, r.body));
        server.route("POST", "/api/orders", r -> placeOrder(data, r));
        server.route("GET", "/api/orders", r -> history(data, r));
        server.route("GET", "/api/orders/track", r -> track(data, r));
        server.route("POST", "/api/orders/sms", r -> sms(data, r));
        server.route("GET", "/api/orders/{}", r -> order(data, r.pathParams.get(0)));
        server.route("GET", "/api/orders/{}/payment", r -> payment(data, r));
        server.route("GET", "/api/payment-methods", r -> paymentMethods(data, r));
        server.route("GET", "/api/promotions", r -> promotions(data, r));
        server.route("GET", "/api/promotions/progressive", r -> progressive(data));
        server.route("POST", "/api/feedback", r -> feedback(data, r));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject amount(String type, double value) {
        JsonObject amount = new JsonObject();
        amount.addProperty("type", type);
        amount.addProperty("amount", round(value));
        return amount;
    }

    static JsonObject coupon(SeedData data, String code) {
        return data.find("coupons", "couponCode", code);
    }

    static boolean expired(JsonObject coupon) {
        return !coupon.get("active").getAsBoolean()
                || LocalDate.parse(coupon.get("expiresAt").getAsString()).isBefore(LocalDate.now());
    }

    /** A coupon whose uses (placed orders with it) reached its usage limit. */
    static boolean usedUp(JsonObject coupon) {
        return coupon.has("usageLimit") && coupon.get("used").getAsInt() >= coupon.get("usageLimit").getAsInt();
    }

    /** The discount a coupon gives on an amount: a percentage (up to its cap) or a flat sum. */
    static double discount(JsonObject coupon, double subtotal) {
        double value = coupon.get("value").getAsDouble();
        if ("percent".equals(coupon.get("couponType").getAsString())) {
            double off = subtotal * value / 100;
            return coupon.has("maxDiscount") ? Math.min(off, coupon.get("maxDiscount").getAsDouble()) : off;
        }
        return Math.min(value, subtotal);
    }

    static JsonObject deal(JsonObject coupon) {
        JsonObject deal = new JsonObject();
        for (String key : new String[]{"couponCode", "title", "shortDesc", "couponType"}) {
            deal.add(key, coupon.get(key));
        }
        deal.addProperty("id", coupon.get("couponCode").getAsString());
        return deal;
    }

    /**
     * Prices a cart from the store's price list: subtotal, the coupon's discount, delivery charge
     * for delivery, total and the VAT held in it (prices include VAT). A refused coupon is reported
     * in couponErrRsn and the cart priced without it.
     */
    static JsonObject validateCart(SeedData data, JsonObject body) {
        if (body == null || !body.has("items") || body.getAsJsonArray("items").size() == 0) {
            throw new BackendServer.ApiError(400, "The cart is empty");
        }
        JsonObject store = data.store(body.get("storeId").getAsInt());
        String orderMode = body.has("orderMode") ? body.get("orderMode").getAsString().toUpperCase() : "";
        if (!SeedData.serves(store, orderMode)) {
            throw new BackendServer.ApiError(409, "Store " + store.get("storeId").getAsInt() + " does not serve " + orderMode);
        }
        long advanceTime = body.has("advanceTime") ? body.get("advanceTime").getAsLong() : 0;
        if (advanceTime > 0 && !LocationApi.isSlot(store, advanceTime)) {
            throw new BackendServer.ApiError(422, "Store " + store.get("storeId").getAsInt() + " takes no order for that time");
        }
        String priceList = store.get("priceList").getAsString();
        double subtotal = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            int quantity = item.get("quantity").getAsInt();
            if (quantity < 1) {
                throw new BackendServer.ApiError(400, "Bad quantity " + quantity);
            }
            JsonObject product = data.pricedProduct(data.product(item.get("productId").getAsInt()), priceList);
            double original = product.get("originalPrice").getAsDouble();
            double special = product.get("specialPrice").getAsDouble();
            double price = special > 0 && special < original ? special : original;
            subtotal += price * quantity;
            JsonObject line = new JsonObject();
            line.addProperty("productId", product.get("id").getAsInt());
            line.addProperty("name", product.get("name").getAsString());
            line.addProperty("quantity", quantity);
            line.addProperty("price", round(price));
            lines.add(line);
        }
        JsonObject country = data.country(store);
        JsonObject answer = new JsonObject();
        if (orderMode.equals("DELIVERY") && subtotal < country.get("minCartValue").getAsDouble()) {
            throw new BackendServer.ApiError(422, "The minimum order for delivery is " + country.get("minCartValue").getAsDouble());
        }
        double discount = 0;
        String code = body.has("couponCode") && !body.get("couponCode").isJsonNull() ? body.get("couponCode").getAsString().trim() : "";
        answer.addProperty("couponApplied", 0);
        if (!code.isEmpty()) {
            JsonObject coupon = coupon(data, code);
            if (coupon == null) {
                answer.addProperty("couponErrRsn", COUPON_UNKNOWN);
            } else if (expired(coupon)) {
                answer.addProperty("couponErrRsn", COUPON_EXPIRED);
            } else if (usedUp(coupon)) {
                answer.addProperty("couponErrRsn", COUPON_USED_UP);
            } else if (subtotal < coupon.get("minCartAmount").getAsDouble()) {
                answer.addProperty("couponErrRsn", COUPON_BELOW_MINIMUM);
            } else {
                discount = discount(coupon, subtotal);
                answer.addProperty("couponApplied", 1);
                answer.addProperty("usedCouponCode", coupon.get("couponCode").getAsString());
                answer.add("deal", deal(coupon));
            }
        }
        double delivery = orderMode.equals("DELIVERY") ? country.get("deliveryCharge").getAsDouble() : 0;
        double total = subtotal - discount + delivery;
        double vatPercent = country.get("vatPercent").getAsDouble();
        JsonArray amounts = new JsonArray();
        amounts.add(amount("SUB_TOTAL", subtotal));
        if (discount > 0) {
            JsonObject off = amount("DISCOUNT", discount);
            off.addProperty("action", "subtract");
            amounts.add(off);
        }
        if (delivery > 0) {
            amounts.add(amount("SHIPPING", delivery));
        }
        amounts.add(amount("TOTAL", total));
        answer.add("amounts", amounts);
        answer.add("vat", amount("VAT", total * vatPercent / (100 + vatPercent)));
        answer.add("items", lines);
        answer.addProperty("total", round(total));
        answer.addProperty("hash", hash(store.get("storeId").getAsInt() + "|" + orderMode + "|" + lines + "|" + answer.get("usedCouponCode")));
        answer.addProperty("cartUpdatedAt", System.currentTimeMillis());
        answer.addProperty("isFirestoreEnable", firestore(data));
        return answer;
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last nine digits of a phone number, so "+966 5..." and "05..." match. */
    static String phoneKey(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() > 9 ? digits.substring(digits.length() - 9) : digits;
    }

    /**
     * Places an order: the cart is priced again and must still match the hash the app validated;
     * cash orders are pending, card orders wait unpaid for their payment.
     */
    static JsonElement placeOrder(SeedData data, BackendServer.Request r) {
        JsonObject body = r.body;
        if (body == null || !body.has("cart")) {
            throw new BackendServer.ApiError(400, "Missing cart");
        }
        String phone = r.required("phone");
        JsonObject cart = validateCart(data, body.getAsJsonObject("cart"));
        String cartHash = r.param("cartHash");
        if (cartHash != null && !cartHash.equals(cart.get("hash").getAsString())) {
            throw new BackendServer.ApiError(409, "The cart changed since it was validated");
        }
        JsonObject cartRequest = body.getAsJsonObject("cart");
        JsonObject store = data.store(cartRequest.get("storeId").getAsInt());
        String orderMode = cartRequest.get("orderMode").getAsString().toUpperCase();
        JsonObject order = new JsonObject();
        String id = data.newId("o");
        order.addProperty("id", id);
        order.addProperty("orderId", String.valueOf(100000 + data.orders.size() + 1));
        // the user sees one order number, the one track order finds: reference and display number
        order.add("uOrderRef", order.get("orderId"));
        order.add("orderDisplayNumber", order.get("orderId"));
        order.addProperty("orderType", orderMode);
        order.addProperty("status", "PENDING");
        order.addProperty("createdAt", System.currentTimeMillis());
        order.addProperty("updatedAt", System.currentTimeMillis());
        order.addProperty("advanceTime", body.has("advanceTime") ? body.get("advanceTime").getAsLong() : 0);
        order.addProperty("country", data.country(store).get("country").getAsString());
        order.addProperty("phone", phone);
        order.addProperty("name", r.param("name"));
        order.addProperty("instructions", r.param("note"));
        order.add("amount", cart.get("amounts"));
        order.add("vat", cart.get("vat"));
        order.add("items", cart.get("items"));
        JsonObject orderStore = new JsonObject();
        for (String key : new String[]{"storeId", "name", "storeAddress", "phone1"}) {
            orderStore.add(key, store.get(key));
        }
        order.add("store", orderStore);
        if (orderMode.equals("DELIVERY")) {
            String addressId = r.required("addressId");
            JsonObject address = data.addresses.get(addressId);
            if (address == null) {
                throw new BackendServer.ApiError(404, "Address " + addressId + " not found");
            }
            order.add("address", address.deepCopy());
        }
        String method = r.param("paymentMethodId") == null ? "CASH" : r.param("paymentMethodId").toUpperCase();
        for (JsonObject known : data.list("paymentMethods")) { // the app sends the seed method's id
            if (known.get("id").getAsString().equals(method)) method = known.get("name").getAsString().toUpperCase();
        }
        boolean cash = method.equals("CASH") || method.equals("COD");
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentMethodId", method);
        payment.addProperty("name", cash ? "Cash" : "Card");
        payment.addProperty("paymentGroupCode", cash ? "COD" : "CARD");
        payment.addProperty("amount", cart.get("total").getAsDouble());
        order.add("payment", payment);
        order.addProperty("paymentStatus", cash ? "CASH_ON_DELIVERY" : "UNPAID");
        order.addProperty("rating", 0);
        data.orders.put(id, order);
        progress(data, order);
        if (cart.has("usedCouponCode")) {
            JsonObject used = coupon(data, cart.get("usedCouponCode").getAsString());
            used.addProperty("used", used.has("used") ? used.get("used").getAsInt() + 1 : 1);
        }

        JsonObject placed = new JsonObject();
        placed.add("orderInfo", order);
        if (firestore(data)) { // the status document the app follows: user/{user id}/order/{orderId}
            for (JsonObject user : data.list("users")) {
                if (phoneKey(user.get("number").getAsString()).equals(phoneKey(phone))) {
                    FirebaseFirestore.getInstance().collection("user").document(user.get("id").getAsString()).collection("order")
                            .document(order.get("orderId").getAsString()).set(Collections.singletonMap("status", order.get("status").getAsString()));
                }
            }
        }
        placed.addProperty("isFirestoreEnable", firestore(data));
        JsonObject answer = new JsonObject();
        answer.add("orderPlaced", placed);
        return answer;
    }

    /** Whether order status is followed in Firestore (the seed config's firestoreEnable). */
    static boolean firestore(SeedData data) {
        JsonObject config = data.seed.getAsJsonObject("config");
        return config.has("firestoreEnable") && config.get("firestoreEnable").getAsBoolean();
    }

    static JsonObject findOrder(SeedData data, String id) {
        JsonObject order = data.orders.get(id);
        if (order == null) {
            for (JsonObject candidate : data.orders.values()) {
                if (candidate.get("orderId").getAsString().equals(id)) {
                    return candidate;
                }
            }
        }
        return order;
    }

    static JsonObject order(SeedData data, String id) {
        JsonObject order = findOrder(data, id);
        if (order == null) {
            throw new BackendServer.ApiError(404, "Order " + id + " not found");
        }
        return progress(data, order);
    }

    /**
     * Moves an order forward along the status flow by the minutes since it was placed (or since
     * its scheduled time), at the seed's "orderStatus" minutes; only delivery orders go ON_THE_WAY.
     * A card order not yet paid stays PENDING; CANCELED and FAILURE stay. The display message
     * (title, line break, description) follows the status.
     */
    static JsonObject progress(SeedData data, JsonObject order) {
        JsonObject rule = data.seed.getAsJsonObject("orderStatus");
        int at = STATUS_FLOW.indexOf(order.get("status").getAsString());
        if (at >= 0 && !"UNPAID".equals(order.get("paymentStatus").getAsString())) {
            long advance = order.get("advanceTime").getAsLong();
            long start = advance > 0 ? advance : order.get("createdAt").getAsLong();
            double minutes = (System.currentTimeMillis() - start) / 60000.0;
            boolean delivery = "DELIVERY".equals(order.get("orderType").getAsString());
            for (String next : STATUS_FLOW.subList(at + 1, STATUS_FLOW.size())) {
                double due = rule.getAsJsonObject("minutes").get(next).getAsDouble();
                if (minutes < due) {
                    break;
                }
                if (delivery || !next.equals("ON_THE_WAY")) {
                    order.addProperty("status", next);
                    order.addProperty("updatedAt", start + (long) (due * 60000));
                }
            }
        }
        order.add("orderDisplayMessage", rule.getAsJsonObject("messages").get(order.get("status").getAsString()));
        return order;
    }

    /** An order as the history and track lists show it. */
    static JsonObject historyRow(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "uOrderRef", "status", "orderType", "orderDisplayNumber", "createdAt", "rating"}) {
            row.add(key, order.get(key));
        }
        int quantity = 0;
        JsonArray items = order.getAsJsonArray("items");
        for (JsonElement item : items) {
            quantity += item.getAsJsonObject().get("quantity").getAsInt();
        }
        row.addProperty("quantity", quantity);
        row.addProperty("name", items.get(0).getAsJsonObject().get("name").getAsString());
        row.add("productPrice", order.getAsJsonObject("payment").get("amount"));
        return row;
    }

    /** A page of orders, newest first, of one phone when given and of one rating when given. */
    static JsonElement history(SeedData data, BackendServer.Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("size", 10));
        String phone = r.param("phone");
        String rated = r.param("rated");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject order : data.orders.values()) {
            if ((phone == null || phoneKey(phone).equals(phoneKey(order.get("phone").getAsString())))
                    && (rated == null || order.get("rating").getAsInt() == Integer.parseInt(rated))) {
                matching.add(0, historyRow(progress(data, order)));
            }
        }
        int from = Math.min((page - 1) * size, matching.size());
        int to = Math.min(from + size, matching.size());
        JsonObject answer = new JsonObject();
        answer.add("orders", SeedData.array(matching.subList(from, to)));
        answer.addProperty("currentPage", page);
        answer.addProperty("nextPage", to < matching.size() ? page + 1 : -1);
        answer.addProperty("total", matching.size());
        return answer;
    }

    /** The order with this id (or display id) placed from this phone number; else 404. */
    static JsonElement track(SeedData data, BackendServer.Request r) {
        JsonObject order = findOrder(data, r.required("orderId"));
        if (order == null || !phoneKey(r.required("phone")).equals(phoneKey(order.get("phone").getAsString()))) {
            throw new BackendServer.ApiError(404, "No order with this number for this phone");
        }
        return historyRow(progress(data, order));
    }

    static JsonElement sms(SeedData data, BackendServer.Request r) {
        JsonObject order = order(data, r.required("orderId"));
        order.addProperty("smsRequested", true);
        return JsonNull.INSTANCE;
    }

    static JsonElement payment(SeedData data, BackendServer.Request r) {
        JsonObject order = order(data, r.pathParams.get(0));
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", order.get("orderId").getAsString());
        answer.addProperty("paymentStatus", order.get("paymentStatus").getAsString());
        return answer;
    }

    /** The live coupons as deals, a page at a time. */
    /**
     * The seed's payment methods that serve the asked order mode (a method without orderModes
     * serves all), and no saved cards: cards are only saved by a card payment, which the stand-in
     * never completes.
     */
    static JsonElement paymentMethods(SeedData data, BackendServer.Request r) {
        String mode = r.param("orderMode");
        JsonArray methods = new JsonArray();
        for (JsonObject method : data.list("paymentMethods")) {
            JsonArray modes = method.has("orderModes") ? method.getAsJsonArray("orderModes") : null;
            boolean serves = modes == null || mode == null;
            if (modes != null && mode != null) {
                for (JsonElement m : modes) {
                    serves |= m.getAsString().equalsIgnoreCase(mode);
                }
            }
            if (serves) {
                JsonObject copy = method.deepCopy();
                copy.remove("orderModes");
                methods.add(copy);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("availableMethods", methods);
        answer.add("userCards", new JsonArray());
        answer.addProperty("isShowSavedCards", false);
        return answer;
    }

    static JsonElement promotions(SeedData data, BackendServer.Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> deals = new ArrayList<>();
        for (JsonObject coupon : data.list("coupons")) {
            if (!expired(coupon) && !usedUp(coupon)) {
                deals.add(deal(coupon));
            }
        }
        int from = Math.min((page - 1) * DEALS_PAGE_SIZE, deals.size());
        int to = Math.min(from + DEALS_PAGE_SIZE, deals.size());
        JsonObject answer = new JsonObject();
        answer.add("deal", SeedData.array(deals.subList(from, to)));
        answer.addProperty("currentPage", page);
        answer.addProperty("nextPage", to < deals.size() ? page + 1 : -1);
        return answer;
    }

    /** The live progressive coupon as its deal and its tiers (by cart amount, ascending). */
    static JsonElement progressive(SeedData data) {
        for (JsonObject coupon : data.list("coupons")) {
            if ("progressive".equals(coupon.get("couponType").getAsString()) && !expired(coupon)) {
                JsonObject answer = new JsonObject();
                answer.add("parentPromo", deal(coupon));
                answer.add("promoList", coupon.get("tiers"));
                return answer;
            }
        }
        throw new BackendServer.ApiError(404, "No progressive coupon");
    }

    /**
     * Rates an order (1 to 5; none keeps the rating it has, 0 when it has none) with an optional comment and reason;
     * an order reference, when sent, must be the order's.
     */
    static JsonElement feedback(SeedData data, BackendServer.Request r) {
        JsonObject order = order(data, r.required("orderId"));
        String orderRef = r.param("orderRef");
        if (orderRef != null && !orderRef.equals(order.get("uOrderRef").getAsString())) {
            throw new BackendServer.ApiError(409, "Order reference " + orderRef + " is not this order's");
        }
        int rating = r.intParam("rating", 0) > 0 ? r.intParam("rating", 0) : order.get("rating").getAsInt();
        if (rating > 5) {
            throw new BackendServer.ApiError(400, "Rating must be at most 5");
        }
        order.addProperty("rating", rating);
        String comment = r.param("comment");
        JsonObject stored = new JsonObject();
        stored.addProperty("orderId", order.get("id").getAsString());
        stored.addProperty("rating", rating);
        stored.addProperty("comment", comment);
        stored.addProperty("reason", r.param("reason"));
        stored.addProperty("orderRef", orderRef);
        data.feedback.put(order.get("id").getAsString(), stored);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", order.get("id").getAsString());
        answer.addProperty("rating", 1);
        answer.addProperty("feedback", comment != null && !comment.trim().isEmpty() ? 1 : 0);
        return answer;
    }
}
