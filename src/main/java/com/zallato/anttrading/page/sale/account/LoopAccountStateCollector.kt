/*
 * Consumes each polled account-state response and turns the server's flags into view events and
 * view-state changes on the shared view model, then forwards a Unit downstream. When the server
 * reports that loading has finished, it sends the cancel event carrying the response bean and
 * cancels the given scope.
 */
package com.zallato.anttrading.page.sale.account

import com.elvishew.xlog.XLog
import com.zallato.anttrading.http.BasicBean
import com.zallato.anttrading.http.LoadingStateBean
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewEvent.AccountConnectNeedSMS
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewEvent.CancelLoopAccountStateEvent
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewEvent.ShowLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

class LoopAccountStateCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: CreateBankAccountViewModel,
    private val scope: CoroutineScope
) : FlowCollector<BasicBean<LoadingStateBean?>> {

    override suspend fun emit(value: BasicBean<LoadingStateBean?>) {
        // Non-200 responses and null data skip every view-model update but still reach the Unit
        // emit at the end.
        if (value.code == 200) {
            value.data?.let { loadingBean ->
                loadingBean.need_sms?.let { needSMS ->
                    viewModel._viewEvents.send(
                        AccountConnectNeedSMS(
                            isNeed = needSMS
                        )
                    )
                }
                // A null server_side_loading leaves loopAccountState unchanged and sends neither
                // the loading event nor the cancel event.
                loadingBean.server_side_loading?.let { loading ->
                    viewModel.viewStates = viewModel.viewStates.copy(
                        loopAccountState = loading
                    )
                    if (loading) {
                        viewModel._viewEvents.send(ShowLoading)
                    } else {
                        XLog.i("创建账号hook轮询 map----> result.hook_message = ${loadingBean.hook_message}")
                        // Sent before the scope is cancelled, so the view model receives the final
                        // bean with its hook_message.
                        viewModel._viewEvents.send(CancelLoopAccountStateEvent(loadingBean))
                        scope.cancel()
                    }
                }
            }
        }
        // Every polled result is mapped to Unit downstream
        downstream.emit(Unit)
    }
}
