/*
 * Collects a missing email address during social login and sends the user on to the main activity
 * once it is saved. Fragment arguments supply the user, token and social network to the injected
 * EmailViewModel, and the proceed button hands the typed email to it. The fragment observes the
 * view model's navigation event for its view's lifetime. A global layout listener scales and shows
 * the logo after layout; it is registered in onCreateView and removed in onDestroyView.
 */
package com.renrefen.elegance.ui.login.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Token
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonEditText
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.login.CommonLoginFragment
import com.renrefen.elegance.util.DpUtil
import javax.inject.Inject

class EmailFragment : CommonLoginFragment() {

    /**
     * Filled by inject; onCreateView reads it, so injection must have run before the view is
     * created.
     */
    @Inject
    lateinit var viewModel: EmailViewModel

    override val layout: Int
        get() = R.layout.fragment_email

    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.TRANSLUCENT

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_email, container, false)
        viewModel.apply {
            // Missing arguments leave user or token null, which later makes onProceedClick return
            // without doing anything.
            user = arguments?.getSerializable(User.TAG) as User?
            token = arguments?.getSerializable(Token.TAG) as Token?
            // Without a social network the view is returned unconfigured
            socialNetwork = arguments?.getSerializable(SocialNetwork.TAG) as SocialNetwork? ?: return rootView
        }
        rootView.findViewById<CommonButton>(R.id.buttonProceed).setOnClickListener {
            val editTextEmail = rootView.findViewById<CommonEditText>(R.id.editTextEmail)
            val email = editTextEmail.text.toString()
            // An empty field is ignored; no other checks on the email happen here.
            if (email.isNotEmpty()) {
                viewModel.onProceedClick(email)
            }
        }
        // Tied to viewLifecycleOwner so the observer ends with the view; navigation runs only when
        // getContentIfNotHandled returns content.
        viewModel.navigateToMainActivityEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                goToMainActivity()
            }
        })
        val toolbar = rootView.findViewById<CommonToolbar>(R.id.toolbar)
        // The `as` cast throws ClassCastException if the host activity does not implement
        // BackArrowClickListener.
        toolbar.setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)
        // The listener fires on every layout pass, after measuring, so measuredWidth is set when
        // setLogoSize reads it.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(logoSizeListener)
        return rootView
    }

    private val logoSizeListener = ViewTreeObserver.OnGlobalLayoutListener { setLogoSize() }

    override fun onDestroyView() {
        // Removed before the view goes away so later layout passes do not call setLogoSize for
        // this view.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(logoSizeListener)
        super.onDestroyView()
    }

    private fun setLogoSize() {
        val rootView = view ?: return
        val context = this.context ?: return
        val imageSize = DpUtil.dpToPx(110, context)
        val imageView = rootView.findViewById<ImageView>(R.id.imageView2)
        // Example: if dpToPx gives 220 and the image measures 440 wide, the factor is 0.5 and the
        // logo shrinks to half size.
        val scaleFactor = imageSize / imageView.measuredWidth
        // Zero duration applies the move to the top and the scale at once.
        rootView.findViewById<ImageView>(R.id.imageView2)
            .animate()
            .y(0f)
            .scaleX(scaleFactor)
            .scaleY(scaleFactor)
            .setDuration(0)
            .start()
        // The logo is shown only after it has been moved and scaled.
        rootView.findViewById<ImageView>(R.id.imageView2).visibility = View.VISIBLE
    }

    override fun getCommonFragmentViewModels(): List<EmailViewModel> {
        return listOf(viewModel)
    }
}
