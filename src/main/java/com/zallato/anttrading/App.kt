package com.zallato.anttrading

import android.app.Application
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.utils.DataStoreTools

/**
 * Sets up what the code calls before use: XLog, DataStoreTools and the server's address.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        XLog.init(LogLevel.ALL)
        DataStoreTools.init(this)
        Api.baseUrl = getString(R.string.api_base_url)
    }
}
