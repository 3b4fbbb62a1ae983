/*
 * Shows the subscription-failure screen for the SubscriptionOption passed in the fragment
 * arguments, and lets the user retry the purchase or open feedback. Clicks go to the injected
 * SubscribeFailedViewModel, which answers through events observed on the view lifecycle. Each
 * event is turned into a purchase flow start or a navigation. Result navigation pops the current
 * back stack entry before pushing the success or failure destination. Listeners, observers and the
 * toolbar back arrow are wired only when that argument is present.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.fail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonMainFragment
import com.renrefen.elegance.ui.common.CommonPurchaseSubscriptionFragment
import com.renrefen.elegance.ui.common.CommonPurchaseViewModel
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.util.InAppPurchaseUtil
import javax.inject.Inject
import org.joda.time.DateTime

class SubscriptionFailedFragment : CommonPurchaseSubscriptionFragment() {

    /**
     * Set by inject; reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModel: SubscribeFailedViewModel

    override val showNavigationView = true
    override val layout = R.layout.fragment_purchase_failed
    override var statusBarStyle: CommonActivity.StatusBarStyle = CommonActivity.StatusBarStyle.OPAQUE
    override val isScreenCapturingEnabled = true
    override val openMyCoursesScreenBeforeDetailsScreen = true

    val title = R.string.subscription_failed_fragment_title
    val message = R.string.subscription_failed_fragment_message

    /**
     * This one view model instance serves as the details opener, the purchase view model and the
     * only entry in the common view model list.
     */
    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel get() = viewModel
    override fun getPurchaseViewModel(): CommonPurchaseViewModel<SubscriptionOption> = viewModel
    override fun getCommonFragmentViewModels(): List<SubscribeFailedViewModel> = listOf(viewModel)
    override val needToPopFragmentBeforeNavigationToResult = true

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }
    override val navOptions: NavOptions? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates the layout, so the lookups below depend on
        // fragment_purchase_failed containing these ids.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view.findViewById<TextView>(R.id.textViewTitle).text = resources.getText(title)
        view.findViewById<TextView>(R.id.textViewCourseName).text = resources.getText(message)

        // A missing argument gives null, which skips all wiring below. A value of another type
        // throws ClassCastException.
        val subscriptionOption = arguments?.getSerializable(SubscriptionOption.TAG) as SubscriptionOption?
        if (subscriptionOption != null) {
            // Stored before any listener exists, so the view model already holds the option when
            // the first click arrives.
            viewModel.subscriptionOption = subscriptionOption

            view.findViewById<CommonButton>(R.id.buttonRepeat).setOnClickListener(object : View.OnClickListener{
                override fun onClick(clickedView: View?) {
                    viewModel.onRepeatClick()
                }
            })

            // The observers are bound to viewLifecycleOwner and are dropped when the view is
            // destroyed. The handler runs only when getContentIfNotHandled returns non-null.
            viewModel.startPurchaseFlowEvent.observe(viewLifecycleOwner, Observer { event ->
                event?.getContentIfNotHandled()?.let {
                    startPurchaseFlow(it)
                }
            })
            viewModel.navigateToOnSuccessPaymentEvent.observe(viewLifecycleOwner, Observer { event ->
                event?.getContentIfNotHandled()?.let {
                    goToOnSuccessPayment(it)
                }
            })
            viewModel.navigateToOnFailedPaymentEvent.observe(viewLifecycleOwner, Observer { event ->
                event?.getContentIfNotHandled()?.let {
                    goToOnFailedPayment(it)
                }
            })
            viewModel.feedback.observe(viewLifecycleOwner, Observer { event ->
                event?.getContentIfNotHandled()?.let {
                    openFeedbackFragment()
                }
            })

            view.findViewById<TextView>(R.id.textViewHelpEmail).setOnClickListener(object : View.OnClickListener{
                override fun onClick(clickedView: View?) {
                    Log.d(CommonMainFragment.TAG, "feedback click " + "${DateTime.now().minuteOfHour().get()}:${DateTime.now().secondOfMinute().get()}:${DateTime.now().millisOfSecond().get()}")
                    viewModel.onFeedbackClick()
                }
            })

            // The hosting activity must implement BackArrowClickListener, or this cast throws
            // ClassCastException.
            view.findViewById<CommonToolbar>(R.id.toolbar).setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)
        }
        return view
    }

    private fun openFeedbackFragment() {
        val feedbackFragment = R.id.feedbackFragment

        // When the fragment is detached, activity is null and the click does nothing.
        activity?.let {
            it.findNavController(R.id.navigationHost).navigate(feedbackFragment);
        }
    }

    private fun startPurchaseFlow(subscriptionOption: SubscriptionOption) {
        // No purchase flow starts while mainActivity is null. The view model is passed alongside
        // the option.
        mainActivity?.let {
            InAppPurchaseUtil(it, subscriptionOption, viewModel).startPurchaseFlow()
        }
    }

    override fun goToOnSuccessPayment(subscriptionOption: SubscriptionOption) {
        activity?.let {
            val bundle = Bundle()
            bundle.putSerializable(SubscriptionOption.TAG, subscriptionOption)

            // Popping first replaces the current entry. For example, a stack of [courses, failed]
            // becomes [courses] and then [courses, succeed].
            it.findNavController(R.id.navigationHost).popBackStack()
            it.findNavController(R.id.navigationHost)
                .navigate(R.id.subscriptionSucceedFragment, bundle)
        }
    }

    override fun goToOnFailedPayment(subscriptionOption: SubscriptionOption) {
        activity?.let {
            val bundle = Bundle()
            bundle.putSerializable(SubscriptionOption.TAG, subscriptionOption)

            // The destination is this screen itself. A repeated failure swaps the current entry
            // for a fresh one carrying the new bundle instead of stacking a second failure screen.
            it.findNavController(R.id.navigationHost).popBackStack()
            it.findNavController(R.id.navigationHost)
                .navigate(R.id.subscriptionFailedFragment, bundle)
        }
    }
}
