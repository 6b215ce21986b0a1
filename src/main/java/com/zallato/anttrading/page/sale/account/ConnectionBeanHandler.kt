/*
 * Reacts to a connection reply with code 200, where each true flag acts on its own: loading starts
 * state polling, need_sms raises an SMS event, and send_sms opens the SMS screen.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountOptionBean
import com.zallato.anttrading.http.BasicBean

internal suspend fun CreateBankAccountViewModel.handleConnectionBean(bean: BasicBean<AccountOptionBean>) {
    if (bean.code != 200) return
    val data = bean.data
    if (data?.need_loading == true) {
        viewStates = viewStates.copy(isLoadingFinish = true)
        _viewEvents.send(CreateBankAccountViewEvent.ShowLoading)
        // Polling starts only if a detail bean is already stored.
        viewStates.detailBean?.also { loopAccountState(it.id) }
    }

    if (data?.need_sms == true) {
        _viewEvents.send(CreateBankAccountViewEvent.AccountConnectNeedSMS(true))
    }

    if (data?.send_sms == true) {
        val smsToken = data?.smsToken ?: ""
        val vmn = data?.vmn ?: ""
        jumpSendSmsUI(smsToken, vmn)
    }
}
