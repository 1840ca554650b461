package app.ads.sheet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.achievement.list.AchievementFragment
import app.album.AlbumFragment
import com.ralvedex.salahsambung2.home.HomeActivity

/**
 * The home pages: friends first, then the chats (the tab at index 1 carries the unread dot), then
 * the achievements and the albums.
 */
class HomePagerAdapter(val activity: HomeActivity, fa: FragmentActivity) : FragmentStateAdapter(fa) {

    /**
     * Must match the positions in createFragment and the titles in TabConfigurator.
     */
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        // Any position of 3 or more falls to the album page.
        return when (position) {
            0 -> WidgetTabSheetFragment()
            1 -> ContentTabSheetFragment()
            2 -> AchievementFragment()
            else -> AlbumFragment()
        }
    }
}
