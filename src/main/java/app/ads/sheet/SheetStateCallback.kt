/*
 * Bridges bottom sheet state changes to the fragment. Expanding picks a new message and removes
 * the ad click, while collapsing loads the ad image and restores the click; all other states are
 * ignored.
 */
package app.ads.sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(private val sheet: BaseAdsSheetFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                sheet.loadHomeMessage()
                sheet.clearAdsClick()
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                sheet.loadAdsImage()
            }
            else -> { }
        }
    }
}
