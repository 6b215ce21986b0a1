package com.zallato.anttrading.room

/**
 * A bank account type that can be created, with its display name.
 */
data class BankAccountConfigItem(
    val account_type: String,
    val name: String
)
