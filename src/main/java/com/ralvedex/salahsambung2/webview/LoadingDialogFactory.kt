/*
 * Function object that creates a new EmptyStateCache on each invocation.
 */
package com.ralvedex.salahsambung2.webview

import app.cache.EmptyStateCache

internal object LoadingDialogFactory : () -> EmptyStateCache {
    override fun invoke() = EmptyStateCache()
}
