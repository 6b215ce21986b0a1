/*
 * Immutable screen state holding an optional QR bitmap plus invitation code and user name, blank
 * by default.
 */
package com.zallato.anttrading.page.me

import android.graphics.Bitmap

data class RegistrationInvitationViewState(
    val qrcodeImg: Bitmap? = null,
    val invitationCode: String = "",
    val userName: String = ""
)
