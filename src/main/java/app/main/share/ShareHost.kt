package app.main.share

import android.graphics.Bitmap
import androidx.fragment.app.FragmentManager
import app.cache.EmptyStateCache
import kotlinx.coroutines.CoroutineScope

interface ShareHost {
    /**
     * Returns a bitmap and a string that may each be null.
     */
    suspend fun getBitmap(): Pair<Bitmap?, String?>
    val loadingDialog: EmptyStateCache
    val scope: CoroutineScope
    val fragmentManager: FragmentManager

    /**
     * Null when nothing has been captured.
     */
    val capturedBitmap: Pair<Bitmap?, String?>?
}
