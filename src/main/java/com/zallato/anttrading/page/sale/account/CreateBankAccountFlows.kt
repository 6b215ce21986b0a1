package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.http.AccountOptionBean
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.http.ApiException
import com.zallato.anttrading.http.BasicBean
import com.zallato.anttrading.http.HttpCode
import com.zallato.anttrading.http.LoadingStateBean
import com.zallato.anttrading.http.apiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/*
 * The flow pieces that CreateBankAccountViewModel builds its calls from: each joins the handler
 * of its reply in this package.
 */

/** An account-option call for the account in detailBean, with the params SmsSentFlowBlock sends. */
private fun accountOptionBlock(
    viewModel: CreateBankAccountViewModel,
    action: String,
    data: HashMap<String, Any?>? = null
): suspend FlowCollector<BasicBean<AccountOptionBean>>.() -> Unit = {
    val params = hashMapOf<String, Any?>("action" to action)
    viewModel.viewStates.detailBean?.id?.let { params["product_account"] = it }
    data?.let { params["data"] = it }
    emit(apiCall { Api.retrofit.accountOption(params) })
}

// 短信已发送
internal fun smsSentBlock(viewModel: CreateBankAccountViewModel): suspend FlowCollector<BasicBean<AccountOptionBean?>>.() -> Unit =
    { SmsSentFlowBlock(viewModel)(this) }

internal fun smsSentError(viewModel: CreateBankAccountViewModel): suspend FlowCollector<BasicBean<AccountOptionBean?>>.(Throwable) -> Unit =
    { SmsSentErrorHandler(viewModel)(this, it) }

internal fun smsSentCollect(viewModel: CreateBankAccountViewModel): suspend (BasicBean<AccountOptionBean?>) -> Unit =
    { SmsSentResultHandler(viewModel)(it) }

// 编辑账号
internal fun editAccountBlock(
    viewModel: CreateBankAccountViewModel,
    map: HashMap<String, Any>
): suspend FlowCollector<BasicBean<AccountDetailBean>>.() -> Unit = { emitEditAccount(viewModel, map) }

/** The error handler of every account call: the message reaches the screen as ErrorMessage. */
internal fun <T> editAccountError(viewModel: CreateBankAccountViewModel): suspend FlowCollector<T>.(Throwable) -> Unit =
    { viewModel.handleEditAccountError(it) }

/** A reply that the server refused fails with its msg. */
internal fun editAccountCollect(viewModel: CreateBankAccountViewModel): suspend (BasicBean<AccountDetailBean>) -> Unit = {
    if (it.code == 200) viewModel.handleEditAccountSuccess(it) else viewModel.handleEditAccountError(Throwable(it.msg))
}

// 创建账号
internal fun createAccountBlock(
    map: HashMap<String, Any>,
    viewModel: CreateBankAccountViewModel
): suspend CoroutineScope.() -> Unit = {
    try {
        val res = apiCall { Api.retrofit.createAccount(map) }
        if (res.code == 200) viewModel.handleCreateAccountBean(res) else viewModel.handleEditAccountError(Throwable(res.msg))
    } catch (e: ApiException) {
        viewModel.handleEditAccountError(e)
    }
}

// 点击连接
internal fun connectionBlock(viewModel: CreateBankAccountViewModel) = accountOptionBlock(viewModel, "connect")

internal fun <T> connectionError(viewModel: CreateBankAccountViewModel) = editAccountError<T>(viewModel)

internal fun connectionCollect(viewModel: CreateBankAccountViewModel): suspend (BasicBean<AccountOptionBean>) -> Unit =
    { viewModel.handleConnectionBean(it) }

// 验证otp
internal fun verifyOtpBlock(viewModel: CreateBankAccountViewModel, otp: String) =
    accountOptionBlock(viewModel, "verify_otp", hashMapOf("otp" to otp))

internal fun <T> verifyOtpError(viewModel: CreateBankAccountViewModel) = editAccountError<T>(viewModel)

internal fun verifyOtpCollect(viewModel: CreateBankAccountViewModel): suspend (BasicBean<AccountOptionBean>) -> Unit =
    { viewModel.onVerifyOtpResult(it) }

// 断开连接
internal fun disconnectBlock(viewModel: CreateBankAccountViewModel) = accountOptionBlock(viewModel, "disconnect")

internal fun <T> disconnectError(viewModel: CreateBankAccountViewModel) = editAccountError<T>(viewModel)

internal fun disconnectCollect(viewModel: CreateBankAccountViewModel): suspend (BasicBean<AccountOptionBean>) -> Unit = {
    if (it.code == 200) viewModel._viewEvents.send(CreateBankAccountViewEvent.AccountDisconnectSuccess)
    else viewModel.handleEditAccountError(Throwable(it.msg))
}

// 查询账号详情
internal fun accountDetailBlock(viewModel: CreateBankAccountViewModel): suspend FlowCollector<BasicBean<AccountDetailBean>>.() -> Unit =
    { emit(apiCall { Api.retrofit.accountDetail(viewModel.viewStates.account_id) }) }

internal fun <T> accountDetailError(viewModel: CreateBankAccountViewModel) = editAccountError<T>(viewModel)

internal fun accountDetailCollect(viewModel: CreateBankAccountViewModel): suspend (BasicBean<AccountDetailBean>) -> Unit = {
    it.data?.let { bean -> viewModel._viewEvents.send(CreateBankAccountViewEvent.AccountDetailResult(bean)) }
        ?: viewModel.handleEditAccountError(Throwable(it.msg))
}

// 轮询账号状态
/**
 * One poll. While the connection loads the server answers ERR_LOOP_ACCOUNT_STATE, thrown so that
 * loopAccountState's retryWhen asks again. Any other answer passes LoopAccountStateCollector, in a
 * scope of its own: once the server has stopped loading the collector cancels it, and no status
 * is passed on; otherwise the answer's state goes on to the status events.
 */
internal fun loopAccountStateBlock(viewModel: CreateBankAccountViewModel, id: Int): suspend FlowCollector<LoadingStateBean>.() -> Unit = {
    val res = apiCall { Api.retrofit.loopAccountState(id) }
    if (res.code == HttpCode.ERR_LOOP_ACCOUNT_STATE) throw ApiException(res.code, res.msg)
    val answerScope = CoroutineScope(Job())
    LoopAccountStateCollector({ _ ->
        if (answerScope.isActive) res.data?.let { emit(it) }
    }, viewModel, answerScope).emit(res)
}

internal fun <T> loopAccountStateError(viewModel: CreateBankAccountViewModel) = editAccountError<T>(viewModel)
