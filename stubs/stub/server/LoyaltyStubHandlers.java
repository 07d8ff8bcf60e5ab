/*
 * Stand-in for the loyalty backend (the real one can't be had): serves the SDK's /loyalty/ API on
 * loopback from a seed file, computing every answer from the seed and the requests (points spent on
 * redemption, earning from the cart lines, vouchers made and listed). The caller's member is the
 * one whose userId the X-Loyalty-User header names.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public final class LoyaltyStubHandlers {

    public static final String SEED = "stubs/stub/server/loyalty-seed.json";

    private final JsonObject seed;
    private int nextCoupon = 2001;

    private LoyaltyStubHandlers(JsonObject seed) {
        this.seed = seed;
    }

    /** Registers the loyalty API on the server, on a fresh copy of the seed file. */
    public static void register(HttpServer server) throws IOException {
        register(server, Paths.get(SEED));
    }

    public static void register(HttpServer server, Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        LoyaltyStubHandlers handlers = new LoyaltyStubHandlers(seed);
        server.createContext("/loyalty/", handlers::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            answer = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring("/loyalty/".length()).split("/"),
                    query(ex.getRequestURI().getRawQuery()), ex);
        } catch (RuntimeException e) {
            answer = fail(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(String method, String[] p, Map<String, String> q, HttpExchange ex) {
        String userId = ex.getRequestHeaders().getFirst("X-Loyalty-User");
        JsonObject member = find(seed.getAsJsonArray("members"), "userId", userId);
        String[] shape = p.clone();
        if ((p[0].equals("rewards") || p[0].equals("vouchers") || p[0].equals("lottie")) && p.length > 1) {
            shape[1] = "*";
        } else if (p[0].equals("earning") && p.length > 2) {
            shape[2] = "*";
        }
        String route = method + " " + String.join("/", shape);
        switch (route) {
            case "GET rewards": return ok(rewards(q, member));
            case "GET rewards/*": return rewardOr404(p[1]);
            case "POST auth": return ok(auth(body(ex), member));
            case "POST members": return register(body(ex), userId, member);
            case "POST earning/potential": return ok(potentialEarning(body(ex), member));
            case "GET lottie/*": return seed.getAsJsonObject("lottie").has(p[1])
                    ? ok(seed.getAsJsonObject("lottie").get(p[1])) : fail(404, "No such animation");
            default: break;
        }
        if (member == null) {
            return fail(401, "Not a loyalty member");
        }
        switch (route) {
            case "POST rewards/*/redeem": return redeem(member, Integer.parseInt(p[1]));
            case "GET earning/orders/*": return actualEarning(member, p[2]);
            case "GET members/me": return ok(details(member));
            case "PUT members/me": return updateProfile(member, body(ex));
            case "POST members/me/number": return addNumber(member, body(ex));
            case "GET history": return ok(history(member, q));
            case "GET vouchers": return ok(unusedVouchers(member));
            case "GET vouchers/*": return voucherOr404(member, p[1]);
            default: return fail(404, "No such loyalty call: " + route);
        }
    }

    private JsonObject rewards(Map<String, String> q, JsonObject member) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("rewards")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("brand").getAsString().equalsIgnoreCase(q.getOrDefault("brand", ""))
                    && r.get("country").getAsString().equalsIgnoreCase(q.getOrDefault("country", ""))) {
                matching.add(r);
            }
        }
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            pageItems.add(matching.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("rewards", pageItems);
        out.addProperty("totalCount", matching.size());
        if (member != null) {
            out.addProperty("pointBalance", member.get("pointBalance").getAsInt());
        }
        return out;
    }

    private Answer rewardOr404(String id) {
        JsonObject reward = reward(Integer.parseInt(id));
        return reward == null ? fail(404, "No such reward") : ok(reward);
    }

    private JsonObject reward(int id) {
        for (JsonElement e : seed.getAsJsonArray("rewards")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Answer redeem(JsonObject member, int rewardId) {
        JsonObject reward = reward(rewardId);
        if (reward == null) {
            return fail(404, "No such reward");
        }
        int balance = member.get("pointBalance").getAsInt();
        int cost = reward.get("pointsNeeded").getAsInt();
        if (balance < cost) {
            return fail(400, "Not enough points: " + cost + " needed, " + balance + " held");
        }
        member.addProperty("pointBalance", balance - cost);
        JsonObject voucher = new JsonObject();
        int number = nextCoupon++;
        voucher.addProperty("couponId", "c-" + number);
        voucher.addProperty("couponCode", "RW-" + number);
        voucher.addProperty("rewardId", rewardId);
        voucher.addProperty("used", false);
        voucher.addProperty("redeemedDate", LocalDate.now().toString());
        member.getAsJsonArray("vouchers").add(voucher);
        JsonObject out = new JsonObject();
        out.addProperty("couponCode", voucher.get("couponCode").getAsString());
        out.addProperty("pointsRedeemed", cost);
        out.addProperty("pointBalance", balance - cost);
        String end = endDate(reward, LocalDate.now());
        if (end != null) {
            out.addProperty("expiryDate", end);
        }
        return ok(out);
    }

    private static String endDate(JsonObject reward, LocalDate from) {
        JsonObject extra = reward.getAsJsonObject("extraJson");
        if (extra == null || !extra.has("couponDuration")) {
            return null;
        }
        return from.plusDays(extra.get("couponDuration").getAsInt()).toString();
    }

    /** Points for the cart lines sent, less the rewards used, at the seed's rate per currency unit. */
    private JsonObject potentialEarning(JsonObject req, JsonObject member) {
        double amount = 0;
        for (JsonElement e : req.getAsJsonArray("cartItems")) {
            JsonObject line = e.getAsJsonObject();
            amount += line.get("price").getAsDouble() * line.get("quantity").getAsInt();
        }
        if (req.has("rewardsUsed")) {
            amount -= req.get("rewardsUsed").getAsDouble();
        }
        String store = req.has("storeCode") ? req.get("storeCode").getAsString() : null;
        boolean storeEnabled = false;
        for (JsonElement s : seed.getAsJsonArray("enabledStores")) {
            storeEnabled |= s.getAsString().equals(store);
        }
        JsonObject out = new JsonObject();
        out.addProperty("earnEstimates", (float) Math.floor(Math.max(0, amount) * seed.get("earnRate").getAsDouble()));
        out.addProperty("storeEnabled", storeEnabled);
        out.addProperty("showEstimates", member != null);
        return out;
    }

    private Answer actualEarning(JsonObject member, String orderId) {
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("orderId").getAsString().equals(orderId)
                    && order.get("userId").getAsString().equals(member.get("userId").getAsString())) {
                JsonObject out = new JsonObject();
                out.addProperty("orderId", orderId);
                out.addProperty("earnedPoints",
                        (int) Math.floor(order.get("amount").getAsDouble() * seed.get("earnRate").getAsDouble()));
                return ok(out);
            }
        }
        return fail(404, "No such order");
    }

    private JsonObject auth(JsonObject req, JsonObject member) {
        if (member == null && req.has("phoneNumber")) {
            for (JsonElement e : seed.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("phoneNumber").getAsString().equals(req.get("phoneNumber").getAsString())
                        && m.get("countryCode").getAsString().equals(str(req, "countryCode"))) {
                    member = m;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("isLoyaltyMember", member != null);
        if (member != null) {
            out.add("memberDetailModel", details(member));
        }
        return out;
    }

    private Answer register(JsonObject req, String userId, JsonObject existing) {
        if (userId == null) {
            return fail(400, "No user to enrol");
        }
        if (existing != null) {
            return fail(409, "Already a loyalty member");
        }
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("memberId", "M-" + (seed.getAsJsonArray("members").size() + 100));
        for (String field : new String[]{"firstName", "lastName", "email", "phoneNumber", "countryCode"}) {
            member.addProperty(field, str(req, field));
        }
        member.addProperty("pointBalance", seed.get("welcomePoints").getAsInt());
        member.add("vouchers", new JsonArray());
        seed.getAsJsonArray("members").add(member);
        return ok(details(member));
    }

    private Answer updateProfile(JsonObject member, JsonObject req) {
        for (String field : new String[]{"email", "firstName", "lastName"}) {
            if (req.has(field) && !req.get(field).isJsonNull()) {
                member.addProperty(field, req.get(field).getAsString());
            }
        }
        return ok(details(member));
    }

    private Answer addNumber(JsonObject member, JsonObject req) {
        String number = str(req, "phoneNumber");
        if (!number.matches("[0-9]{6,15}")) {
            return fail(400, "Invalid phone number");
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            if (e != member && e.getAsJsonObject().get("phoneNumber").getAsString().equals(number)) {
                return fail(409, "Number already used by another member");
            }
        }
        member.addProperty("phoneNumber", number);
        member.addProperty("countryCode", str(req, "countryCode"));
        return ok(details(member));
    }

    private static JsonObject details(JsonObject member) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"memberId", "firstName", "lastName", "email", "phoneNumber", "countryCode"}) {
            out.addProperty(field, str(member, field));
        }
        JsonObject metrics = new JsonObject();
        metrics.addProperty("pointBalance", member.get("pointBalance").getAsInt());
        out.add("pointMetrics", metrics);
        return out;
    }

    private JsonObject history(JsonObject member, Map<String, String> q) {
        JsonArray all = member.getAsJsonArray("vouchers");
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        JsonArray items = new JsonArray();
        // newest first
        for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && items.size() < size; i--) {
            items.add(voucher(all.get(i).getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.add("vouchers", items);
        out.addProperty("totalCount", all.size());
        return out;
    }

    private JsonObject unusedVouchers(JsonObject member) {
        JsonArray items = new JsonArray();
        for (JsonElement e : member.getAsJsonArray("vouchers")) {
            if (!e.getAsJsonObject().get("used").getAsBoolean()) {
                items.add(voucher(e.getAsJsonObject()));
            }
        }
        JsonObject out = new JsonObject();
        out.add("vouchers", items);
        return out;
    }

    private Answer voucherOr404(JsonObject member, String couponId) {
        JsonObject v = find(member.getAsJsonArray("vouchers"), "couponId", couponId);
        return v == null ? fail(404, "No such voucher") : ok(voucher(v));
    }

    /** A stored voucher with the reward it was made from. */
    private JsonObject voucher(JsonObject stored) {
        JsonObject reward = reward(stored.get("rewardId").getAsInt());
        JsonObject info = new JsonObject();
        for (String field : new String[]{"label", "labelAr", "description", "descriptionAr", "imageUrl"}) {
            info.addProperty(field, str(reward, field));
        }
        info.add("extraJson", reward.get("extraJson"));
        String redeemed = stored.get("redeemedDate").getAsString();
        info.addProperty("redeemedDate", redeemed);
        info.addProperty("endDate", endDate(reward, LocalDate.parse(redeemed)));
        JsonObject out = new JsonObject();
        out.addProperty("couponId", stored.get("couponId").getAsString());
        out.addProperty("couponCode", stored.get("couponCode").getAsString());
        out.addProperty("used", stored.get("used").getAsBoolean());
        out.add("rewardInfo", info);
        return out;
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : items) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject body(HttpExchange ex) {
        JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    private static Answer fail(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        return new Answer(status, body);
    }

}
