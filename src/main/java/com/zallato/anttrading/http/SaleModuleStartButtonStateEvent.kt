/*
 * Carries one boolean status, with value equality from the data class.
 */
package com.zallato.anttrading.http

data class SaleModuleStartButtonStateEvent(val status: Boolean)
