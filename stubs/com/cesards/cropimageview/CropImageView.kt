// Stand-in for com.cesards CropImageView (not served): a plain ImageView, inflated from layouts.
package com.cesards.cropimageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Crop attributes are ignored, unlike the library's view.
 */
open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
