package app.core.data

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Simple holder for [ClickableSpan].
 *
 * @property clickListener what should happen on click
 * @property underlined is span underlined
 * @property bold is span bold
 */
class LinkSpan(private val clickListener: (View) -> Unit,
               private val underlined: Boolean,
               private val bold: Boolean): ClickableSpan() {

    override fun onClick(widget: View) {
        // Pending input events are cancelled first, so a queued long press cannot also fire after
        // this click.
        widget.cancelPendingInputEvents()
        clickListener(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets the link colour; underline and bold are applied afterwards so they
        // override its defaults.
        super.updateDrawState(ds)
        ds.isUnderlineText = underlined
        if (bold) ds.typeface = Typeface.DEFAULT_BOLD
    }
}
