package com.renrefen.elegance.ui.common

import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.call
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class CommonSubscriptionViewModel(
        repository: Repository,
        coroutineDispatcher: CoroutineDispatcher
) : CommonPurchaseViewModel<SubscriptionOption>(repository, coroutineDispatcher) {

    override fun onResume() { }

    override fun onPause() { }

    /**
     * The metric is sent before the server confirms the token. Success is posted only for a
     * Success result whose data reports isSuccessfull. A Success with null data posts nothing.
     * Any other result posts failure.
     */
    override fun onPurchaseSucceed(
            t: SubscriptionOption,
            purchase: Purchase
    ) {
        showLoading()

        AppMetrica.userSubscribed(t.id)

        GlobalScope.launch {
            val result = repository.confirmPurchaseToken(t, purchase)
            if (result is NetworkOperations.Result.Success) {
                result.data?.run {
                    if (isSuccessfull) {
                        navigateToOnSuccessPayment.call(t)
                    } else {
                        navigateToOnFailedPayment.call(t)
                    }
                }
            } else {
                navigateToOnFailedPayment.call(t)
            }
        }
    }
}
