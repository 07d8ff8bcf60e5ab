/*
 * Handles a user response. On success, it stores the single user through the local data source's
 * list-based saveUsers and then asks the presenter to refresh its user.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.onboarding.UserModel;

import java.util.ArrayList;

public final class UserResponseListener implements ResponseListener<UserModel> {
    public final UserPresenter presenter;
    public final ObservableValue resultLiveData;

    public UserResponseListener(UserPresenter presenter, ObservableValue resultLiveData) {
        this.presenter = presenter;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public void success(Result<UserModel> userModelResult) {
        if (userModelResult.isSuccessful()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(userModelResult.getData());
            this.presenter.dataManager.localDataSource.saveUsers(arrayList);
            this.presenter.refreshUser();
        }
        // The result is posted in every case, including failures, and only after any local save
        // and refresh.
        this.resultLiveData.setValue(userModelResult);
    }
}
