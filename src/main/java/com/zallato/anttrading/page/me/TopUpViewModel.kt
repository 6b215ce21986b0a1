/*
 * Holds the state and one-shot events of a top-up screen, and turns each TopUpViewAction passed to
 * dispatch into a state change, a network call, or both. Each network action launches a coroutine
 * in viewModelScope that builds a flow from a source lambda. Any thrown error's message becomes an
 * ErrorMessage event, and the response goes to a collector that updates viewStates or
 * DataStoreTools and then sends an event. viewStates is always replaced through copy, never
 * mutated. Wallet addresses are drawn as 800 by 800 QR bitmaps by createQRCodeBitmap before they
 * are placed in the state.
 */
package com.zallato.anttrading.page.me

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.http.ApiException
import com.zallato.anttrading.http.BasicBean
import com.zallato.anttrading.http.BuyUsdtOrderDetail
import com.zallato.anttrading.http.BuyUsdtRateBean
import com.zallato.anttrading.http.RechargeTypeBean
import com.zallato.anttrading.http.TopUpWalletItemBean
import com.zallato.anttrading.http.apiCall
import com.zallato.anttrading.utils.DataStoreTools
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopUpViewModel : ViewModel() {

    /**
     * Only this class can replace it, and each change builds a new object, so a holder of the old
     * instance does not see later updates; read it again after an event arrives.
     */
    var viewStates = TopUpViewState()
        private set
    /**
     * With a BUFFERED channel, send suspends only when the buffer is full; receiveAsFlow hands
     * each event to a single collector, and events sent while nobody collects wait in the buffer.
     */
    private val _viewEvents = Channel<TopUpViewEvent>(Channel.BUFFERED)
    val viewEvents: Flow<TopUpViewEvent> = _viewEvents.receiveAsFlow()

    /**
     * Most actions start a coroutine and return at once. UpdatePrepay only changes state and sends
     * no event. UpdateWalletType changes state and then sends Successful.
     */
    fun dispatch(action: TopUpViewAction) {
        when (action) {
            is TopUpViewAction.UpdateWalletType -> {
                // The state is replaced before the send is launched, so a collector that reacts to
                // Successful already reads the new wallet_type.
                viewStates = viewStates.copy(wallet_type = action.type)
                viewModelScope.launch {
                    _viewEvents.send(TopUpViewEvent.Successful)
                }
            }

            TopUpViewAction.GetTopUPWallet -> {
                topWallet()
            }
            TopUpViewAction.CreateBuyUSDTOrder -> {
                createBuyUSDTOrder()
            }
            TopUpViewAction.QueryBuyUSDTOrder -> {
                queryBuyUSDTOrder()
            }
            TopUpViewAction.QueryBuyUSDTRate -> {
                queryBuyUSDTRate()
            }
            is TopUpViewAction.UpdatePrepay -> {
                // Nothing reads this until CreateBuyUSDTOrder, whose source takes prepay from the
                // state, so UpdatePrepay must be dispatched first.
                viewStates = viewStates.copy(prepay = action.prepay)
            }
            TopUpViewAction.CancelUSDTOrder -> {
                cancelUSDTOrder()
            }
            TopUpViewAction.GetRechargeType -> {
                getRechargeType()
            }
            is TopUpViewAction.ResetTopupWallet -> {
                resetTopupWallet(action.walletType)
            }
        }
    }

    /**
     * Sends the chosen account_type to the server. When the reply carries data, it sends
     * ResetWalletSuccess and then dispatches GetTopUPWallet, so addresses and QR codes are fetched
     * again.
     */
    private fun resetTopupWallet(walletType: String) {
        viewModelScope.launch {

            val resetTopupWalletSource = flow {
                val params = HashMap<String, String>()
                params["account_type"] = walletType
                // The request runs on the IO dispatcher; emit happens after withContext returns,
                // back in the flow's own context.
                val res = withContext(Dispatchers.IO) {
                    val response = try {
                        Api.retrofit.resetTopupWallet(params)
                    } catch (e: Throwable) {
                        // Every failure of the call is rewrapped by ApiException.build and
                        // rethrown, so it reaches the catch operator below.
                        throw ApiException.build(e)
                    }
                    XLog.i("res = $response")
                    // Unauthorized: stop this call and report it as an error
                    if (response.code == 401) {
                        cancel()
                        throw ApiException.build(Throwable("401"))
                    }
                    response
                }
                emit(res)
            }.catch { e ->
                e.message?.apply {
                    _viewEvents.send(TopUpViewEvent.ErrorMessage(this))
                }
            }

            resetTopupWalletSource.collectLatest {
                // When data is null, neither the success event nor the refresh happens.
                it.data?.apply {
                    _viewEvents.send(TopUpViewEvent.ResetWalletSuccess)
                    dispatch(TopUpViewAction.GetTopUPWallet)
                }
            }


        }
    }

    private fun getRechargeType() {
        viewModelScope.launch {

            // flow(source) is cold: the request runs once, when collectLatest starts collecting,
            // and its single value goes to the collector.
            flow(getRechargeTypeSource())
                .catch(getRechargeTypeErrorHandler())
                .collectLatest(getRechargeTypeCollector())
        }
    }

    private fun queryBuyUSDTRate() {
        viewModelScope.launch {
            flow(queryBuyUSDTRateSource())
                .catch(queryBuyUSDTRateErrorHandler())
                .collectLatest {
                    it.data?.apply {
                        // Inside apply, buy_usdt_rate and buy_usdt_min_amount name the response's
                        // fields, so the state takes both values from the server.
                        viewStates = viewStates.copy(
                            buy_usdt_rate = buy_usdt_rate,
                            buy_usdt_min_amount = buy_usdt_min_amount
                        )
                        _viewEvents.send(TopUpViewEvent.BuyUSDTRate)
                    }
                }
        }
    }

    private fun createBuyUSDTOrder() {
        viewModelScope.launch {
            flow(createBuyUSDTOrderSource())
                .catch(createBuyUSDTOrderErrorHandler())
                .collectLatest(createBuyUSDTOrderCollector())
        }
    }

    private fun queryBuyUSDTOrder() {
        viewModelScope.launch {
            flow(queryBuyUSDTOrderSource())
                .catch(queryBuyUSDTOrderErrorHandler())
                .collectLatest(queryBuyUSDTOrderCollector())
        }
    }

    private fun cancelUSDTOrder() {
        viewModelScope.launch {
            flow(cancelUSDTOrderSource())
                .catch(cancelUSDTOrderErrorHandler())
                .collectLatest(cancelUSDTOrderCollector())
        }
    }

    /**
     * map starts a child coroutine for the response, and collect() only drives the flow. Entries
     * whose account_type is neither trc20 nor erc20 are skipped. If two entries share a type, the
     * later one wins. Successful is sent even when data is null.
     */
    private fun topWallet() {
        viewModelScope.launch {
            flow(topWalletSource())
                .catch(topWalletErrorHandler())
                .map {
                    launch {
                        it.data?.forEach { address ->
                            if (address.account_type == "trc20") {
                                // The arguments ask for 800 by 800 pixels, UTF-8 text, error
                                // correction level H and a margin of 0; the result is null if the
                                // address is empty.
                                val createQRCodeBitmap = createQRCodeBitmap(
                                    address.address,
                                    800, 800,
                                    "UTF-8", "H", "0",
                                    Color.BLACK, Color.WHITE
                                )
                                // Each copy keeps the other network's fields, so trc20 and erc20
                                // values build up in the state independently.
                                viewStates = viewStates.copy(
                                    trc20_address = address.address,
                                    trc20QRcode = createQRCodeBitmap,
                                    trc20_suggest_reset = address.suggest_reset
                                )
                            } else if (address.account_type == "erc20") {
                                val createQRCodeBitmap = createQRCodeBitmap(
                                    address.address,
                                    800, 800,
                                    "UTF-8", "H", "0",
                                    Color.BLACK, Color.WHITE
                                )
                                viewStates = viewStates.copy(
                                    erc20_address = address.address,
                                    erc20QRcode = createQRCodeBitmap,
                                    erc20_suggest_reset = address.suggest_reset
                                )
                            }
                        }
                        _viewEvents.send(TopUpViewEvent.Successful)
                    }
                }
                .collect()
        }
    }

    /** A call's flow source in the pattern of resetTopupWallet: see apiCall. */
    private fun <T> source(call: suspend () -> BasicBean<T>): suspend FlowCollector<BasicBean<T>>.() -> Unit =
        { emit(apiCall(call)) }

    /** Any failed call is shown to the user through ErrorMessage. */
    private fun <T> errorHandler(): suspend FlowCollector<T>.(Throwable) -> Unit = { e ->
        e.message?.apply {
            // Being generic, the same handler fits the catch of any of the flows below.
            _viewEvents.send(TopUpViewEvent.ErrorMessage(this))
        }
    }

    private fun topWalletSource() = source { Api.retrofit.topUpWallet() }

    private fun topWalletErrorHandler() = errorHandler<BasicBean<List<TopUpWalletItemBean>>>()

    private fun queryBuyUSDTRateSource() = source { Api.retrofit.buyUsdtRate() }

    private fun queryBuyUSDTRateErrorHandler() = errorHandler<BasicBean<BuyUsdtRateBean>>()

    private fun getRechargeTypeSource() = source { Api.retrofit.rechargeType() }

    private fun getRechargeTypeErrorHandler() = errorHandler<BasicBean<RechargeTypeBean>>()

    /** Stores each flag (1 shown, 0 hidden) where the screen's setRechargeType reads it. */
    private fun getRechargeTypeCollector(): suspend (BasicBean<RechargeTypeBean>) -> Unit = {
        it.data?.apply {
            // The three flags are stored under fixed keys, and the event is sent only after all
            // three writes.
            DataStoreTools.putData("topup_trc20", trc20)
            DataStoreTools.putData("topup_erc20", erc20)
            DataStoreTools.putData("topup_inr", inr)
            _viewEvents.send(TopUpViewEvent.GetRechargeTypeSuccess)
        }
    }

    /** The order is made from the INR prepay held in the state. */
    private fun createBuyUSDTOrderSource() = source { Api.retrofit.createBuyUsdtOrder(viewStates.prepay) }

    /**
     * The create, query and cancel calls all use BuyUsdtOrderDetail as their response type.
     */
    private fun createBuyUSDTOrderErrorHandler() = errorHandler<BasicBean<BuyUsdtOrderDetail>>()

    private fun createBuyUSDTOrderCollector(): suspend (BasicBean<BuyUsdtOrderDetail>) -> Unit = {
        it.data?.apply {
            // apply returns the non-null data, so the elvis branch runs only when data is null;
            // the server's msg is then shown as the error.
            _viewEvents.send(TopUpViewEvent.CreateBuyUSDTOrderSuccess(this))
        } ?: _viewEvents.send(TopUpViewEvent.ErrorMessage(it.msg))
    }

    private fun queryBuyUSDTOrderSource() = source { Api.retrofit.queryBuyUsdtOrder() }

    private fun queryBuyUSDTOrderErrorHandler() = errorHandler<BasicBean<BuyUsdtOrderDetail>>()

    /** Only an unpaid order comes back with data; without one nothing is shown. */
    private fun queryBuyUSDTOrderCollector(): suspend (BasicBean<BuyUsdtOrderDetail>) -> Unit = {
        it.data?.apply {
            // This is the only event sent; a reply without data leaves the screen unchanged.
            _viewEvents.send(TopUpViewEvent.QueryBuyUSDTOrderStatus(this))
        }
    }

    private fun cancelUSDTOrderSource() = source { Api.retrofit.cancelUsdtOrder() }

    private fun cancelUSDTOrderErrorHandler() = errorHandler<BasicBean<BuyUsdtOrderDetail>>()

    private fun cancelUSDTOrderCollector(): suspend (BasicBean<BuyUsdtOrderDetail>) -> Unit = {
        it.data?.apply {
            // This uses the same elvis pattern as creation: a null data sends msg as an
            // ErrorMessage.
            _viewEvents.send(TopUpViewEvent.CancelUSDTOrderSuccess)
        } ?: _viewEvents.send(TopUpViewEvent.ErrorMessage(it.msg))
    }

    /**
     * @Purpose :根据参数生成二维码
     */
    fun createQRCodeBitmap(
        content: String?,
        width: Int,
        height: Int,
        character_set: String?,
        error_correction_level: String?,
        margin: String?,
        color_black: Int,
        color_white: Int
    ): Bitmap? {
        /** 1.参数合法性判断 */
        if (TextUtils.isEmpty(content)) { // 字符串内容判空
            // An empty or null address gives no bitmap, and callers store that null in the state.
            return null
        }
        // Only negative sizes are rejected here; zero passes this check.
        if (width < 0 || height < 0) { // 宽和高都不能小于0
            return null
        }
        try {
            /** 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            val hashtable: Hashtable<EncodeHintType, String?> = Hashtable<EncodeHintType, String?>()
            // Each hint is added only when its text is non-empty, so an empty argument leaves the
            // ZXing default in place.
            if (!TextUtils.isEmpty(character_set)) {
                hashtable.put(EncodeHintType.CHARACTER_SET, character_set) // 字符转码格式设置
            }
            if (!TextUtils.isEmpty(error_correction_level)) {
                hashtable.put(EncodeHintType.ERROR_CORRECTION, error_correction_level) // 容错级别设置
            }
            if (!TextUtils.isEmpty(margin)) {
                hashtable.put(EncodeHintType.MARGIN, margin) // 空白边距设置
            }
            // MARGIN 0 asks for no quiet zone around the modules, so the code fills the whole
            // bitmap.
            val bitMatrix: BitMatrix =
                QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hashtable)
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix.get(x, y)) { // 判断是否需要黑色点
                        pixels[y * width + x] = color_black
                    } else {
                        pixels[y * width + x] = color_white
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // With offset 0 and stride equal to width, each row of the array maps onto one bitmap
            // row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            // Only WriterException is caught; it is printed, and the method falls through to
            // return null.
            e.printStackTrace()
        }
        return null
    }


}
