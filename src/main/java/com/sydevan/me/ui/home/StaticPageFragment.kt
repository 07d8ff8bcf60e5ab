/*
 * Shows a static terms page. The view is inflated and bound with ButterKnife, and a
 * fragment-scoped view model supplies the page. The fetch's LiveData is observed through
 * ObserverSwitch2 with kind 2, while the page and failures arrive on the view model's own streams.
 * Those streams fill the toolbar title and the HTML content, or pass the failure to handleFailure.
 * All observers follow the view's lifecycle, and the binding is released in onDestroyView.
 */
package com.sydevan.me.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.ObserverSwitch2
import app.core.common.shared.support.misc.StaticPageViewModel
import butterknife.ButterKnife
import butterknife.Unbinder
import com.kfc.ksa.R
import com.plateform.api.model.static_page.StaticPageData

/**
 * The terms page: its title and content from the backend; a failure shows a message. The first
 * commit's StaticPageFragment_ViewBinding binds these fields and sends back to onViewClicked.
 */
class StaticPageFragment : BaseFragment() {
    @JvmField var ivBack: AppCompatImageView? = null
    @JvmField var tvToolbarTitle: AppCompatTextView? = null
    @JvmField var clStaticContainer: ConstraintLayout? = null
    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_static_page, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(StaticPageViewModel::class.java)
        viewModel.staticPageData.observe(viewLifecycleOwner) { result ->
            val page = result.data as StaticPageData
            tvToolbarTitle?.text = page.title
            view.findViewById<TextView>(R.id.tv_static_content).text =
                HtmlCompat.fromHtml(page.content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        viewModel.failureEvent.observe(viewLifecycleOwner) { handleFailure(it.data) }
        viewModel.fetchTermsPage().observe(viewLifecycleOwner, ObserverSwitch2(viewModel, 2))
    }

    fun onViewClicked(view: View) {
        // Every bound click leaves the page by popping the back stack.
        parentFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ButterKnife binding so the view fields do not outlive the view.
        unbinder?.unbind()
    }
}
