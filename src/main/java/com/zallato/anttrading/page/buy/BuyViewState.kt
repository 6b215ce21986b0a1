/*
 * Buy screen state. The status default is read from the stored "buy_on_off_status" value, with 0
 * passed as the fallback, each time an instance is built without an explicit status.
 */
package com.zallato.anttrading.page.buy

import com.zallato.anttrading.http.BuyStatisticsBean
import com.zallato.anttrading.utils.DataStoreTools

data class BuyViewState(
    val page: Int = 1,
    val status: Int = DataStoreTools.getData(
        "buy_on_off_status",
        0
    ),
    val statistics: BuyStatisticsBean? = null, //统计数据
    val transaction: String? = null,
    val max_amount: String? = null,
    val showMateTips: Boolean = false,
)
