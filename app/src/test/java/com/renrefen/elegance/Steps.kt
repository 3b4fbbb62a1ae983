package com.renrefen.elegance

import android.app.Activity
import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.renrefen.elegance.ui.MainActivity
import java.util.UUID

/** A store that answers every purchase paid, as Google Play does once the user has paid (tests only). */
class PaidPlayStore : PlayStore() {
    override fun buy(skuDetails: SkuDetails, listener: PurchasesUpdatedListener) {
        val token = "token-" + UUID.randomUUID()
        getHistory(skuDetails.type).add(0, PurchaseHistoryRecord(skuDetails.sku, token))
        listener.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(skuDetails.sku, token, Purchase.PurchaseState.PURCHASED))
        )
    }
}

/** Steps shared by the course and article tests: a user of their own, the app launched, taps and waits. */
object Steps {

    /** A fresh install with an unpaid store. */
    fun setUp() {
        TestApp.reset()
        BillingClient.store = PlayStore()
    }

    /** The social id of the account the last launch signed in. */
    lateinit var user: String

    fun launch(): MainActivity {
        user = TestApp.signIn()
        return TestApp.launch() as MainActivity
    }

    fun destination(activity: Activity) = activity.findNavController(R.id.navigationHost).currentDestination?.id

    fun tap(activity: Activity, id: Int) = tap(activity, activity.findViewById<View>(id))

    /** Taps a view as a user can: once the loading overlay no longer covers the screen. */
    fun tap(activity: Activity, view: View) {
        TestApp.waitFor { !activity.findViewById<View>(R.id.loadingView).isShown }
        view.performClick()
        TestApp.settle(activity)
    }

    fun waitForScreen(activity: Activity, destination: Int) {
        TestApp.waitFor { destination(activity) == destination }
        TestApp.settle(activity)
    }

    /** Taps a view that opens a new [destination] screen, perhaps one like the current, and waits for that screen. */
    fun tapForNewScreen(activity: Activity, id: Int, destination: Int) {
        val before = activity.findNavController(R.id.navigationHost).currentBackStackEntry
        tap(activity, id)
        TestApp.waitFor { activity.findNavController(R.id.navigationHost).currentBackStackEntry.let { it !== before && it?.destination?.id == destination } }
        TestApp.settle(activity)
    }

    fun waitForText(activity: Activity, text: String) = TestApp.waitFor { TestApp.visibleTexts(activity).any { text in it } }

    /** Scrolls a list to a row and taps it. */
    fun tapRow(activity: Activity, listId: Int, position: Int) {
        val list = activity.findViewById<RecyclerView>(listId)
        TestApp.waitFor { (list.adapter?.itemCount ?: 0) > position }
        list.scrollToPosition(position)
        TestApp.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        tap(activity, list.findViewHolderForAdapterPosition(position)!!.itemView)
    }
}
