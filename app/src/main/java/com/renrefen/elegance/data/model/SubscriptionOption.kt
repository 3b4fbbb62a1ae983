/*
 * Wraps one subscription offer from API JSON and exposes it through InAppPurchaseUtil.Purchasable.
 * The SKU type is "subs", the Play product id comes from android_product_id, and the purchasable
 * id is the server id.
 */
package com.renrefen.elegance.data.model

import com.renrefen.elegance.util.InAppPurchaseUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Модель одного из вариантов покупки подписки в приложении, см. [SubscriptionBundle].
 */
class SubscriptionOption(
        @Expose @SerializedName("id") val id: Int,
        @Expose @SerializedName("title") val buttonText: String,
        @Expose @SerializedName("subtitle") val description: String?,
        @Expose @SerializedName("order") val order: Int?,
        @Expose @SerializedName("android_product_id") val itemId: String
) : InAppPurchaseUtil.Purchasable, Serializable {
    /**
     * "subs" is the Google Play Billing SKU type for subscriptions, as opposed to "inapp" for
     * one-time products.
     */
    override fun getSkuType() = "subs"
    override fun getGooglePlayId() = itemId
    override fun getPurchasableId() = id

    companion object {
        val TAG = SubscriptionOption::class.java.simpleName
    }
}
