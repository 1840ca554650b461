/*
 * Debug screen that connects a BillingViewModel to a text log and a purchase button. Each billing
 * callback and LiveData observer appends a line to the tvDebug TextView, so the view builds up a
 * running history instead of being overwritten. The first in-app SKU emitted is kept in
 * selectedSku, and the button starts billing for it or shows a toast while none has arrived.
 */
package com.ralvedex.salahsambung2

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import app.base.DialogResultListener
import app.billing.BillingRepository
import app.billing.BillingViewModel
import app.billing.data.AugmentedSkuDetails
import app.billing.data.EntitlementState

class DebugBillingActivity : AppCompatActivity(), DialogResultListener {

    /**
     * Null until inAppSkus first emits a non-empty list; each later emission replaces it.
     */
    private var selectedSku: AugmentedSkuDetails? = null

    override fun onDialogResult(
        activity: AppCompatActivity,
        title: String, entitled: Boolean
    ) {
        super.onDialogResult(activity, title, entitled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_billing)
        onDialogResult(
            this,
            "Debug Billing",
            false
        )
        val billingViewModel: BillingViewModel =
            ViewModelProvider(this).get(BillingViewModel::class.java)

        // Setup results and purchase failures are both written with an "error:" prefix.
        billingViewModel.setErrorListener(object : BillingRepository.BillingCallbacks {
            override fun onBillingSetupResult(message: String?) {
                val tvLog = findViewById<TextView>(R.id.tvDebug)
                tvLog.text = "${tvLog.text} error: $message \n\n"
            }

            override fun onPurchaseFailed(error: String?) {
                val tvLog = findViewById<TextView>(R.id.tvDebug)
                tvLog.text = "${tvLog.text} error: $error \n\n"
            }
        })

        billingViewModel.inAppSkus.observe(this) { listSku: List<AugmentedSkuDetails> ->
            selectedSku = listSku.getOrNull(0)
            val tvLog = findViewById<TextView>(R.id.tvDebug)
            // With no SKU the log shows 0 in place of a SKU.
            tvLog.text = "${tvLog.text} inAppLiveData: ${selectedSku?.sku ?: 0} \n\n"
        }

        billingViewModel.proVersion.observe(this) { entitlement: EntitlementState? ->
            val tvLog = findViewById<TextView>(R.id.tvDebug)
            // A null entitlement is logged as version -1 with entitled false.
            tvLog.text = "${tvLog.text} proVersion: ${entitlement?.version ?: -1}. entitled: ${entitlement?.entitled ?: false} \n\n"
        }

        billingViewModel.logMessages.observe(this) { message: String? ->
            val tvLog = findViewById<TextView>(R.id.tvDebug)
            tvLog.text = "${tvLog.text} $message \n\n"
        }

        val btnPurchase = findViewById<MaterialButton>(R.id.btnPurchase)
        // selectedSku is read at click time, so the purchase uses the most recent list.
        btnPurchase.setOnClickListener {
            selectedSku?.let {
                billingViewModel.launchBilling(this, it)
            } ?: kotlin.run {
                Toast.makeText(this, "No SKU", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return super.onMenuItemClick(item)
    }

    /**
     * The activity serves as its own context.
     */
    override fun getContext(): Context = this
}
