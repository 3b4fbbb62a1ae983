/*
 * Purchase variant of the success screen, which gives the shared base its own title, message and
 * go-to-course button strings.
 */
package com.renrefen.elegance.ui.courses.purchaseresult.success

import com.renrefen.elegance.R

class PurchaseSucceedFragment : CommonPurchaseSucceedFragment() {

    override fun getTitle() = R.string.fragment_purchase_succeed_title

    override fun getMessage() = R.string.fragment_purchase_succeed_message

    override fun getButtonText() = R.string.fragment_purchase_succeed_go_to_course
}
