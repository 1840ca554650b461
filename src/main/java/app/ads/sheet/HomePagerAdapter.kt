package app.ads.sheet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvedex.salahsambung2.home.HomeActivity

/**
 * The two home pages: friends first, then the chats (the tab at index 1 carries the unread dot).
 */
class HomePagerAdapter(val activity: HomeActivity, fa: FragmentActivity) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> WidgetTabSheetFragment()
            else -> ContentTabSheetFragment()
        }
    }
}
