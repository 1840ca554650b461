/*
 * Binds a chat bubble with a time label. The text goes into tvChat on a rounded, filled
 * background, and the date is formatted once and written to both tvTime and tvTimeReference. Every
 * value is set on each bind, so nothing from a previously bound item remains.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.data.Padding
import app.util.ViewUtils.Companion.dp
import com.ralvedex.salahsambung2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class TimeStampItem : BaseItem<TimeStampItem.TimeStampHolder>() {
    override fun getContainer2(holder: TimeStampHolder): ViewGroup = holder.container

    @JvmField
    var text: String? = null
    /**
     * Defaults to the item's creation time.
     */
    @JvmField
    var date: Date = Date()

    @JvmField
    var padding5 = Padding(4.dp, 4.dp)

    override var padding: Padding
        get() = padding5
        set(value) { padding5 = value }

    override fun bind(holder: TimeStampHolder) {
        super.bind(holder)

        with(holder) {
            // A fresh formatter on each bind avoids sharing SimpleDateFormat; hh is a 12-hour
            // clock, so 14:07 shows as 02:07 PM.
            val timeSdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
            val timeString = timeSdf.format(date)

            tvChat.apply {
                // A new drawable on each bind means no two bubbles share one background instance.
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#158AB7"))
                    cornerRadius = 10.dp.toFloat()
                }
            }
            // A null text shows an empty bubble.
            tvChat.text = text
            tvTime.text = timeString
            // Receives the same string as tvTime.
            tvTimeReference.text = timeString
        }
    }

    class TimeStampHolder : BaseHolder() {
        val container: ConstraintLayout by bind(
            R.id.container)
        val tvChat: TextView by bind(
            R.id.tvChat)
        val tvTime: TextView by bind(
            R.id.tvTime)
        val tvTimeReference: TextView by bind(
            R.id.tvTimeReference)
    }
}
