/*
 * Hosts a bottom sheet whose header shows a message picked at random from the remote config
 * "home_message" JSON, and whose body is a child fragment supplied by each subclass. onViewCreated
 * adds that child, fills the header texts and registers a SheetStateCallback. From then on, each
 * expand calls loadHomeMessage and clearAdsClick, and each collapse calls loadAdsImage. adsMessage
 * and adsLoaded tie those calls together: loadHomeMessage swaps the message and resets the flag,
 * so the next collapse loads the new image. Views are fetched through findCachedView, which
 * subclasses override with their own map and clear in onScreenShown.
 */
package app.ads.sheet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

abstract class BaseAdsSheetFragment : BaseFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Null when the remote config JSON could not be read or parsed, or held no entries; every
     * reader then falls back to empty text, a hidden image and no click listener.
     */
    private var adsMessage: HomeMessage? = null
    /**
     * True once the image request for the current adsMessage has been started; loadHomeMessage
     * sets it back to false.
     */
    private var adsLoaded: Boolean = false

    // Lazily created cache of views looked up by id
    private var cachedViews: HashMap<Int, View?>? = null
    open fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found earlier is looked up again
        // on the next call.
        var view = cachedViews!![id]
        if (view == null) {
            view = this.view?.findViewById(id)
            cachedViews!![id] = view
        }
        return view
    }

    fun getAdsImageUrl(): String? {
        return adsMessage?.adsImage?.takeIf { it.isNotBlank() }
    }

    // Returns the content fragment only while it is actually visible
    fun getContentTabFragment(): Fragment? {
        val contentTabFragmentTagged = childFragmentManager.findFragmentByTag("content_tab_fragment")
        // Requiring a window token as well as VISIBLE leaves out a fragment whose view exists but
        // is not attached to a window.
        return if (contentTabFragmentTagged != null && contentTabFragmentTagged.isAdded && !contentTabFragmentTagged.isHidden && contentTabFragmentTagged.view != null && contentTabFragmentTagged.view?.windowToken != null && contentTabFragmentTagged.view?.visibility == View.VISIBLE) {
            contentTabFragmentTagged
        } else {
            null
        }
    }

    open fun loadAdsImage() {
        // The image loads once per message; adsLoaded is set only when a URL exists, so a missing
        // URL is retried on the next collapse.
        if (!adsLoaded) {
            getAdsImageUrl()?.let {
                (findCachedView(R.id.ivAds) as? ImageWithLoadingView)?.imageView?.let { imageView ->
                    ViewUtils.loadImage(imageView, imageView.context, ViewUtils.imageOptions {
                        url = it
                        transformation = "rounded_corner"
                        transformationRadius = ViewUtils.dpToPx(10)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        useCache = true
                        onCompleteListener = {
                            (findCachedView(R.id.ivAds) as? ImageWithLoadingView)?.setLoading(false)
                            (findCachedView(R.id.ivAds) as? ImageWithLoadingView)?.setError(false)
                        }
                        onErrorListener = {
                            (findCachedView(R.id.ivAds) as? ImageWithLoadingView)?.setLoading(false)
                            (findCachedView(R.id.ivAds) as? ImageWithLoadingView)?.setError(true)
                        }
                    })
                }
                adsLoaded = true
            }
        }
        // Runs on every collapse even when the image is already loaded, because clearAdsClick
        // removes the listener on each expand; a blank or missing link leaves the image
        // unclickable.
        adsMessage?.adsLink?.takeIf { it.isNotBlank() }?.let { link ->
            (findCachedView(R.id.ivAds) as ImageWithLoadingView).setOnClickListener(
                AdLinkClickListener (link, this))
        } ?: (findCachedView(R.id.ivAds) as ImageWithLoadingView).setOnClickListener(null)
    }

    open fun clearAdsClick() {
        (findCachedView(R.id.ivAds) as ImageWithLoadingView).setOnClickListener(null)
    }

    fun loadHomeMessage() {
        // Any failure while reading or parsing, including random() on an empty list, is reported
        // to Crashlytics and leaves adsMessage null.
        adsMessage = try {
            val json = Firebase.remoteConfig.getString("home_message")
            val type = object : TypeToken<List<HomeMessage>>() {}.type
            val messageList: List<HomeMessage> = Gson().fromJson(json, type)
            messageList.random()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        // Reset so that the next collapse requests the image of the newly chosen message instead
        // of skipping the load.
        adsLoaded = false
        val title = findCachedView(R.id.tvMessageTitle) as TextView
        // Ad text wins only when it is non-blank: with adsDesc "  " and title "Hi" the header
        // shows "Hi", and with both null it shows an empty string.
        title.text = adsMessage?.adsDesc?.takeIf { it.isNotBlank() } ?: adsMessage?.title
                ?: ""
        val message = findCachedView(R.id.tvProTips) as TextView
        message.text = adsMessage?.adsHeadline?.takeIf { it.isNotBlank() } ?: adsMessage?.message
                ?: ""
        val info = findCachedView(R.id.tvInfo) as TextView
        info.text = adsMessage?.info ?: ""
        val adsImageView = findCachedView(R.id.ivAds) as ImageWithLoadingView
        // The image view is shown only when a non-blank image URL exists; the image itself is not
        // requested until the sheet collapses.
        ViewUtils.show(adsImageView, getAdsImageUrl() != null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sheet_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tag must match the one getContentTabFragment searches for, or the subclasses' peek
        // calls never reach the content.
        val fragment = createContentFragment()
        childFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, fragment, "content_tab_fragment")
                .commit()
        // Runs only after inflation, because it writes straight into the header views found
        // through findCachedView.
        loadHomeMessage()
        BottomSheetBehavior.from(findCachedView(R.id.containerSheet) as LinearLayout).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            val callback = SheetStateCallback(this@BaseAdsSheetFragment)
            addBottomSheetCallback(callback)
        }
    }

    /**
     * Dropping the cached views forces fresh lookups, so views from an earlier hierarchy are not
     * reused.
     */
    override fun onScreenShown() {
        cachedViews?.clear()
    }

    abstract fun createContentFragment(): Fragment

    /**
     * One entry of the remote config "home_message" JSON list; the ad fields are optional.
     */
    data class HomeMessage(
        val adsImage: String? = null,
        val adsLink: String? = null,
        val adsDesc: String? = null,
        val adsHeadline: String? = null,
        val title: String? = null,
        val message: String? = null,
        val info: String? = null
    )

    class AdLinkClickListener(private val link: String, private val fragment: BaseAdsSheetFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the ad link in whatever activity handles ACTION_VIEW for that URI, passing no
            // launch options.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)), null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view cache once the hierarchy is gone; the call dispatches to any subclass
        // override, which clears that subclass's own map.
        onScreenShown()
    }
}
