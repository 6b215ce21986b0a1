/*
 * Holds the UPI selection screen's state: the queried items, account id and two counters.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.QueryUpiItemBean

data class UPISelectViewState(
    val list: List<QueryUpiItemBean> = arrayListOf(),
    val accountID: Int = 0,
    val selCount: Int = 0,
    val queryCount: Int = 0,
)
