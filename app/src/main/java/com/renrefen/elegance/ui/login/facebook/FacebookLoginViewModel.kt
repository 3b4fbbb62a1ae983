package com.renrefen.elegance.ui.login.facebook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.login.LoginClickViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.renrefen.elegance.util.call
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * This ViewModel will respond to clicks on a login button, call Facebook's login callback
 * and react to login events.
 */
class FacebookLoginViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : LoginClickViewModel(repository, coroutineDispatcher) {
    private var lastFacebookLoginResult: LoginResult? = null

    private val _startFacebookLoginFlow = MutableLiveData<Event<Unit>>()
    val startFacebookLoginFlow: LiveData<Event<Unit>> = _startFacebookLoginFlow

    private val _requestFacebookProfile = MutableLiveData<Event<Unit>>()
    val requestFacebookProfile: LiveData<Event<Unit>> = _requestFacebookProfile

    override val provider: SocialNetwork = SocialNetwork.FACEBOOK


    /**
     * When the login button is clicked, we will calle Facebook's login callback.
     */
    override fun onLoginClick() {
        // With no connection the dialog is shown and nothing else happens: no loading indicator,
        // no login flow and no metric.
        if (showNoInternetDialogIfNeed()) return
        showLoading()
        call(_startFacebookLoginFlow)

        AppMetrica.userStartedAuthorizationFacebook()
    }

    /**
     * When the login callback is successful, we request the profile information from Facebook.
     */
    fun onFacebookLoginSuccess(loginResult: LoginResult) {
        hideLoading()

        // Stored before the profile request is fired, because onFacebookLoginSuccess's result is
        // read back in onFacebookProfileObtained to supply the token and user id.
        lastFacebookLoginResult = loginResult
        call(_requestFacebookProfile)

        AppMetrica.userLoggedInSuccessfullyFacebook()
    }

    /**
     * If the login attempt is canceled, we only hide the loading indicator and report it.
     */
    fun onFacebookLoginCancel() {
        hideLoading()
        AppMetrica.userNotLoggedInFacebook()
    }

    /**
     * If the login errors out, we only hide the loading indicator and report it.
     */
    fun onFacebookLoginError() {
        hideLoading()
        AppMetrica.userNotLoggedInFacebook()
    }

    /**
     * When the Facebook profile is obtained by calling Faceboo API, we call our own backend
     * to retrieve an auth token.
     */
    fun onFacebookProfileObtained(response: GraphResponse) {
        // A failed profile request ends the login as an error.
        if (response.jsonObject == null) return onFacebookLoginError()
        // If no login result has been stored yet, the profile response is ignored and no user is
        // created.
        lastFacebookLoginResult?.let {
            scope.launch {
                val firstName = response.jsonObject.optString("first_name")
                val lastName = response.jsonObject.optString("last_name")
                val accessToken = it.accessToken.token
                val id = it.accessToken.userId
                // Email is optional in the profile response; when the key is absent an empty
                // string is sent instead.
                val email = if (response.jsonObject.has("email"))
                    response.jsonObject["email"].toString()
                else
                    ""

                // Facebook's access token goes in as accessToken and its user id as idToken, the
                // same slots Google fills with its ID token and account id.
                val result = createUser(
                    token = accessToken,
                    id = id,
                    firstName = firstName,
                    lastName = lastName,
                    email = email
                )

                dispatchUserCreation(result)
            }
        }
    }
}
