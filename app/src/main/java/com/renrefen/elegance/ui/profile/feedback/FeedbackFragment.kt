/*
 * Shows the feedback screen as a web page inside the common main fragment frame, with navigation
 * hidden and screen capture allowed; onCreateView lets the base class inflate the layout, turns on
 * JavaScript, loads a fixed page and routes the toolbar back arrow to the main activity.
 */
package com.renrefen.elegance.ui.profile.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.renrefen.elegance.R
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.common.CommonToolbar
import javax.inject.Inject

class FeedbackFragment : CommonMainFragment()
{
    override val showNavigationView = false
    override val isScreenCapturingEnabled = true
    override val layout = R.layout.fragment_feedback
    override var statusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    override fun inject(component: FragmentComponent) = component.inject(this)

    @Inject
    lateinit var viewModel: FeedbackViewModel

    override fun getCommonFragmentViewModels(): List<CommonFragmentViewModel>? = listOf(viewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        val webSettings = rootView.findViewById<WebView>(R.id.webView).settings
        // JavaScript is enabled before loadUrl so it applies when the page's scripts run.
        webSettings.javaScriptEnabled = true

        rootView.findViewById<WebView>(R.id.webView).loadUrl("https://mssg.me/exampleapp")

        // The cast throws ClassCastException if mainActivity does not implement
        // CommonToolbar.BackArrowClickListener.
        rootView.findViewById<CommonToolbar>(R.id.toolbar)
            .setBackArrowClickListener(mainActivity as CommonToolbar.BackArrowClickListener)

        return rootView
    }
}
