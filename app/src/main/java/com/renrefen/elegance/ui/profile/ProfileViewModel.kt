/*
 * Backs the profile screen by exposing the stored user as LiveData and turning button taps into
 * Event signals for navigation, the exit dialog and feedback. On creation it records a metrics
 * event and starts a background refresh of the user from the server. Logout deletes local user
 * data before signalling the move to login. Edit checks connectivity first and sends failures to
 * the inherited dialog helpers.
 */
package com.renrefen.elegance.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProfileViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher) :
    CommonFragmentViewModel(repository, coroutineDispatcher) {

    private val _navigateToEditProfile = MutableLiveData<Event<Unit>>()
    private val _navigateToLogin = MutableLiveData<Event<Unit>>()
    private val _showExitDialog = MutableLiveData<Event<Unit>>()
    private val _feedback = MutableLiveData<Event<Unit>>()
    val feedback: LiveData<Event<Unit>> = _feedback

    val user: LiveData<User> = repository.getUser()

    init {
        AppMetrica.userOpenedMyProfile()

        // GlobalScope ties the refresh to no lifecycle, so clearing this ViewModel does not cancel
        // it.
        GlobalScope.launch {
            repository.updateUserInDbFromServer()
        }
    }

    val showExitDialog: LiveData<Event<Unit>>
        get() = _showExitDialog
    val navigateToEditProfile: LiveData<Event<Unit>>
        get() = _navigateToEditProfile
    val navigateToLogin: LiveData<Event<Unit>>
        get() = _navigateToLogin


    fun onExitClick() {
        _showExitDialog.postValue(Event(Unit))
    }

    fun onConfirmExitClick() {
        GlobalScope.launch {
            AppMetrica.userLoggedOut()

            // Deletion completes before the login signal is posted, so the login screen is reached
            // only after local user data is removed.
            repository.deleteUserData()
            _navigateToLogin.postValue(Event(Unit))
        }
    }

    fun onEditClick() {
        GlobalScope.launch {
            // Any result other than these three cases posts nothing.
            val result = repository.checkConnection()
            if (result is NetworkOperations.Result.Success) {
                _navigateToEditProfile.postValue(Event(Unit))
            } else if (result is NetworkOperations.Result.NoInternet) {
                showNoInternetConnectionDialog()
            } else if (result is NetworkOperations.Result.RequestFailed) {
                showRequestFailedDialog()
            }
        }
    }

    fun onFeedbackClick() {
        showLoadingNow()
        // Unlike the other signals, feedback goes through the shared call helper rather than a
        // direct postValue.
        call(_feedback)
        AppMetrica.userOpenedSupport()
    }
}
