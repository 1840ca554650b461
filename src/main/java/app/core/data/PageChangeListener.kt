package app.core.data

import androidx.viewpager2.widget.ViewPager2

/**
 * Simplified listener that only calls method on page selection.
 *
 * @property listener any function accepting int (position)
 */
class PageChangeListener(
        private val listener: (Int) -> Unit) :
        ViewPager2.OnPageChangeCallback() {

    /**
     * Only selection is forwarded; scroll callbacks keep the empty defaults.
     */
    override fun onPageSelected(position: Int) {
        listener(position)
    }
}
