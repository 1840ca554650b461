package app.core.share

/** The album share card, under the name this package's callers import. */
typealias ShareCardView = app.sharing.ui.AlbumShareView
