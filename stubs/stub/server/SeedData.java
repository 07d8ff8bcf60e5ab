/*
 * Stand-in backend (see BackendServer): the seed data read from seed.json and the state the
 * requests build on it (orders, addresses, feedback, OTPs).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SeedData {
    /** Where the seed is looked for on the file system when it is not on the class path. */
    static final Path SEED_FILE = Paths.get("stubs", "stub", "server", "seed.json");

    public final JsonObject seed;
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    public final Map<String, JsonObject> feedback = new LinkedHashMap<>();
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** By OTP id: the channel the code went out by, SMS or WHATSAPP. */
    public final Map<String, String> otpChannels = new LinkedHashMap<>();
    int nextId = 1;

    SeedData(JsonObject seed) {
        this.seed = seed;
    }

    static SeedData load() throws IOException {
        InputStream in = SeedData.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = Files.newInputStream(SEED_FILE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new SeedData(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonObject item : list(list)) {
            if (item.has(key) && item.get(key).getAsString().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    JsonObject store(int storeId) {
        JsonObject store = find("stores", "storeId", String.valueOf(storeId));
        if (store == null) {
            throw new BackendServer.ApiError(404, "Store " + storeId + " not found");
        }
        return store;
    }

    JsonObject product(int productId) {
        JsonObject product = find("products", "id", String.valueOf(productId));
        if (product == null) {
            throw new BackendServer.ApiError(404, "Product " + productId + " not found");
        }
        return product;
    }

    /** A store's country: its city's (the city names it by its short name). */
    JsonObject country(JsonObject store) {
        JsonObject city = find("cities", "cityId", store.get("cityId").getAsString());
        return find("countries", "shortCountryName", city.get("country").getAsString());
    }

    /** The price of a product in a price list: the list's own price, else the product's base price. */
    double priceOf(JsonObject product, String priceList) {
        JsonObject lists = seed.getAsJsonObject("priceLists");
        String id = product.get("id").getAsString();
        if (priceList != null && lists.has(priceList) && lists.getAsJsonObject(priceList).has(id)) {
            return lists.getAsJsonObject(priceList).get(id).getAsDouble();
        }
        return product.get("originalPrice").getAsDouble();
    }

    /** The product as a store's menu shows it, with the price list's prices. */
    JsonObject pricedProduct(JsonObject product, String priceList) {
        JsonObject copy = product.deepCopy();
        double base = product.get("originalPrice").getAsDouble();
        double price = priceOf(product, priceList);
        copy.addProperty("originalPrice", price);
        double special = product.get("specialPrice").getAsDouble();
        if (special > 0) {
            // a special price keeps its discount against the listed price
            copy.addProperty("specialPrice", Math.round((special + (price - base)) * 100) / 100.0);
        }
        return copy;
    }

    /** Which service flag of a store an order mode needs. */
    static String serviceFlag(String orderMode) {
        switch (orderMode == null ? "" : orderMode.toUpperCase()) {
            case "DELIVERY": return "del";
            case "PICKUP": case "STORE": case "TAKEAWAY": return "tak";
            case "CARHOP": return "carHop";
            case "DRIVETHRU": case "DRIVE_THRU": return "driveThru";
            case "DINEIN": case "DINE_IN": return "din";
            default: throw new BackendServer.ApiError(400, "Unknown order mode " + orderMode);
        }
    }

    static boolean serves(JsonObject store, String orderMode) {
        return store.getAsJsonObject("services").get(serviceFlag(orderMode)).getAsInt() == 1;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }
}
