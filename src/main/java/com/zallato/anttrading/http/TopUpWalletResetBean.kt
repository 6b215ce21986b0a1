package com.zallato.anttrading.http

/**
 * Carries only account_type; the type has no other field.
 */
data class TopUpWalletResetBean constructor(
    val account_type: String
)
