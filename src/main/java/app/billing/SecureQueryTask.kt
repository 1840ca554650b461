/*
 * Starts SecureQueryCoroutine in a new Default-dispatcher scope and returns its Job without
 * waiting, so callers go on before the server query ends.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SecureQueryTask(val repository: BillingRepository) {
    fun launchQuery() =
        CoroutineScope(Job() + Dispatchers.Default).launch {
            SecureQueryCoroutine(this@SecureQueryTask).run()
        }
}
