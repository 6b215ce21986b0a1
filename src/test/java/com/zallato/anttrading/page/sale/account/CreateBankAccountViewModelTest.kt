/*
 * Exercises CreateBankAccountViewModel against BackendStandIn for a freshly signed-in user. It
 * covers form edits and payment configs, creating an account and the connection poll that follows,
 * editing, the OTP and SMS steps, and disconnecting. The ViewModel and its event list are lazy, so
 * first use creates the ViewModel. create fills a fixed form and waits for
 * CreateAccountSuccessful. withSetting switches BackendStandIn's bank behaviour for one body only.
 */
package com.zallato.anttrading.page.sale.account

import com.zallato.anttrading.page.sale.account.CreateBankAccountViewAction.*
import com.zallato.anttrading.page.sale.account.CreateBankAccountViewEvent.*
import com.zallato.anttrading.record
import com.zallato.anttrading.room.BankAccountConfigItem
import com.zallato.anttrading.signInNewUser
import com.zallato.anttrading.waitUntil
import com.zallato.anttrading.withSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateBankAccountViewModelTest {

    private val viewModel by lazy { CreateBankAccountViewModel() }
    /**
     * Accessing events also builds the ViewModel, because the recording reads
     * viewModel.viewEvents.
     */
    private val events by lazy { record(viewModel.viewEvents) }

    @Before
    fun signIn() {
        signInNewUser()
    }

    /** Fills the form, creates the account (which connects it) and waits for the creation. */
    private fun create() {
        // Clearing first means later checks see only events from this creation onwards.
        events.clear()
        viewModel.dispatch(UpdateAccountType("phonepe"))
        viewModel.dispatch(UpdateMinAmount("100"))
        viewModel.dispatch(UpdateMaxAmount("5000"))
        // The account_no extra param and the one UPI payment config are what later tests read back
        // from the detail.
        viewModel.dispatch(UpdateExtraParam(hashMapOf("account_no" to "6012345678")))
        viewModel.dispatch(UpdatePaymentConfigs(hashMapOf("payment_type" to "upi", "upi" to "a@upi")))
        viewModel.dispatch(CreateAccount)
        // Creation also starts the connection, so poll events keep arriving after this returns.
        waitUntil { CreateAccountSuccessful in events }
    }

    private fun await(event: CreateBankAccountViewEvent) = waitUntil { event in events }

    @Test
    fun formEditsAndPaymentConfigsMirroredIntoAppInfo() {
        viewModel.dispatch(UpdateBankAccountConfig(BankAccountConfigItem("phonepe", "PhonePe")))
        // UpdateStatus is expected to send ChangeStatus. The type and name come from the
        // BankAccountConfigItem given above.
        viewModel.dispatch(UpdateStatus(0))
        await(ChangeStatus)
        assertEquals(Triple("phonepe", "PhonePe", 0), Triple(viewModel.viewStates.account_type, viewModel.viewStates.account_name, viewModel.viewStates.status))
        viewModel.dispatch(UpdatePaymentConfigs(hashMapOf("payment_type" to "upi", "upi" to "a@upi")))
        viewModel.dispatch(UpdatePaymentConfigs(hashMapOf("payment_type" to "imps", "ifsc" to "SBIN0001")))
        // A config whose payment_type is already present replaces that entry in place, so b@upi
        // overwrites a@upi and stays ahead of the imps entry. The whole list is mirrored under
        // payment_type in app_info.
        viewModel.dispatch(UpdatePaymentConfigs(hashMapOf("payment_type" to "upi", "upi" to "b@upi")))
        assertEquals(listOf("b@upi", "SBIN0001"), viewModel.viewStates.payment_configs.map { it["upi"] ?: it["ifsc"] })
        assertEquals(viewModel.viewStates.payment_configs, viewModel.viewStates.app_info["payment_type"])
        viewModel.dispatch(DeletePaymentType(hashMapOf("payment_type" to "upi")))
        // Deleting a type that is not present leaves the list as it was. The count then expects
        // four ChangePaymentType events from these five dispatches.
        viewModel.dispatch(DeletePaymentType(hashMapOf("payment_type" to "none")))
        assertEquals(listOf("imps"), viewModel.viewStates.payment_configs.map { it["payment_type"] })
        waitUntil { events.count { it == ChangePaymentType } == 4 }
    }

    @Test
    fun accountDetailFillsTheForm() {
        create()
        await(LoopAccountSuccess("The bank account is connected"))
        // A second ViewModel reads the created account by its id.
        val id = viewModel.viewStates.detailBean!!.id
        val reader = CreateBankAccountViewModel()
        val readerEvents = record(reader.viewEvents)
        reader.dispatch(UpdateAccountId(id))
        reader.dispatch(GetAccountDetail)
        waitUntil { readerEvents.any { it is AccountDetailResult } }
        val bean = readerEvents.filterIsInstance<AccountDetailResult>().single().bean
        // online_state 1 is what the test expects once the connection has succeeded.
        assertEquals(1, bean.online_state)
        reader.dispatch(UpdateDetailBean(bean))
        assertEquals("6012345678", reader.viewStates.app_info["account_no"])
        assertEquals("a@upi", reader.viewStates.payment_configs.single()["upi"])
        // Right after the detail is loaded, nothing counts as edited. Changing account_no in a
        // copy of app_info makes isEditAccount true.
        assertFalse(reader.viewStates.isEditPhone)
        assertFalse(reader.isEditAccount())
        reader.dispatch(UpdateExtraParam(HashMap(reader.viewStates.app_info).apply { put("account_no", "1") }))
        assertTrue(reader.isEditAccount())
        // An id 1000 past the created one is expected not to exist, which gives Account not found.
        reader.dispatch(UpdateAccountId(id + 1000))
        reader.dispatch(GetAccountDetail)
        waitUntil { ErrorMessage("Account not found") in readerEvents }
    }

    @Test
    fun createStoresTheDetailThenConnectsAndPolls() {
        create()
        await(LoopAccountSuccess("The bank account is connected"))
        // CreateAccountSuccessful comes before ShowLoading, so the detail is stored before the
        // poll starts.
        assertTrue(events.indexOf(CreateAccountSuccessful) < events.indexOf(ShowLoading))
        assertEquals("6012345678", viewModel.viewStates.detailBean!!.account_no)
        assertTrue(viewModel.viewStates.showListBtn && viewModel.viewStates.isLoadingFinish)
    }

    @Test
    fun editSavesTheAccountOrShowsWhyNot() {
        create()
        viewModel.dispatch(UpdateAccountId(viewModel.viewStates.detailBean!!.id))
        viewModel.dispatch(UpdateMaxAmount("9000"))
        viewModel.dispatch(EditAccount)
        await(EditAccountSuccessful)
        // The saved detail takes the new maximum of 9000 and useage_type sale. A minimum of 10000,
        // above that maximum, is then refused.
        assertEquals("9000" to "sale", viewModel.viewStates.detailBean!!.let { it.max_amount to it.useage_type })
        viewModel.dispatch(UpdateMinAmount("10000"))
        viewModel.dispatch(EditAccount)
        await(ErrorMessage("The minimum amount is above the maximum"))
    }

    @Test
    fun aConnectionThatNeedsSmsOpensTheSmsStep() = withSetting("bank_need_sms", "1") {
        withSetting("bank_send_sms", "1") {
            create()
            await(AccountConnectNeedSMS(true))
            waitUntil { events.any { it is JumpSMSUI } }
            val jump = events.filterIsInstance<JumpSMSUI>().single()
            assertEquals("9876500000", jump.phone)
            assertEquals(jump.content, viewModel.viewStates.smsToken)
        }
    }

    @Test
    fun aRefusedConnectionEndsThePollWithItsMessage() = withSetting("bank_result", "3") {
        create()
        await(LoopAccountFail("The bank refused the connection"))
    }

    @Test
    fun pollingAnIdleAccountIsCancelledWithoutStatus() {
        create()
        await(LoopAccountSuccess("The bank account is connected"))
        events.clear()
        // Polling an account that is already connected is expected to cancel at once with the hook
        // message and to clear loopAccountState.
        viewModel.loopAccountState(viewModel.viewStates.detailBean!!.id)
        waitUntil { events.any { it is CancelLoopAccountStateEvent } }
        assertEquals("No connection is in progress", events.filterIsInstance<CancelLoopAccountStateEvent>().single().bean.hook_message)
        assertFalse(viewModel.viewStates.loopAccountState)
        // The sleep and a final main-looper pass give any later poll time to emit, yet exactly one
        // event must remain.
        Thread.sleep(200)
        waitUntil { true }
        assertEquals(1, events.size)
    }

    @Test
    fun stopEndsThePoll() {
        // A huge number of loading polls keeps the connection pending so that it can be stopped.
        // The setting is put back as soon as create returns.
        withSetting("bank_loading_polls", "100000000") { create() }
        await(ShowLoading)
        viewModel.dispatch(StopLoopAccountState)
        viewModel.dispatch(Disconnect)
        await(AccountDisconnectSuccess)
        // After the stop, no poll result, cancel event or error may arrive, even after waiting.
        Thread.sleep(300)
        waitUntil { true }
        assertFalse(events.any { it is CancelLoopAccountStateEvent || it is LoopAccountSuccess || it is ErrorMessage })
    }

    @Test
    fun theBanksOtpIsVerified() = withSetting("bank_need_sms", "1") {
        create()
        await(LoopAccountSuccess("The bank account is connected"))
        // With bank_need_sms on, the OTP is accepted and VerifyOTPSuccess follows.
        viewModel.dispatch(VerifyOTP("246810"))
        await(VerifyOTPSuccess)
    }

    @Test
    fun anOtpAnsweredWithAnSmsStepOpensIt() = withSetting("bank_need_sms", "1") {
        create()
        // bank_send_sms is switched on only after creation, so it is the OTP answer, not the
        // connection, that opens the SMS step.
        withSetting("bank_send_sms", "1") {
            viewModel.dispatch(VerifyOTP("246810"))
            waitUntil { events.any { it is JumpSMSUI } }
        }
    }

    @Test
    fun aSentSmsIsCheckedAgainUntilItArrives() = withSetting("bank_send_sms", "1") {
        create()
        waitUntil { events.any { it is JumpSMSUI } }
        // A bank_sms_delay of 1 lets the SMS arrive on a later check, and the sent count is back
        // to 0 afterwards.
        withSetting("bank_sms_delay", "1") {
            viewModel.dispatch(SMSBeenSent)
            await(VerifyOTPSuccess)
        }
        assertEquals(0, viewModel.viewStates.smsSentCount)
    }

    @Test
    fun anSmsThatNeverArrivesIsReportedAfterTheRetries() = withSetting("bank_send_sms", "1") {
        create()
        waitUntil { events.any { it is JumpSMSUI } }
        // With a delay of 100 the SMS never arrives within the retries, so the wait is longer than
        // the default. The last event must be the server error, the count must be reset, and no
        // success may appear.
        withSetting("bank_sms_delay", "100") {
            viewModel.dispatch(SMSBeenSent)
            waitUntil(20000) { events.any { it is ErrorMessage } }
        }
        assertEquals(ErrorMessage("Server error 503"), events.last())
        assertEquals(0, viewModel.viewStates.smsSentCount)
        assertFalse(VerifyOTPSuccess in events)
    }

    @Test
    fun disconnectIsConfirmed() {
        create()
        // Disconnecting a connected account is expected to end in AccountDisconnectSuccess.
        viewModel.dispatch(Disconnect)
        await(AccountDisconnectSuccess)
    }
}
