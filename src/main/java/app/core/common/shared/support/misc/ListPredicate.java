/*
 * Wraps one object and adapts it to several callback interfaces. Each method casts the wrapped
 * object to the type it needs, so only the methods that match what was wrapped can run. It covers
 * finding a user in a list, grouping cursor rows into a map, handing back a source, refreshing a
 * checkout screen, and turning a messaging registration Bundle into a token or an IOException.
 */
package app.core.common.shared.support.misc;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.plateform.api.model.onboarding.UserModel;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListPredicate implements BitmapDownloader, SourceProvider, ConfigTask, CursorUtils.CursorMapper, Continuation {
    public final Object wrapped;

    public ListPredicate(Object obj) {
        this.wrapped = obj;
    }

    @Override
    public Object findUserIndex(Object obj) {
        // Returns the boxed index from List.indexOf, which is -1 when the user is absent.
        return ((List) this.wrapped).indexOf((UserModel) obj);
    }

    @Override
    public Object apply(Object obj) {
        Map map = (Map) this.wrapped;
        Cursor cursor = (Cursor) obj;
        // Reads every remaining row. For example, rows (5,a,b) and (5,c,d) give key 5 a set
        // holding both pairs, and the key is the boxed long.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(id);
            if (set == null) {
                set = new HashSet<>();
                map.put(id, set);
            }
            set.add(new CursorUtils.Pair(cursor.getString(1), cursor.getString(2)));
        }
        // The result goes into the wrapped map, so null is returned.
        return null;
    }

    @Override
    public Object getSource(ServiceLocator serviceLocator) {
        return this.wrapped;
    }

    @Override
    public void run() {
        CheckOutFragment fragment = (CheckOutFragment) this.wrapped;
        // Posting to the UI thread lets refreshCheckout touch views whatever thread calls run.
        fragment.getActivity().runOnUiThread(fragment::refreshCheckout);
    }

    @Override
    public Object then(Task task) throws Exception {
        // getResult rethrows an IOException that the task failed with, and a null Bundle becomes
        // SERVICE_NOT_AVAILABLE.
        Bundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Lookup order is registration_id, then unregistered. The error key is read only when both
        // are missing: RST maps to INSTANCE_ID_RESET, and any other error becomes the exception
        // message.
        String string = result.getString("registration_id");
        if (string == null) {
            string = result.getString("unregistered");
            if (string == null) {
                String error = result.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }
}
