package app.core.shared.common.support.util;

import android.util.Log;

import io.reactivex.functions.Action;

/** Notes the end of a background address step. */
public class PlaceSaveCompleteAction implements Action {
    public PlaceSaveCompleteAction(int kind) {
    }

    @Override
    public void run() {
        Log.d("PlaceSaveCompleteAction", "done");
    }
}
