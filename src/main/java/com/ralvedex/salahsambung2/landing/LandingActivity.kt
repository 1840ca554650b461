/*
 * Runs the sign-in landing screen: onCreate builds the Google sign-in client, wires the terms
 * text, three buttons and two fragment result listeners, and onResume plays the entry animation.
 * On every onStart, routeAfterStart reads AuthManager.state and either shows the name dialog or
 * animates out to HomeActivity. The Google button result comes back through onActivityResult,
 * where the account's ID token becomes a Firebase credential. Entry and exit both go through
 * animateLayouts, but only ivCover's animation carries the end listener, so the exit action runs
 * when that 400 ms animation finishes.
 */
package com.ralvedex.salahsambung2.landing

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cesards.cropimageview.CropImageView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.home.HomeActivity
import app.cache.EmptyStateCache
import app.core.data.AuthManager
import app.landing.GuestNoticeFragment
import app.landing.LoginCompleteListener
import app.landing.LoginResultListener
import app.landing.NameInputFragment
import app.landing.PrivacyPolicyClickHandler
import app.landing.ProfileUpdateResultListener
import app.landing.TermsOfUseClickHandler
import app.util.ViewUtils
import app.util.linkedText
import app.util.startActivity

class LandingActivity : AppCompatActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Holds the EmptyStateCache without creating it; the instance is made on the first read of
     * authHelper or loadingDialog, and both return that same instance.
     */
    private val authHelperLazy = lazy {
        EmptyStateCache()
    }

    /**
     * Assigned in onCreate; the Google button reads it, so it must be set before any click can
     * reach onSignInGoogleButtonClicked.
     */
    lateinit var googleSignInClient: GoogleSignInClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_landing)

        // requestIdToken is needed so that account.idToken is present when onActivityResult builds
        // the Firebase credential.
        googleSignInClient = GoogleSignIn.getClient(
            this@LandingActivity, GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN
            ).requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build()
        )

        findViewById<ImageView>(R.id.ivTitle)?.run {
            startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.title_slide_in
                )
            )
        }

        findViewById<TextView>(R.id.tvSignInTerms)?.run {
            // Without a LinkMovementMethod, tapping the linked phrases built below would not reach
            // their click handlers.
            movementMethod = LinkMovementMethod.getInstance()
            text = getString(R.string.sign_in_terms)
                .linkedText(
                    getString(R.string.term_of_use),
                    ViewUtils.colorOf(R.color.white),
                    false,
                    false,
                    TermsOfUseClickHandler(this, this@LandingActivity)
                )
                .linkedText(
                    getString(R.string.privacy_policy),
                    ViewUtils.colorOf(R.color.white),
                    false,
                    false,
                    PrivacyPolicyClickHandler(this, this@LandingActivity)
                )
        }

        findViewById<MaterialButton>(R.id.btnSignInGoogle)?.setOnClickListener(
            ::onSignInGoogleButtonClicked
        )

        findViewById<MaterialButton>(R.id.btnSignInGuest)?.setOnClickListener(
            ::onSignInGuestButtonClicked
        )

        findViewById<MaterialButton>(R.id.btnPlaySS1)?.setOnClickListener(
            ::onPlaySS1ButtonClicked
        )

        // The fragment manager delivers results for each request key to the listener registered
        // for it, but only while this activity's lifecycle is at least STARTED.
        // "request_key_input_name" is the same key that routeAfterStart passes to
        // NameInputFragment.
        supportFragmentManager.setFragmentResultListener(
            "request_key_guest_ack",
            this,
            LoginResultListener(this)
        )
        supportFragmentManager.setFragmentResultListener(
            "request_key_input_name",
            this,
            ProfileUpdateResultListener(this)
        )
    }

    override fun onResume() {
        super.onResume()

        // Entry animation: views move from 40 dp offset to 0 and fade from 0 to 1 alpha; there is
        // no end action. It replays on every resume, except while onStart's exit to Home runs.
        if (AuthManager.state != AuthManager.AuthState.LOGIN_COMPLETE) {
            animateLayouts(ViewUtils.dpToPx(40).toFloat(), 0F, 0F, 1F, null)
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs before onResume, so with LOGIN_COMPLETE the exit animation starts here and
        // onResume then skips the entry animation.
        routeAfterStart()
    }

    /**
     * Runs on every onStart, so returning from another screen re-checks the state; NO_NAME then
     * shows NameInputFragment unless it is already showing.
     */
    fun routeAfterStart() = when (AuthManager.state) {
        AuthManager.AuthState.NO_NAME -> {
            // A new fragment is built on each call but shown only if no fragment with
            // NameInputFragment.TAG exists, so repeated onStart calls never stack two name
            // dialogs.
            NameInputFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "REQUEST_KEY",
                        "request_key_input_name"
                    )
                }
            }.takeIf { supportFragmentManager.findFragmentByTag(NameInputFragment.TAG) == null }
                ?.let { it.show(supportFragmentManager, NameInputFragment.TAG) }
        }
        AuthManager.AuthState.LOGIN_COMPLETE -> {
            // HomeActivity starts and this activity finishes only after ivCover's 400 ms fade-out
            // ends; if that animation is cancelled, neither happens.
            animateOut {
                this@LandingActivity.startActivity<HomeActivity>()
                finish()
            }
        }
        else -> {
            // no-op
        }
    }

    private fun onSignInGoogleButtonClicked(b: View) {
        // 99 is the request code checked in onActivityResult
        startActivityForResult(
            googleSignInClient.signInIntent,
            99
        )
    }

    private fun onSignInGuestButtonClicked(b: View) {
        GuestNoticeFragment().show(supportFragmentManager, GuestNoticeFragment.Tag)
    }

    private fun onPlaySS1ButtonClicked(b: View) {
        Toast.makeText(
            this@LandingActivity,
            R.string.coming_soon,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are left to super only.
        if (requestCode == 99) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException on failure, which the catch below handles; the two
                // non-null assertions throw NullPointerException for a null account or ID token,
                // which this catch does not handle.
                val account = task.getResult(ApiException::class.java)!!
                val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)
                // Reading authHelper here creates the EmptyStateCache if nothing has read it yet.
                authHelper.attach(this@LandingActivity)

                // If firebaseAuth() returns null, the safe calls skip sign-in and nothing is shown
                // to the user; otherwise LoginCompleteListener gets the outcome, bound to this
                // activity's lifecycle.
                AuthManager.firebaseAuth()?.signInWithCredential(credential)?.addOnCompleteListener(
                    this@LandingActivity,
                    LoginCompleteListener(this@LandingActivity)
                )
            } catch (e: ApiException) {
                FirebaseCrashlytics.getInstance().recordException(e)

                Snackbar.make(
                    findViewById<RelativeLayout>(R.id.containerLanding),
                    "Login failed. Please try again later",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Reverses the entry animation: the offset goes from 0 to 40 dp and alpha from 1 to 0.
     * overridePendingTransition is called after f, so the fade applies to the transition that f
     * starts.
     */
    fun animateOut(f: () -> Unit) = animateLayouts(
        0F,
        ViewUtils.dpToPx(40).toFloat(),
        1F,
        0F,
        action = {
            f()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    )

    /**
     * The same offset is applied as translationX to some views and translationY to others, and
     * negated for the logo and title. With xTo = 40 dp, ivCover and containerPlaySS1 end 40 dp to
     * the right, containerButton 40 dp lower, and ivLogoRgb and ivTitle 40 dp higher.
     */
    private fun animateLayouts(
        xFrom: Float,
        xTo: Float,
        alphaFrom: Float,
        alphaTo: Float,
        action: (() -> Unit)?
    ) {
        findViewById<LinearLayout>(R.id.containerButton).run {
            // Setting the start values before animate() makes each run begin from the given state,
            // whatever state an earlier run left the view in.
            alpha = alphaFrom
            translationY = xFrom
            animate().alpha(alphaTo)
                .translationY(xTo)
                .setDuration(400)
        }

        // Every view uses the same 400 ms duration, so this view's end also marks the group's end.
        // setListener replaces any earlier listener on this animator, so the entry call's
        // null-action listener overrides an exit listener.
        findViewById<CropImageView>(R.id.ivCover).run {
            alpha = alphaFrom
            translationX = xFrom
            animate().alpha(alphaTo)
                .translationX(xTo)
                .setDuration(400)
                .setListener(
                    AnimationEndListener(
                        alphaFrom,
                        xFrom,
                        alphaTo,
                        xTo,
                        action
                    )
                )
        }

        findViewById<ImageView>(R.id.ivLogoRgb).run {
            alpha = alphaFrom
            translationY = -xFrom
            animate().alpha(alphaTo)
                .translationY(-xTo)
                .setDuration(400)
        }

        findViewById<ImageView>(R.id.ivTitle).run {
            alpha = alphaFrom
            translationY = -xFrom
            animate().alpha(alphaTo)
                .translationY(-xTo)
                .setDuration(400)
        }

        findViewById<LinearLayout>(R.id.containerPlaySS1).run {
            alpha = alphaFrom
            translationX = xFrom
            animate().alpha(alphaTo)
                .translationX(xTo)
                .setDuration(400)
        }
    }

    private val authHelper: EmptyStateCache by authHelperLazy

    /**
     * Returns the same lazily created instance as authHelper; reading it also creates that
     * instance.
     */
    val loadingDialog get() = authHelper
}
