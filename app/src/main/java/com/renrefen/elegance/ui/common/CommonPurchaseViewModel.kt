/*
 * Exposes the outcome of an in-app purchase of any purchasable item as one-shot events that
 * screens observe. Subclasses and the billing listener callbacks post into protected mutable
 * LiveData, and observers read them through read-only getters. startPurchaseFlow only emits an
 * event, and the observer of startPurchaseFlowEvent launches billing. A start or a cancel only
 * hides loading. A failure posts the failure event and then hides loading.
 */
package com.renrefen.elegance.ui.common

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.Stage
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.InAppPurchaseUtil
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher

abstract class CommonPurchaseViewModel<T : InAppPurchaseUtil.Purchasable>(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonFragmentViewModel(repository, coroutineDispatcher),
    InAppPurchaseUtil.PurchaseFlowListener<T>, MyCourseDetailsOpenerViewModel {

    companion object {
        val TAG = CommonPurchaseViewModel::class.java.simpleName
    }

    protected val navigateToOnSuccessPayment: MutableLiveData<Event<T>> = MutableLiveData()
    val navigateToOnSuccessPaymentEvent: LiveData<Event<T>>
        get() {
            return navigateToOnSuccessPayment
        }

    protected val navigateToOnFailedPayment: MutableLiveData<Event<T>> = MutableLiveData()
    val navigateToOnFailedPaymentEvent: LiveData<Event<T>>
        get() {
            return navigateToOnFailedPayment
        }

    protected val startPurchaseFlow: MutableLiveData<Event<T>> = MutableLiveData()
    val startPurchaseFlowEvent: LiveData<Event<T>>
        get() {
            return startPurchaseFlow
        }

    /**
     * Nothing is shown or checked here. The item is wrapped in an event, and the observer does the
     * billing work.
     */
    fun startPurchaseFlow(t: T) {
        startPurchaseFlow.call(t)
    }

    override fun onPurchaseStarted() {
        Log.d(TAG, "onPurchaseStarted()")
        // Loading is hidden as soon as the flow reports that it started, not when the purchase
        // completes.
        hideLoading()
    }

    override fun onPurchaseCanceled() {
        Log.d(TAG, "onPurchaseCanceled()")
        hideLoading()
    }

    override fun onPurchaseFailed(t: T) {
        Log.d(TAG, "onPurchaseFailed()")
        navigateToOnFailedPayment.call(t)
        hideLoading()
    }

    protected val navigateToMyCourseDetails: MutableLiveData<Event<Stage>> = MutableLiveData()

    /**
     * The override narrows the interface's LiveData to MutableLiveData, which Kotlin allows for a
     * val. Code that holds this class type can therefore post to it directly.
     */
    override val navigateToMyCourseDetailsEvent: MutableLiveData<Event<Stage>>
        get() = navigateToMyCourseDetails
}
