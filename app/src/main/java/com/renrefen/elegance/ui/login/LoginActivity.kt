/*
 * Hosts the login screen. It adds LoginFragment once under its tag and hands Facebook and VK
 * sign-in results to that fragment. The fragment is looked up again by tag on each result, so a
 * recreated fragment is still reached.
 */
package com.renrefen.elegance.ui.login

import android.content.Intent
import android.os.Bundle
import com.renrefen.elegance.R
import com.renrefen.elegance.ui.common.CommonActivity
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError

class LoginActivity : CommonActivity() {

    companion object {
        val TAG: String = LoginActivity::class.java.simpleName
    }

    /**
     * No navigation controller is used; back navigation runs through the fragment back stack
     * instead.
     */
    override val navControllerId: Nothing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        // No animation for the fragment transition; a recreated activity keeps its restored one
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.none_animation,
            R.anim.none_animation
        )
            .add(R.id.layoutFragmentContainer, LoginFragment(), LoginFragment.TAG)
            .commit()
    }

    /**
     * Every result goes to the fragment's Facebook handler, whatever its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?)
            ?.onFbAuthResult(requestCode, resultCode, data)

        // VKSdk.onActivityResult returns false when the result is not a VK one, and only then does
        // the base class handle it.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, object :
                VKCallback<VKAccessToken> {
                override fun onResult(res: VKAccessToken) {
                    (supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?)
                        ?.onVkAuthSuccess(res)
                }

                override fun onError(error: VKError) {
                    (supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as LoginFragment?)
                        ?.onVkAuthFailed()
                }
            })) super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pops one fragment, for example from email entry back to the login buttons.
     */
    override fun onBackArrowClick() {
        supportFragmentManager.popBackStack()
    }
}
