/*
 * Holds the bank-account creation screen's state as one immutable value: account details and
 * limits kept as strings, raw config maps, a loaded detail bean and stored config item, plus
 * SMS-step data such as the token, vmn and sent count.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.room.BankAccountConfigItem

/**
 * Every field has a default, so the no-argument constructor gives the initial state; copy()
 * replaces chosen fields, and equality compares map and list contents.
 */
data class CreateBankAccountViewState(
    val account_id: Int = 0,
    val account_type: String = "",
    val account_name: String = "",
    val daily_limited_volume: String = "",
    val daily_limited_transaction: String = "",
    val min_amount: String = "",
    val max_amount: String = "",
    val status: Int = 1,
    val app_info: HashMap<String, Any> = hashMapOf(),
    val payment_configs: List<HashMap<String, Any>> = mutableListOf(),
    val detailBean: AccountDetailBean? = null,
    val detailConfig: HashMap<String, Any> = hashMapOf(),
    val bankAccountConfig: BankAccountConfigItem? = null,
    val isEditPhone: Boolean = true,
    val loopAccountState: Boolean = false,
    val bankAccountType: String? = null,
    val businessAccountType: String = "sale",
    val smsToken: String = "",
    val vmn: String = "",
    val smsSentCount: Int = 0,
    val showListBtn: Boolean = false,
    val isLoadingFinish: Boolean = false,
)
