package app.imageslider

import com.ralvedex.salahsambung2.customview.ZoomableImageWithLoadingView

/**
 * The slider page whose spinner and error state follow its image load.
 */
class ImageLoadHolder(val progress: ZoomableImageWithLoadingView)
