/*
 * Holds a static page's state and asks the backend for the terms page.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.static_page.StaticPageData;
import com.plateform.api.network.ApiCallback;

/** The static page's state: the page (titled by ObserverSwitch2 kind 2) or the failure. */
public class StaticPageViewModel extends ViewModel {
    public final MutableLiveData<Result> staticPageData = new MutableLiveData<>();
    public final MutableLiveData<Event<FailureResponse>> failureEvent = new MutableLiveData<>();

    /** Asks the backend for the terms page; the answer arrives on the returned live data. */
    public MutableLiveData<Result<StaticPageData>> fetchTermsPage() {
        // Each call makes new live data, so the caller must observe the returned object. An
        // observer of an earlier call never receives this answer.
        MutableLiveData<Result<StaticPageData>> answer = new MutableLiveData<>();
        // enqueue runs the request asynchronously, so the method returns before any answer
        // arrives. "terms" picks the page.
        AppHolder.getInstance().getApiService().getStaticPage("terms").enqueue(ApiCallback.to(answer));
        return answer;
    }
}
