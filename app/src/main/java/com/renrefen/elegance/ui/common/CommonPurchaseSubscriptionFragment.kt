/*
 * Fixes the purchasable to SubscriptionOption and routes results to the subscription success and
 * failure screens, passing the option serialized under SubscriptionOption.TAG.
 */
package com.renrefen.elegance.ui.common

import android.os.Bundle

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.SubscriptionOption

abstract class CommonPurchaseSubscriptionFragment : CommonPurchaseFragment<SubscriptionOption>() {
    override fun getPurchaseSucceedNavId() = R.id.subscriptionSucceedFragment

    override fun getPurchaseFailedNavId() = R.id.subscriptionFailedFragment

    override fun getBundle(option: SubscriptionOption): Bundle {
        val bundle = Bundle()
        bundle.putSerializable(SubscriptionOption.TAG, option)
        return bundle
    }
}
