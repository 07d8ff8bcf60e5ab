/*
 * A one-method callback. The Result it receives may carry either data or a failure.
 */
package com.plateform.api.listener;

import com.plateform.api.model.base.Result;

/** Receives the result of an API call. */
public interface ResponseListener<T> {
    void success(Result<T> result);
}
