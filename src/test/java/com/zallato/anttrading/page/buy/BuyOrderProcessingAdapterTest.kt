/*
 * Renders BuyOrderProcessingAdapter rows in a real RecyclerView inside MainActivity and checks the
 * text and divider each row shows. It then checks how three generated view bindings attach to
 * their parents when inflated.
 */
package com.zallato.anttrading.page.buy

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallato.anttrading.MainActivity
import com.zallato.anttrading.databinding.FragmentBuyOrderListBinding
import com.zallato.anttrading.databinding.FragmentBuyOrderProcessingListBinding
import com.zallato.anttrading.databinding.ItemBuyOrderProcessingBinding
import com.zallato.anttrading.http.MyOrderListBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyOrderProcessingAdapterTest {

    /**
     * Built lazily, once per test instance, so only tests that touch it start the activity.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Lays the orders out in a RecyclerView and returns each row's (order, amount, divider). */
    private fun rows(vararg orders: MyOrderListBean): List<Triple<String, String, Int>> {
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = BuyOrderProcessingAdapter(orders.toMutableList())
        // Each call replaces the activity's content, so rows from an earlier call never count.
        // RecyclerView creates children only during layout, which is why the list is measured and
        // laid out at a fixed 480 by 2000 px. That height is tall enough for the few rows these
        // tests pass.
        activity.setContentView(recyclerView)
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 2000)
        // childCount counts only attached rows, in adapter order, so it matches the orders passed
        // as long as all of them fit.
        return (0 until recyclerView.childCount).map {
            val row = ItemBuyOrderProcessingBinding.bind(recyclerView.getChildAt(it))
            Triple(row.tvOrderIdValue.text.toString(), row.tvAmountValue.text.toString(), row.vDivider.visibility)
        }
    }

    @Test
    fun rowsShowOrderAndRupeeAmountWithTheDividerHiddenOnTheLastOnly() {
        // Each amount is shown as given with ₹ in front, with no reformatting: 1500 stays 1500 and
        // 20.5 stays 20.5. Only the last row hides its divider, and it uses INVISIBLE so the space
        // is kept. A single order is both first and last.
        assertEquals(
            listOf(Triple("BU1", "₹1500", View.VISIBLE), Triple("BU2", "₹20.5", View.VISIBLE), Triple("BU3", "₹9", View.INVISIBLE)),
            rows(MyOrderListBean("BU1", "1500"), MyOrderListBean("BU2", "20.5"), MyOrderListBean("BU3", "9"))
        )
        assertEquals(listOf(Triple("BU4", "₹7", View.INVISIBLE)), rows(MyOrderListBean("BU4", "7")))
    }

    @Test
    fun orderListLayoutsInflateThroughTheirBindings() {
        val parent = FrameLayout(activity)
        // attachToRoot true adds the root to parent, while false leaves it with no parent. In both
        // list layouts the RecyclerView sits directly inside swipeRefresh.
        val list = FragmentBuyOrderListBinding.inflate(activity.layoutInflater, parent, true)
        assertEquals(list.root, parent.getChildAt(0))
        assertEquals(list.swipeRefresh, list.recyclerView.parent)
        val processing = FragmentBuyOrderProcessingListBinding.inflate(activity.layoutInflater)
        assertEquals(processing.swipeRefresh, processing.recyclerView.parent)
        val item = ItemBuyOrderProcessingBinding.inflate(activity.layoutInflater, parent, false)
        assertEquals(null, item.root.parent)
    }
}
