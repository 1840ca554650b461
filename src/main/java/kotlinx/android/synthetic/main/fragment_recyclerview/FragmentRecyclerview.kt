package kotlinx.android.synthetic.main.fragment_recyclerview

import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.R

/**
 * The list of layout fragment_recyclerview, looked up in the fragment's view.
 */
val Fragment.recyclerView: EpoxyRecyclerView
  get() = requireView().findViewById(R.id.recyclerView)
