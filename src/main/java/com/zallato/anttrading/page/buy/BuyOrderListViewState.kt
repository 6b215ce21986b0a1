/*
 * Immutable buy order list state holding the page (starting at 1), grab orders, processing orders
 * and a refresh flag.
 */
package com.zallato.anttrading.page.buy

import com.zallato.anttrading.http.GrabOrdersItemBean
import com.zallato.anttrading.http.MyOrderListBean

data class BuyOrderListViewState(
    val page: Int = 1,
    val data: List<GrabOrdersItemBean> = ArrayList(),
    val processingData: List<MyOrderListBean> = ArrayList(),
    val isRefresh: Boolean = false
)
