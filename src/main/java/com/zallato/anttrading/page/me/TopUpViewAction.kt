/*
 * Closed sealed set of top-up requests, so a `when` over them can be exhaustive; objects carry no
 * data while data classes carry string input.
 */
package com.zallato.anttrading.page.me

sealed class TopUpViewAction {
    object GetTopUPWallet : TopUpViewAction()
    /**
     * Wallet type arrives as a plain string, and nothing here checks its value.
     */
    data class ResetTopupWallet(val walletType: String) : TopUpViewAction()
    data class UpdateWalletType(val type: String) : TopUpViewAction()
    data class UpdatePrepay(val prepay: String) : TopUpViewAction()

    object CreateBuyUSDTOrder : TopUpViewAction()

    object QueryBuyUSDTRate : TopUpViewAction()

    object QueryBuyUSDTOrder : TopUpViewAction()
    object GetRechargeType : TopUpViewAction()

    object CancelUSDTOrder : TopUpViewAction()


}
