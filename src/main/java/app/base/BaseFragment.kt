package app.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    init {
        // Screen name derived from the class name; the result is not used
        javaClass.simpleName.replace("Fragment", " Screen")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onScreenShown fires when the view is destroyed, not when it appears; subclasses override
        // it.
        onScreenShown()
    }

    open fun onScreenShown() {
    }
}
