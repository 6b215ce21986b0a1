/*
 * Sends an error's message to the view; errors without a message send nothing.
 */
package com.zallato.anttrading.page.sale.account

internal suspend fun CreateBankAccountViewModel.handleEditAccountError(e: Throwable) {
    e.message?.let { _viewEvents.send(CreateBankAccountViewEvent.ErrorMessage(it)) }
}
