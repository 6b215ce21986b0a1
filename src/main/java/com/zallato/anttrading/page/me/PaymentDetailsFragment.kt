/*
 * Shows the number and amounts of a buy-USDT order passed to it in its arguments.
 */
package com.zallato.anttrading.page.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zallato.anttrading.R
import com.zallato.anttrading.http.BuyUsdtOrderDetail

/**
 * Shows the buy-USDT order handed over in the argument "data".
 */
class PaymentDetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payment_details, container, false)
        // Unparceled through BuyUsdtOrderDetail.CREATOR; if "data" is absent the result is null
        // and the text views keep their layout text.
        val viewStates = PaymentDetailsViewState(detail = requireArguments().getParcelable<BuyUsdtOrderDetail>("data"))
        viewStates.detail?.let {
            view.findViewById<TextView>(R.id.tv_order_number)?.text = getString(R.string.order_number, it.ordernumber)
            // The amount format takes two arguments: the USDT amount and the INR prepay.
            view.findViewById<TextView>(R.id.tv_amount)?.text = getString(R.string.order_amount, it.amount, it.prepay)
        }
        return view
    }
}
