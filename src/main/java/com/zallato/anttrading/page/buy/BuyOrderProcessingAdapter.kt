/*
 * Binds each processing order to a row showing its order number and amount, and hides the divider
 * under the last row. The base adapter gets each row's binding from getViewBinding and passes it
 * to convert. LoadMoreModule adds load-more paging to the list.
 */
package com.zallato.anttrading.page.buy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.zallato.anttrading.common.BaseBindingQuickAdapter
import com.zallato.anttrading.common.BaseBindingViewHolder
import com.zallato.anttrading.databinding.ItemBuyOrderProcessingBinding
import com.zallato.anttrading.http.MyOrderListBean

class BuyOrderProcessingAdapter(
    data : MutableList<MyOrderListBean>
) : BaseBindingQuickAdapter<MyOrderListBean, ItemBuyOrderProcessingBinding>(data),
    LoadMoreModule {
    override fun convert(
        holder: BaseBindingViewHolder<ItemBuyOrderProcessingBinding>,
        item: MyOrderListBean
    ) {
        holder.viewBinding.tvOrderIdValue.text = item.ordernumber
        // The amount is appended as-is after the rupee sign, so an amount of 250 shows as ₹250.
        holder.viewBinding.tvAmountValue.text = "₹" + item.amount

        // The divider is hidden for the last row, for example position 4 of 5 items. The else
        // branch shows it again on recycled rows that were last before.
        if(data.size == 1 || holder.layoutPosition == data.size - 1){
            holder.viewBinding.vDivider.visibility = View.INVISIBLE
        }else {
            holder.viewBinding.vDivider.visibility = View.VISIBLE
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemBuyOrderProcessingBinding {
        return ItemBuyOrderProcessingBinding.inflate(inflater, parent, false)
    }


}
