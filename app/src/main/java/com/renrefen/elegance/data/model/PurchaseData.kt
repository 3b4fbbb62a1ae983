package com.renrefen.elegance.data.model

/**
 * Модель с данными оплаты для API запросов.
 */
class PurchaseData(val sku: String, val token: String)
