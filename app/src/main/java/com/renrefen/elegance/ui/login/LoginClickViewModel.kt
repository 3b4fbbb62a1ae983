/*
 * Adds a login-button hook to the shared login view model for subclasses to fill in.
 */
package com.renrefen.elegance.ui.login

import com.renrefen.elegance.data.repository.Repository
import kotlinx.coroutines.CoroutineDispatcher

abstract class LoginClickViewModel(
    repository: Repository,
    coroutineDispatcher: CoroutineDispatcher
) : CommonLoginViewModel(repository, coroutineDispatcher) {
    /**
     * Each concrete provider defines what its button click starts.
     */
    abstract fun onLoginClick()
}
