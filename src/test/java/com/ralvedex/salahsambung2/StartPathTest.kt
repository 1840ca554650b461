/*
 * Drives the app's start path through Robolectric. Before each test it signs out and clears the
 * onboarding flag. Each test then sets up its state, builds SplashActivity, OnBoardingActivity or
 * LandingActivity, and checks which activity was started next and whether the screen finished.
 * Helpers set the preconditions (the onboarding flag, a signed-in guest with a display name) and
 * run the main looper so that posted work is done before the checks. State is always set before
 * the activity is built, because the checks read what the activity started during its setup. Tests
 * under native graphics also write PNGs of the onboarding, landing, guest notice and name sheet
 * screens to the screens directory.
 */
package com.ralvedex.salahsambung2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import app.core.data.AuthManager
import app.landing.GuestNoticeFragment
import app.landing.NameInputFragment
import app.prefs.AppPrefs
import app.prefs.UserPrefs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.ralvedex.salahsambung2.home.HomeActivity
import com.ralvedex.salahsambung2.landing.LandingActivity
import com.ralvedex.salahsambung2.onboarding.OnBoardingActivity
import com.ralvedex.salahsambung2.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The start path: splash routing, onboarding, landing with Google and guest sign-in, player name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartPathTest {

    @Before
    fun freshInstall() {
        // The auth stand-in and the prefs holders outlive one test: start each from a fresh install.
        AuthManager.auth.signOut()
        // With the flag false, the splash sends a player to onboarding. Any test that needs an
        // onboarded player sets the flag back to true itself.
        AppPrefs.onBoardingHolder.value.set(false)
    }

    /**
     * Moves the main looper's clock forward one second and runs every task posted or delayed
     * within that time. It is called after clicks and sign-in calls whose results arrive as posted
     * work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Returns the class name of the activity the splash started, or null if it started none. The
     * splash must already be finishing when setup returns, so its routing choice has to be made
     * during creation; otherwise the assert fails the test.
     */
    private fun splashTarget(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    /**
     * Leaves an anonymous user signed in with the given display name, which is the state of a
     * player who has already chosen a name. Idling runs any posted result of the profile update
     * before a test routes on it.
     */
    private fun namedGuest(name: String) {
        AuthManager.auth.signInAnonymously()
        AuthManager.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build(), null)
        idle()
    }

    /**
     * Marks onboarding as done before building the landing screen. It then idles once, so that
     * work the screen posts on start (showing the name sheet, or moving on to home) has happened
     * before the caller looks.
     */
    private fun landing(): LandingActivity {
        AppPrefs.onBoardingHolder.value.set(true)
        return Robolectric.buildActivity(LandingActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Lists the name sheets attached to the landing activity. A count above one would mean the
     * sheet was added twice.
     */
    private fun nameSheets(activity: LandingActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<NameInputFragment>()

    /**
     * Searches the view tree depth first for a TextView whose text matches exactly. A snackbar
     * lives in the activity's view tree, so it is found this way and not through ShadowToast.
     */
    private fun findText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { findText(view.getChildAt(it), text) }
        else -> false
    }

    private fun screenshot(view: View, name: String) {
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        // A view that has not been laid out is skipped, because Bitmap.createBitmap rejects a zero
        // width or height. The file name has no counter, so a repeated name overwrites the earlier
        // shot.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir, "start-$name.png").outputStream()
            .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun freshInstallStartsWithOnboarding() {
        // The @Before state (flag false, no user) is what a fresh install looks like, and it must
        // lead to onboarding.
        assertEquals(OnBoardingActivity::class.java.name, splashTarget())
    }

    @Test
    fun onboardedWithoutUserGoesToLanding() {
        AppPrefs.onBoardingHolder.value.set(true)
        assertEquals(LandingActivity::class.java.name, splashTarget())
    }

    @Test
    fun userWithoutNameStillGoesToLanding() {
        // Being signed in is not enough to skip landing: a user without a display name still has
        // to choose one there.
        AppPrefs.onBoardingHolder.value.set(true)
        AuthManager.auth.signInAnonymously()
        assertEquals(LandingActivity::class.java.name, splashTarget())
    }

    @Test
    fun secondStartOfNamedPlayerGoesStraightHome() {
        // With onboarding done and a named user, the splash skips landing.
        AppPrefs.onBoardingHolder.value.set(true)
        namedGuest("Ayu")
        assertEquals(HomeActivity::class.java.name, splashTarget())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onboardingShowsFourPagesWithDotsAndLastNextOpensLanding() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        idle()
        screenshot(activity.window.decorView, "1-onboarding-first")
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val next = activity.findViewById<View>(R.id.btnNext)
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.onboarding_1_title), activity.findViewById<TextView>(R.id.tvTitle).text)

        // Three clicks move from page 0 to page 3, the last page. The flag is still false at that
        // point, because only the click on the last page completes onboarding. The current page's
        // dot has full alpha and the others have half.
        repeat(3) { next.performClick(); idle() }
        assertEquals(3, pager.currentItem)
        assertEquals(1f, activity.findViewById<View>(R.id.indicator4).alpha)
        assertEquals(0.5f, activity.findViewById<View>(R.id.indicator1).alpha)
        assertFalse(AppPrefs.onBoardingHolder.value.get())
        screenshot(activity.window.decorView, "2-onboarding-last")

        // A fourth click on the last page stores the flag, starts landing and finishes onboarding.
        next.performClick()
        assertTrue(AppPrefs.onBoardingHolder.value.get())
        assertEquals(LandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onboardingBackJumpsToFirstPageBeforeLeaving() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // Back from any page other than the first jumps to page 0 instead of closing. isFinishing
        // staying false shows that back was consumed.
        pager.currentItem = 2
        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertEquals(1f, activity.findViewById<View>(R.id.indicator1).alpha)
        assertFalse(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun guestWithEmptyNameGetsErrorThenTypedNameReachesHome() {
        val activity = landing()
        screenshot(activity.window.decorView, "3-landing")
        // Guest sign-in first shows a notice dialog. The user is anonymous once its acknowledge
        // button has been pressed.
        activity.findViewById<View>(R.id.btnSignInGuest).performClick()
        idle()
        val notice = activity.supportFragmentManager.findFragmentByTag(GuestNoticeFragment.Tag) as DialogFragment
        screenshot(notice.dialog!!.window!!.decorView, "4-guest-notice")
        notice.requireView().findViewById<View>(R.id.btnAck).performClick()
        idle()
        assertTrue(AuthManager.auth.currentUser!!.isAnonymous)

        // single() also checks that the new guest was shown exactly one name sheet.
        val sheet = nameSheets(activity).single()
        val play = sheet.requireView().findViewById<Button>(R.id.btnPlay)
        // Play with an empty name sets the error on the input layout and starts no activity.
        play.performClick()
        idle()
        assertEquals(activity.getString(R.string.error_name),
            sheet.requireView().findViewById<TextInputLayout>(R.id.inputLayoutUsername).error)
        screenshot(sheet.dialog!!.window!!.decorView, "5-name-empty")
        assertNull(shadowOf(activity).nextStartedActivity)

        // A typed name becomes the user's display name, then home is started and landing finishes.
        sheet.requireView().findViewById<TextInputEditText>(R.id.inputUsername).setText("Ayu")
        play.performClick()
        idle()
        assertEquals("Ayu", AuthManager.auth.currentUser!!.displayName)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun namedPlayerOnLandingMovesOnHome() {
        // A player who already has a name gets no name sheet: landing itself forwards to home and
        // finishes.
        namedGuest("Ayu")
        val activity = landing()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nameSheetIsNotStackedWhenLandingStartsAgain() {
        AuthManager.auth.signInAnonymously()
        AppPrefs.onBoardingHolder.value.set(true)
        val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        idle()
        // Stopping and restarting runs the screen's start work again. The sheet must not be added
        // a second time, so exactly one remains.
        controller.pause().stop().restart().resume()
        idle()
        assertEquals(1, nameSheets(controller.get()).size)
    }

    @Test
    fun returningGoogleSignInReachesHomeWithEmailStored() {
        // A Google player who chose a name on an earlier install.
        AuthManager.auth.signInWithCredential(GoogleAuthProvider.getCredential("rina@example.com", null))
        AuthManager.updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Rina").build(), null)
        idle()
        // Signing out leaves a Google account that already has a display name, as on a new
        // install.
        AuthManager.auth.signOut()
        val activity = landing()

        // The click starts a sign-in request for a result. The test answers that request with the
        // account, as Google's sign-in activity would. The account's email is stored in UserPrefs,
        // and because the account has a name, home comes next with no name sheet.
        activity.findViewById<View>(R.id.btnSignInGoogle).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(99, request.requestCode)
        val account = GoogleSignInAccount("rina@example.com", "Rina", "rina@example.com")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account))
        idle()

        assertEquals("rina@example.com", UserPrefs.instance.userEmailHolder.value.get())
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelledGoogleSignInShowsSnackbar() {
        val activity = landing()
        activity.findViewById<View>(R.id.btnSignInGoogle).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result signs no one in and shows the failure text as a snackbar.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertNull(AuthManager.auth.currentUser)
        assertTrue(findText(activity.window.decorView, "Login failed. Please try again later"))
    }

    @Test
    fun termsLinkOpensWebPageAndPlayPartOneIsComingSoon() {
        val activity = landing()
        val terms = activity.findViewById<TextView>(R.id.tvSignInTerms)
        val text = terms.text as Spanned
        // Finds the clickable span whose covered text equals the term-of-use string, then clicks
        // it the way a tap would.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == activity.getString(R.string.term_of_use) }
        link.onClick(terms)
        idle()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("KEY_URL")!!.startsWith("https://"))
        assertEquals(activity.getString(R.string.term_of_use), web.getStringExtra("KEY_TITLE"))

        // The part-one play button only shows a coming-soon toast.
        activity.findViewById<View>(R.id.btnPlaySS1).performClick()
        assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast())
    }
}
