/*
 * Saves the email entered during social login and tells the screen when to go to the main
 * activity. onProceedClick checks the stored user and token, sends the edit in a coroutine, and
 * reports success, no-internet or failure through CommonLoginViewModel.
 */
package com.renrefen.elegance.ui.login.email

import com.renrefen.elegance.data.model.SocialNetwork
import com.renrefen.elegance.data.model.Token
import com.renrefen.elegance.data.model.User
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.login.CommonLoginViewModel
import com.renrefen.elegance.util.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EmailViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonLoginViewModel(repository, coroutineDispatcher = coroutineDispatcher) {

    lateinit var socialNetwork: SocialNetwork
    var user: User? = null
    var token: Token? = null

    /**
     * Reading provider before socialNetwork is set throws UninitializedPropertyAccessException.
     */
    override val provider: SocialNetwork
        get() = socialNetwork

    fun onProceedClick(email: String) {
        // Returns silently unless user, user.name and the token string are all present.
        val user = this.user ?: return
        user.name ?: return
        val token = this.token?.token ?: return
        user.email = email
        // postValue is used because this coroutine runs off the main thread.
        GlobalScope.launch {
            when (repository.editEmail(user, token)) {
                is NetworkOperations.Result.Success -> {
                    // Local data is updated before navigation is posted, so the main activity
                    // starts with it in place.
                    updateLocalUserData(token)
                    navigateToMainActivity.postValue(Event(Unit))
                }
                is NetworkOperations.Result.NoInternet -> showNoInternetConnectionDialog()
                is NetworkOperations.Result.RequestFailed -> showRequestFailedDialog()
            }
        }
    }

}
