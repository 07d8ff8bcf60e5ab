package com.sydevan.me.common;

import androidx.lifecycle.MutableLiveData;

/** A LiveData the search posts its results to. */
public class ObservableData<T> extends MutableLiveData<T> {
}
