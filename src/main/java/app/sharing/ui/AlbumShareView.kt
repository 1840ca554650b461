package app.sharing.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ralvedex.salahsambung2.R

class AlbumShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates view_album_share and attaches it as children of this view.
        inflate(context, R.layout.view_album_share, this)
    }


    companion object {

    }
}
