package com.zallato.anttrading.http

/**
 * One answer of the account-state poll. status 1 connected, 2 unknown, 3 failed, with message.
 */
data class LoadingStateBean(
    val need_sms: Boolean?,
    val server_side_loading: Boolean?,
    val hook_message: String?,
    val status: Int,
    val message: String
)
