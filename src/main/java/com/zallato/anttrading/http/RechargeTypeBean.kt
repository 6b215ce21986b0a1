package com.zallato.anttrading.http

/**
 * Which top-up types are open: 1 shown, 0 hidden.
 */
data class RechargeTypeBean(
    val trc20: Int,
    val erc20: Int,
    val inr: Int
)
