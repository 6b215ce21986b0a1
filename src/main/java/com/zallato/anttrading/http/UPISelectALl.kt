/*
 * Wraps one Boolean status in a data class so instances compare by value.
 */
package com.zallato.anttrading.http

data class UPISelectALl(val status: Boolean)
