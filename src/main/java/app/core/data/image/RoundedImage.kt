package app.core.data.image

/** An image at this url, centre-cropped with rounded corners (the 20dp album tile radius). */
fun String.asRoundedImage(): ImageHolder = ImageHolder(
    url = this,
    scaleType = android.widget.ImageView.ScaleType.CENTER_CROP,
    useCache = true,
    transformation = "rounded_corner",
    transformationRadius = app.util.dp(20)
)
