/*
 * Runs the shared social-network login flow. A subclass fixes the provider, createUser sends the
 * account details to the repository, and dispatchUserCreation reads that result. With the returned
 * token it fetches the server's user. If that user has no email, it routes to email entry;
 * otherwise it rebuilds local user data and signals the main screen. Navigation and the logo
 * animation are exposed as one-shot Event LiveData for fragments to observe.
 */
package com.renrefen.elegance.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.CreateUserResponseModel
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Token
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.data.network.NetworkOperations.Result
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.common.CommonFragmentViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import kotlinx.coroutines.CoroutineDispatcher

abstract class CommonLoginViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonFragmentViewModel(repository, coroutineDispatcher) {

    data class EmailFragmentData(
        val user: User?,
        val token: Token,
        val provider: SocialNetwork
    )

    /**
     * Set by each subclass; it is sent with createUser and tags both EmailFragmentData and the
     * metrics event.
     */
    abstract val provider: SocialNetwork
    /**
     * Protected so subclasses can fire it too; it is set with postValue, which may be called off
     * the main thread.
     */
    protected val navigateToMainActivity = MutableLiveData<Event<Unit>>()
    val navigateToMainActivityEvent: LiveData<Event<Unit>>
        get() = navigateToMainActivity
    private val _navigateToEmailFragment = MutableLiveData<Event<EmailFragmentData>>()
    val navigateToEmailFragment: LiveData<Event<EmailFragmentData>> = _navigateToEmailFragment
    private val _animateLogo = MutableLiveData<Event<Unit>>()
    val animateLogo: LiveData<Event<Unit>> = _animateLogo

    suspend fun createUser(
        token: String,
        id: String,
        firstName: String,
        lastName: String = "",
        email: String = ""
    ) =
        repository.createUser(token, id, firstName, lastName, email, provider)

    suspend fun dispatchUserCreation(createUserResult: Result<CreateUserResponseModel>) {
        // A failed creation shows its dialog; a success without a token ends here silently.
        when (createUserResult) {
            is Result.NoInternet -> showNoInternetConnectionDialog()
            is Result.RequestFailed, is Result.ResponseFailed -> showRequestFailedDialog()
        }
        if (createUserResult !is Result.Success) return
        val token = createUserResult.data?.token ?: return
        // This second call has no branch for ResponseFailed, so that result shows no dialog.
        when (val userFromServerResult = repository.getUserFromServer(token)) {
            is Result.Success -> {
                // Null data and an empty email are both treated as no email, and the possibly null
                // user is passed on.
                if (userFromServerResult.data?.email.isNullOrEmpty()) {
                    goToEmailFragment(userFromServerResult.data, token)
                } else {
                    onExistingUserLoggedIn(token)
                }
            }
            is Result.NoInternet -> showNoInternetConnectionDialog()
            is Result.RequestFailed -> showRequestFailedDialog()
        }
    }

    suspend fun onExistingUserLoggedIn(token: String) {
        // Navigation is posted only after this suspend call returns, so local data is rebuilt
        // first.
        updateLocalUserData(token)
        navigateToMainActivity.postValue(Event(Unit))
    }

    suspend fun updateLocalUserData(token: String) {
        // Deleting before the fetch keeps the stored data limited to the account behind this
        // token.
        repository.deleteUserData()
        repository.updateUserInDbFromServer(token)
    }

    fun goToEmailFragment(user: User?, token: String) {
        sendAppMetricaEvent()
        // The raw string is wrapped in Token for the email fragment's arguments.
        call(_navigateToEmailFragment, EmailFragmentData(user, Token(token), provider))
    }

    private fun sendAppMetricaEvent() {
        when (provider) {
            SocialNetwork.FACEBOOK -> AppMetrica.userIsOnEmailInputViewFacebook()
            SocialNetwork.VK -> AppMetrica.userIsOnEmailInputViewVk()
            SocialNetwork.GOOGLE -> AppMetrica.userIsOnEmailInputViewGoogle()
        }
    }

    override fun onResume() {
        super.onResume()
        // Null means the logo has not animated since the view was created, so it plays once per
        // view rather than on every resume.
        if (_animateLogo.value == null) call(_animateLogo)
    }

    fun onViewCreated() {
        // Clearing it lets the next onResume play the animation again for the new view.
        _animateLogo.value = null
    }
}
