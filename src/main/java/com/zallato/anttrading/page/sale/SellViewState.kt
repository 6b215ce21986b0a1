/*
 * Holds the sale page state as a data class; any construction that omits status reads the stored
 * "sale_on_off_status" value, falling back to 0.
 */
package com.zallato.anttrading.page.sale

import com.zallato.anttrading.http.SaleStatisticsBean
import com.zallato.anttrading.utils.DataStoreTools

data class SellViewState(
    val page: Int = 1,
    val accountIds: MutableList<Int> = mutableListOf(),
    val statistics: SaleStatisticsBean? = null,
    val status: Int = DataStoreTools.getData("sale_on_off_status", 0),
    val showMateTips: Boolean = false
)
