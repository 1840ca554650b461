/*
 * Contract a screen implements to become shareable. It supplies an image with optional text, a
 * loading dialog, a coroutine scope for the share work and a fragment manager that hosts the share
 * sheet.
 */
package app.main.share

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.cache.EmptyStateCache
import kotlinx.coroutines.CoroutineScope

interface ShareHost {
    suspend fun getBitmap(): Pair<Bitmap?, String?>
    fun getLoadingDialog(): EmptyStateCache
    fun getScope(): CoroutineScope
    fun getHostFragmentManager(): FragmentManager

    /**
     * shareTo checks this first. A non-null pair replaces getBitmap, and a null bitmap inside it
     * ends the share after the loading dialog closes, without sending anything.
     */
    fun getCapturedBitmap(): Pair<Bitmap?, String?>?

    /**
     * Answers the share sheet's choice while [lifecycleSource]'s lifecycle is at least started.
     */
    fun bindLifeCycle(activity: AppCompatActivity, lifecycleSource: () -> Lifecycle) {
        bindShareResult(activity, this, lifecycleSource)
    }
}
