/*
 * Keeps the form state for creating or editing a bank account and turns UI actions into new state,
 * one-shot events and network flows. dispatch is the single entry point: field actions replace the
 * immutable viewStates through copy, while payment configurations are merged into a list keyed by
 * payment_type and mirrored into app_info by updateExtraParam. Account operations build request
 * data and run a flow whose block, error and collect handlers are functions that receive this view
 * model. Results reach the screen through a buffered channel exposed as viewEvents. Loading a
 * detail parses its app_info JSON into app_info and payment_configs, and isEditAccount compares
 * that JSON with the current app_info.
 */
package com.zallato.anttrading.page.sale.account

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.zallato.anttrading.http.AccountDetailBean
import com.zallato.anttrading.http.ApiException
import com.zallato.anttrading.http.HttpCode
import com.zallato.anttrading.room.GsonInstance

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

class CreateBankAccountViewModel : ViewModel() {

    /**
     * Holds the coroutine started by loopAccountState so that StopLoopAccountState can cancel the
     * polling.
     */
    private var loopAccountStateJob: Job? = null

    /**
     * Each change swaps in a new copy of the state; the setter is internal, so code elsewhere in
     * this module can also replace it.
     */
    var viewStates = CreateBankAccountViewState()
        internal set

    /**
     * With BUFFERED capacity, send normally returns without waiting for a collector, and
     * receiveAsFlow hands each event to only one collector.
     */
    internal val _viewEvents = Channel<CreateBankAccountViewEvent>(Channel.BUFFERED)

    /** Event collected from this [CreateBankAccountViewModel]. */
    val viewEvents = _viewEvents.receiveAsFlow()

