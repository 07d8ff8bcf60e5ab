package com.sydevan.me.ui.home.location;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.plateform.api.model.base.FailureResponse;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the location screens (delivery map and store pickers): inflates the screen's layout and
 * binds its views, shows a blocking progress, hides the keyboard and shows errors. A screen names
 * its layout, its order type and its analytics name.
 */
public abstract class LocationBaseFragment extends Fragment {
    private Unbinder unbinder;
    private Dialog progressDialog;

    /** The screen's layout. */
    public abstract int getLayoutId();

    /** The order type the screen serves (DELIVERY, STORE, ...). */
    public abstract String getServiceType();

    /** The screen's analytics name. */
    public abstract String getScreenName();

    /** Another order type was picked on this screen. */
    public abstract void onOrderTypeSelected(String type);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void showProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setContentView(new ProgressBar(getActivity()));
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : requireView().getWindowToken(), 0);
        }
    }

    /** Shows the failure's message; a failure without one shows nothing. */
    public void handleFailure(FailureResponse failure) {
        hideProgress();
        if (failure != null) {
            showErrorMessage(failure.getMessage());
        }
    }

    public void showErrorMessage(String message) {
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
