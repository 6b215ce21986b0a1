package com.zallato.anttrading.common

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A row holder that keeps the row's binding.
 */
class BaseBindingViewHolder<VB : ViewBinding>(val viewBinding: VB) : BaseViewHolder(viewBinding.root)
