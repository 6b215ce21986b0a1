package com.zallato.anttrading.page.login

/**
 * Who signs in.
 */
enum class LOGIN_TYPE {
    TRADER
}
