/*
 * Gives one fixed vibration through the system Vibrator service and picks the call by API level.
 */
package com.renrefen.elegance.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtil {
    /**
     * Vibrates for 20 ms. Needs the VIBRATE permission.
     */
    fun vibrate20(context: Context) {
        // If the service is missing or is not a Vibrator, the method returns without vibrating.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(20)
        }
    }
}
