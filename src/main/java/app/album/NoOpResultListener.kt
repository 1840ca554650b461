/*
 * A fragment result listener that ignores every request key and result it receives.
 */
package app.album

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

object NoOpResultListener : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // no-op
    }
}
