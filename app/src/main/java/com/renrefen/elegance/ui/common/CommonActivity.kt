/*
 * Supplies shared activity behaviour: it switches the status bar between a transparent,
 * edge-to-edge look and a white bar with dark icons. It routes the toolbar back arrow to the
 * default back handling. It also exposes the NavController of the navigation host view.
 */
package com.renrefen.elegance.ui.common

import android.graphics.Color
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.renrefen.elegance.R

abstract class CommonActivity : AppCompatActivity(), CommonToolbar.BackArrowClickListener {

    abstract val navControllerId: Int?

    enum class StatusBarStyle {
        TRANSLUCENT,
        OPAQUE
    }

    /**
     * Makes the bar transparent and lets content lay out beneath it. This needs a ConstraintLayout
     * with id layoutRoot in the content view, so call it only after setContentView.
     */
    private fun setTranslucentStatusBar() {
        clearFlags()
        window.statusBarColor = Color.TRANSPARENT
        findViewById<ConstraintLayout>(R.id.layoutRoot).systemUiVisibility =
            (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    private fun setOpaqueStatusBar() {
        clearFlags()
        // The white bar is paired with LIGHT_STATUS_BAR so the status icons are drawn dark and
        // stay visible against it.
        window.statusBarColor = Color.WHITE
        findViewById<ConstraintLayout>(R.id.layoutRoot).systemUiVisibility =
            (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    private fun clearFlags() {
        findViewById<ConstraintLayout>(R.id.layoutRoot).systemUiVisibility = 0
    }

    fun setStatusBarStyle(style: StatusBarStyle) {
        when (style) {
            StatusBarStyle.TRANSLUCENT -> setTranslucentStatusBar()
            StatusBarStyle.OPAQUE -> setOpaqueStatusBar()
        }
    }

    override fun onBackArrowClick() {
        super.onBackPressed()
    }

    val navigationController: NavController?
        get() = findNavController(R.id.navigationHost)
}
