package com.zallato.anttrading.page.me

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.zallato.anttrading.MainActivity
import com.zallato.anttrading.R
import com.zallato.anttrading.signInNewUser
import com.zallato.anttrading.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopUpScreenTest {

    private fun start(): Pair<MainActivity, TopUpFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return activity to host.childFragmentManager.primaryNavigationFragment as TopUpFragment
    }

    @Test
    fun startShowsTheTrc20DepositAddressWithItsQrCode() {
        signInNewUser()
        val (_, fragment) = start()
        waitUntil { fragment.vb.tvRechargeAddressValue.text.isNotEmpty() && fragment.vb.ivQrCode.drawable != null }
        assertTrue(fragment.vb.tvRechargeAddressValue.text.startsWith("T"))
        assertEquals(View.VISIBLE, fragment.vb.ivQrCode.visibility)
    }
}
