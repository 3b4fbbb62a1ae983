/*
 * Subscription variant of the success screen, which only swaps subscription-specific title,
 * message and button strings into the shared base.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.success

import com.renrefen.elegance.R

class SubscriptionSucceedFragment : CommonPurchaseSucceedFragment() {
    override fun getTitle() = R.string.subscription_succeed_fragment_title

    override fun getMessage() = R.string.subscription_succeed_fragment_message

    override fun getButtonText() = R.string.subscription_succeed_fragment_button_text

}
