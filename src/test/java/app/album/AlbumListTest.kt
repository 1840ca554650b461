/*
 * Robolectric tests of the album list in AlbumActivity and in the home pager, with the settleUntil
 * and seededAlbums helpers the other test files share. seededAlbums waits for the 13 seeded
 * albums, locks them all and unlocks the given ids. The tests find rows by album id through the
 * index in the returned list, so they assume the adapter shows albums in getAlbums order. One test
 * detaches AlbumFragment while its loads run and checks that no uncaught exception escapes.
 */
package app.album

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.achievement.tile
import app.acknowledgement.AcknowledgementDialog
import app.album.detail.AlbumDetailFragment
import app.chat.datasource.AlbumDataSource
import app.chat.model.Chapter
import chatlist.awaitMain
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.album.AlbumActivity
import com.ralvedex.salahsambung2.albumdetail.AlbumDetailActivity
import com.ralvedex.salahsambung2.home.HomeActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Lets background coroutines and main-thread work run until [done] holds. */
fun settleUntil(done: () -> Boolean) {
    // The lambda gives true once done() holds and null before then, the form awaitMain receives
    // here.
    awaitMain { done().takeIf { it } }
}

/** The seeded albums (13), every one locked except [unlocked]. */
fun seededAlbums(vararg unlocked: Int): List<Chapter> {
    val source = AlbumDataSource()
    // Waits until seeding has written all 13 albums before resetting them.
    settleUntil { runBlocking { source.getAlbums().size } == 13 }
    return runBlocking {
        source.resetAlbums()
        // An empty vararg gives an empty list, which leaves every album locked.
        source.unlockAlbums(unlocked.toList())
        source.getAlbums()
    }
}

@RunWith(RobolectricTestRunner::class)
class AlbumListTest {

    @Test
    fun lockedAlbumShowsTheNoticeAndUnlockedOneOpensItsSheet() {
        val albums = seededAlbums(1)
        val activity = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Two bound rows are needed, because row() applies !! to the holders of albums 0 and 1.
        settleUntil { list.adapter?.itemCount == 13 && list.childCount >= 2 }
        // Maps an album id to its adapter position through the seeded list; an absent id gives -1
        // and fails at !!.
        fun row(id: Int): View = list.findViewHolderForAdapterPosition(albums.indexOfFirst { it.id == id })!!
            .itemView.findViewById(R.id.container)
        val fragments = activity.supportFragmentManager

        // Album 0 is locked.
        row(0).performClick()
        settleUntil { fragments.fragments.any { it is AcknowledgementDialog } }
        // The notice appears in place of the detail; no AlbumDetailFragment was added.
        assertTrue(fragments.fragments.none { it is AlbumDetailFragment })
        (fragments.fragments.first { it is AcknowledgementDialog } as AcknowledgementDialog).dismiss()

        // With the notice dismissed, album 1, unlocked above, opens its sheet.
        row(1).performClick()
        settleUntil { fragments.fragments.any { it is AlbumDetailFragment } }
        // The sheet is built for the album that was clicked.
        assertEquals(1, (fragments.fragments.first { it is AlbumDetailFragment } as AlbumDetailFragment).album.id)
    }

    @Test
    fun albumsArrivingAfterTheListViewIsGoneAreDropped() {
        seededAlbums()
        val errors = mutableListOf<Throwable>()
        // Exceptions thrown by coroutines after the view is gone reach the default handler, so a
        // collecting handler replaces it.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // A plain FragmentActivity, so only this fragment's loads run.
            val fragment = AlbumFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // the list leaves for the back stack while its loads are still under way
            activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
            // Waits until lifecycleScope has no child jobs left, so every load has finished or
            // been cancelled.
            settleUntil { fragment.lifecycleScope.coroutineContext[Job]!!.children.none() }
        } finally {
            // Restored in finally, so a failure does not leave the collector in place for later
            // tests.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Comparing with an empty list makes the failure message print any caught exceptions.
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun homeTabTakesInTheCloudUnlocksAndOpensAnUnlockedAlbum() {
        val albums = seededAlbums()
        val user = FirebaseAuth.getInstance().signInAnonymously().result.user!!
        // This user's cloud record lists albums 2 and 7 as unlocked.
        Firebase.firestore.collection("albums").document(user.uid).set(hashMapOf("albumIds" to listOf(2, 7)))
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Page 3 of the home pager holds AlbumFragment.
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(3, false)
        settleUntil { activity.supportFragmentManager.fragments.any { it is AlbumFragment && it.view != null } }
        val list = activity.supportFragmentManager.fragments.first { it is AlbumFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // an unlocked row gets its background back
        settleUntil { list.tile(albums.indexOfFirst { it.id == 2 }).background != null }
        // Both cloud ids, and no others, are now unlocked locally.
        assertEquals(listOf(2, 7), runBlocking { AlbumDataSource().getAlbums() }.filter { !it.locked }.map { it.id })

        // Album 0 stays locked, so only the notice appears and no activity starts.
        list.tile(albums.indexOfFirst { it.id == 0 }).performClick()
        settleUntil { activity.supportFragmentManager.fragments.any { it is AcknowledgementDialog } }
        assertNull(shadowOf(activity).nextStartedActivity)

        // From the home tab an unlocked album starts AlbumDetailActivity, whereas AlbumActivity
        // showed a sheet.
        list.tile(albums.indexOfFirst { it.id == 2 }).performClick()
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AlbumDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(2, (detail.getSerializableExtra("extra_album") as Chapter).id)
    }
}
