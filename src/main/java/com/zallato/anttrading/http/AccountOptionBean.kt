/*
 * Plain data holder in which every field is nullable, including two lists of QueryUpiItemBean
 * items.
 */
package com.zallato.anttrading.http

data class AccountOptionBean(
    val need_sms : Boolean?,
    val need_loading : Boolean?,
    val upis : List<QueryUpiItemBean>?,
    val upis_in_review : List<QueryUpiItemBean>?,
    val account_id : String?,
    val status : String?,
    val send_sms : Boolean?,
    val smsToken : String?,
    val vmn : String?
)
