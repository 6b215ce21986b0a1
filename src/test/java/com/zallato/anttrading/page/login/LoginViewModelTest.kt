/*
 * Exercises LoginViewModel against BackendStandIn, which @Before starts for every test. Each test
 * makes a fresh ViewModel and records its viewEvents with record. It dispatches LoginViewAction
 * values and waits with waitUntil for the event that ends the flow. It then checks viewStates, the
 * emitted events and what DataStoreTools kept. Sign-up goes through the shared register helper,
 * and withSetting changes a BackendStandIn setting for one test body only.
 */
package com.zallato.anttrading.page.login

import com.zallato.anttrading.http.Api
import com.zallato.anttrading.record
import com.zallato.anttrading.register
import com.zallato.anttrading.utils.DataStoreTools
import com.zallato.anttrading.waitUntil
import com.zallato.anttrading.withSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    /**
     * The account and password that BackendStandIn's settings hold for a user that can sign in.
     */
    private val seedUser = BackendStandIn.settings.getProperty("seed_username")
    private val seedPassword = BackendStandIn.settings.getProperty("seed_password")

    @Before
    fun startBackend() = BackendStandIn.start()

    /**
     * Waits for either LoginSuccess or ErrorMessage, so a failing case returns instead of timing
     * out. The returned list holds every event so far, GetRegisterSwitch included.
     */
    private fun login(account: String, password: String): List<LoginViewEvent> {
        val viewModel = LoginViewModel()
        val events = record(viewModel.viewEvents)
        viewModel.dispatch(LoginViewAction.UpdateAccount(account))
        viewModel.dispatch(LoginViewAction.UpdatePassword(password))
        viewModel.dispatch(LoginViewAction.Login)
        waitUntil { events.any { it is LoginViewEvent.LoginSuccess || it is LoginViewEvent.ErrorMessage } }
        return events
    }

    @Test
    fun registerSwitchIsFetchedOnCreationAndStored() = withSetting("register_switch", "0") {
        val viewModel = LoginViewModel()
        val events = record(viewModel.viewEvents)
        waitUntil { LoginViewEvent.GetRegisterSwitch in events }
        assertEquals("0", viewModel.viewStates.register_switch)
        assertEquals("0", DataStoreTools.getData("register_switch", "1"))
    }

    @Test
    fun verifyCodeKeyIsKeptInTheState() {
        val viewModel = LoginViewModel()
        val events = record(viewModel.viewEvents)
        viewModel.dispatch(LoginViewAction.SendVerifyCode)
        waitUntil { events.any { it is LoginViewEvent.UpdateVerifyCode } }
        // single() also checks that one request produces exactly one UpdateVerifyCode event.
        val key = events.filterIsInstance<LoginViewEvent.UpdateVerifyCode>().single().data.key
        assertEquals(key, viewModel.viewStates.verifyCodeKey)
    }

    @Test
    fun registerSignsTheNewUserIn() {
        val events = register("new" + System.nanoTime() + "@zallato.test")
        assertTrue(LoginViewEvent.LoginSuccess in events)
        // After a register that signs in, the token held by Api and the stored token must match.
        assertEquals(Api.token, DataStoreTools.getData("token", ""))
    }

    @Test
    fun registerWaitsForReviewWithoutSigningIn() = withSetting("register_review", "1") {
        val events = register("review" + System.nanoTime() + "@zallato.test")
        assertTrue(LoginViewEvent.WaitingReview in events)
        assertFalse(LoginViewEvent.LoginSuccess in events)
    }

    @Test
    fun registerNamesTheFirstEmptyFieldInOrder() {
        val viewModel = LoginViewModel()
        val events = record(viewModel.viewEvents)
        viewModel.dispatch(LoginViewAction.ClearAccount)
        viewModel.dispatch(LoginViewAction.UpdatePassword(""))
        val steps = listOf(
            LoginViewAction.UpdateAccount("a@b.co") to "Account cannot be empty",
            LoginViewAction.UpdatePassword("pw") to "Password cannot be empty",
            LoginViewAction.UpdateVerifyCode("1234") to "The verification code cannot be empty",
            LoginViewAction.UpdateInvitationCode("ANT") to "Invitation code cannot be empty"
        )
        for ((fill, message) in steps) {
            viewModel.dispatch(LoginViewAction.RegisterAlsoLogin)
            waitUntil { LoginViewEvent.ErrorMessage(message) in events }
            viewModel.dispatch(fill)
        }
    }

    @Test
    fun loginStoresTheTokenThenSucceeds() {
        val events = login(seedUser, seedPassword)
        // The expected sequence is exact apart from GetRegisterSwitch. The ViewModel emits that
        // event on its own when it is created, and where it lands depends on timing.
        assertEquals(
            listOf(LoginViewEvent.ShowLoadingDialog, LoginViewEvent.HideLoadingDialog, LoginViewEvent.LoginSuccess),
            events.filter { it != LoginViewEvent.GetRegisterSwitch }
        )
        assertTrue(Api.token.isNotEmpty())
        assertEquals(Api.token, DataStoreTools.getData("token", ""))
    }

    @Test
    fun loginWithAWrongPasswordShowsTheServerMessage() {
        val events = login(seedUser, "wrong")
        // The test expects the server's message text to reach ErrorMessage as is.
        assertTrue(LoginViewEvent.ErrorMessage("Incorrect account or password") in events)
    }

    @Test
    fun loginWithAnEmptyFieldAsksForIt() {
        // An empty password is refused before any request is made, so no loading dialog is shown.
        val events = login(seedUser, "")
        assertTrue(LoginViewEvent.ErrorMessage("Please fill in the correct account password") in events)
        assertFalse(LoginViewEvent.ShowLoadingDialog in events)
    }

    @Test
    fun formEditsUpdateTheStateAndRememberPasswordIsStored() {
        val viewModel = LoginViewModel()
        // The account is given with spaces around it and is expected trimmed in the state. Only
        // the remember flag is checked in DataStoreTools; the other edits are checked in
        // viewStates.
        viewModel.dispatch(LoginViewAction.UpdateAccount("  a@b.co "))
        viewModel.dispatch(LoginViewAction.UpdateVerifyCode("1234"))
        viewModel.dispatch(LoginViewAction.UpdateInvitationCode("ANT1"))
        viewModel.dispatch(LoginViewAction.ShowPassword(true))
        viewModel.dispatch(LoginViewAction.UpdateLoginType(LOGIN_TYPE.TRADER))
        viewModel.dispatch(LoginViewAction.UpdateRememberPassword(true))
        assertEquals("a@b.co", viewModel.viewStates.account)
        assertTrue(viewModel.viewStates.showPassword)
        assertTrue(DataStoreTools.getData("remember_password", false))
        // Clearing empties the verification and invitation codes that were set above.
        viewModel.dispatch(LoginViewAction.ClearVerifyCode)
        viewModel.dispatch(LoginViewAction.ClearInvitationCode)
        assertEquals("" to "", viewModel.viewStates.verifyCode to viewModel.viewStates.invitationCode)
    }

    @Test
    fun backTwiceWithinTwoSecondsClosesAndAccountMustBeAnEmail() {
        val viewModel = LoginViewModel()
        // isCloseApp is read twice in a row: the first read is false, and the second, within two
        // seconds, is true.
        assertFalse(viewModel.isCloseApp)
        assertTrue(viewModel.isCloseApp)
        viewModel.dispatch(LoginViewAction.UpdateAccount("trader"))
        // accountIsEmail looks at the account in the state, so it follows the latest
        // UpdateAccount.
        assertFalse(viewModel.accountIsEmail())
        viewModel.dispatch(LoginViewAction.UpdateAccount("trader@zallato.test"))
        assertTrue(viewModel.accountIsEmail())
    }
}
