/*
 * Holds one notification record: account, title, content, creation time, status and id.
 */
package com.zallato.anttrading.http

data class NotificationItemBean(
    val account: String,
    val content: String,
    val create_time: Long,
    val status: Int,
    val notice_id: Int,
    val title: String
)
