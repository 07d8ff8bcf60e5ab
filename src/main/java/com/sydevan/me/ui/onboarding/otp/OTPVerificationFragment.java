package com.sydevan.me.ui.onboarding.otp;

import app.core.common.shared.support.misc.BaseFragment;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class OTPVerificationFragment extends BaseFragment {
    /** The code filled in (from the SMS reader). */
    public String otp;

    public void fillOtp(String otp) {
        this.otp = otp;
    }
}
