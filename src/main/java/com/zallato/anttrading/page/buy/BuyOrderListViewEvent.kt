/*
 * One-shot events for the buy order list: a processing-list refresh signal, fetched grab orders, a
 * successfully grabbed order number, or an error message.
 */
package com.zallato.anttrading.page.buy

import com.zallato.anttrading.http.GrabOrdersItemBean

sealed class BuyOrderListViewEvent {

    data object GetProcessingResult : BuyOrderListViewEvent()

    data class GrabOrdersResult(val list: List<GrabOrdersItemBean>) : BuyOrderListViewEvent()

    data class OrderGrabbingSuccess(val ordernumber : String) : BuyOrderListViewEvent()

    data class Error(val message : String) : BuyOrderListViewEvent()
}
