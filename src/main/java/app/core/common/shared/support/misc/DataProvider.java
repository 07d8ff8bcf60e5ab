/*
 * Exposes the same ADPDataManager under two field names. dataManager and dbProvider always refer
 * to the one object passed in.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.network.ADPDataManager;

/** The network client and, through it, the local database, as the repositories reach them. */
public class DataProvider {
    public final ADPDataManager dataManager;
    public final ADPDataManager dbProvider;

    public DataProvider(ADPDataManager dataManager) {
        this.dataManager = dataManager;
        this.dbProvider = dataManager;
    }
}
