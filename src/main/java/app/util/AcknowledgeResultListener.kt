/*
 * When the acknowledged flag is true in a fragment result, this signs out and then does a plain
 * Firebase sign-in rather than linking.
 */
package app.util

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.ralvedex.salahsambung2.account.MyAccountActivity

class AcknowledgeResultListener(private val activity: MyAccountActivity): FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // If the key is missing it reads as false, so nothing happens.
        if (result.getBoolean("key_acknowledged", false)) {
            MyAccountActivity.getPresenter(activity).apply {
                signOut()
                authenticate(false)
            }
        }
    }
}
