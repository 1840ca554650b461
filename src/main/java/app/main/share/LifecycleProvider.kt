/*
 * Acts as a LifecycleOwner whose lifecycle is fetched from the supplied function on every
 * getLifecycle call.
 */
package app.main.share

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleProvider(private val lifecycleSource: () -> Lifecycle) : LifecycleOwner {
    override fun getLifecycle(): Lifecycle = lifecycleSource()
}
