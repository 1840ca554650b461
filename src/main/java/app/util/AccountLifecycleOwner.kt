/*
 * Exposes the account activity's own lifecycle through a separate LifecycleOwner, so observers
 * registered here follow that activity.
 */
package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ralvedex.salahsambung2.account.MyAccountActivity

class AccountLifecycleOwner(private val activity: MyAccountActivity) : LifecycleOwner {
    override fun getLifecycle(): Lifecycle {
        return activity.lifecycle
    }
}
