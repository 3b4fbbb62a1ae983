/*
 * Gives a CommonPurchaseFragment its course-specific parts: success and failure navigation
 * destinations, and a Bundle that carries the purchased Enrollment.
 */
package com.renrefen.elegance.ui.common

import android.os.Bundle
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Enrollment

abstract class CommonCoursePurchaseFragment: CommonPurchaseFragment<Enrollment>()  {

    override fun getPurchaseSucceedNavId(): Int = R.id.purchaseSucceedFragment
    override fun getPurchaseFailedNavId(): Int = R.id.purchaseFailedFragment

    /**
     * Stores the enrollment under Enrollment.TAG.
     */
    override fun getBundle(t: Enrollment): Bundle {
        val bundle = Bundle()
        // putSerializable requires Enrollment to be Serializable, and the receiving screen must
        // read it back with the same key.
        bundle.putSerializable(Enrollment.TAG, t)
        return bundle
    }
}
