/*
 * Passes the code-request result to the add-number fragment's handler, only for an observer built
 * with kind 9.
 */
package app.shared.common.base.support.core

import app.core.common.shared.support.misc.Observer
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.onboarding.OtpResponseData
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment

/** Kind 9: the server's answer to the code request. */
class OtpObserver(private val fragment: AddNumberFragment, private val kind: Int) : Observer<Event<Result<OtpResponseData>>?> {
    override fun onChanged(value: Event<Result<OtpResponseData>>?) {
        // Null deliveries and other kinds are dropped, and the event is passed on whole.
        if (kind == 9 && value != null) AddNumberFragment.handleOtpResult(fragment, value)
    }
}