    /**
     * State updates happen synchronously on the caller's thread, while events are sent from
     * launched coroutines so that dispatch itself never suspends.
     */
    fun dispatch(action: CreateBankAccountViewAction) {
        when (action) {
            // 更新最小金额
            is CreateBankAccountViewAction.UpdateMinAmount -> viewStates = viewStates.copy(min_amount = action.min_amount)
            // 更新最大金额
            is CreateBankAccountViewAction.UpdateMaxAmount -> viewStates = viewStates.copy(max_amount = action.max_amount)
            // 更新每日限制交易笔数
            is CreateBankAccountViewAction.UpdateDailyLimitedTransaction -> viewStates = viewStates.copy(daily_limited_transaction = action.daily_limited_transaction)
            // 更新状态
            is CreateBankAccountViewAction.UpdateStatus -> {
                // The state is updated before the event is sent, so a collector that reads
                // viewStates on ChangeStatus sees the new status.
                viewStates = viewStates.copy(status = action.status)
                viewModelScope.launch {
                    _viewEvents.send(CreateBankAccountViewEvent.ChangeStatus)
                }
            }
            // 更新每日限额量
            is CreateBankAccountViewAction.UpdateDailyLimitedVolume -> viewStates = viewStates.copy(daily_limited_volume = action.daily_limited_volume)
            // 更新支付配置
            is CreateBankAccountViewAction.UpdatePaymentConfigs -> {
                // The list is copied so the previous state's list is left untouched. Entries are
                // matched by payment_type: if the list holds UPI and BANK and a new UPI config
                // arrives, index 0 is replaced; an unseen type is appended at the end.
                val list = ArrayList(viewStates.payment_configs)
                val index = list.indexOfFirst { m -> m["payment_type"] == action.configMap["payment_type"] }
                if (index == -1)list.add(action.configMap)
                else list[index] = action.configMap
                viewStates = viewStates.copy(payment_configs = list)
                XLog.i("UpdatePaymentConfigs =====》 list2Json = ${GsonInstance.getInstance().gson.toJson(list)}")
                // This must run after payment_configs is updated, because updateExtraParam reads
                // the new list from viewStates.
                updateExtraParam()
                viewModelScope.launch {
                    _viewEvents.send(CreateBankAccountViewEvent.ChangePaymentType)
                }
            }

            // 更新额外参数
            is CreateBankAccountViewAction.UpdateExtraParam -> {
                viewStates = viewStates.copy(app_info = action.app_info)
            }
            // 更新账号id
            is CreateBankAccountViewAction.UpdateAccountId -> {
                viewStates = viewStates.copy(account_id = action.id)
            }
            // 创建账号
            is CreateBankAccountViewAction.CreateAccount -> {
                createAccount()
            }
            // 编辑账号
            is CreateBankAccountViewAction.EditAccount -> {
                editAccount()
            }
            // 点击连接
            is CreateBankAccountViewAction.Connection -> {
                connection()
            }
            is CreateBankAccountViewAction.Disconnect -> {
                disconnect()
            }
            // 获取账号详情
            is CreateBankAccountViewAction.GetAccountDetail -> {
                accountDetail()
            }
            is CreateBankAccountViewAction.UpdateBankAccountConfig -> {
                viewStates = viewStates.copy(
                    account_type = action.bankAccountConfig.account_type,
                    account_name = action.bankAccountConfig.name,
                    bankAccountConfig = action.bankAccountConfig
                )
                XLog.i("ViewModel 银行账号配置更新 === ${action.bankAccountConfig}")
            }
            is CreateBankAccountViewAction.UpdateDetailBean -> {
                XLog.i("账号详情：detail = ${action.detail}")
                // isEditPhone is true for any online_state other than 1, including 0.
                viewStates = viewStates.copy(detailBean = action.detail, isEditPhone = action.detail.online_state != 1)

                // 更新 参数对象
                val type: Type = object : TypeToken<HashMap<String,Any>>(){}.type
                // Because the target is a map of Any, Gson builds nested objects as LinkedTreeMap
                // and arrays as lists, and it parses JSON numbers as Double, so 5 becomes "5.0"
                // after toString below.
                val map = Gson().fromJson<HashMap<String,Any>>(action.detail.app_info, type)
                val appInfo = HashMap<String,Any>()
                // Every key except payment_type is stored as its string form; payment configs are
                // rebuilt separately below.
                map.keys.forEach {
                    if (it != "payment_type") appInfo[it] = map[it].toString()
                }
                viewStates = viewStates.copy(app_info = appInfo)
                // 更新 支付方式
                if (map.containsKey("payment_type")){
                    // Inside each config only the "mutli_upi" value stays a list; every other
                    // value is turned into a string.
                    val listPaymentType = map["payment_type"] as List<LinkedTreeMap<String,Any>>
                    val list = ArrayList<HashMap<String,Any>>()
                    listPaymentType.forEach {m ->
                        val configMap = HashMap<String,Any>()
                        m.keys.forEach {
                            if (it == "mutli_upi") configMap[it] = m[it] as List<HashMap<String,Any>>
                            else configMap[it] = m[it].toString()
                        }
                        list.add(configMap)
                    }
                    viewStates = viewStates.copy(payment_configs = list)
                    // This runs only when the detail JSON contains payment_type; otherwise the
                    // earlier payment_configs and app_info are kept.
                    updateExtraParam()
                }
            }
            // 删除支付方式
            is CreateBankAccountViewAction.DeletePaymentType -> {
                val list = ArrayList(viewStates.payment_configs)
                // The entry to delete is matched by payment_type. If nothing matches, the state is
                // unchanged and no ChangePaymentType event is sent.
                val index = list.indexOfFirst { m -> m["payment_type"] == action.delMap["payment_type"] }
                if (index != -1) {
                    list.removeAt(index)
                    viewStates = viewStates.copy(payment_configs = list)
                    updateExtraParam()
                    viewModelScope.launch {
                        _viewEvents.send(CreateBankAccountViewEvent.ChangePaymentType)
                    }
                }
            }
            // 验证码验证
            is CreateBankAccountViewAction.VerifyOTP -> {
                verifyOtp(action.otp)
            }
            // 更新账号类型
            is CreateBankAccountViewAction.UpdateAccountType -> {
                viewStates = viewStates.copy(account_type = action.accountType)
            }
            // 停止轮询账号状态
            is CreateBankAccountViewAction.StopLoopAccountState -> {
                // The flag is cleared before the job is cancelled, so anything reading the state
                // sees polling as stopped.
                viewStates = viewStates.copy(loopAccountState = false)
                loopAccountStateJob?.cancel()
            }
            // 更新银行账号类型
            is CreateBankAccountViewAction.UpdateBankAccountType -> {
                viewStates = viewStates.copy(bankAccountType = action.type)
            }
            is CreateBankAccountViewAction.UpdateBusinessAccountType -> {
                viewStates = viewStates.copy(businessAccountType = action.type)
            }

            // 短信已发送
            CreateBankAccountViewAction.SMSBeenSent -> smsSent()
        }
    }

