package com.zallato.anttrading.page.order

/**
 * 我的订单-页面状态UiState
 */
data class OrderBuyViewState(
    val type: OrderBuyType = OrderBuyType.ALL,
    val startTime:Long = 0L,
    val endTime:Long = 0L,
    val page:Int = 1
)
