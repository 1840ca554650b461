/*
 * Shows a Chapter's images as an Epoxy grid in a bottom sheet and opens a tapped item in a video
 * player or image slider. newInstance packs a request key and the album into arguments, and
 * onCreate unpacks them into requestKey and album before any view is built. Taps go through
 * onItemClick: if the host is an AdActivity with a controller, an OpenMediaAction holding the
 * position is passed to showAd; otherwise openMedia runs at once. Share goes to a host
 * AlbumActionListener if one is attached; if not, it is sent as a fragment result under requestKey
 * and the sheet is dismissed.
 */
package app.album.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ads.AdActivity
import app.chat.model.Chapter
import app.util.dp
import app.util.setVisible
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.imageslider.ImageSliderActivity
import com.ralvedex.salahsambung2.videoplayer.VideoPlayerActivity

class AlbumDetailFragment : BottomSheetDialogFragment() {

    /**
     * Filled in onCreate from the arguments and read by AlbumItemsBuilder when it builds models,
     * so it must not be read before onCreate.
     */
    lateinit var album: Chapter

    /**
     * Set in onAttach; whether it is null decides both header visibility and how Share is
     * delivered.
     */
    private var listener: AlbumActionListener? = null

    private lateinit var requestKey: String

    companion object {
        fun newInstance(requestKey: String, album: Chapter): AlbumDetailFragment {
            return AlbumDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("REQUEST_KEY", requestKey)
                    putSerializable("key_album", album)
                }
            }
        }

        /**
         * Static bridge so Java code can forward a tap without an instance call.
         */
        @JvmStatic fun onItemClick(fragment: AlbumDetailFragment, position: Int) = fragment.onItemClick(position)
    }

    fun openMedia(position: Int) {
        // The first entry alone picks the kind: if it contains ".mp4", the bundled raw video plays
        // whatever the position; otherwise the whole list and the position go to the slider.
        if (".mp4" in album.images[0]) {
            Intent(requireContext(), VideoPlayerActivity::class.java)
                    .apply {
                        putExtra("extra_video_raw_id", R.raw.video)
                    }.let {
                        startActivity(it)
                    }
        } else {
            Intent(requireContext(), ImageSliderActivity::class.java)
                    .apply {
                        putExtra("extra_images", album.images.toTypedArray())
                        putExtra("extra_position", position)
                    }.let {
                        startActivity(it)
                    }
        }
        // Replaces the default activity transition with a fade, and only runs while the fragment
        // has an activity.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun onItemClick(position: Int) {
        // A tap on a detached fragment is dropped.
        val hostActivity = activity ?: return
        (hostActivity as? AdActivity)
                ?.controller
                ?.showAd(OpenMediaAction(this, position))
                ?: run {
                    openMedia(position)
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as? AlbumActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            requestKey = getString("REQUEST_KEY", "")
            // A missing or wrongly typed value falls back to an empty Chapter.
            album = getSerializable("key_album") as? Chapter ?: Chapter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_album_detail, container, false)
    }

    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        activity?.windowManager?.run {
            defaultDisplay?.getMetrics(metrics)
        }
        bottomSheet?.run {
            // For example, a 2000 px tall screen at density 3 gives a sheet height of 2000 − 300 =
            // 1700 px.
            layoutParams?.height = metrics.heightPixels - dp(100)
        }
        updateBottomSheetCollapsedSize()
    }

    private fun updateBottomSheetCollapsedSize() {
        // Posted so the view has been measured; the peek height becomes that measured height, or
        // 500 dp if the view is gone by then.
        view?.post {
            (view?.parent as? View)?.run {
                (layoutParams as? CoordinatorLayout.LayoutParams)?.run {
                    (behavior as? BottomSheetBehavior<*>)?.run {
                        peekHeight = view?.measuredHeight ?: dp(500)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The indicator and the header appear only when no host listener exists.
        view.findViewById<View>(R.id.sheetIndicator)?.setVisible(listener == null)
        view.findViewById<TextView>(R.id.tvHeader)?.let {
            it.setVisible(listener == null)
            it.text = album.title
        }
        view.findViewById<EpoxyRecyclerView>(R.id.recyclerView)
                .withModels(AlbumItemsBuilder(this))

        view.findViewById<Button>(R.id.btnShare).setOnClickListener {
            if (listener != null) {
                listener?.share()
            } else {
                // The receiver of requestKey reads "key_action" to learn which action was chosen.
                val result = bundleOf("key_action" to "share")
                setFragmentResult(requestKey, result)
                dismiss()
            }
        }
    }
}
