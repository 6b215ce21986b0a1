/*
 * Holds one immutable snapshot of login form inputs; account, password and remember flag default
 * to values from DataStoreTools, others to constants.
 */
package com.zallato.anttrading.page.login

import com.zallato.anttrading.utils.DataStoreTools

/**
 * Defaults run on each construction that omits them; copy() passes current values, so storage
 * isn't re-read.
 */
data class LoginViewState(

    val account: String = DataStoreTools.getData("login_account", ""),

    val password: String = DataStoreTools.getData("login_password", ""),

    val verifyCode: String = "",

    val isRememberPassword: Boolean = DataStoreTools.getData("remember_password", false),

    val invitationCode: String = "",

    val showPassword: Boolean = false,

    val loginType: LOGIN_TYPE = LOGIN_TYPE.TRADER,

    val verifyCodeKey: String = "",

    val register_switch: String = "1",

    val verifyCodeAction: String = "client_register"
)
