/*
 * At construction, builds a DataProvider from the app holder's API client and keeps it as its only
 * instance state.
 */
package app.core.common.shared.support.misc;

/** Where product customizations are saved (the local database through the network client). */
public class CustomizationRepo {
    public static final int INIT_MARKER = 0;
    public final DataProvider dataSource;

    public CustomizationRepo(AppHolder appHolder) {
        this.dataSource = new DataProvider(appHolder.getApiClient());
    }
}
