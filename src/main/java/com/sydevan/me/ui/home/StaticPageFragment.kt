package com.sydevan.me.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.shared.support.misc.BaseFragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.kfc.ksa.R

/** A page of the app's static content (terms and conditions): a title and the page's URL. */
class StaticPageFragment : BaseFragment() {
    @JvmField var ivBack: AppCompatImageView? = null
    @JvmField var tvToolbarTitle: AppCompatTextView? = null
    @JvmField var clStaticContainer: ConstraintLayout? = null
    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_static_page, container, false)
        unbinder = ButterKnife.bind(this, view)
        tvToolbarTitle?.text = arguments?.getString(ARG_TITLE)
        val url = arguments?.getString(ARG_URL)
        if (!url.isNullOrEmpty()) {
            val webView = WebView(requireContext())
            clStaticContainer?.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webView.loadUrl(url)
        }
        return view
    }

    fun onViewClicked(view: View) {
        if (view.id == R.id.iv_back) parentFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_URL = "url"

        @JvmStatic
        fun newInstance(title: String, url: String?): StaticPageFragment = StaticPageFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_URL, url)
            }
        }
    }
}
