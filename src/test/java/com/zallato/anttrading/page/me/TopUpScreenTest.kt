/*
 * Drives the top-up screen, which these tests take to be MainActivity's start destination, against
 * BackendStandIn. @Before registers and signs in a fresh user, so every test sees a new wallet and
 * no orders from other tests. open builds the activity and keeps its NavHostFragment in host, and
 * start also waits for the address. The helpers look up dialogs by tag in the fragment's
 * childFragmentManager, click inside them and read text from whichever fragment is current. Tests
 * click rows and edit amounts, then wait for views, viewStates, dialogs and navigation to follow.
 */
package com.zallato.anttrading.page.me

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import com.zallato.anttrading.MainActivity
import com.zallato.anttrading.R
import com.zallato.anttrading.http.Api
import com.zallato.anttrading.signInNewUser
import com.zallato.anttrading.utils.DataStoreTools
import com.zallato.anttrading.waitUntil
import com.zallato.anttrading.withSetting
import java.util.Collections
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopUpScreenTest {

    /**
     * Set by open and used by later helpers, so open or start must run before currentText or any
     * navController check.
     */
    private lateinit var host: NavHostFragment

    @Before
    fun signIn() {
        signInNewUser()
    }

    private fun open(): TopUpFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The primary navigation fragment is the one being shown. The cast fails if it is anything
        // other than TopUpFragment.
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as TopUpFragment
    }

    /** Opens the app and waits until the screen shows the wallet's address. */
    private fun start(): TopUpFragment {
        val fragment = open()
        // The address arrives from the wallet request after the screen is shown, so the checks
        // that follow wait on it.
        waitUntil { fragment.vb.tvRechargeAddressValue.text.isNotEmpty() }
        return fragment
    }

    /**
     * Returns null while no fragment with that tag is attached, so callers can wait for it to
     * appear or to go away.
     */
    private fun dialog(fragment: TopUpFragment, tag: String) =
        fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun tipsText(fragment: TopUpFragment): String? =
        (dialog(fragment, "tips_dialog")?.view as TextView?)?.text?.toString()

    /**
     * Reads from the current destination rather than the TopUpFragment, so it still works after
     * navigating to the payment details.
     */
    private fun currentText(id: Int): String =
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<TextView>(id)!!.text.toString()

    /** Waits for the dialog tagged tag, then clicks its view id. */
    private fun clickInDialog(fragment: TopUpFragment, tag: String, id: Int) {
        // A dialog can be attached before its view exists, so the wait is on the view rather than
        // the fragment.
        waitUntil { dialog(fragment, tag)?.view != null }
        dialog(fragment, tag)!!.requireView().findViewById<View>(id)!!.performClick()
    }

    /** Picks INR and waits for the rate to fill the amounts. */
    private fun openInr(fragment: TopUpFragment) {
        // Both amounts are filled only after the rate has arrived, so waiting on the spend amount
        // waits on the rate.
        fragment.vb.llInr.performClick()
        waitUntil { fragment.vb.etSpendAmount.text.isNotEmpty() }
    }

    @Test
    fun rowsSwitchAddressQrCodeAndTips() {
        val fragment = start()
        // The QR code can be drawn after the address text appears, so it is awaited separately.
        waitUntil { fragment.vb.ivQrCode.drawable != null }
        assertTrue(fragment.vb.tvRechargeAddressValue.text.startsWith("T"))
        val trc20Qr = fragment.viewModel.viewStates.trc20QRcode
        // Switching to ERC20 must change the address to one starting with 0x, change the tips
        // text, and give a QR code that differs from the TRC20 one.
        fragment.vb.llErc20.performClick()
        waitUntil { fragment.vb.tvRechargeAddressValue.text.startsWith("0x") }
        assertEquals(fragment.getString(R.string.topup_erc20_tips), fragment.vb.tvTips.text.toString())
        assertNotEquals(trc20Qr, fragment.viewModel.viewStates.erc20QRcode)
        // The INR row hides the wallet group and shows the USDT amount group at once, with no
        // wait.
        fragment.vb.llInr.performClick()
        assertEquals(View.GONE, fragment.vb.rc20Group.visibility)
        assertEquals(View.VISIBLE, fragment.vb.usdtGroup.visibility)
    }

    @Test
    fun closedRechargeTypesAreStoredAndTheirRowsHidden() = withSetting("topup_trc20", "0") {
        withSetting("topup_inr", "0") {
            val fragment = start()
            waitUntil { fragment.vb.llTrc20.visibility == View.GONE }
            assertEquals(View.GONE, fragment.vb.llInr.visibility)
            assertEquals(View.VISIBLE, fragment.vb.llErc20.visibility)
            // 1 is the default passed to getData, so a value that was never written would read as
            // open.
            assertEquals(listOf(0, 1, 0), listOf("topup_trc20", "topup_erc20", "topup_inr").map { DataStoreTools.getData(it, 1) })
            assertEquals("erc20", fragment.viewModel.viewStates.wallet_type)
        }
    }

    @Test
    fun aRefusedWalletListDoesNotCrashTheApp() = withSetting("topup_trc20", "0") {
        withSetting("topup_erc20", "0") {
            val crashes = Collections.synchronizedList(mutableListOf<Throwable>())
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
            try {
                val fragment = open()
                waitUntil { fragment.viewModel.viewModelScope.coroutineContext.job.children.none() }
            } finally {
                // Restored in finally, so a failure here does not leave the collecting handler in
                // place for later tests.
                Thread.setDefaultUncaughtExceptionHandler(handler)
            }
            assertEquals(listOf<Throwable>(), crashes)
        }
    }

    @Test
    fun aWalletFlaggedForResetGetsANewAddress() {
        // Only the screen's first load sees the reset flag, because withSetting puts it back
        // before the dialog is clicked.
        val fragment = withSetting("wallet_suggest_reset", "1") { start() }
        val old = fragment.vb.tvRechargeAddressValue.text.toString()
        clickInDialog(fragment, "reset_wallet_dialog", R.id.tv_reset)
        // The new address replaces the old one before the loading dialog goes away. The reset flag
        // in the state must end false.
        waitUntil { fragment.vb.tvRechargeAddressValue.text.toString() != old }
        waitUntil { dialog(fragment, "loading") == null }
        assertTrue(fragment.vb.tvRechargeAddressValue.text.startsWith("T"))
        assertEquals(false, fragment.viewModel.viewStates.trc20_suggest_reset)
    }

    @Test
    fun copyPutsTheAddressOnTheClipboardAndSaysSo() {
        val fragment = start()
        // Copy puts the shown address on the clipboard and opens the tips dialog with the success
        // text and state 1. The refused order below gets state 0 instead.
        fragment.vb.tvCopy.performClick()
        waitUntil { tipsText(fragment) != null }
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(fragment.vb.tvRechargeAddressValue.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(fragment.getString(R.string.copy_succeeded), tipsText(fragment))
        assertEquals(1, dialog(fragment, "tips_dialog")!!.requireArguments().getInt("state"))
    }

    @Test
    fun inrShowsTheRateAndConvertsBothWays() {
        val fragment = start()
        openInr(fragment)
        // At a rate of 83.5, the prefilled 200 USDT costs 200 × 83.5 = 16700 INR, and 10 USDT
        // gives 835. Going the other way, 1670 INR gives 1670 / 83.5 = 20 USDT. prepay keeps the
        // INR amount.
        assertEquals(" 1 USDT ≈ 83.5 INR ", fragment.vb.tvUsdtRateValue.text.toString())
        assertEquals("200" to "16700", fragment.vb.etUsdtAmount.text.toString() to fragment.vb.etSpendAmount.text.toString())
        fragment.vb.etUsdtAmount.setText("10")
        assertEquals("835", fragment.vb.etSpendAmount.text.toString())
        fragment.vb.etSpendAmount.setText("1670")
        assertEquals("20", fragment.vb.etUsdtAmount.text.toString())
        assertEquals("1670", fragment.viewModel.viewStates.prepay)
    }

    @Test
    fun aLoneDecimalPointOrACommaLocaleLeavesTheAmountsUsable() {
        val fragment = start()
        openInr(fragment)
        // A lone point is not a number, so the other field is emptied rather than filled.
        fragment.vb.etUsdtAmount.setText(".")
        assertEquals("", fragment.vb.etSpendAmount.text.toString())
        fragment.vb.etSpendAmount.setText(".")
        assertEquals("", fragment.vb.etUsdtAmount.text.toString())
        val locale = Locale.getDefault()
        // Under a German default locale the decimal separator is a comma. Even so, 10.5 × 83.5
        // must read 876.75 with a point, both in the field and in prepay. The old locale is put
        // back in finally.
        Locale.setDefault(Locale.GERMANY)
        try {
            fragment.vb.etUsdtAmount.setText("10.5")
            assertEquals("876.75" to "876.75", fragment.vb.etSpendAmount.text.toString() to fragment.viewModel.viewStates.prepay)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun anAmountBelowTheMinimumShowsTheTip() {
        val fragment = start()
        openInr(fragment)
        // At the prefilled 16700 INR the tip is INVISIBLE, which keeps its space. 999 is below the
        // minimum, which the refused order below names as 1000 INR.
        assertEquals(View.INVISIBLE, fragment.vb.tvUsdtMinTips.visibility)
        fragment.vb.etSpendAmount.setText("999")
        assertEquals(View.VISIBLE, fragment.vb.tvUsdtMinTips.visibility)
        // isShown is false when the tip or any of its ancestors is not visible. It therefore
        // follows the switch between rows as well as the tip's own visibility.
        fragment.vb.llTrc20.performClick()
        waitUntil { !fragment.vb.tvUsdtMinTips.isShown }
        fragment.vb.llInr.performClick()
        waitUntil { fragment.vb.tvUsdtMinTips.isShown }
    }

    /** Buys the prefilled 200 USDT with tvNext and returns the order number that the details show. */
    private fun orderFromScreen(): String {
        val fragment = start()
        openInr(fragment)
        fragment.vb.tvNext.performClick()
        // tvNext creates the order and navigates to paymentDetailsFragment, and the order number
        // is read from that screen.
        waitUntil { host.navController.currentDestination?.id == R.id.paymentDetailsFragment }
        return currentText(R.id.tv_order_number)
    }

    @Test
    fun nextCreatesTheOrderAndShowsItsPaymentDetails() {
        val order = orderFromScreen()
        // The assertion message is the text itself, so a failure shows what the screen said.
        assertTrue(order, order.matches(Regex("Order number: BU\\d+")))
        // 200 USDT at 83.5 gives ₹16700, and the USDT amount is shown with two decimals.
        assertEquals("Amount: 200.00 USDT (₹16700)", currentText(R.id.tv_amount))
    }

    @Test
    fun anUnpaidOrderCanBePaid() {
        // The second start builds a new activity for the same user, so the order created above is
        // still unpaid. Choosing INR then brings up the payment_not_paid dialog.
        val order = orderFromScreen()
        val again = start()
        again.vb.llInr.performClick()
        clickInDialog(again, "payment_not_paid", R.id.tv_pay)
        waitUntil { host.navController.currentDestination?.id == R.id.paymentDetailsFragment }
        assertEquals(order, currentText(R.id.tv_order_number))
    }

    @Test
    fun anUnpaidOrderCanBeCancelled() {
        orderFromScreen()
        val again = start()
        again.vb.llInr.performClick()
        clickInDialog(again, "payment_not_paid", R.id.tv_cancel)
        waitUntil { tipsText(again) == again.getString(R.string.order_cancelled) }
        // After cancelling, queryBuyUsdtOrder is expected to return no order data. runBlocking
        // makes the suspend call from the test thread.
        assertEquals(null, runBlocking { Api.retrofit.queryBuyUsdtOrder() }.data)
    }

    @Test
    fun backPopsTheBackStack() {
        start()
        // Builds a back stack of top-up, payment details, then top-up again, so back should land
        // on the payment details.
        host.navController.navigate(R.id.paymentDetailsFragment, android.os.Bundle())
        host.navController.navigate(R.id.topUpFragment)
        val top = host.childFragmentManager.primaryNavigationFragment as TopUpFragment
        top.vb.flBack.performClick()
        waitUntil { host.navController.currentDestination?.id == R.id.paymentDetailsFragment }
    }

    @Test
    fun aRefusedOrderReachesTheTipsDialog() {
        val fragment = start()
        openInr(fragment)
        // 500 INR is below the 1000 INR minimum, so the order is refused and the server's message
        // reaches the tips dialog with state 0.
        fragment.vb.etSpendAmount.setText("500")
        fragment.vb.tvNext.performClick()
        waitUntil { tipsText(fragment) != null }
        assertEquals("The amount is below the minimum of 1000 INR", tipsText(fragment))
        assertEquals(0, dialog(fragment, "tips_dialog")!!.requireArguments().getInt("state"))
    }
}
