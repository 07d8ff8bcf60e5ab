/*
 * Stand-in backend (see BackendServer): stores near a place, pickup cities, advance-order slots,
 * location checks against the stores' delivery areas, and the saved addresses.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class LocationApi {
    static final long SLOT_MILLIS = 30 * 60 * 1000L;
    static final int SLOT_COUNT = 4;

    private LocationApi() {
    }

    static void register(BackendServer server, SeedData data) {
        server.route("GET", "/api/stores", r -> stores(data, r));
        server.route("GET", "/api/stores/cities", r -> cities(data, r));
        server.route("GET", "/api/slots", r -> slots(data, r));
        server.route("GET", "/api/location/validate", r -> validate(data, r));
        server.route("GET", "/api/geocode/reverse", r -> reverseGeocode(data, r));
        server.route("POST", "/api/addresses", r -> saveAddress(data, r, null));
        server.route("PUT", "/api/addresses/{}", r -> saveAddress(data, r, r.pathParams.get(0)));
        server.route("POST", "/api/qr/submit", r -> submitQr(data, r));
    }

    /** A store as the app's Store model reads it, with its distance from a place when given. */
    static JsonObject storeView(JsonObject store, Double lat, Double lng) {
        JsonObject view = store.deepCopy();
        view.addProperty("localizedName", store.get("name").getAsString());
        view.addProperty("localizedAddress", store.get("storeAddress").getAsString());
        view.addProperty("nameEn", store.get("name").getAsString());
        view.add("advanceOrder", store.get("services"));
        if (lat != null) {
            JsonObject at = store.getAsJsonObject("location");
            double km = SeedData.distanceKm(lat, lng, at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble());
            view.addProperty("displacement", Math.round(km * 100) / 100.0);
            view.addProperty("distance", String.valueOf(Math.round(km * 1000)));
        }
        return view;
    }

    /** A scanned table QR text: the seed table it names, with its store (which must serve the order mode). */
    static JsonElement submitQr(SeedData data, BackendServer.Request r) {
        String text = r.required("qrText");
        String orderMode = r.required("orderMode");
        for (JsonObject table : data.list("tables")) {
            if (table.get("qrCode").getAsString().equalsIgnoreCase(text)) {
                for (JsonObject store : data.list("stores")) {
                    if (store.get("storeId").getAsInt() == table.get("storeId").getAsInt()) {
                        if (!store.get("isOnline").getAsBoolean() || !SeedData.serves(store, orderMode)) {
                            throw new BackendServer.ApiError(409, store.get("name").getAsString() + " does not serve " + orderMode);
                        }
                        JsonObject answer = new JsonObject();
                        answer.add("store", storeView(store, null, null));
                        answer.add("tableNumber", table.get("tableNumber"));
                        return answer;
                    }
                }
            }
        }
        throw new BackendServer.ApiError(404, "Unknown QR code: " + text);
    }

    /** The online stores serving an order mode, nearest first. */
    static JsonElement stores(SeedData data, BackendServer.Request r) {
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        String orderMode = r.required("orderMode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : data.list("stores")) {
            if (store.get("isOnline").getAsBoolean() && SeedData.serves(store, orderMode)) {
                found.add(storeView(store, lat, lng));
            }
        }
        found.sort((a, b) -> Double.compare(a.get("displacement").getAsDouble(), b.get("displacement").getAsDouble()));
        return SeedData.array(found);
    }

    /** The cities that have stores serving an order mode, each with those stores. */
    static JsonElement cities(SeedData data, BackendServer.Request r) {
        String orderMode = r.required("orderMode");
        JsonArray answer = new JsonArray();
        for (JsonObject city : data.list("cities")) {
            JsonArray stores = new JsonArray();
            for (JsonObject store : data.list("stores")) {
                if (store.get("cityId").getAsInt() == city.get("cityId").getAsInt() && SeedData.serves(store, orderMode)) {
                    stores.add(storeView(store, null, null));
                }
            }
            if (stores.size() > 0) {
                JsonObject location = new JsonObject();
                location.add("cityId", city.get("cityId"));
                location.add("localizedName", city.get("name"));
                location.add("stores", stores);
                answer.add(location);
            }
        }
        return answer;
    }

    /** The store an id names: a saved address's delivering store, or a store by id or number. */
    static JsonObject storeFor(SeedData data, String id) {
        JsonObject address = data.addresses.get(id);
        if (address != null) {
            if (address.get("storeId").getAsInt() == 0) {
                throw new BackendServer.ApiError(422, "No store delivers to this address");
            }
            return data.store(address.get("storeId").getAsInt());
        }
        JsonObject store = data.find("stores", "id", id);
        if (store == null && !id.matches("\\d+")) {
            throw new BackendServer.ApiError(404, "No address or store " + id);
        }
        return store != null ? store : data.store(Integer.parseInt(id));
    }

    /**
     * The next half-hour slots within the store's opening hours (in its time zone), the first one
     * at least half an hour away; after closing time they go on the next day.
     */
    static JsonElement slots(SeedData data, BackendServer.Request r) {
        JsonObject store = storeFor(data, r.required("id"));
        String serviceType = r.required("serviceType");
        if (store.getAsJsonObject("services").get(SeedData.serviceFlag(serviceType)).getAsInt() != 1) {
            throw new BackendServer.ApiError(409, "Store " + store.get("storeId").getAsInt() + " does not serve " + serviceType);
        }
        ZoneId zone = ZoneId.of(store.getAsJsonObject("hours").get("zone").getAsString());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("EEE d MMM, HH:mm", java.util.Locale.ENGLISH);
        JsonArray slots = new JsonArray();
        for (long start = (System.currentTimeMillis() / SLOT_MILLIS + 2) * SLOT_MILLIS; slots.size() < SLOT_COUNT; start += SLOT_MILLIS) {
            if (!isSlot(store, start)) {
                continue;
            }
            ZonedDateTime from = Instant.ofEpochMilli(start).atZone(zone);
            JsonObject slot = new JsonObject();
            slot.addProperty("from", start);
            slot.addProperty("to", start + SLOT_MILLIS);
            slot.addProperty("label", from.format(format) + " - " + from.plusMinutes(30).format(DateTimeFormatter.ofPattern("HH:mm")));
            slots.add(slot);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("storeId", store.get("storeId").getAsInt());
        answer.add("slots", slots);
        return answer;
    }

    /** Whether a half-hour slot starting then lies in the future and within the store's opening hours. */
    static boolean isSlot(JsonObject store, long start) {
        JsonObject hours = store.getAsJsonObject("hours");
        LocalTime from = Instant.ofEpochMilli(start).atZone(ZoneId.of(hours.get("zone").getAsString())).toLocalTime();
        return start > System.currentTimeMillis() && start % SLOT_MILLIS == 0 && !from.isBefore(LocalTime.parse(hours.get("open").getAsString()))
                && !from.isAfter(LocalTime.parse(hours.get("close").getAsString()).minusMinutes(30));
    }

    /** The nearest online delivering store whose delivery area holds the place, or null. */
    static JsonObject deliveryArea(SeedData data, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject area : data.list("deliveryAreas")) {
            JsonObject center = area.getAsJsonObject("center");
            double km = SeedData.distanceKm(lat, lng, center.get("latitude").getAsDouble(), center.get("longitude").getAsDouble());
            JsonObject store = data.store(area.get("storeId").getAsInt());
            if (km <= area.get("radiusKm").getAsDouble() && km < bestKm && store.get("isOnline").getAsBoolean()
                    && SeedData.serves(store, "DELIVERY")) {
                best = area;
                bestKm = km;
            }
        }
        return best;
    }

    /**
     * Delivery: the store whose delivery area holds the place. Other modes: the given store must
     * be online, serve the mode and be in the given area.
     */
    static JsonElement validate(SeedData data, BackendServer.Request r) {
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        String serviceType = r.required("serviceType").toUpperCase();
        JsonObject answer = new JsonObject();
        answer.addProperty("serviceType", serviceType);
        if (serviceType.equals("DELIVERY")) {
            JsonObject area = deliveryArea(data, lat, lng);
            if (area == null) {
                // 409 is what the location screen shows as "we don't deliver here".
                throw new BackendServer.ApiError(409, "We don't deliver to this location yet");
            }
            answer.add("store", storeView(data.store(area.get("storeId").getAsInt()), lat, lng));
            answer.add("areaId", area.get("areaId"));
            return answer;
        }
        JsonObject store = data.store(r.intParam("storeId", 0));
        if (!store.get("isOnline").getAsBoolean()) {
            throw new BackendServer.ApiError(409, "Store " + store.get("storeId").getAsInt() + " is closed");
        }
        if (!SeedData.serves(store, serviceType)) {
            throw new BackendServer.ApiError(409, "Store " + store.get("storeId").getAsInt() + " does not serve " + serviceType);
        }
        int areaId = r.intParam("areaId", store.get("areaId").getAsInt());
        if (areaId != store.get("areaId").getAsInt()) {
            throw new BackendServer.ApiError(409, "Store " + store.get("storeId").getAsInt() + " is not in area " + areaId);
        }
        answer.add("store", storeView(store, lat, lng));
        answer.addProperty("areaId", areaId);
        return answer;
    }

    /**
     * Names a place from the seed: the nearest delivery area within reach and its city, with the
     * city's country; a place outside every city is refused.
     */
    static JsonElement reverseGeocode(SeedData data, BackendServer.Request r) {
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        JsonObject city = null;
        for (JsonObject candidate : data.list("cities")) {
            JsonObject center = candidate.getAsJsonObject("center");
            if (SeedData.distanceKm(lat, lng, center.get("latitude").getAsDouble(), center.get("longitude").getAsDouble())
                    <= candidate.get("radiusKm").getAsDouble()) {
                city = candidate;
            }
        }
        if (city == null) {
            throw new BackendServer.ApiError(404, "No address found for this place");
        }
        String district = null;
        double nearest = Double.MAX_VALUE;
        for (JsonObject area : data.list("deliveryAreas")) {
            JsonObject center = area.getAsJsonObject("center");
            double km = SeedData.distanceKm(lat, lng, center.get("latitude").getAsDouble(), center.get("longitude").getAsDouble());
            if (km < nearest && km <= 2 * area.get("radiusKm").getAsDouble()) {
                nearest = km;
                district = area.get("name").getAsString();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("lat", lat);
        answer.addProperty("lng", lng);
        String cityName = city.get("name").getAsString();
        answer.addProperty("address", district == null ? cityName : district + ", " + cityName);
        answer.addProperty("countryCode", city.get("country").getAsString());
        return answer;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    /** Saves a new address (id null) or replaces one; the delivering store is found from its place. */
    static JsonElement saveAddress(SeedData data, BackendServer.Request r, String id) {
        JsonObject body = r.body;
        if (body == null) {
            throw new BackendServer.ApiError(400, "Missing address");
        }
        JsonObject old = id == null ? null : data.addresses.get(id);
        if (id != null && old == null) {
            throw new BackendServer.ApiError(404, "Address " + id + " not found");
        }
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new BackendServer.ApiError(400, "Bad coordinates");
        }
        String description = text(body, "description");
        if (description.isEmpty()) {
            throw new BackendServer.ApiError(400, "Missing description");
        }
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"villa", "buildingNumber", "floorNumber", "apartmentNumber", "compound"}) {
            if (!text(body, key).isEmpty()) {
                parts.add(text(body, key));
            }
        }
        JsonObject address = old != null ? old : new JsonObject();
        String newId = id != null ? id : data.newId("a");
        address.addProperty("id", newId);
        address.addProperty("addressId", newId);
        address.addProperty("lat", lat);
        address.addProperty("lng", lng);
        address.addProperty("description", parts.isEmpty() ? description : String.join(", ", parts) + ", " + description);
        address.addProperty("howToReach", text(body, "howToReach"));
        if (old == null) {
            address.addProperty("tag", text(body, "tag"));
            address.addProperty("addressType", text(body, "addressType"));
            address.addProperty("addressSubType", text(body, "addressSubType"));
        }
        JsonObject area = deliveryArea(data, lat, lng);
        address.addProperty("storeId", area == null ? 0 : area.get("storeId").getAsInt());
        data.addresses.put(newId, address);
        return address;
    }
}
