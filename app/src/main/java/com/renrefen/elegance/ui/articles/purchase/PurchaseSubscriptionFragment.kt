/*
 * Shows three subscription purchase buttons and forwards taps on them to PurchaseBaseViewModel.
 * During injection the fragment reads a SubscriptionBundle from its arguments, passes it to the
 * view model and observes the three option LiveData. Each observer writes its option's button text
 * and description into the view. Button clicks and the toolbar back arrow are wired in
 * onCreateView, after the base class builds the root view. The view model owns the option state,
 * and the fragment only renders it and reports clicks.
 */
package com.renrefen.elegance.ui.articles.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.SubscriptionBundle
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.di.component.FragmentComponent
import com.renrefen.elegance.ui.common.CommonActivity
import com.renrefen.elegance.ui.common.CommonButton
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.ui.common.CommonPurchaseSubscriptionFragment
import com.renrefen.elegance.ui.common.CommonPurchaseViewModel
import com.renrefen.elegance.ui.common.CommonToolbar

import javax.inject.Inject

class PurchaseSubscriptionFragment :
    CommonPurchaseSubscriptionFragment() {
    @Inject
    lateinit var viewModel: PurchaseBaseViewModel

    override val showNavigationView: Boolean = true

    override val isScreenCapturingEnabled: Boolean = true

    override val layout: Int = R.layout.fragment_purchase_base

    override var statusBarStyle = CommonActivity.StatusBarStyle.OPAQUE

    override fun getPurchaseViewModel(): CommonPurchaseViewModel<SubscriptionOption> {
        return viewModel
    }

    override val needToPopFragmentBeforeNavigationToResult: Boolean = true

    /**
     * With the Nothing? type, null is the only possible value for this and the two properties
     * below.
     */
    override val myCourseDetailsOpenerViewModel: Nothing? = null

    override val openMyCoursesScreenBeforeDetailsScreen: Nothing? = null

    override val navOptions: Nothing? = null

    override fun inject(component: FragmentComponent) {
        component.inject(this)

        // Without a SubscriptionBundle argument nothing is set or observed, so the buttons keep
        // the layout's text and every click returns early on a null option. The cast throws if the
        // argument under this key has another type.
        arguments?.getSerializable(SubscriptionBundle.TAG)?.let { data ->
            viewModel.setSubscriptionOptions(data as SubscriptionBundle)
            // The observers are tied to the fragment's lifecycle, so LiveData delivers the latest
            // option only while the fragment is at least started, which comes after onCreateView
            // has built the view.
            viewModel.purchaseOption1.observe(
                this,
                object : Observer<SubscriptionOption> {
                    override fun onChanged(data: SubscriptionOption) {
                        setOption1Data(data)
                    }
                }
            )
            viewModel.purchaseOption2.observe(
                this,
                object : Observer<SubscriptionOption> {
                    override fun onChanged(data: SubscriptionOption) {
                        setOption2Data(data)
                    }
                }
            )
            viewModel.purchaseOption3.observe(
                this,
                object : Observer<SubscriptionOption> {
                    override fun onChanged(data: SubscriptionOption) {
                        setOption3Data(data)
                    }
                }
            )
        }
    }

    private fun setOption1Data(data: SubscriptionOption) {
        // view is null outside the view's lifetime, and an update arriving then is skipped by this
        // method.
        view?.let { rootView ->
            rootView.findViewById<CommonButton>(R.id.buttonBuyOption1).text = data.buttonText

            // An empty or null description hides the text view with GONE so it takes no space. The
            // else branch sets VISIBLE again because an earlier option may have hidden it. For
            // example, description "" hides the view, while "Best value" shows it with that text.
            if (data.description.isNullOrEmpty()) {
                rootView.findViewById<TextView>(R.id.textViewBuyOption1Description).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.textViewBuyOption1Description).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.textViewBuyOption1Description).text = data.description
            }
        }
    }

    /**
     * Fills the second button from purchaseOption2.
     */
    private fun setOption2Data(data: SubscriptionOption) {
        view?.let { rootView ->
            rootView.findViewById<CommonButton>(R.id.buttonBuyOption2).text = data.buttonText

            if (data.description.isNullOrEmpty()) {
                rootView.findViewById<TextView>(R.id.textViewBuyOption2Description).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.textViewBuyOption2Description).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.textViewBuyOption2Description).text = data.description
            }
        }
    }

    /**
     * Renders the third option the same way as the first, into the third button and its
     * description.
     */
    private fun setOption3Data(data: SubscriptionOption) {
        view?.let { rootView ->
            rootView.findViewById<CommonButton>(R.id.buttonBuyOption3).text = data.buttonText

            if (data.description.isNullOrEmpty()) {
                rootView.findViewById<TextView>(R.id.textViewBuyOption3Description).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.textViewBuyOption3Description).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.textViewBuyOption3Description).text = data.description
            }
        }
    }

    /**
     * Returns the single injected view model as this screen's only CommonFragmentViewModel.
     */
    override fun getCommonFragmentViewModels(): List<CommonFragmentViewModel>? {
        return listOf(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Each button calls its own handler, which looks up the matching option at click time
        // rather than capturing it here.
        rootView.findViewById<CommonButton>(R.id.buttonBuyOption1).setOnClickListener {
            viewModel.onPurchaseOption1Click()
        }
        rootView.findViewById<CommonButton>(R.id.buttonBuyOption2).setOnClickListener {
            viewModel.onPurchaseOption2Click()
        }
        rootView.findViewById<CommonButton>(R.id.buttonBuyOption3).setOnClickListener {
            viewModel.onPurchaseOption3Click()
        }
        // The host activity must implement CommonToolbar.BackArrowClickListener, or this cast
        // throws a ClassCastException, so this fragment only works inside such an activity.
        rootView.findViewById<CommonToolbar>(R.id.toolbar).setBackArrowClickListener(
            activity as CommonToolbar.BackArrowClickListener
        )

        return rootView
    }
}
