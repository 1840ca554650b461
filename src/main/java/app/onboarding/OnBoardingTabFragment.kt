/*
 * Displays one onboarding page. newInstance packs the title, description and drawable into
 * arguments, and onCreate copies them into fields. onViewCreated then binds them to the inflated
 * layout, with the image shown as a center-cropped circle.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.base.BaseFragment
import app.util.ViewUtils
import com.ralvedex.salahsambung2.R

class OnBoardingTabFragment : BaseFragment() {

    companion object {
        /**
         * The keys written here must match those read in onCreate, and imageRes is expected to be
         * a drawable resource id.
         */
        fun newInstance(title: String, desc: String, imageRes: Int): OnBoardingTabFragment {
            val fragment = OnBoardingTabFragment()
            val args = Bundle()

            args.putString("key_title", title)
            args.putString("key_desc", desc)
            args.putInt("key_image", imageRes)

            fragment.arguments = args
            return fragment
        }
    }

    private var title: String = ""
    private var desc: String = ""
    @DrawableRes private var imageRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the fields keep their defaults: empty texts and an image resource of
        // 0.
        arguments?.let {
            title = it.getString("key_title", "")
            desc = it.getString("key_desc", "")
            imageRes = it.getInt("key_image")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_tab, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)

        tvTitle.text = title

        val tvDesc = requireView().findViewById<TextView>(R.id.tvDesc)

        tvDesc.text = desc

        val ivPhoto = requireView().findViewById<ImageView>(R.id.ivPhoto)

        // The builder block sets the drawable, a "circle" transformation and center-crop scaling
        // on the holder, which is then passed to ViewUtils.loadImage for ivPhoto.
        ViewUtils.loadImage(ivPhoto, requireContext(), ViewUtils.buildImageHolder {
            drawableRes = imageRes
            transformation = "circle"
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }
}
