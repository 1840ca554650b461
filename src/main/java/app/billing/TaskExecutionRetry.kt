/*
 * Runs one Play Billing call, first starting a connection and waiting a fixed two seconds if the
 * client is not ready. The task runs after the delay whether or not the connection has finished.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.delay

class TaskExecutionRetry(private val billingClient: BillingClient,
                         private val listener: BillingRepository,
                         private val task: () -> Unit) {
    suspend fun run() {
        if (!billingClient.isReady) {
            billingClient.startConnection(listener)
            delay(2000L)
        }
        task()
    }
}
