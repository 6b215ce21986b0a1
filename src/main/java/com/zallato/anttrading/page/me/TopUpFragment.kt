/*
 * Runs a top-up screen where the user picks TRC20, ERC20 or INR, sees a deposit address and QR
 * code for the crypto options, or converts between USDT and INR amounts and creates a buy order
 * for INR. The fragment dispatches TopUpViewAction requests to TopUpViewModel, then collects its
 * viewEvents and reads the results from the shared viewModel.viewStates. The two amount fields are
 * linked by a pair of TextWatchers that convert through buy_usdt_rate and report the INR amount
 * with UpdatePrepay. Dialogs for tips, loading and address reset are kept one at a time in fields.
 */
package com.zallato.anttrading.page.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.elvishew.xlog.XLog
import com.zallato.anttrading.R
import com.zallato.anttrading.common.click
import com.zallato.anttrading.databinding.FragmentTopUpBinding
import com.zallato.anttrading.page.dialog.LoadingDialog
import com.zallato.anttrading.page.dialog.NetworkTipsDialog
import com.zallato.anttrading.page.dialog.PaymentNotPaidDialog
import com.zallato.anttrading.page.dialog.TopUpResetAddressDialog
import com.zallato.anttrading.utils.ColorTools
import com.zallato.anttrading.utils.DataStoreTools
import com.zallato.anttrading.utils.IconTools
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch

class TopUpFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so its viewStates outlive the binding that
     * onCreateView rebuilds for each new view.
     */
    val viewModel: TopUpViewModel by viewModels()

    /**
     * At most one tips dialog is tracked; showTipsDialog dismisses the previous one before
     * replacing it.
     */
    private var tipsDialog: NetworkTipsDialog? = null
    /**
     * Shown only when a wallet reset is submitted, and dismissed by either ResetWalletSuccess or
     * ErrorMessage.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Kept so the Successful handler can check whether a reset dialog is already showing.
     */
    var resetWalletDialog:TopUpResetAddressDialog? = null

    /**
     * Assigned in onCreateView; the watchers, click listeners and event collector all read it and
     * would throw if they ran before that.
     */
    lateinit var vb: FragmentTopUpBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        vb = FragmentTopUpBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These requests only update the view model; their results are read from viewStates when
        // the collector started in onListener receives the matching events.
        viewModel.dispatch(TopUpViewAction.GetTopUPWallet)
        viewModel.dispatch(TopUpViewAction.QueryBuyUSDTRate)

        // initRadioButton runs before the listeners are attached, so it only styles the rows and
        // sets the wallet type without firing any watcher.
        initIcon()
        initRadioButton()
        onListener()

        // This is dispatched after onListener has launched the event collector, so its success
        // event re-runs initRadioButton.
        viewModel.dispatch(TopUpViewAction.GetRechargeType)
    }

    private fun initIcon() {
        IconTools.setImageIconColor(
            vb.ivBack,
            ColorTools.getAttr2Color(requireActivity(), R.attr.textColor1),
            R.drawable.icon_forgetpassword_back
        )
        IconTools.setImageIconColor(
            vb.ivSpendAmount,
            ColorTools.getAttr2Color(requireActivity(), R.attr.iconRoutineColor),
            R.drawable.icon_topup_inr_symbol
        )
    }

    /**
     * setRechargeType runs first, so hidden rows are settled before one is highlighted. Any
     * wallet_type other than "trc20" or "erc20", including "inr", highlights the INR option.
     */
    private fun initRadioButton() {
        setRechargeType()
        when (viewModel.viewStates.wallet_type) {
            "trc20" -> {
                selTrc20()
            }

            "erc20" -> {
                selErc20()
            }

            else -> {
                selInr()
            }
        }

    }
    /**
     * A missing key counts as 1, so an option stays visible unless its stored flag is something
     * else. Example: trc20=0, erc20=1 hides the TRC20 row and sets the tips and wallet type to
     * erc20. INR is never chosen here, and erc20 is chosen whenever the TRC20 row is hidden,
     * whatever the erc20 flag says.
     */
    fun setRechargeType(){
        val trc20 = DataStoreTools.getData("topup_trc20", 1) == 1
        val erc20 = DataStoreTools.getData("topup_erc20", 1) == 1
        val inr =  DataStoreTools.getData("topup_inr", 1) == 1

        if (trc20){
            vb.llTrc20.visibility = View.VISIBLE
        }else{
            vb.llTrc20.visibility = View.GONE
        }

        if (erc20){
            vb.llErc20.visibility = View.VISIBLE
        }else{
            vb.llErc20.visibility = View.GONE
        }

        if (inr){
            vb.llInr.visibility = View.VISIBLE
        }else{
            vb.llInr.visibility = View.GONE
        }

        if (vb.llTrc20.visibility == View.VISIBLE){
            vb.tvTips.text = resources.getString(R.string.topup_trc20_tips)
            viewModel.dispatch(TopUpViewAction.UpdateWalletType("trc20"))
        }else{
            vb.tvTips.text = resources.getString(R.string.topup_erc20_tips)
            viewModel.dispatch(TopUpViewAction.UpdateWalletType("erc20"))
        }
    }

    private fun onListener() {
        // One collector per view: it ends with the view, and the channel keeps later events for
        // the next view's collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewEvents.collect { event ->
                when (event) {
                    is TopUpViewEvent.Successful -> {
                        // Any wallet type other than "trc20", including "inr", shows the ERC20
                        // address and QR code.
                        vb.tvRechargeAddressValue.text =
                            if (viewModel.viewStates.wallet_type == "trc20") viewModel.viewStates.trc20_address else viewModel.viewStates.erc20_address
                        Glide.with(requireContext())
                            .load(
                                if (viewModel.viewStates.wallet_type == "trc20") viewModel.viewStates.trc20QRcode else viewModel.viewStates.erc20QRcode
                            )
                            .into(vb.ivQrCode)

                        // Only the two crypto types can suggest a reset, so INR never opens the
                        // reset dialog.
                        val reset_wallet = when(viewModel.viewStates.wallet_type){
                            "trc20"->{
                                viewModel.viewStates.trc20_suggest_reset
                            }
                            "erc20"->{
                                viewModel.viewStates.erc20_suggest_reset
                            }
                            else ->{
                                false
                            }
                        }
                        if (reset_wallet){
                            // "!= true" treats both a null field and a dialog that is not showing
                            // as absent, so a second reset dialog is not stacked on a visible one.
                            if (resetWalletDialog?.isVisible != true) {
                                showResetWalletDialog(viewModel.viewStates.wallet_type)
                            }
                        }
                    }

                    is TopUpViewEvent.ErrorMessage -> {
                        // Errors can end a reset request, so the loading dialog is closed here.
                        // The tip is shown only while the fragment is visible, and otherwise the
                        // message is dropped.
                        loadingDialog?.dismissAllowingStateLoss()
                        if (isVisible) {
                            showTipsDialog(0, event.message)
                        }
                    }

                    is TopUpViewEvent.CreateBuyUSDTOrderSuccess -> {
                        val bundle = Bundle()
                        // The order detail goes to paymentDetailsFragment under the key "data",
                        // through the activity's NavController with slide animations in both
                        // directions.
                        bundle.putParcelable("data", event.detail)
                        requireActivity().findNavController(R.id.nav_host_fragment_content_main)
                            .navigate(
                                R.id.paymentDetailsFragment,
                                bundle,
                                NavOptions.Builder()
                                    .setEnterAnim(R.anim.slide_in_right)
                                    .setExitAnim(R.anim.slide_out_left)
                                    .setPopEnterAnim(R.anim.slide_in_left)
                                    .setPopExitAnim(R.anim.slide_out_right)
                                    .build(),
                            )
                    }

                    is TopUpViewEvent.BuyUSDTRate -> {
                        vb.tvUsdtRateValue.text =
                            " 1 USDT ≈ ${viewModel.viewStates.buy_usdt_rate} INR "
                        vb.tvUsdtMinTips.text =
                            resources.getString(R.string.buy_usdt_min_amount) + " ${viewModel.viewStates.buy_usdt_min_amount} INR"
                        // The prefill runs through both watchers. setText("200") makes usdtTw fill
                        // in the INR field, and the explicit setText then makes spendTw convert
                        // back. With rate "83.5": 200 × 83.5 = 16700 gives "16700", then 16700 /
                        // 83.5 gives "200", and UpdatePrepay receives "16700".
                        vb.etUsdtAmount.setText("200")
                        vb.etSpendAmount.setText(
                            DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                                200 * viewModel.viewStates.buy_usdt_rate.toDouble()
                            )

                        )
                    }
                    is TopUpViewEvent.QueryBuyUSDTOrderStatus -> {
                        // A new dialog is created for each event, and its listener gets this
                        // fragment and the event that triggered it.
                        val dialog = PaymentNotPaidDialog()
                        dialog.setListener(NotPaidListener(this@TopUpFragment, event))
                        dialog.show(childFragmentManager, "payment_not_paid")
                    }

                    is TopUpViewEvent.GetRechargeTypeSuccess->{
                        // Re-reads the stored option flags and re-selects a row once the recharge
                        // types have been fetched.
                        initRadioButton()
                    }

                    is TopUpViewEvent.CancelUSDTOrderSuccess -> {
                        // State 1 is used for confirmations and state 0 for errors when showing
                        // NetworkTipsDialog.
                        showTipsDialog(1, resources.getString(R.string.order_cancelled))
                    }

                    is TopUpViewEvent.ResetWalletSuccess->{
                        loadingDialog?.dismissAllowingStateLoss()
                    }
                }
            }
        }

        // The TRC20 and ERC20 clicks repeat what setRechargeType does for the tips text and wallet
        // type, and also apply the highlight.
        vb.llTrc20.setOnClickListener {
            selTrc20()
            vb.tvTips.text = resources.getString(R.string.topup_trc20_tips)
            viewModel.dispatch(TopUpViewAction.UpdateWalletType("trc20"))
        }
        vb.llErc20.setOnClickListener {
            selErc20()
            vb.tvTips.text = resources.getString(R.string.topup_erc20_tips)
            viewModel.dispatch(TopUpViewAction.UpdateWalletType("erc20"))
        }
        // Choosing INR does not touch tvTips. It sets the wallet type and then asks for the buy
        // order status.
        vb.llInr.setOnClickListener {
            selInr()
            viewModel.dispatch(TopUpViewAction.UpdateWalletType("inr"))
            viewModel.dispatch(TopUpViewAction.QueryBuyUSDTOrder)
        }
        vb.flBack.setOnClickListener {
            requireActivity().findNavController(R.id.nav_host_fragment_content_main).popBackStack()
        }

        vb.tvCopy.setOnClickListener {
            // The safe cast yields null instead of throwing; in that case nothing is copied and no
            // tip appears.
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (clipboard != null) {
                // The label string is only the clip's description; the copied content is the
                // address currently shown.
                val clip = ClipData.newPlainText(
                    "invitation code",
                    vb.tvRechargeAddressValue.text.toString()
                )
                clipboard.setPrimaryClip(clip)
                showTipsDialog(1, resources.getString(R.string.copy_succeeded))
            }
        }

        vb.tvNext.click {
            viewModel.dispatch(TopUpViewAction.CreateBuyUSDTOrder)
        }

        // The watchers are attached last, so the earlier setup code does not trigger conversions.
        vb.etSpendAmount.addTextChangedListener(spendTw)
        vb.etUsdtAmount.addTextChangedListener(usdtTw)
    }

    /**
     * Both crypto options show rc20Group and hide usdtGroup; only the address and QR code filled
     * in by the Successful event differ between them.
     */
    private fun selTrc20() {
        vb.tvTrc20.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositCheckedTextColor
            )
        )
        vb.tvErc20.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositUncheckedTextColor
            )
        )

        vb.tvInr.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositUncheckedTextColor
            )
        )
        vb.llTrc20.setBackgroundResource(R.drawable.shape_topup_rb_sel)
        vb.llErc20.setBackgroundResource(R.drawable.shape_topup_rb)
        vb.llInr.setBackgroundResource(R.drawable.shape_topup_rb)
        vb.rc20Group.visibility = View.VISIBLE
        vb.usdtGroup.visibility = View.GONE
    }

    private fun selErc20() {
        vb.tvErc20.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositCheckedTextColor
            )
        )
        vb.tvTrc20.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositUncheckedTextColor
            )
        )
        vb.tvInr.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositUncheckedTextColor
            )
        )
        vb.llTrc20.setBackgroundResource(R.drawable.shape_topup_rb)
        vb.llInr.setBackgroundResource(R.drawable.shape_topup_rb)
        vb.llErc20.setBackgroundResource(R.drawable.shape_topup_rb_sel)
        vb.rc20Group.visibility = View.VISIBLE
        vb.usdtGroup.visibility = View.GONE
    }

    /**
     * This is the inverse of the crypto selectors: it shows the USDT/INR amount group and hides
     * the address group.
     */
    private fun selInr() {
        vb.tvInr.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositCheckedTextColor
            )
        )
        vb.tvErc20.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositUncheckedTextColor
            )
        )
        vb.tvTrc20.setTextColor(
            ColorTools.getAttr2Color(
                requireActivity(),
                R.attr.depositUncheckedTextColor
            )
        )
        vb.llTrc20.setBackgroundResource(R.drawable.shape_topup_rb)
        vb.llErc20.setBackgroundResource(R.drawable.shape_topup_rb)
        vb.llInr.setBackgroundResource(R.drawable.shape_topup_rb_sel)
        vb.rc20Group.visibility = View.GONE
        vb.usdtGroup.visibility = View.VISIBLE
    }

    // The two watchers detach each other while updating the opposite field to avoid an update loop.
    private val usdtTw: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Converts USDT to INR and rounds to at most two decimals, using the root locale so the
        // dot separator parses back. Example: "1.5" with rate "83.456" gives 125.184, which
        // becomes "125.18" and is both dispatched and written. Non-numeric input or an empty rate
        // clears the prepay amount and the INR field.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            vb.etSpendAmount.removeTextChangedListener(spendTw)
            if (s.toString().toDoubleOrNull() != null && viewModel.viewStates.buy_usdt_rate.isNotEmpty()) {
                val rate = viewModel.viewStates.buy_usdt_rate.toDouble()
                val inrV = s.toString().toDouble() * rate
                val d = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(inrV)
                viewModel.dispatch(TopUpViewAction.UpdatePrepay(d))
                vb.etSpendAmount.setText(d)

            } else {
                viewModel.dispatch(TopUpViewAction.UpdatePrepay(""))
                vb.etSpendAmount.setText("")
            }
        }

        // afterTextChanged follows onTextChanged for the same edit, so spendTw is reattached only
        // after the INR field has been rewritten.
        override fun afterTextChanged(s: Editable?) {
            vb.etSpendAmount.addTextChangedListener(spendTw)
            checkINRUsableAmount()
        }
    }

    private val spendTw: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Converts INR to USDT with up to six decimals. Example: "1000" with rate "83.5" gives
        // 11.9760479…, shown as "11.976048". UpdatePrepay gets the INR text exactly as typed, so
        // the prepay amount is always INR from both watchers.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            vb.etUsdtAmount.removeTextChangedListener(usdtTw)
            XLog.i("法币金额输入---> $s")
            if (s.toString().toDoubleOrNull() != null && viewModel.viewStates.buy_usdt_rate.isNotEmpty()) {
                val rate = viewModel.viewStates.buy_usdt_rate.toDouble()
                val usdtV = s.toString().toDouble() / rate
                val d = DecimalFormat("#.######", DecimalFormatSymbols(Locale.ROOT)).format(usdtV)
                viewModel.dispatch(TopUpViewAction.UpdatePrepay(s.toString()))
                vb.etUsdtAmount.setText(d)

            } else {
                viewModel.dispatch(TopUpViewAction.UpdatePrepay(""))
                vb.etUsdtAmount.setText("")
            }
        }

        override fun afterTextChanged(s: Editable?) {
            vb.etUsdtAmount.addTextChangedListener(usdtTw)
            checkINRUsableAmount()
        }
    }

    /**
     * Passes "state" and "message" as arguments. dismissAllowingStateLoss avoids an exception if
     * the old dialog is dismissed after state has been saved.
     */
    fun showTipsDialog(state: Int, tipsMsg: String) {
        tipsDialog?.dismissAllowingStateLoss()
        tipsDialog = NetworkTipsDialog()
        val bundle = Bundle()
        bundle.putInt("state", state)
        bundle.putString("message", tipsMsg)
        tipsDialog?.arguments = bundle
        tipsDialog?.show(childFragmentManager, "tips_dialog")
    }

    /**
     * Submitting the dialog shows the loading dialog and dispatches a reset for the wallet type
     * the dialog reports; ResetWalletSuccess or ErrorMessage later clears the loading dialog.
     */
    fun showResetWalletDialog(walletType:String) {
        resetWalletDialog?.dismissAllowingStateLoss()
        resetWalletDialog = TopUpResetAddressDialog()
        val bundle = Bundle()
        bundle.putString("type", walletType)
        resetWalletDialog?.arguments = bundle
        resetWalletDialog?.show(childFragmentManager, "reset_wallet_dialog")
        resetWalletDialog?.setOnSubmitListener(object :TopUpResetAddressDialog.OnSubmitListener{
            override fun onReset(walletType: String) {
                showLoading()
                viewModel.dispatch(TopUpViewAction.ResetTopupWallet(walletType))
            }

        })
    }

    /**
     * Replaces any loading dialog already showing, so only one is tracked and later dismissed.
     */
    private fun showLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = LoadingDialog()
        loadingDialog?.show(childFragmentManager, "loading")
    }

    /**
     * Runs after every edit of either amount field, because both watchers call it in
     * afterTextChanged.
     */
    private fun checkINRUsableAmount() {
        // The minimum-amount hint appears only while an INR amount is below a known
        // buy_usdt_min_amount. INVISIBLE keeps its space, so the layout does not jump.
        if (vb.etSpendAmount.text.toString().toDoubleOrNull() != null) {
            // Example: min "100" with INR "50" shows the hint, while "150" hides it. A non-numeric
            // minimum falls back to 0.0, so only a negative amount would show the hint.
            if (vb.etSpendAmount.text.toString()
                    .toDouble() < (viewModel.viewStates.buy_usdt_min_amount.toDoubleOrNull() ?: 0.0)
            ) {
                vb.tvUsdtMinTips.visibility = View.VISIBLE
            } else {
                vb.tvUsdtMinTips.visibility = View.INVISIBLE
            }
        } else {
            vb.tvUsdtMinTips.visibility = View.INVISIBLE
        }

    }

}
