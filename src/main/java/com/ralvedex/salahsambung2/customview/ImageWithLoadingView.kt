/*
 * Compound view that inflates a layout holding an image, a progress bar and an error text, and
 * shows or hides the latter two from XML attributes or from callers. Child views are looked up
 * once and kept in a map keyed by id, so the setters and the image accessor share one lookup.
 */
package com.ralvedex.salahsambung2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.AttrIds
import app.util.setVisible
import com.ralvedex.salahsambung2.R
import java.util.HashMap

class ImageWithLoadingView constructor(
        context: Context,
        attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val viewCache = HashMap<Int, View?>()

    init {
        // Inflate the content
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_image_with_loading, this, true)
        if (attrs != null) {
            // Initialize arrays
            val attrsArray = context.obtainStyledAttributes(attrs, AttrIds.primaryAttrs, 0, 0)
            // Each attribute holds a reference to a boolean resource: index 1 drives loading and
            // index 0 drives error, falling back to the default bool resources when unset.
            val isLoading = resources.getBoolean(attrsArray.getResourceId(1, R.bool.default_loading))
            val hasError = resources.getBoolean(attrsArray.getResourceId(0, R.bool.default_error))
            // Initialize group
            setLoading(isLoading)
            setError(hasError)
            // Recycle
            attrsArray.recycle()
        }
    }

    val imageView: ImageView
        get() = findViewCached(R.id.imageView) as ImageView

    fun setError(boolean: Boolean) {
        (findViewCached(R.id.textView) as TextView?)?.setVisible(boolean)
    }

    fun setLoading(boolean: Boolean) {
        (findViewCached(R.id.progressBar) as ProgressBar?)?.setVisible(boolean)
    }

    fun findViewCached(id: Int): View? {
        var view = viewCache.get(id)
        // A null entry, whether absent or stored after a failed lookup, triggers a fresh
        // findViewById, so only views that were found are actually reused.
        if (view == null) {
            view = this.findViewById(id)
            viewCache.put(id, view)
        }
        return view
    }

}
