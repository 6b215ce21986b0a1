/*
 * Drives the app end to end under Robolectric so the result can be looked at by hand. Sign-in goes
 * through the same LoginViewModel the login screen uses. Its events are gathered with record and
 * awaited with waitUntil, and MainActivity is built only after the sign-in has finished.
 */
package com.zallato.anttrading

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zallato.anttrading.page.login.LoginViewAction
import com.zallato.anttrading.page.login.LoginViewEvent
import com.zallato.anttrading.page.login.LoginViewModel
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn

/**
 * The README's start: the backend stand-in, the first user signed in through LoginViewModel, then
 * MainActivity on Robolectric. Prints the texts of the top-up screen and saves it as
 * target/top-up.png. Not a test (surefire passes it over unless named with -Dtest).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        BackendStandIn.start()
        val login = LoginViewModel()
        val events = record(login.viewEvents)
        // seed_username and seed_password hold an account that BackendStandIn accepts. Login is
        // dispatched last, after the account and password it uses are already set.
        login.dispatch(LoginViewAction.UpdateAccount(BackendStandIn.settings.getProperty("seed_username")))
        login.dispatch(LoginViewAction.UpdatePassword(BackendStandIn.settings.getProperty("seed_password")))
        login.dispatch(LoginViewAction.Login)
        // Either outcome ends the wait, so a refused sign-in still prints its event instead of
        // timing out. The printed name is the class of the latest recorded event.
        waitUntil { events.any { it is LoginViewEvent.LoginSuccess || it is LoginViewEvent.ErrorMessage } }
        println("Sign-in: ${events.last()::class.simpleName}")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The top-up screen counts as loaded once some visible text starts with T and is longer
        // than 30 characters. That is the form of the wallet address the tests check.
        waitUntil { texts(root).any { it.startsWith("T") && it.length > 30 } }
        println("Top-up screen:")
        texts(root).forEach { println("  $it") }

        // NATIVE graphics mode lets draw render real pixels into the bitmap, sized to the decor
        // view as it was laid out by setup.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the run.
        val file = File("target/top-up.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved as ${file.absolutePath}")
    }

    /**
     * Walks the tree depth first and returns the non-blank texts of visible TextViews in child
     * order. A child of an invisible or gone parent is skipped along with it. Buttons and
     * EditTexts are TextViews, so their texts count too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
