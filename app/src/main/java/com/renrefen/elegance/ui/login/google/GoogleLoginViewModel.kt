package com.renrefen.elegance.ui.login.google

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.login.LoginClickViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Just like in the FacebookLoginViewModel, this ViewModel will respond to clicks on a login button,
 * call Google's login callback and react to login events.
 */
class GoogleLoginViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : LoginClickViewModel(repository, coroutineDispatcher) {
    companion object {
        val TAG: String = GoogleLoginViewModel::class.java.simpleName
    }

    override val provider: SocialNetwork = SocialNetwork.GOOGLE

    private val _startGoogleLoginFlow = MutableLiveData<Event<Unit>>()
    val startGoogleLoginFlow: LiveData<Event<Unit>> = _startGoogleLoginFlow

    /**
     * When the login button is clicked, we will calle Google's login callback.
     */
    override fun onLoginClick() {
        if (showNoInternetDialogIfNeed()) return
        AppMetrica.userStartedAuthorizationGoogle()
        call(_startGoogleLoginFlow)
    }

    /**
     * When the login callback is successful, we call our own backend to retrieve an auth token.
     */
    fun onLoginSucceed(account: GoogleSignInAccount?) {
        account?.let {
            val idToken = it.idToken
            val id = it.id

            // Both the ID token and the account id are required; if either is null, no user is
            // created and no success metric is recorded.
            if (idToken != null && id != null) {
                // Missing name or email parts are sent as empty strings.
                val firstName = it.givenName ?: ""
                val lastName = it.familyName ?: ""
                val email = it.email ?: ""

                scope.launch {
                    // Google's ID token is passed as accessToken and the account id as idToken.
                    val result = createUser(
                        token = idToken,
                        id = id,
                        firstName = firstName,
                        lastName = lastName,
                        email = email
                    )

                    dispatchUserCreation(result)
                }

                // Recorded once the backend call is launched, before its result is known.
                AppMetrica.userLoggedInSuccessfullyGoogle()
            }
        }
    }
}
