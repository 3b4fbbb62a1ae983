/*
 * Receives push messages and token changes from Firebase Cloud Messaging. A new token makes the
 * repository run its update in a background coroutine. An incoming message is turned into a
 * notification on the main channel, and tapping it opens MainActivity with a NavigationAction
 * built from the message extras.
 */
package com.renrefen.elegance.data

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.NavigationAction
import com.renrefen.elegance.di.component.DaggerApplicationComponent
import com.renrefen.elegance.di.module.ApplicationModule
import com.renrefen.elegance.ui.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EleganceMessagingService : FirebaseMessagingService() {
    companion object {
        val TAG: String = EleganceMessagingService::class.java.simpleName
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The service is not injected, so it builds its own component to reach the repository.
        val repository = DaggerApplicationComponent.builder().applicationModule(ApplicationModule(application)).build().repository
        // GlobalScope lets the suspend call continue after this callback returns.
        GlobalScope.launch {
            repository.onFirebaseTokenUpdated()
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Title and body are null for data-only messages, and the notification is still posted
        // without that text.
        val title = message.notification?.title
        val body = message.notification?.body
        // The random id serves as both notification id and PendingIntent request code, so each
        // notification gets its own PendingIntent and does not replace an earlier one.
        val notificationId = Random.nextInt()

        // This intent is needed for our app to display screens when a notification is pressed.
        val intent = Intent(this, MainActivity::class.java)

        // Put the navigation action in the intent extras.
        val action = NavigationAction.getInstance(message.toIntent().extras)
        intent.putExtra(NavigationAction.TAG, action)

        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT)

        // This channel id matches the channel that EleganceApp registers on API 26 and above.
        val builder = NotificationCompat.Builder(this, getString(R.string.main_notification_channel_id))
            .setSmallIcon(R.drawable.icon_logo)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)

        with(NotificationManagerCompat.from(this)) {
            notify(notificationId, builder.build())
        }
    }
}
