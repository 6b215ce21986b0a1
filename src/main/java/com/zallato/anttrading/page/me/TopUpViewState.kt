/*
 * Immutable snapshot of the top-up screen: an address, QR bitmap and suggest-reset flag for each
 * wallet type, defaulting to the trc20 type with empty strings, no bitmaps and both flags false.
 */
package com.zallato.anttrading.page.me

import android.graphics.Bitmap

data class TopUpViewState(
    val trc20_address : String = "",
    val erc20_address : String = "",
    val trc20QRcode : Bitmap ?= null,
    val erc20QRcode : Bitmap ?= null,
    val wallet_type : String ="trc20",
    val trc20_suggest_reset : Boolean = false,
    val erc20_suggest_reset : Boolean = false,
    val buy_usdt_rate : String = "",
    val buy_usdt_min_amount : String = "",
    val prepay : String = ""
)
