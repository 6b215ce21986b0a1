package com.zallato.anttrading.page.me

import android.os.Bundle
import androidx.navigation.findNavController
import com.zallato.anttrading.R
import com.zallato.anttrading.page.dialog.PaymentNotPaidDialog

/**
 * The unpaid order of event: paying opens its payment details, cancelling asks the server to
 * cancel it.
 */
class NotPaidListener(
    private val fragment: TopUpFragment,
    private val event: TopUpViewEvent.QueryBuyUSDTOrderStatus
) : PaymentNotPaidDialog.Listener {

    override fun onPay() {
        val bundle = Bundle()
        bundle.putParcelable("data", event.detail)
        fragment.requireActivity().findNavController(R.id.nav_host_fragment_content_main)
            .navigate(R.id.paymentDetailsFragment, bundle)
    }

    override fun onCancelOrder() {
        fragment.viewModel.dispatch(TopUpViewAction.CancelUSDTOrder)
    }
}
