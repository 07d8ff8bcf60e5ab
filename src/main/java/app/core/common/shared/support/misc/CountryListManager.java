/*
 * Lazily created, process-wide singleton holding one country-list JSON string in memory. The
 * string starts as null and keeps whatever setCountryListJson last stored; nothing is parsed or
 * persisted.
 */
package app.core.common.shared.support.misc;

/** Keeps the country list JSON received with the config, for this run of the app. */
public class CountryListManager {
    private static CountryListManager instance;

    private String countryListJson;

    /**
     * Synchronized, so two threads racing on first use cannot create two instances.
     */
    public static synchronized CountryListManager getInstance() {
        if (instance == null) {
            instance = new CountryListManager();
        }
        return instance;
    }

    public String getCountryListJson() {
        return countryListJson;
    }

    public void setCountryListJson(String countryListJson) {
        this.countryListJson = countryListJson;
    }
}
