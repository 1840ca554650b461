/*
 * Robolectric tests that build HomeActivity on a fixed 360x640dp xhdpi screen and check the pager
 * tabs, the message bottom sheet with its house ad, the unread dot on the Chats tab, chat and
 * friend list rows, Back handling, the toolbar menu and clearing of a posted notification. Each
 * test gets a fresh ActivityController, because JUnit makes a new instance per test, and calls
 * setup() to bring the activity to resumed. Fragments and lists fill in asynchronously, so most
 * lookups go through awaitMain. Its block returns null until the wanted view or state exists, and
 * awaitMain hands back the first non-null value.
 */
package com.ralvedex.salahsambung2.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import app.ads.sheet.BaseAdsSheetFragment
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSourceImpl
import app.core.data.AuthManager
import chatlist.ChatListFragment
import chatlist.awaitMain
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.account.MyAccountActivity
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView
import com.ralvedex.salahsambung2.profiledetail.ProfileDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Home: tabs, message sheet, unread dot, chat rows, friend list, Back, menu, notification. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeScreenTest {

    /**
     * Gives every test the same start: a signed-in user, no stored messages, and contacts 0 and 1
     * unselected. The friend-list test depends on this, because it expects the empty view until it
     * selects contact 0 itself.
     */
    @Before
    fun newPlayer() {
        AuthManager.auth.signInAnonymously()
        awaitMain { runBlocking { ChatDataSource().getChat(1) } }
        runBlocking { ChatDataSource().messageDao.deleteAll() }
        ContactSourceImpl.setSelected(0, false)
        ContactSourceImpl.setSelected(1, false)
    }

    /**
     * Nothing is created here; setup() in each test runs the activity through create, start and
     * resume, and the friend test later reuses the same controller for a pause/resume round trip.
     */
    private val controller = Robolectric.buildActivity(HomeActivity::class.java)
    private fun pager(home: HomeActivity) = home.findViewById<ViewPager2>(R.id.viewPager)
    /**
     * ViewPager2 pages live in a top-level fragment's child FragmentManager, so the search goes
     * one level down. It gives null while the page is not yet attached, which awaitMain retries.
     */
    private fun <T> page(home: HomeActivity, type: Class<T>) =
        home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance(type).firstOrNull()

    @Test
    fun showsTheTabsTheMessageSheetAndTheUnreadDot() {
        val home = controller.setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // Titles come from each tab's custom view, not from Tab.text. Their order is the pager
        // order, so index 1 is Chats and index 0 is Friends.
        assertEquals(listOf("Friends", "Chats", "Achievements", "Gallery"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabTitle).text })

        // takeIf treats empty text as not ready yet, so the title is read only after the sheet has
        // filled it.
        val title = awaitMain {
            home.supportFragmentManager.fragments.filterIsInstance<BaseAdsSheetFragment>().firstOrNull()
                ?.view?.findViewById<TextView>(R.id.tvMessageTitle)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        // Either message may appear because the sheet picks one at random.
        assertTrue(title in listOf("Welcome!", "Pro tip"))

        // The indicator is checked only once the activity's indicatorShown flag is true, so the
        // dot on tab 1 is not read before it is set.
        awaitMain { home.indicatorShown.takeIf { it } }
        assertEquals(View.VISIBLE, tabs.getTabAt(1)!!.customView!!.findViewById<View>(R.id.indicator).visibility)
    }

    @Test
    fun collapsedMessageSheetShowsTheHouseAdWhoseTapOpensItsLink() {
        val home = controller.setup().get()
        val sheet = awaitMain { home.supportFragmentManager.fragments.filterIsInstance<BaseAdsSheetFragment>().firstOrNull()?.view }
        val behavior = BottomSheetBehavior.from(sheet.findViewById<View>(R.id.containerSheet))
        val ad = sheet.findViewById<ImageWithLoadingView>(R.id.ivAds)
        // every expand picks a message at random; the house ad belongs to one of them
        awaitMain {
            // Each pass lets 500 ms of main-looper time run so the sheet can settle. If the house
            // ad is not yet visible and clickable while collapsed, the sheet flips state and the
            // block returns null, forcing another random pick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            ad.takeIf { behavior.state == BottomSheetBehavior.STATE_COLLAPSED && it.visibility == View.VISIBLE && it.hasOnClickListeners() }
                ?: null.also { behavior.state = if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED }
        }
        // The drawable must be loaded before the click, otherwise the tap could happen on an empty
        // image.
        awaitMain { ad.imageView.drawable }
        ad.performClick()
        val link = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://app-link.example/app", link.dataString)
    }

    @Test
    fun aChatRowOpensThatFriendsChat() {
        val home = controller.setup().get()
        pager(home).setCurrentItem(1, false)
        // childCount counts rows laid out, so this waits until both chat rows are bound, not
        // merely until the adapter holds them.
        val list = awaitMain {
            page(home, ChatListFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.takeIf { it.childCount == 2 }
        }
        list.getChildAt(0).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, started.component!!.className)
        // A default of -1 separates a missing extra from the expected user 0 of the first row.
        assertEquals(0, started.getIntExtra("extra_user_id", -1))
    }

    @Test
    fun friendListIsEmptyUntilAFriendIsAddedThenARowOpensTheProfile() {
        val home = controller.setup().get()
        val empty = awaitMain {
            page(home, app.friend.list.FriendListFragment::class.java)?.view
                ?.findViewById<View>(R.id.containerEmpty)?.takeIf { it.visibility == View.VISIBLE }
        }
        assertTrue(empty.findViewById<TextView>(R.id.tvEmptyList).text.isNotEmpty())

        ContactSourceImpl.setSelected(0, true)
        // The pause/resume round trip is how the test gets the list to show the contact selected
        // just before.
        controller.pause().resume()
        val list = awaitMain {
            page(home, app.friend.list.FriendListFragment::class.java)?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount == 1 }
        }
        list.getChildAt(0).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ProfileDetailActivity::class.java.name, started.component!!.className)
        assertEquals(0, started.getIntExtra("extra_user_id", -1))
    }

    @Test
    fun backReturnsToTheFirstPageBeforeLeaving() {
        val home = controller.setup().get()
        pager(home).setCurrentItem(1, false)
        // The first Back from page 1 only returns to page 0, and the activity must stay open. The
        // second Back, from page 0, finishes it.
        home.onBackPressed()
        assertEquals(0, pager(home).currentItem)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun startClearsTheChatNotificationAndTheMenuOpensTheAccount() {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        // The notification with id 1 is posted before the activity exists, so its absence
        // afterwards shows that starting Home cancelled it.
        manager.notify(1, NotificationCompat.Builder(context, "c").setSmallIcon(R.mipmap.ic_launcher).build())
        val home = controller.setup().get()
        assertNull(shadowOf(manager).getNotification(1))

        // A PopupMenu inflated from menu_toolbar supplies a real MenuItem, and onMenuItemClick is
        // called directly. true means the item was handled.
        val menu = PopupMenu(home, home.findViewById(R.id.btnMenu)).apply { inflate(R.menu.menu_toolbar) }.menu
        assertTrue(home.onMenuItemClick(menu.findItem(R.id.menuMyAccount)))
        assertEquals(MyAccountActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
