/*
 * Actions sent to the buy screen: paging and refresh, requesting or applying statistics, updating
 * the max transaction and max amount text, querying or switching the buy-mate status, and showing
 * a tips prompt for a given switch state.
 */
package com.zallato.anttrading.page.buy

import com.zallato.anttrading.http.BuyStatisticsBean

sealed class BuyViewAction {

    object OnNext : BuyViewAction()

    object OnRefresh : BuyViewAction()

    data class UpdateStatistics(val statistics : BuyStatisticsBean) : BuyViewAction()

    object RequestStatistics : BuyViewAction()

    data class UpdateMaxTransaction(val transaction : String) : BuyViewAction()

    data class UpdateMaxAmount(val amount : String) : BuyViewAction()

    object QueryBuyMateStatus : BuyViewAction()

    object BuyMateStatusOn : BuyViewAction()

    object BuyMateStatusOff : BuyViewAction()

    data class ShowMateStatusSwitchTips(val state : Boolean) : BuyViewAction()

}
