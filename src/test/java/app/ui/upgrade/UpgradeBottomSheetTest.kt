/*
 * Shows UpgradeBottomSheet twice in a bare AppCompatActivity and listens for its fragment result
 * under the request key given in REQUEST_KEY. Dismissing with btnBack must remove the sheet
 * without any result. btnUpgrade must remove the sheet and deliver result_ack = true. The main
 * looper is idled after each show and click, because fragment transactions and result delivery are
 * posted rather than run at once.
 */
package app.ui.upgrade

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ralvedex.salahsambung2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A fixed phone-sized screen gives the sheet room to lay out all three benefit rows, which the
 * child count check relies on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class UpgradeBottomSheetTest {

    @Test
    fun onlyUpgradeButtonReturnsAckUnderCallersKey() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Bundle? = null
        // The listener uses the activity as lifecycle owner, so results are delivered only while
        // it is at least started.
        activity.supportFragmentManager.setFragmentResultListener("upgrade", activity) { _, bundle -> result = bundle }

        val declined = show(activity)
        declined.requireView().findViewById<TextView>(R.id.btnBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(declined.isAdded)
        // Back closes the sheet without setting any result.
        assertNull(result)

        val sheet = show(activity)
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, rows.childCount) // the three benefits, one under another
        sheet.requireView().findViewById<TextView>(R.id.btnUpgrade).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
        assertEquals(true, result?.getBoolean("result_ack"))
    }

    /**
     * REQUEST_KEY names the key the sheet reports under and matches the listener's "upgrade".
     * idle() runs the pending show transaction so requireView works right after.
     */
    private fun show(activity: AppCompatActivity) = UpgradeBottomSheet().apply {
        arguments = bundleOf("REQUEST_KEY" to "upgrade")
        show(activity.supportFragmentManager, "upgrade")
        shadowOf(Looper.getMainLooper()).idle()
    }
}
