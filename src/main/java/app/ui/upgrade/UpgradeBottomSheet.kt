/*
 * A bottom sheet that offers an upgrade: it lists three benefit rows and has upgrade and back
 * buttons. The upgrade button sends a fragment result under the request key from the arguments,
 * then closes the sheet; back only closes it. On start the sheet is sized to the screen height
 * minus 100dp, and after layout its peek height is set to the content's measured height.
 */
package app.ui.upgrade

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.chat.items.IapBenefitModel_
import app.core.data.image.ImageHolder
import app.util.dpToPx
import app.util.getStringSafe
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvedex.salahsambung2.R

class UpgradeBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, before any click can read it; it is an empty string when no key was passed.
     */
    private lateinit var requestKey: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestKey = arguments?.getString("REQUEST_KEY", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_iap, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        val dialog = dialog
        // design_bottom_sheet is the Material dialog's container that holds the sheet content.
        val bottomSheet: View? = dialog?.findViewById(R.id.design_bottom_sheet)
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Sheet takes the screen height minus 100dp
        bottomSheet?.layoutParams?.height = displayMetrics.heightPixels - 100.dpToPx

        // Runs after layout so the measured height is known
        view?.post {
            // The fragment view's parent is the sheet container, and its CoordinatorLayout params
            // hold the BottomSheetBehavior.
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior

            if (behavior is BottomSheetBehavior<*>) {
                // Using the full measured height as the peek height shows all the content while
                // collapsed; 500dp is the fallback when the view is gone.
                behavior.peekHeight = view?.measuredHeight ?: 500.dpToPx
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are looked up as nullable, so a layout without one of these views just gets no
        // listener.
        view.findViewById<Button?>(R.id.btnUpgrade)
            ?.setOnClickListener(UpgradeClickListener(true))
        view.findViewById<TextView?>(R.id.btnBack)
            ?.setOnClickListener(UpgradeClickListener(false))
        view.findViewById<EpoxyRecyclerView?>(R.id.recyclerView)
            ?.withModels {
                IapBenefitModel_()
                    .id(0L)
                    .profileImage(ImageHolder(imageRes = R.drawable.img_iap_1))
                    .title(getStringSafe(R.string.upgrade_benefit_1))
                    .desc(getStringSafe(R.string.upgrade_benefit_desc_1))
                    .addTo(this)
                IapBenefitModel_()
                    .id(1L)
                    .profileImage(ImageHolder(imageRes = R.drawable.img_iap_2))
                    .title(getStringSafe(R.string.upgrade_benefit_2))
                    .desc(getStringSafe(R.string.upgrade_benefit_desc_2))
                    .addTo(this)
                IapBenefitModel_()
                    .id(2L)
                    .profileImage(ImageHolder(imageRes = R.drawable.img_iap_3))
                    .title(getStringSafe(R.string.upgrade_benefit_3))
                    .desc(getStringSafe(R.string.upgrade_benefit_desc_3))
                    .addTo(this)
            }

    }


    private fun dismissSheet() {
        dismiss()
    }

    /**
     * It is an inner class so it can read requestKey and dismiss the fragment that owns it.
     */
    private inner class UpgradeClickListener(private val isUpgrade: Boolean) : View.OnClickListener {
        override fun onClick(v: View) {
            if (isUpgrade) {
                // A listener registered under the same key receives this bundle with result_ack
                // set to true.
                setFragmentResult(requestKey, bundleOf("result_ack" to true))
                dismissSheet()
            } else {
                dismissSheet()
            }
        }

    }

}
