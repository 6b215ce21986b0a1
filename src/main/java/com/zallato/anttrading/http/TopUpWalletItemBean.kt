/*
 * Holds a wallet address together with its account type and a Boolean flag named suggest_reset.
 */
package com.zallato.anttrading.http

data class TopUpWalletItemBean(
    val address: String,
    val account_type: String,
    val suggest_reset: Boolean
)
