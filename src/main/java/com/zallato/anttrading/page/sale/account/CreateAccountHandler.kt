/*
 * Stores the new account's details and shows the list button unless online_state is 1 (null data
 * shows it), then calls connection() and reports success.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.http.BasicBean

internal suspend fun CreateBankAccountViewModel.handleCreateAccountBean(bean: BasicBean<AccountDetailBean>) {
    viewStates = viewStates.copy(detailBean = bean.data)
    viewStates = viewStates.copy(showListBtn = bean.data?.online_state != 1)
    connection()
    _viewEvents.send(CreateBankAccountViewEvent.CreateAccountSuccessful)
}
