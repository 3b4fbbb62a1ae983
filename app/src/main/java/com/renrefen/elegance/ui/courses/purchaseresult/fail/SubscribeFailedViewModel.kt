/*
 * Backs the failed-subscription screen by keeping the chosen subscription option for a retry and
 * exposing a feedback event. Setting a non-null option reports the failure to AppMetrica once per
 * view model instance. onRepeatClick restarts the inherited purchase flow with the stored option.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.fail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.SubscriptionOption
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonSubscriptionViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher

class SubscribeFailedViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonSubscriptionViewModel(repository, coroutineDispatcher) {

    private var isAppMetricaEventSent = false
    var subscriptionOption: SubscriptionOption? = null
        set(value) {
            // For example, assigning null, then A, then B: null is only stored, A reports A.id,
            // and B is stored without a report.
            if (value != null && !isAppMetricaEventSent) {
                AppMetrica.userSubscriptionFailed(value.id)
                isAppMetricaEventSent = true
            }
            field = value
        }

    private val _feedback = MutableLiveData<Event<Unit>>()
    val feedback: LiveData<Event<Unit>>
        get() = _feedback

    fun onFeedbackClick() {
        // The loading state is shown before the feedback event is emitted.
        showLoadingNow()
        _feedback.call()
    }

    fun onRepeatClick() {
        // Nothing happens while no option has been set.
        subscriptionOption?.let { startPurchaseFlow(it) }

    }


}
