/*
 * Chooses the first screen at launch. onCreate takes the repository from the application
 * component, then a background AsyncTask reports the auth state to AppMetrica and starts
 * MainActivity for an authed user or LoginActivity otherwise; the splash finishes in both cases.
 */
package com.renrefen.elegance.ui

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renrefen.elegance.EleganceApp
import com.renrefen.elegance.data.model.NavigationAction
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.ui.login.LoginActivity
import com.renrefen.elegance.util.AppMetrica
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private lateinit var repository: Repository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository has to be set before goToNextActivty runs, because the background task
        // reads it.
        repository = (application as EleganceApp).component.repository
        goToNextActivty()
    }

    private fun goToNextActivty() {
        // The task runs on AsyncTask's background executor, so isAuthed is read off the main
        // thread, and the startActivity and finish calls below run on that thread too.
        AsyncTask.execute {
            AppMetrica.appLaunched(repository.isAuthed())
            if (repository.isAuthed()) {
                dispatchAuthedUser()
            } else {
                goToLoginActivity()
            }
        }
    }

    private fun dispatchAuthedUser() {
        val intent = Intent(this, MainActivity::class.java)
        // Rebuilds a NavigationAction from the launch intent's extras, so an action the splash was
        // started with is passed on to MainActivity.
        intent.putExtra(NavigationAction.TAG, NavigationAction.getInstance(getIntent().extras))
        startActivity(intent)
        finish()
    }

    private fun goToLoginActivity() {
        // The deletion runs in its own coroutine and nobody waits for it, so LoginActivity can
        // start before the user data is gone.
        GlobalScope.launch {
            repository.deleteUserData()
        }
        val intent = Intent(this@SplashActivity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }

    companion object {
        val TAG = SplashActivity::class.java.simpleName
    }

}
