/*
 * Hosts the main screen, with a toolbar, a ViewPager2 of home pages and a TabLayout bound to it,
 * on top of the ad-showing base activity. onCreate attaches the adapter, a page-change callback
 * that refreshes every page on selection, and a tab mediator, and onDestroy detaches the adapter.
 * Each resume starts background checks for unread chats and pro status, and setIndicatorVisible
 * shows or hides an indicator on the second tab.
 */
package com.ralvedex.salahsambung2.home

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdActivity
import app.ads.sheet.CheckProVersionCoroutine
import app.ads.sheet.CheckUnreadChatCoroutine
import app.ads.sheet.HomePagerAdapter
import app.ads.sheet.TabConfigurator
import app.base.DialogResultListener
import chatlist.ChatUpdateListener
import app.core.data.PageChangeListener
import app.notification.alarm.NotificationHelper
import app.util.handleMenuItemClick
import app.util.setVisible
import app.util.setupToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralvedex.salahsambung2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeActivity : AdActivity(), PopupMenu.OnMenuItemClickListener, ChatUpdateListener, DialogResultListener {

    private val viewCache = HashMap<Int, View?>()

    /**
     * Retitles the given activity's toolbar and hides its back button; INVISIBLE keeps the
     * button's layout space, unlike GONE.
     */
    override fun onDialogResult(activity: AppCompatActivity, title: String, result: Boolean) {
        this.setupToolbar(activity, title, true)
        activity.findViewById<ImageButton>(R.id.btnBack).visibility = View.INVISIBLE
    }

    var indicatorShown: Boolean = false
        private set

    override fun onBackPressed() {
        // Back on any page other than the first returns to page 0. For example, a press on page 2
        // jumps to 0, and only a press on page 0 closes the activity.
        if ((findViewCached(R.id.viewPager) as ViewPager2).currentItem != 0) {
            (findViewCached(R.id.viewPager) as ViewPager2).currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        this.setupToolbar(this, getString(R.string.app_name))

        // Set pager adapter
        (findViewCached(R.id.viewPager) as ViewPager2).adapter = HomePagerAdapter(this, this)

        // Register page change listener
        (findViewCached(R.id.viewPager) as ViewPager2).registerOnPageChangeCallback(pageChangeListener)

        // Register tab configurator
        TabLayoutMediator(
            (findViewCached(R.id.tabLayout) as TabLayout),
            (findViewCached(R.id.viewPager) as ViewPager2),
            true,
            TabConfigurator(this)
        ).attach()
    }

    override fun onDestroy() {
        (findViewCached(R.id.viewPager) as ViewPager2?)?.adapter = null
        super.onDestroy()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return this.handleMenuItemClick(item)
    }

    // Refreshes the pages whenever another page is selected
    private val pageChangeListener: PageChangeListener = PageChangeListener {
        (findViewCached(R.id.viewPager) as ViewPager2).adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Both checks run on the IO dispatcher and are cancelled with the lifecycle scope when the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { CheckUnreadChatCoroutine(this@HomeActivity) }
        lifecycleScope.launch(Dispatchers.IO) { CheckProVersionCoroutine(this@HomeActivity) }
    }

    override fun onStart() {
        super.onStart()
        NotificationHelper.cancelNotification(this)
    }

    fun findViewCached(id: Int): View? {
        var view = viewCache.get(id)
        if (view == null) {
            view = this.findViewById(id)
            viewCache.put(id, view)
        }
        return view
    }

    override fun setIndicatorVisible(isVisible: Boolean) {
        // The flag is stored even if the second tab or its custom view is missing; in that case
        // the safe calls skip the visibility change.
        indicatorShown = isVisible
        val tab = (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(1)
        tab?.customView?.findViewById<View>(R.id.indicator)?.setVisible(indicatorShown)
    }

    override fun getContext(): Context = this
}
