package com.zallato.anttrading.page.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zallato.anttrading.R

/**
 * A spinner shown while a request runs; the caller dismisses it.
 */
class LoadingDialog : DialogFragment() {
    init {
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_loading, container, false)
}
