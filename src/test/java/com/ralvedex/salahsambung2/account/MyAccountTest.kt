/*
 * Exercises MyAccountActivity with a named anonymous guest signed in before every test. Tests act
 * through clicks and a Google sign-in result that the test supplies. They then wait with
 * awaitMain, passing blocks that return null until the expected name or panel appears, before
 * asserting. One test writes a pro entitlement to the local billing database, checks both the
 * account badge and HomeActivity's interstitial, and then writes the entitlement back to false.
 */
package com.ralvedex.salahsambung2.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.acknowledgement.AcknowledgementDialog
import app.billing.data.ProVersion
import app.core.data.AuthManager
import app.prefs.UserPrefs
import chatlist.awaitMain
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.billing.db.LocalBillingDb
import com.ralvedex.salahsambung2.home.HomeActivity
import com.ralvedex.salahsambung2.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account screen: guest panel, edit name, link a guest to Google, account in use, log out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyAccountTest {

    @Before
    fun namedGuest() {
        AuthManager.auth.signInAnonymously()
        AuthManager.updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Rin").build(), null)
        // Waits until UserPrefs reports the new name, so the screen reads it when it opens.
        awaitMain { UserPrefs.getUsername().takeIf { it == "Rin" } }
    }

    private fun open() = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Clicks the screen's Google button and checks that it asked for the Google sign-in action. It
     * then answers that request with a successful result carrying an account for the given email.
     */
    private fun googleResult(activity: MyAccountActivity, email: String) {
        activity.findViewById<View>(R.id.btnSignInGoogle).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, GoogleSignInAccount(email, "Rin", email)))
    }

    @Test
    fun guestEditsTheNameThenLinksToGoogle() {
        val account = open()
        // A guest sees the guest panel, not the logged-in panel, with the name shown read-only.
        assertEquals(true, visible(account, R.id.containerGuest))
        assertEquals(false, visible(account, R.id.containerLoggedIn))
        assertEquals("Rin", account.findViewById<TextView>(R.id.inputNameDisabled).text.toString())

        // Edit, type, save: the current user's display name changes. The edit button becoming
        // visible again marks the save as finished, after which the read-only field shows the new
        // name.
        account.findViewById<View>(R.id.btnEdit).performClick()
        account.findViewById<TextInputEditText>(R.id.inputUsername).setText("Kei")
        account.findViewById<Button>(R.id.btnSave).performClick()
        awaitMain { AuthManager.getCurrentUser()!!.displayName.takeIf { it == "Kei" } }
        awaitMain { visible(account, R.id.btnEdit).takeIf { it } }
        assertEquals("Kei", account.findViewById<TextView>(R.id.inputNameDisabled).text.toString())

        // Linking this guest to Google replaces the guest panel with the logged-in panel, which
        // shows the email.
        googleResult(account, "kei@example.com")
        awaitMain { visible(account, R.id.containerLoggedIn).takeIf { it } }
        assertEquals("kei@example.com", account.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertEquals(false, visible(account, R.id.containerGuest))
    }

    @Test
    fun googleAccountInUseSwitchesToThatAccountAfterTheNotice() {
        val auth = AuthManager.auth
        // Signs in with Google once so that an account already owns this email, keeps that user,
        // then starts a new guest. When the guest picks the same Google account, the screen shows
        // an acknowledgement dialog. After the dialog is acknowledged, the current user is the
        // earlier owner, not the guest.
        auth.signInWithCredential(GoogleAuthProvider.getCredential("old@example.com", null))
        val owner = auth.currentUser
        auth.signOut()
        auth.signInAnonymously()

        val account = open()
        googleResult(account, "old@example.com")
        val notice = awaitMain {
            account.supportFragmentManager.fragments.filterIsInstance<AcknowledgementDialog>().firstOrNull()
        }
        awaitMain { notice.view }!!.findViewById<View>(R.id.btnAck).performClick()
        awaitMain { visible(account, R.id.containerLoggedIn).takeIf { it } }
        assertEquals(owner, auth.currentUser)
        assertEquals("old@example.com", account.findViewById<TextView>(R.id.tvEmail).text.toString())
    }

    @Test
    fun proEntitlementShowsTheBadgeAndDropsTheInterstitialOnHome() {
        val entitlements = LocalBillingDb.getInstance(RuntimeEnvironment.getApplication()).purchaseDao()
        // Each write runs on its own thread and is joined, so it has finished before any screen is
        // opened.
        fun store(pro: Boolean) = Thread { entitlements.insert(ProVersion(pro)) }.apply { start(); join() }
        store(true)
        val account = open()
        awaitMain { visible(account, R.id.badgeFullVersionAccount).takeIf { it } }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        awaitMain { (home.controller.interstitialAd == null).takeIf { it } }
        // Writes the entitlement back to false so that later tests do not start as pro.
        store(false)
    }

    @Test
    fun logOutResetsLocalDataAndReturnsToLanding() {
        val account = open()
        // Logging out starts landing with the clear-task flag set, so the back stack is dropped.
        // It also signs the user out and empties the stored username.
        account.findViewById<View>(R.id.btnLogout).performClick()
        val next = shadowOf(account).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertNull(AuthManager.getCurrentUser())
        assertEquals("", UserPrefs.getUsername())
    }
}
