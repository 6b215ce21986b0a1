/*
 * Sends the app's server requests through one Retrofit service with a single error path. Api holds
 * the base URL, the token and a lazily built ApiService whose OkHttp client adds the current token
 * to each request. Callers run a service method inside apiCall, which moves it to the IO
 * dispatcher, logs the reply and turns any failure, or a reply with code 401, into an
 * ApiException.
 */
package com.zallato.anttrading.http

import com.elvishew.xlog.XLog
import com.zallato.anttrading.utils.DataStoreTools
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * One call on IO, in the pattern of the app's own calls: failures become ApiException and a 401
 * reply is thrown; a cancellation stays one.
 */
internal suspend fun <T> apiCall(call: suspend () -> BasicBean<T>): BasicBean<T> =
    withContext(Dispatchers.IO) {
        // Catch order matters: CancellationException is rethrown first so a cancelled caller is
        // not reported as an error; everything else, e.g. a Retrofit HttpException for an HTTP
        // 500, becomes an ApiException via build with code 1003 and "Server error 500".
        val res = try {
            call().also { XLog.i("res = $it") }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw ApiException.build(e)
        }
        // A 401 can arrive in the body of a successful HTTP reply; Throwable("401") makes build
        // pick TOKEN_INVALID with the login-expired message.
        if (res.code == 401) {
            cancel()
            throw ApiException.build(Throwable("401"))
        }
        res
    }

/**
 * The server's calls. baseUrl is set by App from the api_base_url setting; token starts from the
 * stored "token" and goes with every request.
 */
object Api {
    /**
     * Read once, on first access of retrofit, which throws if App has not set it; later changes do
     * not reach the built service. Retrofit requires it to end in '/'.
     */
    lateinit var baseUrl: String

    /**
     * Read from DataStoreTools once, when Api is first touched; in App, DataStoreTools.init runs
     * before the line that first touches Api.
     */
    var token: String = DataStoreTools.getData("token", "")

    val retrofit: ApiService by lazy {
        // The interceptor reads token on each request, so assigning Api.token takes effect on the
        // next call without rebuilding the client; header replaces any token header already set.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("token", token).build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}

interface ApiService {
    @GET("user/register_switch")
    suspend fun registerSwitch(): BasicBean<RegisterSwitchBean>

    @GET("user/verify_code")
    suspend fun verifyCode(): BasicBean<VerifyCodeBean>

    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("verify_code_key") verifyCodeKey: String
    ): BasicBean<UserInfo>

    @FormUrlEncoded
    @POST("user/register")
    suspend fun register(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("verify_code") verifyCode: String,
        @Field("verify_code_key") verifyCodeKey: String,
        @Field("invite_code") inviteCode: String
    ): BasicBean<RegisterBean>

    @GET("wallet/topup")
    suspend fun topUpWallet(): BasicBean<List<TopUpWalletItemBean>>

    @POST("wallet/topup/reset")
    suspend fun resetTopupWallet(@Body params: HashMap<String, String>): BasicBean<TopUpWalletResetBean>

    @GET("wallet/recharge_type")
    suspend fun rechargeType(): BasicBean<RechargeTypeBean>

    @GET("usdt/rate")
    suspend fun buyUsdtRate(): BasicBean<BuyUsdtRateBean>

    @FormUrlEncoded
    @POST("usdt/order")
    suspend fun createBuyUsdtOrder(@Field("prepay") prepay: String): BasicBean<BuyUsdtOrderDetail>

    @GET("usdt/order/pending")
    suspend fun queryBuyUsdtOrder(): BasicBean<BuyUsdtOrderDetail>

    @POST("usdt/order/cancel")
    suspend fun cancelUsdtOrder(): BasicBean<BuyUsdtOrderDetail>

    @POST("account")
    suspend fun createAccount(@Body map: HashMap<String, Any>): BasicBean<AccountDetailBean>

    @PUT("account/{id}")
    suspend fun editAccount(@Path("id") id: Int, @Body map: HashMap<String, Any>): BasicBean<AccountDetailBean>

    @GET("account/{id}")
    suspend fun accountDetail(@Path("id") id: Int): BasicBean<AccountDetailBean>

    /** action: connect, disconnect, verify_otp or sms_sent, for the account product_account. */
    @POST("account/option")
    suspend fun accountOption(@Body params: HashMap<String, Any?>): BasicBean<AccountOptionBean>

    @GET("account/{id}/state")
    suspend fun loopAccountState(@Path("id") id: Int): BasicBean<LoadingStateBean>
}
