package app.ads.sheet

import android.view.View
import android.widget.TextView
import app.util.setVisible
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.home.HomeActivity

/**
 * Gives every home tab a custom view with its title; the chat tab (index 1) also shows the unread
 * dot, refilled from the activity's state since the mediator rebuilds tabs on every refresh.
 */
class TabConfigurator(private val activity: HomeActivity) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Set first, because the title and dot lookups below both search this custom view.
        tab.setCustomView(R.layout.home_tab)
        tab.customView?.findViewById<TextView>(R.id.tvTabTitle)?.text = activity.getString(
            when (position) {
                0 -> R.string.home_tab_friends
                1 -> R.string.home_tab_chats
                2 -> R.string.achievement
                else -> R.string.album
            }
        )
        // Set on every tab, so the dot shows only on the chats tab, and only while the activity
        // says so.
        tab.customView?.findViewById<View>(R.id.indicator)
            ?.setVisible(position == 1 && activity.indicatorShown)
    }
}
