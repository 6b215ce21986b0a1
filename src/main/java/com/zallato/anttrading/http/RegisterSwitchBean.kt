/*
 * Holds the register_switch value as a single string.
 */
package com.zallato.anttrading.http

data class RegisterSwitchBean(
    val register_switch: String
)
