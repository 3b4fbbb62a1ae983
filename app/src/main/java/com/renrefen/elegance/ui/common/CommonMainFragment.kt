/*
 * Base for fragments in the main activity. On each resume it applies the subclass's choice of
 * bottom navigation and screen capturing to the activity. From onCreate, every view model's
 * loading flag shows or hides the activity's loading view.
 */
package com.renrefen.elegance.ui.common

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Observer
import androidx.navigation.NavController

import com.renrefen.elegance.R
import com.renrefen.elegance.ui.MainActivity

import org.joda.time.DateTime

// fragment hosted in the main activity containing bottom navigation view
abstract class CommonMainFragment : CommonFragment() {
    abstract val showNavigationView : Boolean

    abstract val isScreenCapturingEnabled: Boolean

    /**
     * Null while the fragment is not attached to an activity, so every activity call below is
     * skipped then.
     */
    protected val mainActivity: MainActivity?
        get() = activity as MainActivity?

    protected val navigationController: NavController?
        get() = mainActivity?.navigationController

    companion object {
        val TAG = CommonMainFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getCommonFragmentViewModels()?.forEach {
            // Observed with the fragment as owner, so updates arrive only while it is started and
            // stop when it is destroyed.
            it.isLoadingVisible.observe(this, isLoadingVisibleObserver)
        }
    }

    override fun onResume() {
        super.onResume()

        if (showNavigationView) {
            mainActivity?.showNavigationView()
            addBottomPadding()
        }
        else mainActivity?.hideNavigationView()

        if (isScreenCapturingEnabled)
            mainActivity?.enableScreenCapturing()
        else mainActivity?.disableScreenCapturing()
    }

    /**
     * Sets the bottom padding to the navigation bar's height and keeps the other sides, so content
     * is not hidden behind the bar.
     */
    private fun addBottomPadding() {
        view?.apply {
            setPadding(paddingLeft, paddingTop, paddingRight,
                    resources.getDimension(R.dimen.navigationViewHeight).toInt()
            )
        }
    }

    private fun showLoading() {
        // Logs the time as minute:second:millisecond without padding, for example "showLoading
        // 5:7:42".
        Log.d(TAG, "showLoading ${DateTime.now().minuteOfHour().get()}:${DateTime.now().secondOfMinute().get()}:${DateTime.now().millisOfSecond().get()}")
        mainActivity?.showLoadingView()
    }

    private fun hideLoading() {
        Log.d(TAG, "hideLoading ${DateTime.now().minuteOfHour().get()}:${DateTime.now().secondOfMinute().get()}:${DateTime.now().millisOfSecond().get()}")
        mainActivity?.hideLoadingView()
    }

    /**
     * Initialised when the fragment is constructed, so it is already set when onCreate registers
     * it.
     */
    private val isLoadingVisibleObserver: Observer<Boolean> = Observer { isVisible ->
        if (isVisible) {
            showLoading()
        } else {
            hideLoading()
        }
    }
}
