package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountOptionBean
import com.zallato.anttrading.http.BasicBean

/**
 * Handles the OTP verification response: opens the SMS step when the server asks for it,
 * otherwise reports a successful verification.
 */
internal suspend fun CreateBankAccountViewModel.onVerifyOtpResult(bean: BasicBean<AccountOptionBean>) {
    // Any code other than 200 ends here and sends no event.
    if(bean.code != 200) return
    val data = bean.data
    // Null data, or send_sms false or null, counts as verified.
    if(data ?.send_sms == true) {
        val smsToken = data.smsToken ?: ""
        val vmn = data.vmn ?: ""

        jumpSendSmsUI(smsToken, vmn)
    } else {
        _viewEvents.send(CreateBankAccountViewEvent.VerifyOTPSuccess)
    }
}