    /**
     * Uses the same launch, flow, catch and collectLatest pattern as the other network operations,
     * each with its own handler trio.
     */
    private fun smsSent() {
        viewModelScope.launch {
            flow(smsSentBlock(this@CreateBankAccountViewModel))
                .catch(smsSentError(this@CreateBankAccountViewModel))
                .collectLatest(smsSentCollect(this@CreateBankAccountViewModel))
        }
    }

    // 更新额外参数
    private fun updateExtraParam(){
        // app_info is changed in place, so the map the previous state refers to also gains the
        // payment_type entry; copy only gives the state a new object around the same map.
        val map = viewStates.app_info
        map["payment_type"] = viewStates.payment_configs
        viewStates = viewStates.copy(app_info = map)
        XLog.i("viewmodel ========》更新拓展函数 ${viewStates.app_info}")
    }

    // 编辑账号
    private fun editAccount() {
        // Unlike createAccount, this takes bank_account_type from the loaded detailBean rather
        // than from viewStates.bankAccountType, and it sends no useage_type.
        val map = hashMapOf<String, Any>(
            "account_type" to viewStates.account_type,
            "name" to viewStates.account_name,
            "status" to viewStates.status,
        )
        viewStates.detailBean?.bank_account_type?.let { map["bank_account_type"] = it }
        map["daily_limited_volume"] = viewStates.daily_limited_volume
        map["daily_limited_transaction"] = viewStates.daily_limited_transaction
        map["min_amount"] = viewStates.min_amount
        map["max_amount"] = viewStates.max_amount
        map["app_info"] = viewStates.app_info
        XLog.i("编辑账号详情：$map")
        viewModelScope.launch {
            flow(editAccountBlock(this@CreateBankAccountViewModel, map))
                .catch(editAccountError(this@CreateBankAccountViewModel))
                .collectLatest(editAccountCollect(this@CreateBankAccountViewModel))
        }
    }

    // 断开连接
    private fun disconnect() {
        // Each collectLatest call drops any unfinished collection of a previous value if a newer
        // one arrives within this flow.
        viewModelScope.launch {
            flow(disconnectBlock(this@CreateBankAccountViewModel))
                .catch(disconnectError(this@CreateBankAccountViewModel))
                .collectLatest(disconnectCollect(this@CreateBankAccountViewModel))
        }
    }

    // 验证otp
    private fun verifyOtp(otp: String) {
        viewModelScope.launch {
            flow(verifyOtpBlock(this@CreateBankAccountViewModel,otp))
                .catch(verifyOtpError(this@CreateBankAccountViewModel))
                .collectLatest(verifyOtpCollect(this@CreateBankAccountViewModel))
        }
    }

    // 点击连接
    internal fun connection() {
        // This is internal rather than private, so it can also be called from outside dispatch
        // within this module.
        viewModelScope.launch {
            flow(connectionBlock(this@CreateBankAccountViewModel))
                .catch(connectionError(this@CreateBankAccountViewModel))
                .collectLatest(connectionCollect(this@CreateBankAccountViewModel))
        }
    }

    // 跳转到新增输入短信并提交页面
    internal suspend fun jumpSendSmsUI(smsToken:String,vmn:String) {
        // The token and vmn are saved in the state first, so the event and later readers carry the
        // same values. The function suspends because send may wait when the buffer is full.
        viewStates = viewStates.copy(smsToken = smsToken, vmn = vmn)
        _viewEvents.send(CreateBankAccountViewEvent.JumpSMSUI(viewStates.smsToken,viewStates.vmn))
    }

