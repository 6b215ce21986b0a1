/*
 * Reacts to an SMS-sent response: only code 200 resets smsSentCount and sends VerifyOTPSuccess,
 * and other codes change nothing.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountOptionBean
import com.zallato.anttrading.http.BasicBean
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewEvent.VerifyOTPSuccess

internal class SmsSentResultHandler(
    private val viewModel: CreateBankAccountViewModel
) {

    suspend operator fun invoke(res: BasicBean<AccountOptionBean?>) {
        if (res.code == 200) {
            // Resetting here gives a later failure the full set of retries in SmsSentErrorHandler.
            viewModel.viewStates = viewModel.viewStates.copy(
                smsSentCount = 0
            )
            viewModel._viewEvents.send(VerifyOTPSuccess)
        }
    }
}
