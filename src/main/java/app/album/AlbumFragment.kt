/*
 * Shows the album list in an Epoxy recycler view and routes taps on albums. An AlbumPresenter
 * created in onCreate loads albums in onStart and re-syncs unlocked albums in onResume, and both
 * paths end in onAlbumsLoaded. That method rebuilds one model per album: a single-image model or a
 * model with up to three previews. A tap on a locked album shows an acknowledgement notice. An
 * unlocked album opens AlbumDetailActivity, first passing through the host's interstitial
 * controller when the host is an AdActivity.
 */
package app.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.acknowledgement.AcknowledgementDialog
import app.ads.AdActivity
import app.album.detail.AlbumIntentExtra
import app.base.BaseFragment
import app.chat.datasource.AlbumDataSource
import app.chat.items.AlbumModel_
import app.chat.items.AlbumSingleModel_
import app.chat.model.Chapter
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.x
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.albumdetail.AlbumDetailActivity

class AlbumFragment: BaseFragment(), AlbumView {

    /**
     * Nulled in onDestroy, so lifecycle calls made after that point are skipped by the safe calls.
     */
    private var presenter: Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AlbumPresenter(
            viewInterface = this,
            dataSource = AlbumDataSource(),
            coroutineScope = lifecycleScope
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; onAlbumsLoaded looks up the recycler view later, each time albums
        // arrive.
        val view = inflater.inflate(R.layout.fragment_recyclerview, container, false)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        presenter?.getAlbumList()
    }

    override fun onResume() {
        super.onResume()

        // Runs right after the load from onStart, so each return to the screen delivers the list
        // once directly and again after the unlocked IDs are applied.
        presenter?.syncUnlockedAlbums()
    }

    override fun onAlbumsLoaded(albums: List<Chapter>) {
        // Delivery happens inside lifecycleScope, which outlives the view (back stack): results
        // that arrive after the view is gone are dropped.
        val recyclerView: EpoxyRecyclerView = view?.findViewById(R.id.recyclerView) ?: return
        recyclerView.withModels {
            for (album in albums) {
                if (album.images.size == 1) {
                    AlbumSingleModel_().run {
                        id(album.id)
                        title(album.title)
                        padding(Padding(28.x, 16.x))
                        locked(album.locked)
                        image(ImageHolder(album.images[0]))
                        clickListener(View.OnClickListener { showAlbumOrDetail(this@AlbumFragment, album) })
                        addTo(this@withModels)
                    }
                } else {
                    AlbumModel_().run {
                        id(album.id)
                        title(album.title)
                        padding(Padding(28.x, 16.x))
                        locked(album.locked)
                        firstPreview(ImageHolder(album.images[0]))
                        secondPreview(ImageHolder(album.images.getOrNull(1)).takeIf { album.images.size > 1 })
                        thirdPreview(ImageHolder(album.images.getOrNull(2)).takeIf { album.images.size > 2 })
                        // Counts the images beyond the three previews; for example, 5 images give
                        // 2.
                        hiddenCount(album.images.size - 3)
                        clickListener(View.OnClickListener { showAlbumOrDetail(this@AlbumFragment, album) })
                        addTo(this@withModels)
                    }
                }
            }
        }
    }

    companion object {

        fun showAlbumOrDetail(fragment: AlbumFragment, album: Chapter) {
            if (album.locked) {
                showLockedNotice(fragment.requireContext(), fragment.parentFragmentManager, album)
            } else {
                // showAd returns Unit, so the elvis branch runs only when the host is not an
                // AdActivity. With no attached activity, nothing opens.
                fragment.activity?.let { hostActivity ->
                    val interstitialController = (hostActivity as? AdActivity)?.controller
                    // the interstitial controller decides whether
                    // an ad is shown before the detail opens
                    interstitialController?.showAd {
                        fragment.openAlbumDetail(hostActivity, album)
                    } ?: run {
                        // the host activity doesn't show ads
                        fragment.openAlbumDetail(hostActivity, album)
                    }
                }
            }
        }

        /**
         * The notice that a locked album cannot be opened yet.
         */
        fun showLockedNotice(context: Context, fragmentManager: FragmentManager, album: Chapter) {
            val title = album.title
            val image = DEFAULT_VALUE
            val desc = context.getString(R.string.click_locked_album)
            val keyAction = context.getString(R.string.ok)

            // The arguments are set before show, so the dialog has its title, text, button label
            // and the request key "request_key_ack" when it is created.
            AcknowledgementDialog().apply {
                arguments = Bundle().apply {
                    putString("REQUEST_KEY", "request_key_ack")
                    putString("key_title", title)
                    putInt("key_image_res", image)
                    putString("key_desc", desc)
                    putString("key_action", keyAction)
                }
            }.let { it.show(fragmentManager, it.tag) }
        }

        private const val DEFAULT_VALUE = 0
    }

    /**
     * AlbumIntentExtra is invoked on the intent to write the album into it before the activity
     * starts.
     */
    fun openAlbumDetail(activity: FragmentActivity, album: Chapter) {
        val extra = AlbumIntentExtra(album)
        Intent(activity, AlbumDetailActivity::class.java)
            .apply(extra::invoke)
            .also(activity::startActivity)
    }

}
