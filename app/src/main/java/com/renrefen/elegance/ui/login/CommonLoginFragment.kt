/*
 * Restarts the app at MainActivity once login finishes, so the login screens are not left to
 * return to.
 */
package com.renrefen.elegance.ui.login

import android.content.Intent
import com.renrefen.elegance.ui.MainActivity
import com.renrefen.elegance.ui.common.CommonFragment

abstract class CommonLoginFragment : CommonFragment() {
    fun goToMainActivity() {
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK; together they wipe the login task
        // from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
