/*
 * Implements many callback interfaces, and the int id given at construction picks the behavior of
 * each method through a switch. Depending on id, it combines two Results into a menu price model,
 * logs or ignores errors and lists, queries transport contexts that have events, maps order
 * history, drops the cart table, filters geocoder results, and on a true completion flag starts a
 * model load in the background. The id must match the interface the instance is used through,
 * because each branch casts its argument to the type that branch expects.
 */
package app.core.common.shared.support.misc;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydevan.me.MyFcmMessageListenerService;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;
import com.plateform.api.db.DBManager;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuPriceModelListWithProducts;
import com.plateform.api.model.dpod.MenuPriceModelListWithSearchProducts;
import com.plateform.api.model.order.OrderHistoryList;
import com.plateform.api.repo.OrderAdpRepo;

import java.util.List;

public final class TaskDispatcher2 implements ConfigTask, SourceProvider, SyncCallback, ItemFilter, FeatureManager.Callback, CursorUtils.CursorMapper, CartCallback, ThrowingFunction {
    public final int id;

    public TaskDispatcher2(int i) {
        this.id = i;
    }

    @Override
    public Object combineResults(Object obj, Object obj2) {
        // Id 10 pairs the results as plain products, and every other id builds the search-products
        // variant.
        switch (this.id) {
            case 10:
                return new MenuPriceModelListWithProducts((Result) obj, (Result) obj2);
            default:
                return new MenuPriceModelListWithSearchProducts((Result) obj, (Result) obj2);
        }
    }

    @Override
    public void accept(Object obj) {
        // Ids 7 and 8 log the throwable. Ids 3, 5, 12 and all others only cast their argument and
        // return.
        switch (this.id) {
            case 3:
                Throwable th = (Throwable) obj;
                return;
            case 5:
                Throwable th2 = (Throwable) obj;
                return;
            case 7:
                int i = CustomizationRepo.INIT_MARKER;
                StringBuilder sb = new StringBuilder();
                sb.append("clearSaveCustomization: ");
                sb.append((Throwable) obj);
                Log.d("yf", sb.toString());
                return;
            case 8:
                int i2 = CartRepository.INIT_MARKER;
                Log.e("MenuRepo", "updateCart: ", (Throwable) obj);
                return;
            case 12:
                Throwable th3 = (Throwable) obj;
                return;
            default:
                List list = (List) obj;
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.id) {
            case 15:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // Read only to make sure CursorUtils is initialized.
                Logger logger = CursorUtils.LOGGER;
                // Selects each transport context with at least one event, with DISTINCT removing
                // repeats when a context has many events. The rows are mapped by ErrorAction(17).
                return CursorUtils.mapCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new ErrorAction(17));
            default:
                return OrderAdpRepo.mapOrderHistory((OrderHistoryList) obj);
        }
    }

    @Override
    public void onCompleted(boolean z) {
        // Only a true flag starts work, and nothing runs while CrashShield flags ModelManager as
        // crashing.
        if (z) {
            ModelManager modelManager = ModelManager.a_4;
            if (!CrashShield.isCrashing(ModelManager.class)) {
                try {
                    ModelLoadTask task = new ModelLoadTask(0);
                    SdkUtility utility = SdkUtility.INSTANCE;
                    try {
                        // A failure to submit the task is swallowed, and any other throwable is
                        // passed to CrashShield for ModelManager.
                        BackgroundExecutor.getExecutor().execute(task);
                    } catch (Exception unused) {
                    }
                } catch (Throwable e) {
                    CrashShield.handleThrowable(e, ModelManager.class);
                }
            }
        }
    }

    @Override
    public void run() {
        switch (this.id) {
            // Only id 0 has a side effect: it drops the cart table through the database singleton.
            case 0:
                int initMarker = MyFcmMessageListenerService.INIT_MARKER;
                DBManager.DBInstance.INSTANCE.getInstance().getCartTableDao().dropTable();
                return;
            case 1:
            case 2:
                return;
            case 6:
                int i = CustomizationRepo.INIT_MARKER;
                return;
            default:
                int i2 = CartRepository.INIT_MARKER;
                return;
        }
    }

    @Override
    public boolean test(Object obj) {
        // Keeps a geocoder result when its types list passes GeocoderTypeUtils.isAcceptedType.
        return GeocoderTypeUtils.isAcceptedType(((com.plateform.api.model.geocoder.Result) obj).getTypes());
    }
}