    // 轮询账号状态
    internal fun loopAccountState(id:Int){
        // The block is re-run whenever retryWhen returns true. The cause is treated as an
        // ApiException, and polling keeps going only for ERR_LOOP_ACCOUNT_STATE. Any other code
        // ends retrying and passes the error to loopAccountStateError.
        loopAccountStateJob = viewModelScope.launch {
            flow(loopAccountStateBlock(this@CreateBankAccountViewModel,id))
                .flowOn(Dispatchers.IO)
                .retryWhen { cause, attempt ->
                    XLog.i("loopAccountState retryWhen === code = " + (cause as ApiException).code + "; msg = " + cause.message)
                    if (cause.code == HttpCode.ERR_LOOP_ACCOUNT_STATE){
                        Log.i("zdcl","接口返回等待继续轮询") // 接口返回等待状态，继续轮询
                        return@retryWhen true
                    }
                    Log.i("zdcl","status为1/2/3，流被捕获 ${cause.toString()}")
                    return@retryWhen false
                }
                .catch(loopAccountStateError(this@CreateBankAccountViewModel))
                .collect{
                    // Status 1, 2 and 3 map to the success, unknown and fail events, and any other
                    // status emits nothing. Each send runs in a child launch, so collection does
                    // not wait on the channel.
                    when(it.status){
                        1 -> { // 成功
                            launch { _viewEvents.send(CreateBankAccountViewEvent.LoopAccountSuccess(it.message)) }
                        }
                        2 -> { // 未知
                            launch { _viewEvents.send(CreateBankAccountViewEvent.LoopAccountUnknown(it.message)) }
                        }
                        3 -> { // 失败
                            launch { _viewEvents.send(CreateBankAccountViewEvent.LoopAccountFail(it.message)) }
                        }
                    }
                }
        }
    }

    // 创建账号
    private fun createAccount() {
        val map = hashMapOf<String, Any>(
            "account_type" to viewStates.account_type,
            "name" to viewStates.account_name,
            "status" to viewStates.status,
        )
        viewStates.bankAccountType?.let { map["bank_account_type"] = it }
        // The key is spelled useage_type, as the request expects, and it carries the business
        // account type.
        map["useage_type"] = viewStates.businessAccountType // 业务账号类型
        map["daily_limited_volume"] = viewStates.daily_limited_volume
        map["daily_limited_transaction"] = viewStates.daily_limited_transaction
        map["min_amount"] = viewStates.min_amount
        map["max_amount"] = viewStates.max_amount
        map["app_info"] = viewStates.app_info
        XLog.i("创建账号，map = $map")
        // This operation passes the block straight to launch instead of wrapping it in a flow with
        // catch and collect handlers, so error handling is left to that block.
        viewModelScope.launch(block = createAccountBlock(map,this@CreateBankAccountViewModel))
    }

    // 查询账号详情
    private fun accountDetail() {
        viewModelScope.launch {
            flow(accountDetailBlock(this@CreateBankAccountViewModel))
                .catch(accountDetailError(this@CreateBankAccountViewModel))
                .collectLatest(accountDetailCollect(this@CreateBankAccountViewModel))
        }
    }

    // 判断是否修改了参数对象的属性
    fun isEditAccount():Boolean{
        // Returns false when no detail has been loaded. Otherwise it parses the stored app_info
        // JSON again and compares the hash codes of the two maps. A HashMap hash adds up its entry
        // hashes, so the key order does not matter, but value types do: a Double 5.0 and a String
        // "5.0" hash differently.
        return if (viewStates.detailBean  == null)false
        else {
            val type: Type = object : TypeToken<HashMap<String,Any>>(){}.type
            val map = Gson().fromJson<HashMap<String,Any>>(viewStates.detailBean?.app_info, type)
            return map.hashCode() != viewStates.app_info.hashCode()
        }
    }

}
