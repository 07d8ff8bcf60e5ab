/*
 * Base for fragments, covering toast and dialog messages, a single progress dialog, failure
 * handling and keyboard control. The many show and hide helpers are aliases of showMessage,
 * showProgress and hideProgress, so they all share the one progressDialog field. handleFailure
 * hides progress first and turns a FailureResponse into a toast. onDestroyView hides progress so
 * no dialog outlives the fragment's view, and calls made while the fragment has no context are
 * ignored.
 */
package app.core.common.shared.support.misc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.kfc.ksa.R;
import com.plateform.api.model.base.FailureResponse;

/**
 * The screens' base: messages, one progress dialog under the several names the screens use,
 * failure display and the keyboard.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds at most one dialog and is null whenever showProgress has no dialog open.
     */
    private Dialog progressDialog;

    // ---- messages ----

    public void showMessage(String message) {
        Context context = getContext();
        // Null or empty messages and a fragment without a context produce no toast.
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void applyMessage(String message) {
        showMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void showErrorMessage(FailureResponse failure) {
        handleFailure(failure);
    }

    /** A message the user must acknowledge. */
    public void showMessageDialog(String message) {
        Context context = getContext();
        // Unlike showMessage, an empty string still opens a dialog.
        if (context == null || message == null) {
            return;
        }
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showPaymentError(String message) {
        showMessageDialog(message);
    }

    /**
     * Stops any progress and shows the failure's message, or a generic one when it has none; a
     * call that got no answer at all (code 0) says there is no connection.
     */
    public void handleFailure(FailureResponse failure) {
        hideProgress();
        // Returns early when the fragment is not added, because getString needs an attached
        // context and would throw.
        if (!isAdded()) {
            return;
        }
        // A null failure falls through to the generic text, and code 0 shows the no-internet
        // string. Any other code shows the failure's own message, or the generic text if that
        // message is empty.
        String message = failure == null ? null : failure.getCode() == 0 ? getString(R.string.txt_no_internet) : failure.getMessage();
        if (message == null || message.isEmpty()) {
            message = getString(R.string.txt_something_went_wrong);
        }
        showMessage(message);
    }

    public void handleUnauthorized(FailureResponse failure) {
        handleFailure(failure);
    }

    public void handleAuthFailure(FailureResponse failure) {
        handleFailure(failure);
    }

    // ---- progress ----

    public void showProgress() {
        Context context = getContext();
        // A call while a dialog is already showing is ignored, so repeated calls do not stack
        // dialogs and one hideProgress undoes them all.
        if (context == null || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = new Dialog(context);
        progressDialog.setContentView(new ProgressBar(context));
        // Not cancelable, so Back does not close it; only hideProgress does, including the call
        // from onDestroyView.
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            // The transparent window background leaves only the spinner visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even if the dialog was already dismissed, so the next showProgress builds a
            // new one.
            progressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showLoader() { showProgress(); }

    public void hideLoader() { hideProgress(); }

    public void showLoading() { showProgress(); }

    public void hideLoading() { hideProgress(); }

    public void showProgressDialog() { showProgress(); }

    public void hideProgressDialog() { hideProgress(); }

    public void hideProgressBar() { hideProgress(); }

    public void hideLoadingDialog() { hideProgress(); }

    public void showBlockingLoader() { showProgress(); }

    public void showFullLoader() { showProgress(); }

    // ---- keyboard and screen ----

    public void hideKeyboard() {
        View view = getView();
        Context context = getContext();
        // Needs the fragment's view for the window token, so nothing happens before onCreateView
        // or after onDestroyView.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened, not only when it was shown
            // implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void dismissKeyboard() {
        hideKeyboard();
    }

    public void showKeyboard() {
        Context context = getContext();
        if (context == null || getActivity() == null) {
            return;
        }
        // Only the view that currently has focus can receive the keyboard; with no focused view
        // nothing happens.
        View focused = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focused != null) {
            // SHOW_IMPLICIT is a request that the system may decline.
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, because the dialog belongs to the activity's window and
        // would otherwise stay on screen over whatever comes next.
        hideProgress();
        super.onDestroyView();
    }
}
