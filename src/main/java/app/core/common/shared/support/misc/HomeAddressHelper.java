/*
 * Answers home-screen questions from the AppHolder's preferences: which store id the saved address
 * points at, whether dine-in is enabled in the address-type config, whether the user may order,
 * and which product ids the WHATS_NEW widgets list. Answers are read from prefManager or the
 * argument on each call, not kept in fields.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.home.HomeWidgets;
import com.plateform.api.db.entity.home.HomeWidgetsUiDto;
import com.plateform.api.model.SavedAddress;
import com.plateform.api.model.config.AddressSubType;
import com.plateform.api.model.config.AddressTypeConfig;
import com.plateform.api.model.homeresponse.Product;
import com.plateform.api.repo.HomeAdpRepo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class HomeAddressHelper extends BaseViewModel implements TaskTarget {
    public final DisposableBag disposables;
    public final AppHolder provider;
    public Disposable subscription;

    public HomeAddressHelper(AppHolder appHolder) {
        super(appHolder);
        this.disposables = new DisposableBag();
        this.provider = appHolder;
        new HomeAdpRepo(appHolder.context);
    }

    public final SavedAddress getSavedAddress() {
        return this.provider.prefManager.getSavedAddress();
    }

    public final String getStoreIdOrDefault() {
        SavedAddress savedAddress = getSavedAddress();
        // Delivery type 2 takes the store id from the address itself; any other type uses the
        // saved store's id. No saved address, or no store for a non-2 type, gives "0". Example:
        // type 1 with store 42 returns "42".
        return savedAddress != null ? savedAddress.getDeliveryType() == 2 ? String.valueOf(savedAddress.getAddress().getStoreId()) : savedAddress.getStore() != null ? String.valueOf(savedAddress.getStore().getStoreId()) : "0" : "0";
    }

    public final boolean isDineInEnabled() {
        // The first config typed exactly "DINEIN" that also has a "DINEIN" subtype decides the
        // answer through isEnable; a DINEIN config without that subtype is passed over, and when
        // nothing matches the result is true.
        Iterator<AddressTypeConfig> it = this.provider.prefManager.getAddressTypeConfigs().iterator();
        while (true) {
            if (it.hasNext()) {
                AddressTypeConfig next = it.next();
                if (next.getType().equals("DINEIN")) {
                    Iterator<AddressSubType> it2 = next.getSubType().iterator();
                    while (it2.hasNext()) {
                        if ("DINEIN".equals(it2.next().getType())) {
                            return next.isEnable();
                        }
                    }
                }
            } else {
                return true;
            }
        }
    }

    public final boolean isOrderingAvailable() {
        AppHolder provider = this.provider;
        // Ordering needs stored user info and isGuest() returning 0; a guest or a missing profile
        // gives false.
        return provider.prefManager.hasUserInfo() && provider.prefManager.isGuest() == 0;
    }

    /**
     * Returns the action ids of product-type entries in WHATS_NEW widgets. The set keeps a product
     * listed in several widgets once. Null input leaves the set empty.
     */
    public final HashSet collectWhatsNewProducts(HomeWidgetsUiDto homeWidgetsUiDto) {
        HashSet hashSet = new HashSet();
        if (homeWidgetsUiDto != null && homeWidgetsUiDto.getHomeWidgets() != null) {
            ArrayList arrayList = new ArrayList();
            // First pass keeps only WHATS_NEW widgets; the second reads their products, skipping
            // null products and actions and matching the action type "product" case-insensitively,
            // so "Product" counts too.
            for (int i = 0; i < homeWidgetsUiDto.getHomeWidgets().size(); i++) {
                if (WidgetUtils.isWidgetType(homeWidgetsUiDto.getHomeWidgets().get(i), "WHATS_NEW")) {
                    arrayList.add(homeWidgetsUiDto.getHomeWidgets().get(i));
                }
            }
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                List<Product> products = ((HomeWidgets) arrayList.get(i2)).getHomeWidget().getProducts();
                if (products != null) {
                    for (int i3 = 0; i3 < products.size(); i3++) {
                        if (products.get(i3) != null && products.get(i3).getAction() != null && products.get(i3).getAction().getType().equalsIgnoreCase("product")) {
                            hashSet.add(products.get(i3).getAction().getId());
                        }
                    }
                }
            }
        }
        // getClass only null-checks the repository, so a null repository throws here even after
        // the set is built.
        this.provider.repository.getClass();
        return hashSet;
    }

    @Override
    public final AppHolder getAppHolder() {
        return this.provider;
    }
}
