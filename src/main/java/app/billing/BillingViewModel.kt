package app.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.data.AugmentedSkuDetails
import app.billing.data.ProVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * This is the viewmodel used to handle all connections to the billing client and data sources, so we can push entitlements to the UI and other stuff like purchase flows.
 */
class BillingViewModel(application: android.app.Application) : AndroidViewModel(application) {

    val TAG = "BillingViewModel"

    /// Debug messages posted by the repository
    val logMessages: MutableLiveData<String>

    /// The ProVersion status of the user
    val proVersion: LiveData<ProVersion>

    /// Augmented skus (contains the SkuDetails coming from the billing library to the UI)
    val augmentedSkus: LiveData<List<AugmentedSkuDetails>>


    /// Repository that talks to the billing client and the data sources
    private val manager: BillingRepository

    /// Scope whose jobs are cancelled when the view model is cleared
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        // The view model uses the repository returned by getInstance for this application and does
        // not create its own.
        manager = BillingRepository.getInstance(
            application
        )

        // Connections opened here are closed in onCleared, so every start has a matching end.
        manager.startDataSourceConnections()



        // Churn out the important entitlements from the repo
        this.logMessages = manager.debugLiveData

        // The repository's LiveData objects are exposed directly, so UI observers see its updates
        // without copying.
        this.proVersion = manager.proVersion
        this.augmentedSkus = manager.augmentedSkus
    }

    override fun onCleared() {
        Log.d(TAG, "onCleared")
        // Disconnect via the repository
        this.manager.endDataSourceConnections()
        // Cancelling the scope stops its pending jobs so none run after the view model is cleared.
        uiScope.coroutineContext.cancel()
    }

    fun launchBilling(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        manager.launchBillingFlow(activity, augmentedSkuDetails)
    }

    /** Setup and purchase errors go to this listener. */
    fun setErrorListener(listener: BillingRepository.BillingCallbacks) {
        manager.listener = listener
    }

    val inAppSkus: LiveData<List<AugmentedSkuDetails>> get() = augmentedSkus

}
