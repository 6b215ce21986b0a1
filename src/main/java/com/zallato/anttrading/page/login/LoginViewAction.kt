/*
 * Lists the inputs a login screen can send: field updates carrying the new value, value-less
 * clears and commands, a password-visibility flag and a login-type choice.
 */
package com.zallato.anttrading.page.login

/**
 * Being sealed, a when over these subclasses can be exhaustive without an else branch.
 */
sealed class LoginViewAction {

    data class UpdateAccount(val account: String) : LoginViewAction()

    data class UpdatePassword(val password: String) : LoginViewAction()

    data class UpdateVerifyCode(val verifyCode: String) : LoginViewAction()

    data class UpdateInvitationCode(val invitationCode: String) : LoginViewAction()

    data class UpdateRememberPassword(val isRememberPassword: Boolean) : LoginViewAction()

    object ClearAccount : LoginViewAction()

    object ClearVerifyCode : LoginViewAction()

    object ClearInvitationCode : LoginViewAction()

    data class ShowPassword(val showPassword: Boolean) : LoginViewAction()

    data class UpdateLoginType(val loginType: LOGIN_TYPE) : LoginViewAction()

    object Login : LoginViewAction()

    object SendVerifyCode : LoginViewAction()

    object RegisterAlsoLogin : LoginViewAction()

}
