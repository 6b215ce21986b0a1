/*
 * Stores the edited account's details and shows the list button unless online_state is 1, then
 * reports a successful edit; unlike creation, it does not call connection().
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.http.BasicBean

internal suspend fun CreateBankAccountViewModel.handleEditAccountSuccess(bean: BasicBean<AccountDetailBean>) {
    viewStates = viewStates.copy(detailBean = bean.data)
    viewStates = viewStates.copy(showListBtn = bean.data?.online_state != 1)
    _viewEvents.send(CreateBankAccountViewEvent.EditAccountSuccessful)
}
