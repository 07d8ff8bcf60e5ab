/*
 * Supplies small callbacks: accept treats its argument as a Throwable and logs it for types 5, 7
 * and 11, onComplete forwards a fetched push token to Adjust, apply maps a ProductUiDto to its
 * product id, and run returns without acting.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.sydevan.me.App;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.plateform.api.db.entity.menu.ProductUiDto;

/**
 * One object serves several callback interfaces. type changes behaviour only in accept and run;
 * the other callbacks ignore it. (Facebook's FeatureManager.Callback, on its Tracker internals, is
 * left out: see README.)
 */
public final class MultiEventListener implements OnCompleteListener, ConfigTask, Consumer, ThrowingFunction, Action {
    public final int type;

    public MultiEventListener(int i) {
        this.type = i;
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts to Throwable, so any other argument type throws ClassCastException;
        // other types only cast. Case 7 logs at debug level through string concatenation, so its
        // stack trace is not logged.
        switch (this.type) {
            case 2: {
                Throwable error = (Throwable) obj;
                break;
            }
            case 5: {
                Throwable error = (Throwable) obj;
                Log.e("AddToCartView", "initLocalListeners: ", error);
                break;
            }
            case 6: {
                Throwable error = (Throwable) obj;
                break;
            }
            case 7:
                Log.d("HomeRepo", "clearSaveCustomization: " + ((Throwable) obj));
                break;
            case 8: {
                Throwable error = (Throwable) obj;
                break;
            }
            case 11: {
                Throwable error = (Throwable) obj;
                Log.e("TAG", "updateCart: ", error);
                break;
            }
            case 13: {
                Throwable error = (Throwable) obj;
                break;
            }
            default: {
                Throwable error = (Throwable) obj;
                break;
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        Context context = App.context;
        // A failed task is dropped without logging; on success the result must be a String token,
        // which is both logged and handed to Adjust.
        if (task.isSuccessful()) {
            Log.d("PushToken", (String) task.getResult());
            Adjust.setPushToken((String) task.getResult(), App.context);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // A non-ProductUiDto argument throws ClassCastException; a null product dto throws
        // NullPointerException.
        return ((ProductUiDto) obj).getProductDbDto().getId();
    }

    @Override
    public final void run() {
        // No type has an effect.
        switch (this.type) {
            case 1:
                return;
            case 3:
            case 4:
                break;
            case 9: {
                break;
            }
            default: {
                return;
            }
        }
    }
}
