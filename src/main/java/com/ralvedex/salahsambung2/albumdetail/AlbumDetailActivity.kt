/*
 * Hosts the album detail fragment and builds the album's share card. onCreate reads the Chapter
 * from the intent, sets the toolbar and adds the fragment on first creation only. share opens the
 * share sheet. getBitmap downloads up to three preview bitmaps, renders them into a card with the
 * title, and caches the card and text in shareContent, which getCapturedBitmap returns. The lazily
 * created EmptyStateCache serves as the loading dialog and is saved on every pause.
 */
package com.ralvedex.salahsambung2.albumdetail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.ralvedex.salahsambung2.R
import app.ads.AdActivity
import app.album.detail.AlbumActionListener
import app.album.detail.AlbumDetailFragment
import app.base.DialogResultListener
import app.chat.model.Chapter
import app.core.share.EmptyStateCache
import app.core.share.ShareCardView
import app.main.share.ShareHost
import app.main.share.showShareSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class AlbumDetailActivity : AdActivity(), AlbumActionListener,
    DialogResultListener, ShareHost {
    override fun getHostFragmentManager(): FragmentManager = supportFragmentManager

    /**
     * Set in onCreate. getAlbumBitmaps and getBitmap read it, so they must not run before
     * onCreate.
     */
    private lateinit var album: Chapter

    override fun getScope(): CoroutineScope = lifecycleScope

    /**
     * Created on first access, either through getLoadingDialog or in onPause.
     */
    private val progressDialog: EmptyStateCache by lazy { EmptyStateCache() }

    override fun getLoadingDialog(): EmptyStateCache = progressDialog

    suspend fun getAlbumBitmaps(): List<Bitmap> {
        val storage = Firebase.storage

        // Optimal size per preview slot: the first image is shown larger
        val optimalSizes = listOf(
            (album.images.getOrNull(0) ?: "") to (1080 * 1000).toLong(),
            (album.images.getOrNull(1) ?: "") to (270 * 1000).toLong(),
            (album.images.getOrNull(2) ?: "") to (270 * 1000).toLong()
        )

        // The "" fallback marks a missing slot, so an album with one image yields one bitmap.
        // Order is kept, and downloads run one after another because each await suspends in turn.
        return optimalSizes.filter { it.first.isNotEmpty() }
            .map { (imageUrl, optimalSize) ->
                if (imageUrl.endsWith(".mp4")) {
                    BitmapFactory.decodeResource(resources, R.drawable.img_thumbnail_video)
                } else {
                    // The whole file is downloaded; one over its slot's optimal size is decoded
                    // subsampled, so a large photo still gives a preview.
                    storage.getReferenceFromUrl(imageUrl)
                        .getBytes(Long.MAX_VALUE)
                        .await()
                        .let {
                            val options = BitmapFactory.Options()
                                .apply { inSampleSize = (it.size / optimalSize).toInt() + 1 }
                            BitmapFactory.decodeByteArray(it, 0, it.size, options)
                        }
                }
            }
    }

    /**
     * The count passed is the album's full image count, not the number of bitmaps decoded.
     */
    override suspend fun getBitmap(): Pair<Bitmap, String> = withContext(Dispatchers.Main) {
        val share = ShareCardView.createShareBitmap(
            context = this@AlbumDetailActivity,
            title = album.title,
            imageBitmaps = getAlbumBitmaps(),
            album.images.size
        )

        // The named arguments put the card first and the formatted text second. also caches the
        // pair for getCapturedBitmap.
        Pair(second = getString(R.string.share_album_text, album.title), first = share).also {
            shareContent = it
        }
    }

    override fun getContext(): Context = this

    /**
     * Stays null until a getBitmap call completes.
     */
    var shareContent: Pair<Bitmap, String>? = null

    override fun getCapturedBitmap(): Pair<Bitmap, String>? = shareContent

    /**
     * The album sheet's share button: the share sheet, then the album card to the chosen app.
     */
    override fun share() {
        showShareSheet(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_framelayout_with_toolbar)

        // A missing extra, or one of the wrong type, falls back to an empty Chapter, so the screen
        // still opens.
        album = (intent.getSerializableExtra("extra_album") as? Chapter) ?: Chapter()

        setupToolbar(this, album.title, false)

        val fragment = AlbumDetailFragment.newInstance("", album)

        // A recreated screen gets its detail fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, fragment, fragment.tag)
            .commit()

        bindLifeCycle(this) { lifecycle }
    }

    override fun onPause() {
        super.onPause()

        // Runs on every pause. It creates the cache if nothing has used it yet.
        progressDialog.save()
    }
}
