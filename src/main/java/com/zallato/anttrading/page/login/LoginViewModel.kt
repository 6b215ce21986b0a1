/*
 * Holds the login and registration form as one immutable state value and reports results to the UI
 * as one-shot events on a buffered channel that is read as a flow. The UI sends actions to
 * dispatch, which either replaces one field of viewStates or starts a request in viewModelScope.
 * Each request runs on Dispatchers.IO and turns any thrown error, or a 401 code, into an
 * ApiException, which the catch stage turns into hide-loading and error events. Fetching a
 * verification code stores the key that login and register later send, and a registration that
 * needs no review goes straight on to login. The register switch is requested once, when the
 * ViewModel is built.
 */
package com.zallato.anttrading.page.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.http.ApiException
import com.zallato.anttrading.utils.DataStoreTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {

    /**
     * Always replaced with a copy, never changed in place, and only this class can assign it. It
     * is a plain var, so the UI learns of a change only by reading it again, often after an event.
     */
    var viewStates = LoginViewState()
        private set

    // 首先创建
    private val _viewEvents = Channel<LoginViewEvent>(Channel.BUFFERED)
    // 最终往外暴露的是个只读Flow
    val viewEvents = _viewEvents.receiveAsFlow()


    // 上次调用 isCloseApp 的时间戳
    private var closeAppTime: Long = 0

    /**
     * Runs at construction, so the switch request starts before the UI sends any action.
     */
    init {
        //在 ViewModel 初始化时调用获取注册开关
        getRegisterSwitch()
    }

    /**
     * 执行登录操作
     * 检查账号和密码是否为空，若为空则发送错误消息事件，否则发送加载对话框显示事件并发起登录请求
     * @return 无返回值
     */
    internal fun login() {
        viewModelScope.launch {
            // The check runs inside launch because the suspending send needs a coroutine. Only
            // account and password are checked here, not the verification code.
            if (viewStates.account.isEmpty() || viewStates.password.isEmpty()) {
                _viewEvents.send(LoginViewEvent.ErrorMessage("Please fill in the correct account password"))
                return@launch
            }
            // After this, the dialog is hidden either in the catch stage for an ApiException or
            // first thing in the collector when a response arrives.
            _viewEvents.send(LoginViewEvent.ShowLoadingDialog)
            flow {
                val response = withContext(Dispatchers.IO) {
                    val res = try {
                        Api.retrofit.login(
                            username = viewStates.account,
                            password = viewStates.password,
                            verifyCodeKey = viewStates.verifyCodeKey
                        )
                    } catch (e: Throwable) {
                        // Wraps every failure of the call, so the catch stage below only has to
                        // handle ApiException.
                        throw ApiException.build(e)
                    }
                    XLog.i("res = $res")
                    // A 401 body is treated as a failure: the withContext scope is cancelled and
                    // an ApiException built from "401" is thrown. Whether a message is then shown
                    // depends on the code that build assigns.
                    if (res.code == 401) {
                        cancel()
                        throw ApiException.build(Throwable("401"))
                    }
                    res
                }
                emit(response)
            }.catch {
                if (it is ApiException) {
                    _viewEvents.send(LoginViewEvent.HideLoadingDialog)
                    // A TOKEN_INVALID error hides the dialog but sends no message.
                    if (it.getCode() != ApiException.ERROR.TOKEN_INVALID) {
                        _viewEvents.send(LoginViewEvent.ErrorMessage(it.getDisplayMessage()))
                    }
                }
            }.collectLatest {
                //成功
                _viewEvents.send(LoginViewEvent.HideLoadingDialog)
                XLog.i("it = $it")
                if (it.code == 200 && it.data != null) {
                    // The elvis applies to the result of let, which is the Unit from send, so it
                    // fires only when the token is null. For example, code 200 with data but no
                    // token sends ErrorMessage(msg). A token is saved both under "token" in
                    // DataStoreTools and in Api.token before LoginSuccess.
                    it.data?.token?.let { token ->
                        DataStoreTools.putData("token", token)
                        Api.token = token
                        _viewEvents.send(LoginViewEvent.LoginSuccess)
                    } ?: _viewEvents.send(LoginViewEvent.ErrorMessage(it.msg))
                } else {
                    _viewEvents.send(LoginViewEvent.ErrorMessage(it.msg))
                }
            }
        }
    }

    /**
     * 注册函数：用于执行注册逻辑，成功注册后尝试自动登录
     */
    private fun register() {
        viewModelScope.launch {
            // Fields are checked in this order and the first empty one stops the call with its own
            // message. With account "a" and an empty password and codes, only "Password cannot be
            // empty" is sent.
            if (viewStates.account.isEmpty()) {
                _viewEvents.send(LoginViewEvent.ErrorMessage("Account cannot be empty"))
                return@launch
            }
            if (viewStates.password.isEmpty()) {
                _viewEvents.send(LoginViewEvent.ErrorMessage("Password cannot be empty"))
                return@launch
            }
            if (viewStates.verifyCode.isEmpty()) {
                _viewEvents.send(LoginViewEvent.ErrorMessage("The verification code cannot be empty"))
                return@launch
            }
            if (viewStates.invitationCode.isEmpty()) {
                _viewEvents.send(LoginViewEvent.ErrorMessage("Invitation code cannot be empty"))
                return@launch
            }

            _viewEvents.send(LoginViewEvent.ShowLoadingDialog)
            flow {
                val response = withContext(Dispatchers.IO) {
                    val res = try {
                        Api.retrofit.register(
                            username = viewStates.account,
                            password = viewStates.password,
                            verifyCode = viewStates.verifyCode,
                            verifyCodeKey = viewStates.verifyCodeKey,
                            inviteCode = viewStates.invitationCode,
                        )
                    } catch (e: Throwable) {
                        throw ApiException.build(e)
                    }
                    XLog.i("res = $res")
                    if (res.code == 401) {
                        cancel()
                        throw ApiException.build(Throwable("401"))
                    }
                    res
                }
                emit(response)
            }.catch {
                if (it is ApiException) {
                    _viewEvents.send(LoginViewEvent.HideLoadingDialog)
                    if (it.getCode() != ApiException.ERROR.TOKEN_INVALID) {
                        _viewEvents.send(LoginViewEvent.ErrorMessage(it.getDisplayMessage()))
                    }
                }
            }.map {
                if (it.code == 200 && it.data != null) {
                    // Only the string "0" means no review. Any other value, null included, sends
                    // WaitingReview. On "0", login() starts a new coroutine with the same account,
                    // password and the current verifyCodeKey.
                    if (it.data?.waitting_review != "0") {
                        //成功进入审核,不能登录
                        _viewEvents.send(LoginViewEvent.WaitingReview)
                    } else {
                        login()
                    }
                }
            }.collect()
        }
    }

    /**
     * 获取注册开关状态
     * 该函数在协程作用域内异步执行，用于从 API 获取注册开关的状态，并相应地更新视图状态和发送事件
     */
    private fun getRegisterSwitch(){
        // No loading dialog is shown, and every failure, including a 401, is dropped silently by
        // the empty catch. The response code is not checked: any body whose data carries
        // register_switch is used.
        viewModelScope.launch {
            flow {
                val response = withContext(Dispatchers.IO) {
                    val res = try {
                        Api.retrofit.registerSwitch()
                    } catch (e: Throwable) {
                        throw ApiException.build(e)
                    }
                    XLog.i("res = $res")
                    if (res.code == 401) {
                        cancel()
                        throw ApiException.build(Throwable("401"))
                    }
                    res
                }
                emit(response)
            }.catch {
                // 获取失败时忽略
            }.collectLatest {
                // 处理注册开关获取成功的逻辑
                it.data?.register_switch?.let { register_switch ->
                    DataStoreTools.putData("register_switch", register_switch)
                    // The value is stored in DataStoreTools and in the state first, then
                    // GetRegisterSwitch tells the UI to read viewStates again.
                    viewStates = viewStates.copy(
                        register_switch = register_switch
                    )
                    _viewEvents.send(LoginViewEvent.GetRegisterSwitch)
                }
            }
        }
    }

    /**
     * 获取验证码
     * 该函数在协程中被调用，用于从服务器获取验证码并处理可能发生的异常
     */
    private fun getVerifyCode() {
        viewModelScope.launch {
            flow {
                val response = withContext(Dispatchers.IO) {
                    val res = try {
                        Api.retrofit.verifyCode()
                    } catch (e: Throwable) {
                        throw ApiException.build(e)
                    }
                    XLog.i("res = $res")
                    if (res.code == 401) {
                        cancel()
                        throw ApiException.build(Throwable("401"))
                    }
                    res
                }
                emit(response)
            }.catch {
                // Unlike login and register, no loading dialog is involved, so an error only sends
                // a message, and none for TOKEN_INVALID.
                if (it is ApiException) {
                    if (it.getCode() != ApiException.ERROR.TOKEN_INVALID) {
                        _viewEvents.send(LoginViewEvent.ErrorMessage(it.getDisplayMessage()))
                    }
                }
            }.map {
                // Needs code 200 and a non-null key. The key is stored first so later login and
                // register calls send it, then the whole data object goes to the UI as
                // UpdateVerifyCode.
                if (it.code == 200) {
                    it.data?.key?.let { key ->
                        updateVerifyCodeKey(key)
                        it.data?.let { data ->
                            _viewEvents.send(LoginViewEvent.UpdateVerifyCode(data))
                        }
                    }
                }
            }.collect()
        }
    }

    /**
     * 判断是否关闭应用程序
     *
     * 该属性通过比较当前时间和上次关闭应用程序的时间差来判断是否需要关闭应用程序
     * 如果时间差小于2000毫秒，则认为应用程序应该关闭
     *
     * @return 如果应用程序应该关闭则返回true，否则返回false
     */
    val isCloseApp: Boolean
        get() {
            // Each read counts as one back press and moves closeAppTime forward, so reading this
            // getter has a side effect.
            val currentTime = System.currentTimeMillis()
            // Zero means it has never been read, so the first press only records the time.
            if (closeAppTime == 0L) {
                closeAppTime = currentTime
                return false
            }

            // Example: reads at 10000 (first, false), 13000 (3000 apart, false) and 14999 (1999
            // apart, true). The time is reset on every read, even when it returns false.
            val shouldClose = (currentTime - closeAppTime) < 2000
            closeAppTime = currentTime
            return shouldClose
        }

    /**
     * Network actions return at once, and their results arrive later through viewEvents. The Clear
     * actions reuse the update methods with an empty string.
     */
    fun dispatch(action: LoginViewAction) {
        when (action) {
            // 用户登录用户信息
            is LoginViewAction.Login -> login()  //登录

            // 注册自动登录用户信息
            is LoginViewAction.RegisterAlsoLogin -> register()  //注册

            is LoginViewAction.SendVerifyCode -> getVerifyCode()  //验证码

            is LoginViewAction.ClearAccount -> updateAccount("")  //清空账号

            is LoginViewAction.ClearVerifyCode -> updateVerifyCode("") //清空验证码

            is LoginViewAction.ClearInvitationCode -> updateInvitationCode("") //清空邀请码

            is LoginViewAction.UpdateAccount -> updateAccount(action.account)  //更新账号

            is LoginViewAction.UpdateInvitationCode -> updateInvitationCode(action.invitationCode)  //更新邀请码

            is LoginViewAction.UpdateVerifyCode -> updateVerifyCode(action.verifyCode)  //更新验证码

            is LoginViewAction.UpdatePassword -> updatePassword(action.password)  //更新密码

            is LoginViewAction.ShowPassword -> showPassword(action.showPassword)  //密码是否显示

            is LoginViewAction.UpdateLoginType -> updateLoginType(action.loginType)  //更新登录类型

            is LoginViewAction.UpdateRememberPassword -> {  //更新是否记住密码
                XLog.i("更新是否记住密码：${action.isRememberPassword}")
                // The flag is saved under "remember_password", read from the state just updated so
                // both hold the same value.
                viewStates = viewStates.copy(isRememberPassword = action.isRememberPassword)
                DataStoreTools.putData("remember_password", viewStates.isRememberPassword)
            }
        }
    }

    /**
     * 更新验证码密钥
     *
     * @param key 新的验证码密钥
     * 此函数用于更新当前视图状态中的验证码密钥字段
     * 它通过复制当前的视图状态并仅修改验证码密钥来实现这一点
     */
    internal fun updateVerifyCodeKey(key: String) {
        // Called from getVerifyCode once the server returns a key. The key is sent with both the
        // login and register requests.
        viewStates = viewStates.copy(
            verifyCodeKey = key
        )
    }

    /**
     * 更新登录类型
     * @param type 登录类型
     */
    private fun updateLoginType(type: LOGIN_TYPE) {
        viewStates = viewStates.copy(
            loginType = type
        )
    }

    /**
     * 更新用户密码
     *
     * @param password 新的密码字符串
     *
     * 此函数用于更新当前用户的密码，通过复制当前的ViewState并更新密码字段来实现
     */
    private fun updatePassword(password: String) {
        viewStates = viewStates.copy(
            password = password
        )
    }

    /**
     * 显示或隐藏密码
     * @param showPassword 表示密码是否应该显示的布尔值
     */
    private fun showPassword(showPassword: Boolean) {
        viewStates = viewStates.copy(
            showPassword = showPassword
        )
    }

    /**
     * 更新用户账号
     *
     * @param account 新的用户账号
     *
     * 此函数的目的是更新视图状态中的用户账号字段
     * 通过复制当前的视图状态并仅更改账号字段，可以确保其他状态不受影响
     */
    private fun updateAccount(account: String) {
        // The raw account is logged with Log.i before trimming.
        Log.i("TAG", "updateAccount---> action = $account")
        viewStates = viewStates.copy(
            account = account.trim()
        )
    }

    /**
     * 更新验证码
     *
     * @param code 新的验证码
     */
    private fun updateVerifyCode(code: String) {
        viewStates = viewStates.copy(
            verifyCode = code
        )
    }

    /**
     * 更新邀请码
     *
     * @param code 新的邀请码
     */
    private fun updateInvitationCode(code: String) {
        viewStates = viewStates.copy(
            invitationCode = code
        )
    }

    private val EMAIL_PATTERN: String = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
    /**
     * 判断账号是否是email
     */
    fun accountIsEmail(): Boolean {
        // The regex is compiled again on each call, and matches requires the whole trimmed account
        // to fit the pattern.
        val regex = Regex(EMAIL_PATTERN)
        return regex.matches(viewStates.account)
    }
}
