/*
 * Shows one line of text from its arguments as a dialog, coloured by outcome.
 */
package com.zallato.anttrading.page.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zallato.anttrading.R

/**
 * Shows the argument "message", in the error colour for "state" 0 and the success colour for 1.
 */
class NetworkTipsDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a TextView, or this cast throws.
        val view = inflater.inflate(R.layout.dialog_network_tips, container, false) as TextView
        view.text = requireArguments().getString("message")
        // getInt gives 0 when "state" is absent, so any value but 1, e.g. 2, gets the error
        // colour; requireArguments throws if no arguments were set.
        val color = if (requireArguments().getInt("state") == 1) R.color.tips_success else R.color.tips_error
        view.setTextColor(ContextCompat.getColor(requireContext(), color))
        return view
    }
}
