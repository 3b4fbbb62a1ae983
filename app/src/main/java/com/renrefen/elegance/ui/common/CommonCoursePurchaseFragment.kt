package com.renrefen.elegance.ui.common

import android.os.Bundle
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Enrollment
import java.io.Serializable

abstract class CommonCoursePurchaseFragment: CommonPurchaseFragment<Enrollment>()  {

    override fun getPurchaseSucceedNavId(): Int = R.id.purchaseSucceedFragment
    override fun getPurchaseFailedNavId(): Int = R.id.purchaseFailedFragment

    /**
     * Stores the enrollment under Enrollment.TAG; the cast throws ClassCastException if the
     * instance is not Serializable.
     */
    override fun getBundle(t: Enrollment): Bundle {
        val bundle = Bundle()
        bundle.putSerializable(Enrollment.TAG, t as Serializable)
        return bundle
    }
}
