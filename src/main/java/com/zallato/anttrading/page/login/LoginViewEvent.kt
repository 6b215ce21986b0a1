package com.zallato.anttrading.page.login

import com.zallato.anttrading.http.VerifyCodeBean

/**
 * Of these events, only ErrorMessage and UpdateVerifyCode carry data; the rest are plain objects.
 */
sealed class LoginViewEvent {

    object ShowLoadingDialog : LoginViewEvent()

    object HideLoadingDialog : LoginViewEvent()

    data class ErrorMessage(val message: String) : LoginViewEvent()

    object GetVerifyCodeSuccessful : LoginViewEvent()

    object RegisterCompleted : LoginViewEvent()

    object LoginSuccess : LoginViewEvent()

    data object WaitingReview : LoginViewEvent()

    data object GetRegisterSwitch : LoginViewEvent()

    data class UpdateVerifyCode(val data: VerifyCodeBean) : LoginViewEvent()

}
