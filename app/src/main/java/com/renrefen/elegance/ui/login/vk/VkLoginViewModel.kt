/*
 * Drives VK sign-in for the login screen. A login click posts an event asking the view to start VK
 * authorization. A successful result stores the access token and posts an event to fetch the
 * profile. The profile response then supplies the names that, with the stored token, create the
 * user. onVkLoginSuccess must run before onVkProfileObtained, because the stored token is what
 * links the two callbacks.
 */
package com.renrefen.elegance.ui.login.vk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.login.LoginClickViewModel
import com.renrefen.elegance.util.AppMetrica
import com.renrefen.elegance.util.Event
import com.vk.sdk.VKAccessToken
import com.vk.sdk.api.VKResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class VkLoginViewModel(repository: Repository, coroutineDispatcher: CoroutineDispatcher) :
    LoginClickViewModel(repository, coroutineDispatcher) {

    companion object {
        val TAG = VkLoginViewModel::class.java.simpleName
    }

    override val provider = SocialNetwork.VK

    /**
     * Set only by onVkLoginSuccess; while it is null, onVkProfileObtained does nothing.
     */
    private var lastVkAccessToken: VKAccessToken? = null

    private val startVkLoginFlow = MutableLiveData<Event<Unit>>()
    val startVkAuthFlow: LiveData<Event<Unit>>
        get() = startVkLoginFlow

    private val requestVkProfile = MutableLiveData<Event<Unit>>()
    fun getRequestVkProfile(): LiveData<Event<Unit>> = requestVkProfile

    override fun onLoginClick() {
        // Returns early, with no loading indicator and no event, when the helper reports no
        // connection.
        if (showNoInternetDialogIfNeed()) return
        showLoading()
        startVkLoginFlow.postValue(Event(Unit))
        AppMetrica.userStartedAuthorizationVk()
    }

    fun onVkLoginSuccess(token: VKAccessToken) {
        lastVkAccessToken = token
        requestVkProfile.postValue(Event(Unit))
        // Loading is hidden as soon as authorization succeeds, before the profile request
        // finishes.
        hideLoading()
        AppMetrica.userLoggedInSuccessfullyVk()
    }

    fun onVkLoginFailed() {
        hideLoading()
        AppMetrica.userNotLoggedInVk()
    }

    fun onVkProfileObtained(response: VKResponse) {
        lastVkAccessToken?.let { accessToken ->
            var firstName = response.json.getVkUserFirstName()
            var lastName = response.json.getVkUserLastName()
            // A token without an email gives an empty string, not null.
            var email = accessToken.email ?: ""
            val codeVkAccessToken = accessToken.accessToken
            val userId = accessToken.userId
            scope.launch {
                createUser(codeVkAccessToken, userId, firstName, lastName, email).let { dispatchUserCreation(it) }
            }
        }
    }


    private fun JSONObject.getVkUserFirstName(): String {
        // Expects a body shaped like {"response": [{"first_name": ..., "last_name": ...}]} and
        // reads only the first user. A missing key, a non-array value or an empty array throws
        // instead of returning.
        val response = this["response"] as JSONArray
        val user = response[0] as JSONObject
        return user["first_name"].toString()
    }

    private fun JSONObject.getVkUserLastName(): String {
        val response = this["response"] as JSONArray
        val user = response[0] as JSONObject
        return user["last_name"].toString()
    }

}
