package com.zallato.anttrading

import android.os.Looper
import com.zallato.anttrading.page.login.LoginViewAction
import com.zallato.anttrading.page.login.LoginViewEvent
import com.zallato.anttrading.page.login.LoginViewModel
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** Records every event of flow, collected on the main looper as a screen collects it. */
fun <E> record(flow: Flow<E>): MutableList<E> {
    val events = Collections.synchronizedList(mutableListOf<E>())
    CoroutineScope(Dispatchers.Main).launch { flow.collect { events += it } }
    return events
}

/**
 * Runs the main looper until condition holds; calls on IO finish on real threads meanwhile. The
 * looper's clock moves on with real time, so delays on the main thread end too.
 */
fun waitUntil(timeoutMillis: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Changes a stand-in setting for the duration of block only. */
fun <T> withSetting(name: String, value: String, block: () -> T): T {
    val old = BackendStandIn.settings.getProperty(name)
    BackendStandIn.settings.setProperty(name, value)
    try {
        return block()
    } finally {
        BackendStandIn.settings.setProperty(name, old)
    }
}

/** Registers username through LoginViewModel, reading the code from the stand-in's log; returns the ViewModel's events. */
fun register(username: String): List<LoginViewEvent> {
    val viewModel = LoginViewModel()
    val events = record(viewModel.viewEvents)
    viewModel.dispatch(LoginViewAction.SendVerifyCode)
    waitUntil { events.any { it is LoginViewEvent.UpdateVerifyCode } }
    val key = events.filterIsInstance<LoginViewEvent.UpdateVerifyCode>().first().data.key
    viewModel.dispatch(LoginViewAction.UpdateAccount(username))
    viewModel.dispatch(LoginViewAction.UpdatePassword("Secret123"))
    viewModel.dispatch(LoginViewAction.UpdateVerifyCode(BackendStandIn.shownVerifyCode(key)!!))
    viewModel.dispatch(LoginViewAction.UpdateInvitationCode(BackendStandIn.settings.getProperty("seed_invite_code")))
    viewModel.dispatch(LoginViewAction.RegisterAlsoLogin)
    waitUntil { events.any { it is LoginViewEvent.LoginSuccess || it is LoginViewEvent.WaitingReview || it is LoginViewEvent.ErrorMessage } }
    return events
}

/** Registers a new user and signs it in, so that each test starts on an account of its own. */
fun signInNewUser() {
    BackendStandIn.start()
    check(register("user" + System.nanoTime() + "@zallato.test").any { it is LoginViewEvent.LoginSuccess })
}
