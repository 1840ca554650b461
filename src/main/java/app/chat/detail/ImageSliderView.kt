package app.chat.detail

import android.app.Activity

/**
 * Owner of a chat image click: the activity that starts the image slider.
 */
interface ImageSliderView {
    /**
     * Implementers return the activity that hosts the slider, as a read-only property.
     */
    val activity: Activity
}
