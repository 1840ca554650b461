package app.cache

/** The modal loading dialog, under the name this package's callers import. */
typealias EmptyStateCache = app.sharing.ui.EmptyStateCache
