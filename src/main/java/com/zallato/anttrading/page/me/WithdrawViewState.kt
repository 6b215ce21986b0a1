/*
 * Immutable withdraw screen state: an address and an optional WithdrawConfig for each wallet type,
 * with amounts kept as text, the balance starting at "0.00" and the wallet type at trc20.
 */
package com.zallato.anttrading.page.me

import com.zallato.anttrading.http.WithdrawConfig

data class WithdrawViewState(
    val trc_address : String = "",
    val erc_address : String = "",
    val balance : String = "0.00",
    val wallet_type : String = "trc20",
    val withdraw_amount : String = "",
    val trc20_config : WithdrawConfig ?= null,
    val erc20_config: WithdrawConfig ?= null,
)
