/*
 * Callback receiving one successful result of type TResult.
 */
package app.core.common.shared.support.misc;

public interface TaskSuccessListener<TResult> {
    void onSuccess(TResult tresult);
}
