/*
 * Runs the account screen and acts as the view for an account presenter. onCreate builds that
 * presenter from the purchase DAO and lifecycleScope, starts its Google client and wires the edit,
 * save, sign-in and logout buttons. The presenter calls back through showProgress, setProVersion,
 * showAccountInUse, showError and onSignInSuccess. The Google sign-in result comes back through
 * onActivityResult and goes to the presenter. Every onStart starts the presenter and then redraws
 * the screen from the email and username stored in UserPrefs.
 */
package com.ralvedex.salahsambung2.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import app.acknowledgement.AcknowledgementDialog
import app.base.DialogResultListener
import app.cache.EmptyStateCache
import app.prefs.UserPrefs
import app.util.AccountLifecycleOwner
import app.util.AccountContract
import app.util.AccountPresenter.ViewUtils
import app.util.AccountPresenter.ViewUtils.setVisible
import app.util.AccountPresenterImpl
import app.util.AccountView
import app.util.AcknowledgeResultListener
import app.util.UsernameClickListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.billing.db.LocalBillingDb

class MyAccountActivity : AppCompatActivity(), DialogResultListener, AccountView {

    /**
     * Created on the first showProgress or hideProgress call, so both calls act on the same
     * instance.
     */
    private val viewModel: EmptyStateCache by lazy {
        EmptyStateCache()
    }

    /**
     * Toggles between a read-only and an editable username field. Both fields are refilled from
     * UserPrefs on every call, so leaving edit mode drops unsaved text. For example, editable =
     * true shows inputLayoutUsername and btnSave and hides the disabled field and btnEdit.
     */
    fun setEditMode(editable: Boolean) {
        val username = UserPrefs.instance.getUsername()
        findViewById<TextInputEditText>(R.id.inputUsername)?.setText(username)
        findViewById<TextInputEditText>(R.id.inputNameDisabled)?.setText(username)

        findViewById<TextInputLayout>(R.id.inputLayoutNameDisabled).setVisible(!editable)
        findViewById<TextInputLayout>(R.id.inputLayoutUsername).setVisible(editable)
        findViewById<ImageButton>(R.id.btnEdit).setVisible(!editable)
        findViewById<Button>(R.id.btnSave).setVisible(editable)
    }

    companion object {
        const val INITIAL_STATE = 0
        /**
         * Reads the lateinit presenter, so calling this before the activity's onCreate has run
         * throws UninitializedPropertyAccessException.
         */
        fun getPresenter(context: MyAccountActivity) = context.presenter
    }

    /**
     * Assigned in onCreate; the button listeners, onActivityResult and onStart all depend on it
     * being set first.
     */
    private lateinit var presenter: AccountContract

    override fun hideProgress() {
        viewModel.hide()
    }

    override fun showProgress() {
        viewModel.show(this)
    }

    override fun onDialogResult(activity: AppCompatActivity, title: String, showBack: Boolean) {
        ViewUtils.setupToolbar(this, activity, title, showBack)
    }

    override fun getContext(): Context {
        return this
    }

    override fun setProVersion(isPro: Boolean) {
        val badgeProVersion = findViewById<TextView>(R.id.badgeFullVersionAccount)
        // INVISIBLE rather than GONE keeps the badge's layout space, so the views around it do not
        // shift.
        badgeProVersion.visibility = if (isPro) View.VISIBLE else View.INVISIBLE
    }

    override fun showAccountInUse() {
        // The request key must match the one registered with setFragmentResultListener in
        // onCreate, or the dialog's result reaches no listener.
        AcknowledgementDialog.newInstance(
            "request_key_error_login",
            getString(R.string.error_login_title),
            getString(R.string.error_login_desc),
            R.drawable.img_ack_guest
        ).let { dialog ->
            dialog.show(
                supportFragmentManager,
                dialog.tag
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Google sign-in result
        if (requestCode == 99) {
            // Wraps the returned intent in a Task and leaves success or failure handling to the
            // presenter.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            presenter.handleSignInResult(task)
        }
    }

    override fun showError(message: String) {
        Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.containerLayout),
            "Login failed. Please try again later",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)

        // The presenter gets this activity as its view. It also gets lifecycleScope, so its
        // coroutines are cancelled when the activity is destroyed.
        presenter = AccountPresenterImpl(
            this,
            LocalBillingDb.getInstance(application).purchaseDao(),
            lifecycleScope
        )
        // Prepares the Google client here so that the sign-in button below can call startSignIn.
        presenter.initGoogleClient(this)

        findViewById<ImageButton>(R.id.btnEdit)?.setOnClickListener {
            setEditMode(true)
        }

        findViewById<Button>(R.id.btnSave)?.setOnClickListener(
            UsernameClickListener(activity = this)
        )

        findViewById<MaterialButton>(R.id.btnSignInGoogle)?.setOnClickListener {
            presenter.startSignIn()
        }

        findViewById<TextView>(R.id.btnLogout)?.setOnClickListener {
            presenter.logout()
        }

        ViewUtils.setupToolbar(this, this, getString(R.string.my_account), false)

        // Results sent under "request_key_error_login" by the dialog from showAccountInUse are
        // delivered to AcknowledgeResultListener, with AccountLifecycleOwner as the lifecycle
        // owner.
        supportFragmentManager.setFragmentResultListener(
            "request_key_error_login",
            AccountLifecycleOwner(this),
            AcknowledgeResultListener(this)
        )
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return ViewUtils.handleMenuItem(this, item)
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
        // Runs after presenter.start so the stored email decides which container is shown each
        // time the screen becomes visible, not only after a sign-in.
        onSignInSuccess()
    }

    /**
     * A blank email shows only the guest container; any other email shows only the logged-in
     * container. For example, "" shows containerGuest and hides containerLoggedIn. It also always
     * returns the username field to read-only mode.
     */
    override fun onSignInSuccess() {
        val email = UserPrefs.instance.getEmail()
        setEditMode(false)
        findViewById<TextView>(R.id.tvEmail)?.text = email

        findViewById<LinearLayout>(R.id.containerGuest)?.setVisible(email.isBlank())
        findViewById<LinearLayout>(R.id.containerLoggedIn)?.setVisible(email.isNotBlank())
    }
}
