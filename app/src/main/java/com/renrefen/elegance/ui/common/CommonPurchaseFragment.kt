/*
 * Drives an in-app purchase for an item of type T. Subclasses supply the view model, the result
 * destinations, the bundle and whether to pop first. Once the view exists, three view-model events
 * are observed. A start event launches the purchase flow through InAppPurchaseUtil, and success or
 * failure events navigate to the matching result screen with the item in a bundle.
 */
package com.renrefen.elegance.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.navigation.findNavController

import com.renrefen.elegance.R
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.InAppPurchaseUtil

abstract class CommonPurchaseFragment<T: InAppPurchaseUtil.Purchasable> : MyCourseDetailsOpenerFragment() {
    abstract fun getPurchaseViewModel() : CommonPurchaseViewModel<T>

    abstract fun getPurchaseSucceedNavId(): Int

    abstract fun getPurchaseFailedNavId(): Int

    /**
     * Builds the arguments passed to either result screen for the purchased item.
     */
    abstract fun getBundle(t: T): Bundle

    abstract val needToPopFragmentBeforeNavigationToResult: Boolean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Observed with the view's lifecycle, so a recreated view registers fresh observers
        // instead of stacking them. Only content returned by getContentIfNotHandled is acted on.
        getPurchaseViewModel().startPurchaseFlowEvent.observe(viewLifecycleOwner, object: Observer<Event<T>> {
            override fun onChanged(t: Event<T>?) {
                t?.getContentIfNotHandled()?.let {
                    startPurchaseFlow(it)
                }
            }
        })

        getPurchaseViewModel().navigateToOnSuccessPaymentEvent.observe(viewLifecycleOwner, object: Observer<Event<T>> {
            override fun onChanged(t: Event<T>?) {
                t?.getContentIfNotHandled()?.let {
                    goToOnSuccessPayment(it)
                }
            }
        })

        getPurchaseViewModel().navigateToOnFailedPaymentEvent.observe(viewLifecycleOwner, object: Observer<Event<T>> {
            override fun onChanged(t: Event<T>?) {
                t?.getContentIfNotHandled()?.let {
                    goToOnFailedPayment(it)
                }
            }
        })

        return view
    }

    private fun startPurchaseFlow(t: T) {
        mainActivity?.apply {
            // With no activity nothing starts.
            InAppPurchaseUtil(this, t, getPurchaseViewModel()).startPurchaseFlow()
        }
    }

    open fun goToOnSuccessPayment(t: T) {
        val bundle = getBundle(t)

        activity?.let {
            // Popping first removes this fragment from the back stack, so pressing back on the
            // result screen does not return here.
            if (needToPopFragmentBeforeNavigationToResult)
                it.findNavController(R.id.navigationHost).popBackStack()

            it.findNavController(R.id.navigationHost).navigate(
                getPurchaseSucceedNavId(),
                bundle
            )
        }
    }

    /**
     * Mirrors goToOnSuccessPayment but uses the failure destination; both are open for subclasses
     * to override.
     */
    open fun goToOnFailedPayment(t: T) {
        val bundle = getBundle(t)

        activity?.let {
            if (needToPopFragmentBeforeNavigationToResult)
                it.findNavController(R.id.navigationHost).popBackStack()

            it.findNavController(R.id.navigationHost).navigate(
                getPurchaseFailedNavId(),
                bundle
            )
        }
    }
}
