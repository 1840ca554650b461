/*
 * Full-screen gallery that pages through image URLs passed in the launching intent, opens at a
 * given position and closes with a fade. The nested pager adapter inflates one page per position,
 * places a zoomable image-with-loading view in it and starts loading that URL. Handlers act on the
 * page when the load completes or fails.
 */
package com.ralvedex.salahsambung2.imageslider

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import app.imageslider.BackButtonListener
import app.imageslider.ImageLoadFailureHandler
import app.imageslider.ImageLoadHolder
import app.imageslider.ImageLoadSuccessHandler
import app.util.buildImageRequest
import app.util.loadImage
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ZoomableImageWithLoadingView
import com.ralvedex.salahsambung2.customview.ZoomableViewPager
import java.util.HashMap

class ImageSliderActivity : AppCompatActivity() {

    private val viewCache = HashMap<Int, View?>()
    private var imageUrls: Array<String> = arrayOf()
    private var startPosition = 0

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling so that the fade replaces the normal exit
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_slider)

        // Missing extras give an empty list and position 0. For example, three URLs with
        // extra_position 2 open on the third image.
        imageUrls = intent?.getStringArrayExtra("extra_images") ?: arrayOf()
        startPosition = intent?.getIntExtra("extra_position", 0) ?: 0

        val adapter = ImagePagerAdapter(this, imageUrls)
        (findViewCached(R.id.viewPager) as ZoomableViewPager).adapter = adapter

        (findViewCached(R.id.viewPager) as ZoomableViewPager).currentItem = startPosition
        (findViewCached(R.id.btnClose) as ImageButton).setOnClickListener(
            BackButtonListener(
                this
            )
        )
    }

    fun findViewCached(id: Int): View? {
        var view = viewCache.get(id)
        if (view == null) {
            view = this.findViewById(id)
            viewCache.put(id, view)
        }
        return view
    }

    class ImagePagerAdapter(private val activity: Activity, private val images: Array<String>) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // attachToRoot is false because the page is added to the container explicitly below,
            // after its image load has been started.
            val view = activity.layoutInflater.inflate(R.layout.layout_image, container, false)

            val page = view.findViewById<ZoomableImageWithLoadingView>(R.id.imageWithLoadingView)
            val imageView: ImageView = page.getImageView()
            imageView.loadImage(imageView.context, buildImageRequest {
                url = images[position]
                scaleType = ImageView.ScaleType.FIT_CENTER
                onCompleteListener = ImageLoadSuccessHandler(ImageLoadHolder(page))
                onErrorListener = ImageLoadFailureHandler(ImageLoadHolder(page))
            })

            // Returning the inflated view itself as the page key lets isViewFromObject compare it
            // with the view and lets destroyItem remove it. Both casts require the layout's root
            // to be a LinearLayout.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as LinearLayout)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as LinearLayout
        override fun getCount(): Int = images.size
    }
}
