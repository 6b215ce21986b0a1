package com.zallato.anttrading.http

/**
 * INR for one USDT, and the smallest INR amount an order may have.
 */
data class BuyUsdtRateBean(
    val buy_usdt_rate: String,
    val buy_usdt_min_amount: String
)
