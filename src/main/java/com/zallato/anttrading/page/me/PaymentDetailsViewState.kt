/*
 * Immutable screen state: an optional order detail and a utr string, both empty by default.
 */
package com.zallato.anttrading.page.me

import com.zallato.anttrading.http.BuyUsdtOrderDetail

data class PaymentDetailsViewState(
    val detail: BuyUsdtOrderDetail? = null,
    val utr: String = ""
)
