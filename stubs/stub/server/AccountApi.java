/*
 * Stand-in backend (see BackendServer): the app and country configuration, sending one-time codes
 * to a phone number checked against its country's rules and checking the code sent, and the
 * static pages.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(BackendServer server, SeedData data) {
        server.route("GET", "/api/config/countries", r -> SeedData.array(data.list("countries")));
        server.route("POST", "/api/otp/send", r -> sendOtp(data, r));
        server.route("POST", "/api/otp/verify", r -> verifyOtp(data, r));
        server.route("GET", "/api/config", r -> config(data, r));
        server.route("GET", "/api/pages/{}", r -> page(data, r.pathParams.get(0)));
    }

    /** The app configuration, with the countries served; in Arabic its texts are the seed's Arabic ones. */
    static JsonElement config(SeedData data, BackendServer.Request r) {
        JsonObject config = data.seed.getAsJsonObject("appConfig").deepCopy();
        if ("Ar".equalsIgnoreCase(r.headers.get("accept-language"))) {
            putTexts(config, data.seed.getAsJsonObject("appConfigAr"));
        }
        config.add("contrySpecificValidation", SeedData.array(data.list("countries")));
        return config;
    }

    /** Puts each text of the texts into the config at its place (objects by their keys). */
    private static void putTexts(JsonObject config, JsonObject texts) {
        for (Map.Entry<String, JsonElement> text : texts.entrySet()) {
            if (text.getValue().isJsonObject() && config.has(text.getKey())) {
                putTexts(config.getAsJsonObject(text.getKey()), text.getValue().getAsJsonObject());
            } else {
                config.add(text.getKey(), text.getValue().deepCopy());
            }
        }
    }

    /** A static page of the seed by its name: its title and content. */
    static JsonElement page(SeedData data, String name) {
        JsonObject page = data.find("pages", "name", name);
        if (page == null) {
            throw new BackendServer.ApiError(404, "No page " + name);
        }
        return page;
    }

    /**
     * Checks the number against the country of its dial code (length and pattern), keeps a fresh
     * code for it, sends it by the channel asked for (0: SMS, 1: WhatsApp) and answers the OTP id
     * and the channel, with the email of the user who has this number, if any.
     */
    static JsonElement sendOtp(SeedData data, BackendServer.Request r) {
        String dialCode = r.required("countryCode");
        String number = r.required("mobileNumber").replaceAll("\\s", "");
        JsonObject country = data.find("countries", "defaultCCode", dialCode);
        if (country == null) {
            throw new BackendServer.ApiError(422, "We don't serve " + dialCode + " yet");
        }
        if (number.length() != country.get("phnLength").getAsInt() || !number.matches(country.get("phnRegex").getAsString())) {
            throw new BackendServer.ApiError(400, "Invalid mobile number");
        }
        int length = data.seed.getAsJsonObject("config").get("otpLength").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(RANDOM.nextInt(10));
        }
        String otpid = UUID.randomUUID().toString();
        data.otps.put(otpid, dialCode + ":" + number + ":" + code);
        String channel = r.body != null && r.body.has("channel") && r.body.get("channel").getAsInt() == 1 ? "WHATSAPP" : "SMS";
        data.otpChannels.put(otpid, channel);
        JsonObject answer = new JsonObject();
        answer.addProperty("otpid", otpid);
        answer.addProperty("channel", channel);
        for (JsonObject user : data.list("users")) {
            if (user.get("countryCode").getAsString().equals(dialCode) && user.get("number").getAsString().equals(number)) {
                answer.add("email", user.get("email"));
            }
        }
        return answer;
    }

    /**
     * Checks the code against the one issued for the OTP id, which it then spends, and answers the
     * number's user, made on its first sign-in, with the user's access token and the token that
     * signs the app in to the order-status Firestore as that user.
     */
    static JsonElement verifyOtp(SeedData data, BackendServer.Request r) {
        String otpid = r.required("otpid");
        String issued = data.otps.get(otpid);
        if (issued == null || !issued.endsWith(":" + r.required("otp"))) {
            throw new BackendServer.ApiError(400, "The code is wrong or has expired");
        }
        data.otps.remove(otpid);
        String[] phone = issued.split(":");
        JsonObject user = null;
        for (JsonObject known : data.list("users")) {
            if (known.get("countryCode").getAsString().equals(phone[0]) && known.get("number").getAsString().equals(phone[1])) {
                user = known;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", data.newId("u-"));
            user.addProperty("countryCode", phone[0]);
            user.addProperty("number", phone[1]);
            user.addProperty("country", data.find("countries", "defaultCCode", phone[0]).get("country").getAsString());
            data.seed.getAsJsonArray("users").add(user);
        }
        JsonObject answer = user.deepCopy();
        answer.addProperty("phnNo", phone[1]);
        answer.addProperty("cCode", phone[0]);
        answer.addProperty("phnVerified", 1);
        answer.addProperty("firestoreToken", OrderApi.hash("firestore|" + user.get("id").getAsString()));
        answer.addProperty("accessToken", OrderApi.hash("access|" + user.get("id").getAsString()));
        return answer;
    }
}
