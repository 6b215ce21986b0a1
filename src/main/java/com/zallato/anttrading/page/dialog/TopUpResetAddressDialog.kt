/*
 * Confirms replacing a wallet's deposit address and passes the wallet type to a listener when the
 * user taps reset.
 */
package com.zallato.anttrading.page.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zallato.anttrading.R

/**
 * Offers to replace the deposit address of the wallet type in the argument "type".
 */
class TopUpResetAddressDialog : DialogFragment() {

    interface OnSubmitListener {
        fun onReset(walletType: String)
    }

    /**
     * Set by the caller after construction; while null, a tap only dismisses.
     */
    private var listener: OnSubmitListener? = null

    fun setOnSubmitListener(listener: OnSubmitListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_top_up_reset_address, container, false)
        // An absent type becomes "". The tip shows it upper-cased while onReset gets it as stored:
        // "trc20" shows as TRC20 and calls onReset("trc20").
        val type = requireArguments().getString("type", "")
        view.findViewById<TextView>(R.id.tv_tips)?.text = getString(R.string.reset_address_tips, type.uppercase())
        view.findViewById<View>(R.id.tv_reset)?.setOnClickListener {
            dismiss()
            listener?.onReset(type)
        }
        return view
    }
}
