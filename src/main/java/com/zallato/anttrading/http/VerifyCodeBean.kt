package com.zallato.anttrading.http

/**
 * A verification code issued by the server under this key; register sends the key with the code.
 */
data class VerifyCodeBean(
    val key: String
)
