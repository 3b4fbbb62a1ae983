package com.renrefen.elegance

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.renrefen.elegance.di.component.ApplicationComponent
import com.renrefen.elegance.di.component.DaggerApplicationComponent
import com.renrefen.elegance.di.module.ApplicationModule
import com.vk.sdk.VKSdk
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class EleganceApp : Application() {
    companion object {
        val TAG: String = EleganceApp::class.java.simpleName
    }

    /**
     * Built when the application object is constructed, so the component already exists when
     * onCreate injects into this class.
     */
    val component: ApplicationComponent = DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule(this))
            .build()

    override fun onCreate() {
        super.onCreate()
        VKSdk.initialize(this)
        // Injection follows VKSdk initialization and precedes AppMetrica and channel setup, so
        // injected members are set before those steps run.
        component.inject(this)
        initAppMetrica()
        createMainNotificationChannel()
    }

    private fun initAppMetrica() {
        val appMetricaApiKey = resources.getString(R.string.app_metrica_api_key)
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder(appMetricaApiKey).build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
    }

    /**
     * Creates a NotificationChannel channel for notifications on Oreo+ (API 26+) or does nothing otherwise.
     */
    fun createMainNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the main channel
            val name = getString(R.string.main_notification_channel)
            val description = getString(R.string.main_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The id comes from the same string resource the messaging service passes to
            // NotificationCompat.Builder; both must stay equal for notifications to land in this
            // channel.
            val channel = NotificationChannel(getString(R.string.main_notification_channel_id), name, importance)
            channel.description = description
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Runs on every launch; creating an existing id again only updates its name and
            // description.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
