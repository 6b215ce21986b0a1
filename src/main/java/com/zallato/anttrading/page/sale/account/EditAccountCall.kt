/*
 * Sends the edit for the view model's account_id, logs the reply and rethrows any failure as an
 * ApiException.
 */
package com.zallato.anttrading.page.sale.account

import com.elvishew.xlog.XLog
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.http.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.editAccountCall(
    viewModel: CreateBankAccountViewModel,
    map: HashMap<String, Any>
) = try {
    Api.retrofit
        .editAccount(viewModel.viewStates.account_id, map)
        .also { XLog.i("res = $it") }
} catch (e: Throwable) {
    throw ApiException.build(e)
}.apply {
    // A 401 reply cancels the receiving scope and still fails with an ApiException.
    if (code == 401) {
        cancel()
        throw ApiException.build(Throwable("401"))
    }
}
