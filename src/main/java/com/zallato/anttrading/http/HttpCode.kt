package com.zallato.anttrading.http

/**
 * Codes that the server puts in BasicBean.code besides 200 and 401.
 */
object HttpCode {
    /** The account's connection is still loading: poll its state again. */
    const val ERR_LOOP_ACCOUNT_STATE = 4102
}
