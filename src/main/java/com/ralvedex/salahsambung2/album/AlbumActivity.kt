/*
 * Shows the album list in an Epoxy recycler view. onCreate sets the layout, builds the presenter
 * from this view, a new data source and the lifecycle scope, sets the toolbar, registers a no-op
 * handler for detail results, and then asks for the album list. onAlbumsLoaded, the AlbumView
 * callback, builds one card model per chapter.
 */
package com.ralvedex.salahsambung2.album

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.R
import app.album.AlbumClickListener
import app.album.AlbumLifecycleOwner
import app.album.AlbumPresenter
import app.album.AlbumView
import app.album.NoOpResultListener
import app.album.Presenter
import app.base.DialogResultListener
import app.chat.datasource.AlbumDataSource
import app.chat.items.AlbumModel_
import app.chat.model.Chapter
import app.core.data.image.ImageHolder

class AlbumActivity : AppCompatActivity(), AlbumView, DialogResultListener {
    /**
     * Assigned in onCreate before getAlbumList runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: Presenter

    /**
     * Previews show the first three images (a missing one leaves its slot empty); more count is the
     * size minus three, so five images give 2 and three or fewer hide the badge.
     */
    override fun onAlbumsLoaded(albums: List<Chapter>) {
        val recyclerView = findViewById<EpoxyRecyclerView>(R.id.recyclerView)
        // Each call builds the full model set from the list it is given, so a second load replaces
        // the cards rather than adding to them.
        recyclerView.withModels {
            albums.forEach { album ->
                AlbumModel_()
                    .id(album.id)
                    .setTitle(album.title)
                    .setLocked(album.locked)
                    .setImagePreview1(album.images.getOrNull(0)?.let { ImageHolder(it) })
                    .setImagePreview2(album.images.getOrNull(1)?.let { ImageHolder(it) })
                    .setImagePreview3(album.images.getOrNull(2)?.let { ImageHolder(it) })
                    .setMoreCount(album.images.size - 3)
                    .onClickListener5(AlbumClickListener(album, this@AlbumActivity, this))
                    .addTo(this)
            }
        }
    }

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recyclerview_with_toolbar)

        val dataSource = AlbumDataSource()
        // Any coroutine the presenter starts in lifecycleScope is cancelled when the activity is
        // destroyed.
        presenter = AlbumPresenter(this, dataSource, lifecycleScope)

        val title = getString(R.string.album)

        setupToolbar(this, title)

        // Results posted under "request_key_detail" reach NoOpResultListener, bound to
        // AlbumLifecycleOwner wrapping this activity.
        supportFragmentManager.setFragmentResultListener(
            "request_key_detail",
            AlbumLifecycleOwner(this),
            NoOpResultListener
        )

        // Must come after the presenter assignment above.
        presenter.getAlbumList()
    }

}
