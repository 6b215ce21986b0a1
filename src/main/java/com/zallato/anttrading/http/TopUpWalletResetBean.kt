/*
 * Carries a single account type string, with data-class value equality and copy.
 */
package com.zallato.anttrading.http

data class TopUpWalletResetBean(
    val account_type: String
)
