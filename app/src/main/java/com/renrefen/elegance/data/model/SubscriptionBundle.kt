package com.renrefen.elegance.data.model

import java.io.Serializable

/**
 * Структура для хранения информации об 3-х вариантах покупки подписки.
 */
class SubscriptionBundle : Serializable {
    /**
     * Each of the three options starts null, so readers must handle any option being absent.
     */
    var subscriptionOption1: SubscriptionOption? = null
    var subscriptionOption2: SubscriptionOption? = null
    var subscriptionOption3: SubscriptionOption? = null

    companion object {
        val TAG = SubscriptionBundle::class.java.simpleName
    }

}
