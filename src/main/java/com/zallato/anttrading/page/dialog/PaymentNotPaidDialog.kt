/*
 * Asks the user to pay or cancel an unpaid order and reports the choice to a listener set by the
 * caller.
 */
package com.zallato.anttrading.page.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zallato.anttrading.R

/**
 * Tells of an unpaid order: pay it, or cancel it.
 */
class PaymentNotPaidDialog : DialogFragment() {

    interface Listener {
        fun onPay()

        fun onCancelOrder()
    }

    /**
     * Kept only on this instance, not in arguments; with none set, a tap just dismisses.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_payment_not_paid, container, false)
        view.findViewById<View>(R.id.tv_pay)?.setOnClickListener {
            // Dismiss first, then call back, so the dialog is gone before the listener acts.
            dismiss()
            listener?.onPay()
        }
        view.findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
            listener?.onCancelOrder()
        }
        return view
    }
}
