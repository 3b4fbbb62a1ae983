/*
 * Shows the failed-purchase screen and lets the user retry the purchase or ask for help.
 * onCreateView builds the view through the base class and sets fixed title and message texts. Only
 * when the arguments hold an Enrollment does it pass it to the view model and wire the retry
 * button, help text and toolbar back arrow. Clicks go to the view model, which emits one-shot
 * events; the observers here start the in-app purchase flow, open feedback, or navigate to the
 * success or failed result screen. Both result navigations pop this screen before navigating, so a
 * repeated failure replaces the current failed screen rather than stacking another.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.fail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Enrollment
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonCoursePurchaseFragment
import com.renrefen.elegance.ui.common.CommonPurchaseViewModel
import com.renrefen.elegance.ui.common.CommonToolbar
import com.renrefen.elegance.ui.common.MyCourseDetailsOpenerViewModel
import com.renrefen.elegance.util.InAppPurchaseUtil
import javax.inject.Inject

class PurchaseFailedFragment : CommonCoursePurchaseFragment() {

    /**
     * This one instance backs every view-model hook the base class asks for below, so purchase,
     * course-opening and common behaviour share its state.
     */
    @Inject
    lateinit var viewModel: PurchaseFailedViewModel
    override val myCourseDetailsOpenerViewModel: MyCourseDetailsOpenerViewModel
        get() = viewModel
    override fun getPurchaseViewModel(): CommonPurchaseViewModel<Enrollment> = viewModel
    override fun getCommonFragmentViewModels(): List<PurchaseFailedViewModel> = listOf(viewModel)

    override val layout: Int
        get() = R.layout.fragment_purchase_failed
    override val navOptions: NavOptions? = null
    override var statusBarStyle: CommonActivity.StatusBarStyle =
        CommonActivity.StatusBarStyle.OPAQUE
    override val showNavigationView: Boolean
        get() = true
    override val isScreenCapturingEnabled: Boolean
        get() = true
    override val openMyCoursesScreenBeforeDetailsScreen: Boolean
        get() = true
    /**
     * String resource ids, not text; onCreateView resolves them through resources.
     */
    val title = R.string.purchase_failed_fragment_title
    val message = R.string.purchase_failed_fragment_message
    override val needToPopFragmentBeforeNavigationToResult: Boolean
        get() = true

    override fun inject(component: FragmentComponent) = component.inject(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentView = super.onCreateView(inflater, container, savedInstanceState)
        fragmentView.findViewById<TextView>(R.id.textViewTitle).text =
            resources.getText(title)
        fragmentView.findViewById<TextView>(R.id.textViewCourseName).text =
            resources.getText(message)
        // Without an Enrollment argument no listeners or observers are attached, so the retry
        // button and help text do nothing. A different Serializable stored under the same key
        // makes the cast throw ClassCastException.
        arguments?.getSerializable(Enrollment.TAG)
            ?.let { it as Enrollment }?.let { enrollment ->
                viewModel.setEnrollment(enrollment)

                fragmentView.findViewById<CommonButton>(R.id.buttonRepeat).setOnClickListener {
                    viewModel.onBuyCourseButtonClick()
                }
                // Observing with viewLifecycleOwner ties the observers to the view, and
                // getContentIfNotHandled keeps an event from being acted on again once it has been
                // handled.
                viewModel.startPurchaseFlowEvent.observe(viewLifecycleOwner, Observer { event ->
                    event?.getContentIfNotHandled()?.let { startPurchaseFlow(it) }
                })
                viewModel.navigateToOnSuccessPaymentEvent.observe(viewLifecycleOwner, Observer { event ->
                    event?.getContentIfNotHandled()?.let { goToOnSuccessPayment(it) }
                })
                viewModel.navigateToOnFailedPaymentEvent.observe(viewLifecycleOwner, Observer { event ->
                    event?.getContentIfNotHandled()?.let { goToOnFailedPayment(it) }
                })

                viewModel.feedback.observe(viewLifecycleOwner, Observer { event ->
                    event?.getContentIfNotHandled()?.let { openFeedbackFragment() }
                })
                fragmentView.findViewById<TextView>(R.id.textViewHelpEmail).setOnClickListener {
                    viewModel.onFeedbackClick()
                }

                // The host activity must implement CommonToolbar.BackArrowClickListener, otherwise
                // this cast throws when the view is created.
                fragmentView.findViewById<CommonToolbar>(R.id.toolbar)
                    .setBackArrowClickListener(activity as CommonToolbar.BackArrowClickListener)
            }
        return fragmentView
    }


    private fun openFeedbackFragment() {
        // A fragment no longer attached to an activity skips the navigation quietly.
        val activityNotNull = activity ?: return
        activityNotNull.findNavController(R.id.navigationHost).navigate(R.id.feedbackFragment)
    }

    private fun startPurchaseFlow(enrollment: Enrollment) {
        // With no mainActivity the purchase flow is silently not started.
        mainActivity?.let {
            // A new InAppPurchaseUtil is built for each start event and is given the view model
            // along with the host activity and the enrollment.
            InAppPurchaseUtil(it, enrollment, viewModel).startPurchaseFlow()
        }
    }


    override fun goToOnSuccessPayment(enrollment: Enrollment) {
        val activityNotNull = activity ?: return
        val bundle = Bundle()
        bundle.putSerializable(Enrollment.TAG, enrollment)
        // Popping first removes this screen from the back stack, so Back from the result screen
        // does not return here.
        activityNotNull.findNavController(R.id.navigationHost)
            .popBackStack()
        activityNotNull.findNavController(R.id.navigationHost)
            .navigate(R.id.purchaseSucceedFragment, bundle)
    }

    override fun goToOnFailedPayment(enrollment: Enrollment) {
        val activityNotNull = activity ?: return
        val bundle = Bundle()
        bundle.putSerializable(Enrollment.TAG, enrollment)
        // Same pop-then-navigate order as the success path; navigating to this same destination
        // replaces the current failed screen with a fresh one carrying the new enrollment.
        activityNotNull.findNavController(R.id.navigationHost)
            .popBackStack()
        activityNotNull.findNavController(R.id.navigationHost)
            .navigate(R.id.purchaseFailedFragment, bundle)
    }
}
