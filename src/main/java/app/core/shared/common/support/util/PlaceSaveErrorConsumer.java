package app.core.shared.common.support.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs the failure of a background address step; the screen goes on without it. */
public class PlaceSaveErrorConsumer implements Consumer<Throwable> {
    public PlaceSaveErrorConsumer(int kind) {
    }

    @Override
    public void accept(Throwable error) {
        Log.e("PlaceSaveErrorConsumer", "background address step failed", error);
    }
}
