/*
 * Defines the closed set of one-shot events the bank account screen can receive, some carrying
 * payloads such as SMS content, error text, account detail or polling results. Because the class
 * is sealed, a when expression used as a value must cover every subclass, so adding an event
 * forces each such when to handle it.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.http.LoadingStateBean

/**
 * 创建银行账号页面事件
 */
sealed class CreateBankAccountViewEvent {
    /**
     * 跳转短信界面
     */
    data class JumpSMSUI(val content: String, val phone: String): CreateBankAccountViewEvent()

    /**
     * 显示加载状态
     */
    object ShowLoading: CreateBankAccountViewEvent()

    /**
     * 创建成功
     */
    object CreateAccountSuccessful: CreateBankAccountViewEvent()

    /**
     * 编辑成功
     */
    object EditAccountSuccessful: CreateBankAccountViewEvent()

    /**
     * 修改账号状态成功
     */
    object ChangeStatus: CreateBankAccountViewEvent()

    /**
     * 修改支付方式成功
     */
    object ChangePaymentType: CreateBankAccountViewEvent()

    /**
     * 错误提示
     */
    data class ErrorMessage(val message: String): CreateBankAccountViewEvent()

    /**
     * 银行账号详情
     */
    data class AccountDetailResult(val bean: AccountDetailBean): CreateBankAccountViewEvent()

    /**
     * 取消轮询账号状态
     */
    data class CancelLoopAccountStateEvent(val bean: LoadingStateBean): CreateBankAccountViewEvent()

    /**
     * 账号连接是否需要短信验证
     */
    data class AccountConnectNeedSMS(val isNeed: Boolean): CreateBankAccountViewEvent()

    /**
     * Signals that the account was disconnected; it carries no data, so one shared object serves
     * every emission.
     */
    object AccountDisconnectSuccess : CreateBankAccountViewEvent()

    /**
     * Signals that the one-time password check passed; like the other objects here, it has no
     * fields.
     */
    object VerifyOTPSuccess : CreateBankAccountViewEvent()

    /**
     * 轮询结果：连接成功 / 未知 / 失败，message 为服务器说明
     */
    data class LoopAccountSuccess(val message: String) : CreateBankAccountViewEvent()

    /**
     * Polling ended without a definite connected or failed outcome; message holds the server's
     * explanation.
     */
    data class LoopAccountUnknown(val message: String) : CreateBankAccountViewEvent()

    /**
     * Polling reported that the connection failed; message carries the server's reason.
     */
    data class LoopAccountFail(val message: String) : CreateBankAccountViewEvent()
}
