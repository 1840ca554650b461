package app.core.share

/** The modal loading dialog, under the name this package's callers import. */
typealias EmptyStateCache = app.sharing.ui.EmptyStateCache
