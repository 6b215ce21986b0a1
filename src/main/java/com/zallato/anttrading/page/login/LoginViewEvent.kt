package com.zallato.anttrading.page.login

/**
 * Of these events, only ErrorMessage carries data; the rest are plain objects.
 */
sealed class LoginViewEvent {

    object ShowLoadingDialog : LoginViewEvent()

    data class ErrorMessage(val message: String) : LoginViewEvent()

    object GetVerifyCodeSuccessful : LoginViewEvent()

    object RegisterCompleted : LoginViewEvent()

    object GoHomePage : LoginViewEvent()

    data object WaitingReview : LoginViewEvent()

    data object GetRegisterSwitch : LoginViewEvent()

}
