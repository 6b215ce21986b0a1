/*
 * Lists what the create-bank-account screen can ask of its view model. The data classes carry the
 * value or map that their step needs. The objects carry nothing, and each stands for a single
 * command such as creating, editing, connecting, disconnecting or stopping the state poll.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.room.BankAccountConfigItem

/**
 * 创建银行账号页面操作
 */
sealed class CreateBankAccountViewAction {
    /**
     * Amounts, limits and volumes travel as String values.
     */
    data class UpdateMinAmount(val min_amount: String) : CreateBankAccountViewAction()

    data class UpdateMaxAmount(val max_amount: String) : CreateBankAccountViewAction()

    data class UpdateDailyLimitedTransaction(val daily_limited_transaction: String) : CreateBankAccountViewAction()

    data class UpdateStatus(val status: Int) : CreateBankAccountViewAction()

    data class UpdateDailyLimitedVolume(val daily_limited_volume: String) : CreateBankAccountViewAction()

    /** One payment config, keyed by its "payment_type". */
    data class UpdatePaymentConfigs(val configMap: HashMap<String, Any>) : CreateBankAccountViewAction()

    data class UpdateExtraParam(val app_info: HashMap<String, Any>) : CreateBankAccountViewAction()

    data class UpdateAccountId(val id: Int) : CreateBankAccountViewAction()

    /**
     * Objects are single shared instances, so a when over these actions matches them by identity,
     * and they carry no data.
     */
    object CreateAccount : CreateBankAccountViewAction()

    object EditAccount : CreateBankAccountViewAction()

    object Connection : CreateBankAccountViewAction()

    object Disconnect : CreateBankAccountViewAction()

    object GetAccountDetail : CreateBankAccountViewAction()

    data class UpdateBankAccountConfig(val bankAccountConfig: BankAccountConfigItem) : CreateBankAccountViewAction()

    data class UpdateDetailBean(val detail: AccountDetailBean) : CreateBankAccountViewAction()

    data class DeletePaymentType(val delMap: HashMap<String, Any>) : CreateBankAccountViewAction()

    /**
     * Carried as a String, so a code such as "0123" keeps its leading zero.
     */
    data class VerifyOTP(val otp: String) : CreateBankAccountViewAction()

    data class UpdateAccountType(val accountType: String) : CreateBankAccountViewAction()

    object StopLoopAccountState : CreateBankAccountViewAction()

    data class UpdateBankAccountType(val type: String) : CreateBankAccountViewAction()

    data class UpdateBusinessAccountType(val type: String) : CreateBankAccountViewAction()

    object SMSBeenSent : CreateBankAccountViewAction()
}
