/*
 * Emits one edit-account reply into a flow after running the request on the IO dispatcher, so
 * emitting stays on the collector's context.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.http.BasicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BasicBean<AccountDetailBean>>.emitEditAccount(
    model: CreateBankAccountViewModel,
    map: HashMap<String, Any>
) {
    emit(withContext(Dispatchers.IO) {
        // The withContext scope is the receiver, so a 401 cancels it.
        editAccountCall(model, map)
    })
}
