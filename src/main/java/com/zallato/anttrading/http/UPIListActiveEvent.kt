/*
 * Pairs a list of QueryUpiItemBean entries with a type string in one immutable value.
 */
package com.zallato.anttrading.http

data class UPIListActiveEvent(val list: List<QueryUpiItemBean>, val type: String)
