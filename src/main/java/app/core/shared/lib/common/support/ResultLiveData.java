package app.core.shared.lib.common.support;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.model.base.Result;

/** A LiveData of one call's result. */
public class ResultLiveData<T> extends MutableLiveData<Result<T>> {
}
