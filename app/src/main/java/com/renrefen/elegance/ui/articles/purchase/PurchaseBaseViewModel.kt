/*
 * Holds three purchasable subscription options as LiveData and turns a click on one of them into a
 * purchase attempt through the inherited subscription logic. The options arrive together from a
 * SubscriptionBundle via setSubscriptionOptions. Each click handler then reads the current value
 * of its own LiveData, so a click only goes ahead once that option has been delivered. Opening
 * analytics is reported once per view model instance, at construction.
 */
package com.renrefen.elegance.ui.articles.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renrefen.elegance.data.model.SubscriptionBundle
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonSubscriptionViewModel
import com.renrefen.elegance.util.AppMetrica

import kotlinx.coroutines.CoroutineDispatcher

class PurchaseBaseViewModel constructor(
    repository: Repository,
    dispatcher: CoroutineDispatcher
) : CommonSubscriptionViewModel(repository, dispatcher) {
    /**
     * Each option is privately mutable and exposed read-only, so only setSubscriptionOptions
     * changes what the screen and the click handlers see.
     */
    private val _purchaseOption1 = MutableLiveData<SubscriptionOption>()
    val purchaseOption1: LiveData<SubscriptionOption> = _purchaseOption1

    private val _purchaseOption2 = MutableLiveData<SubscriptionOption>()
    val purchaseOption2: LiveData<SubscriptionOption> = _purchaseOption2

    private val _purchaseOption3 = MutableLiveData<SubscriptionOption>()
    val purchaseOption3: LiveData<SubscriptionOption> = _purchaseOption3

    init {
        AppMetrica.userOpenedSubscriptionsScreen()
    }

    /**
     * A click does nothing if the no-internet dialog was shown or the option is still null.
     */
    fun onPurchaseOption1Click() {
        if (showNoInternetDialogIfNeed()) return
        val purchaseOption = purchaseOption1.value ?: return
        // Loading is shown first, so the indicator is already up when the inherited purchase flow
        // begins.
        showLoading()
        startPurchaseFlow(purchaseOption)
    }

    fun onPurchaseOption2Click() {
        if (showNoInternetDialogIfNeed()) return
        val purchaseOption = purchaseOption2.value ?: return
        showLoading()
        startPurchaseFlow(purchaseOption)
    }

    fun onPurchaseOption3Click() {
        if (showNoInternetDialogIfNeed()) return
        val purchaseOption = purchaseOption3.value ?: return
        showLoading()
        startPurchaseFlow(purchaseOption)
    }

    fun setSubscriptionOptions(subscriptionBundle: SubscriptionBundle) {
        // postValue hands each value to the main thread, so purchaseOptionN.value stays null until
        // that runs, and a click arriving in between returns early.
        _purchaseOption1.postValue(subscriptionBundle.subscriptionOption1)
        _purchaseOption2.postValue(subscriptionBundle.subscriptionOption2)
        _purchaseOption3.postValue(subscriptionBundle.subscriptionOption3)
    }
}
