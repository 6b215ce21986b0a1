package com.zallato.anttrading.http

/**
 * One order in the processing list: its number and INR amount.
 */
data class MyOrderListBean(
    val ordernumber: String,
    val amount: String
)
