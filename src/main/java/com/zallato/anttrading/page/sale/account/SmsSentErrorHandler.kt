/*
 * Handles a failed SMS-sent request by re-dispatching SMSBeenSent after a one-second pause,
 * counting attempts in smsSentCount; past the limit it reports the error message and resets the
 * count.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountOptionBean
import com.zallato.anttrading.http.BasicBean
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewAction.SMSBeenSent
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewEvent.ErrorMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class SmsSentErrorHandler(
    private val viewModel: CreateBankAccountViewModel
) {

    suspend operator fun invoke(collector: FlowCollector<BasicBean<AccountOptionBean?>>, e: Throwable) {
        // Counts 0 through 3 retry, so up to four retries follow a fresh failure; e.g. at count 3
        // it becomes 4, and the next failure reports the error.
        if (viewModel.viewStates.smsSentCount <= 3) {
            delay(1000)
            viewModel.viewStates = viewModel.viewStates.copy(
                smsSentCount = viewModel.viewStates.smsSentCount + 1
            )
            viewModel.dispatch(SMSBeenSent)
        } else {
            e.message?.let {
                viewModel._viewEvents.send(ErrorMessage(it))
            }
            viewModel.viewStates = viewModel.viewStates.copy(
                smsSentCount = 0
            )
        }
    }

}
