/*
 * Lets a list adapter build each row from a view binding: subclasses supply getViewBinding, and
 * onCreateDefViewHolder wraps its result in a BaseBindingViewHolder, so the layout id 0 given to
 * BaseQuickAdapter is never inflated here.
 */
package com.zallato.anttrading.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A BaseQuickAdapter whose rows are built from the binding that getViewBinding inflates.
 */
abstract class BaseBindingQuickAdapter<T, VB : ViewBinding>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseBindingViewHolder<VB>>(0, data) {

    abstract fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<VB> =
        BaseBindingViewHolder(getViewBinding(LayoutInflater.from(parent.context), parent))
}
