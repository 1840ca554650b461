/*
 * Function object used as a lazy initializer that makes a new EmptyStateCache on each call;
 * instance is a single shared factory.
 */
package app.friend.list

import app.state.EmptyStateCache

class LazyCacheFactory : () -> EmptyStateCache {
    companion object {
        val instance: LazyCacheFactory = LazyCacheFactory()
    }

    override fun invoke(): EmptyStateCache {
        return EmptyStateCache()
    }

}
