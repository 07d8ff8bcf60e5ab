/*
 * Stand-in backend (see BackendServer): the menu endpoints — menu configuration of a store,
 * categories, category products, one product and search, priced from the store's price list.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MenuApi {
    private MenuApi() {
    }

    static void register(BackendServer server, SeedData data) {
        server.route("GET", "/api/menu/config", r -> menuConfig(data, r));
        server.route("GET", "/api/menu/categories", r -> categories(data, r));
        server.route("GET", "/api/menu/categories/{}/products", r -> categoryProducts(data, r));
        server.route("GET", "/api/menu/products/{}", r -> product(data, r));
        server.route("GET", "/api/menu/search", r -> search(data, r));
        server.route("GET", "/api/favorites", r -> favorites(data, r));
    }

    /**
     * The menu configuration of a store for an order mode: its menu and the order mode make the
     * menu config id; the detail adds the price list and when it expires. With no store (0) it is
     * the menu of the selected country (the request's country header).
     */
    static JsonElement menuConfig(SeedData data, BackendServer.Request r) {
        int storeId = r.intParam("storeId", 0);
        String orderMode = r.required("orderMode").toUpperCase();
        JsonObject source; // the store, or the country
        if (storeId == 0) {
            source = data.find("countries", "country", String.valueOf(r.headers.get("country")));
            if (source == null) {
                throw new BackendServer.ApiError(404, "Country " + r.headers.get("country") + " not found");
            }
        } else {
            source = data.store(storeId);
            if (!SeedData.serves(source, orderMode)) {
                throw new BackendServer.ApiError(409, "Store " + storeId + " does not serve " + orderMode);
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("menuConfigId", source.get("menuId").getAsString() + "-" + orderMode);
        config.addProperty("storeId", storeId);
        String language = r.headers.get("accept-language");
        config.addProperty("language", language == null ? "En" : language);
        if (Boolean.parseBoolean(r.param("detail"))) {
            config.addProperty("priceConfig", source.get("priceList").getAsString());
            long ttl = data.seed.getAsJsonObject("config").get("menuConfigTtlSeconds").getAsLong();
            config.addProperty("expiryTime", System.currentTimeMillis() + ttl * 1000);
        }
        return config;
    }

    private static String priceList(SeedData data, BackendServer.Request r) {
        String priceConfig = r.param("priceConfig");
        if (priceConfig == null && r.param("storeId") != null) {
            priceConfig = data.store(r.intParam("storeId", 0)).get("priceList").getAsString();
        }
        return priceConfig;
    }

    private static List<JsonObject> productsOf(SeedData data, int catId, String priceList) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : data.list("products")) {
            if (product.get("catId").getAsInt() == catId) {
                products.add(data.pricedProduct(product, priceList));
            }
        }
        return products;
    }

    /** The categories in menu order, each with its products as the menu lists show them. */
    static JsonElement categories(SeedData data, BackendServer.Request r) {
        String priceList = priceList(data, r);
        List<JsonObject> categories = data.list("categories");
        categories.sort((a, b) -> a.get("position").getAsInt() - b.get("position").getAsInt());
        JsonArray answer = new JsonArray();
        for (JsonObject category : categories) {
            JsonObject copy = category.deepCopy();
            JsonArray products = new JsonArray();
            for (JsonObject product : productsOf(data, category.get("id").getAsInt(), priceList)) {
                JsonObject ui = new JsonObject();
                ui.add("productDbDto", product);
                products.add(ui);
            }
            copy.add("products", products);
            answer.add(copy);
        }
        return answer;
    }

    static JsonElement categoryProducts(SeedData data, BackendServer.Request r) {
        int catId = Integer.parseInt(r.pathParams.get(0));
        if (data.find("categories", "id", String.valueOf(catId)) == null) {
            throw new BackendServer.ApiError(404, "Category " + catId + " not found");
        }
        return SeedData.array(productsOf(data, catId, priceList(data, r)));
    }

    static JsonElement product(SeedData data, BackendServer.Request r) {
        return data.pricedProduct(data.product(Integer.parseInt(r.pathParams.get(0))), priceList(data, r));
    }

    /** The favourite products of the user with the given phone (signed-in users only). */
    static JsonElement favorites(SeedData data, BackendServer.Request r) {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) {
            throw new BackendServer.ApiError(401, "Sign in to see your favourites");
        }
        String key = OrderApi.phoneKey(phone);
        JsonArray found = new JsonArray();
        for (JsonObject user : data.list("users")) {
            if (OrderApi.phoneKey(user.get("number").getAsString()).equals(key) && user.has("favorites")) {
                for (JsonElement id : user.getAsJsonArray("favorites")) {
                    JsonObject ui = new JsonObject();
                    ui.add("productDbDto", data.pricedProduct(data.product(id.getAsInt()), priceList(data, r)));
                    found.add(ui);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", found);
        return answer;
    }

    /** Products whose English or Arabic name holds the query, case-insensitively. */
    static JsonElement search(SeedData data, BackendServer.Request r) {
        String query = r.required("q").toLowerCase();
        String priceList = priceList(data, r);
        JsonArray found = new JsonArray();
        for (JsonObject product : data.list("products")) {
            String name = product.get("name").getAsString().toLowerCase();
            String nameAr = product.has("nameAr") ? product.get("nameAr").getAsString() : "";
            if (name.contains(query) || nameAr.contains(query)) {
                JsonObject ui = new JsonObject();
                ui.add("productDbDto", data.pricedProduct(product, priceList));
                found.add(ui);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", found);
        answer.addProperty("query", r.param("q"));
        return answer;
    }
}
