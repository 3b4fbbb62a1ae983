/*
 * Base view model that holds a coroutine scope on the injected dispatcher and the LiveData that
 * fragments observe: three dialog events wrapped in Event, plus a loading flag. Subclasses raise
 * the dialogs and set loading through the protected methods, and onCleared cancels the scope.
 */
package com.renrefen.elegance.ui.common

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class CommonFragmentViewModel(
    protected val repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        val TAG: String = CommonFragmentViewModel::class.java.simpleName
    }

    /**
     * CoroutineScope adds its own Job when none is given, which lets onCleared cancel every
     * coroutine launched here.
     */
    protected val scope: CoroutineScope = CoroutineScope(coroutineDispatcher)

    override fun onCleared() {
        scope.cancel()
    }

    private val _showNoInternetConnectionDialog: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val _showRequestFailedDialog: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val _showCourseWasBought: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * Starts with no value, so observers receive nothing until loading is first shown or hidden.
     */
    private val _isLoadingVisible: MutableLiveData<Boolean> = MutableLiveData()

    val showNoInternetConnectionDialog: LiveData<Event<Unit>>
        get() = _showNoInternetConnectionDialog

    val showRequestFailedDialog: LiveData<Event<Unit>>
        get() = _showRequestFailedDialog

    val showCourseWasBought: LiveData<Event<Unit>>
        get() = _showCourseWasBought

    val isLoadingVisible: LiveData<Boolean>
        get() = _isLoadingVisible

    open fun onPause() {
        Log.d(TAG, "hideLoading onPause")
        hideLoading()
    }

    open fun onResume() {
        Log.d(TAG, "hideLoading onResume")
        hideLoading()
    }

    /**
     * Returns true after raising the dialog event when repository.isOnline() is false, so callers
     * can stop early.
     */
    protected fun showNoInternetDialogIfNeed(): Boolean {
        if (!repository.isOnline()) {
            showNoInternetConnectionDialog()
            return true
        }
        return false
    }

    protected fun showNoInternetConnectionDialog() {
        _showNoInternetConnectionDialog.call(Unit)
    }

    protected fun showRequestFailedDialog() {
        _showRequestFailedDialog.call(Unit)
    }

    protected fun showCourseWasBought() {
        _showCourseWasBought.call()
    }

    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread, and only the last of several quick posts is delivered.
     */
    protected fun showLoading() {
        _isLoadingVisible.postValue(true)
    }

    /**
     * Sets the value at once and must run on the main thread; a hideLoading post that is still
     * pending will overwrite it afterwards.
     */
    protected fun showLoadingNow() {
        _isLoadingVisible.value = true
    }

    protected fun hideLoading() {
        Log.d(TAG, "hideLoading")
        _isLoadingVisible.postValue(false)
    }
}
