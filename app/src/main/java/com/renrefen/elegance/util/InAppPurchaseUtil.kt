/*
 * Runs a single purchase through the billing client for a product described by a Purchasable
 * provider and reports the outcome to a PurchaseFlowListener. startPurchaseFlow connects the
 * client, and once setup succeeds the purchase history is checked. A previously bought in-app
 * product is consumed so it can be bought again, then its details are queried and the billing flow
 * is launched. The final result arrives asynchronously in onPurchasesUpdated, which maps it to the
 * cancel, success or failure callback.
 */
package com.renrefen.elegance.util

import androidx.appcompat.app.AppCompatActivity
import com.renrefen.elegance.EleganceApp
import com.renrefen.elegance.data.repository.Repository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * provider supplies the SKU id and type used by every query and is also the value handed back to
 * onPurchaseFailed and onPurchaseSucceed.
 */
class InAppPurchaseUtil<T>(
    val activity: AppCompatActivity,
    val provider: T,
    val listener: PurchaseFlowListener<T>
) : PurchasesUpdatedListener
        where T : InAppPurchaseUtil.Purchasable {

    companion object {
        val TAG: String = InAppPurchaseUtil::class.java.simpleName
    }

    interface Purchasable {
        fun getPurchasableId(): Int
        fun getSkuType(): String
        fun getGooglePlayId(): String?
    }

    interface PurchaseFlowListener<T> {
        fun onPurchaseStarted()
        fun onPurchaseCanceled()
        fun onPurchaseFailed(source: T)
        fun onPurchaseSucceed(source: T, newPurchase: Purchase)
    }

    // Read from the app component at construction, so activity.application must be an EleganceApp
    // or the cast throws ClassCastException.
    var repository: Repository = (activity.application as EleganceApp).component.repository

    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    override fun onPurchasesUpdated(
        billingResult: BillingResult?,
        purchases: MutableList<Purchase>?
    ) {
        // Only the first purchase is examined; a null or empty list leaves newPurchase null, which
        // can only reach the cancel or failure branch.
        val newPurchase = purchases?.firstOrNull()

        when {

            billingResult?.responseCode ==
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                listener.onPurchaseCanceled()
            }

            // An OK code alone is not success: a purchase whose state is not PURCHASED, such as a
            // pending one, goes to the failure callback.
            billingResult?.responseCode ==
                    BillingClient.BillingResponseCode.OK &&
                    newPurchase != null &&
                    newPurchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                listener.onPurchaseSucceed(provider, newPurchase)
            }

            // Handle any other error codes.
            else -> {
                listener.onPurchaseFailed(provider)
            }

        }
    }

    fun startPurchaseFlow() {
        billingClient.startConnection(object :
            BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // With a null store id, or a setup result other than OK, nothing further
                    // starts and no listener callback fires.
                    provider.getGooglePlayId()?.let { consumeProductThenBuyAgain(it) }
                }
            }

            override fun onBillingServiceDisconnected() {
            }

        })
    }

    private fun consumeProductThenBuyAgain(skuName: String) {
        billingClient.queryPurchaseHistoryAsync(provider.getSkuType(),
            PurchaseHistoryResponseListener { responseCode, purchases ->
                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Only the first history entry whose sku matches the requested name is
                    // considered.
                    purchases.firstOrNull { it.sku == skuName }
                        ?.let {
                            // In-app products are consumed before rebuying, and the details query
                            // waits for consumption to finish; ITEM_NOT_OWNED also lets it
                            // proceed, while any other consume result stops the flow.
                            if (provider.getSkuType() == BillingClient.SkuType.INAPP) {
                                val consumeParams =
                                    ConsumeParams.newBuilder()
                                        .setPurchaseToken(it.purchaseToken)
                                        .build()
                                billingClient.consumeAsync(consumeParams) { result, _ ->
                                    if (result.responseCode == BillingClient.BillingResponseCode.OK ||
                                        result.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED
                                    ) {
                                        queryProductList(skuName)
                                    }
                                }
                                // Leaves the history callback so the query below does not run
                                // alongside the one started after consumption.
                                return@PurchaseHistoryResponseListener
                            }
                        }
                    // Reached when no history entry matches or the product type is not INAPP, so
                    // the purchase goes ahead without consuming anything.
                    queryProductList(skuName)
                }
            })
    }

    private fun queryProductList(skuName: String) {
        val skuList = ArrayList<String>()
        skuList.add(skuName)
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(provider.getSkuType())
                .build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode ==
                BillingClient.BillingResponseCode.OK &&
                skuDetailsList != null
            ) {
                // Only the first returned SkuDetails is bought; a non-OK result or empty list ends
                // the flow without any callback.
                skuDetailsList.firstOrNull()?.let {
                    buy(it)
                }
            }
        }
    }

    private fun buy(skuDetails: SkuDetails) {
        val billingFlowParams: BillingFlowParams =
            BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
        billingClient.launchBillingFlow(activity, billingFlowParams)
        // onPurchaseStarted fires once launchBillingFlow returns, whatever the launch reports; the
        // purchase outcome comes later through onPurchasesUpdated.
        listener.onPurchaseStarted()
    }
}
