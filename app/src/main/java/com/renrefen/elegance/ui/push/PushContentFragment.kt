/*
 * Displays the title and body of a NavigationAction.DisplayNotification passed in the fragment
 * arguments. After the base class inflates the layout, both texts go through the injected
 * TextViewUtil.setTextWithLinks, and the toolbar back arrow is routed to the host activity. Screen
 * capture is disabled for this screen, and no view model is supplied.
 */
package com.renrefen.elegance.ui.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.NavigationAction
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.util.TextViewUtil
import javax.inject.Inject

class PushContentFragment : CommonMainFragment()
{
    override val layout = R.layout.fragment_push_content
    override var statusBarStyle = CommonActivity.StatusBarStyle.OPAQUE
    override val showNavigationView = true
    override val isScreenCapturingEnabled = false

    override fun inject(component: FragmentComponent) = component.inject(this)

    /**
     * This is set by inject(component), and onCreateView reads it; an access before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var textViewUtil: TextViewUtil

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Without arguments or the key, this is null, so null title and body are handed to
        // setTextWithLinks.
        val displayNotification = arguments
            ?.getSerializable(NavigationAction.DisplayNotification.TAG) as NavigationAction.DisplayNotification?

        rootView.findViewById<TextView>(R.id.textViewTitle).also {
            textViewUtil.setTextWithLinks(it, displayNotification?.title)
        }

        rootView.findViewById<TextView>(R.id.textViewBody).also {
            textViewUtil.setTextWithLinks(it, displayNotification?.body)
        }

        // The cast throws if the host activity does not implement
        // CommonToolbar.BackArrowClickListener.
        rootView.findViewById<CommonToolbar>(R.id.toolbar)
            .setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)

        return rootView
    }

    override fun getCommonFragmentViewModels(): List<CommonFragmentViewModel>? = null
}
