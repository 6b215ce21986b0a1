/*
 * Builds the sms_sent request from the view model's state, calls the account option API on the IO
 * dispatcher and emits the response to the given collector. Network failures are wrapped in
 * ApiException, and a 401 code cancels the IO block and throws instead of emitting.
 */
package com.zallato.anttrading.page.sale.account

import com.elvishew.xlog.XLog
import com.zallato.anttrading.http.AccountOptionBean
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.http.ApiException
import com.zallato.anttrading.http.BasicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class SmsSentFlowBlock(
    private val viewModel: CreateBankAccountViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<BasicBean<AccountOptionBean?>>) {
        val params = hashMapOf<String, Any?>().apply {
            put("action", "sms_sent")
            // product_account is left out when detailBean or its id is null; smsToken and vmn are
            // always put, even when null.
            viewModel.viewStates.detailBean?.id?.let { id ->
                put("product_account", id)
            }
            put("data", hashMapOf<String, Any?>().apply {
                put("smsToken", viewModel.viewStates.smsToken)
                put("vmn", viewModel.viewStates.vmn)
            })
        }
        val res = withContext(Dispatchers.IO) {
            val r = try {
                Api.retrofit.accountOption(params).also { XLog.i("res = $it") }
            } catch (e: Throwable) {
                throw ApiException.build(e)
            }
            //token失效立刻取消这次请求
            if (r.code == 401) {
                cancel()
                throw ApiException.build(Throwable("401"))
            }
            r
        }
        collector.emit(res)
    }
}
