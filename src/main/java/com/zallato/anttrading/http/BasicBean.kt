package com.zallato.anttrading.http

/**
 * Every reply of the server: code 200 is success, 401 an unknown token; msg says why otherwise.
 * Covariant, so a reply of BasicBean<AccountOptionBean> also serves where BasicBean<AccountOptionBean?>
 * is collected.
 */
data class BasicBean<out T>(
    val code: Int,
    val msg: String,
    val data: T?
)
