/*
 * Robolectric tests of the data layer under the screens: the seeded Room database read through
 * AppGlobals.database, the DAOs and data sources for chats, achievements, albums and statuses, the
 * prefs, and the Firebase auth and Firestore sources. seeded waits until App.onCreate's background
 * seeding has filled three tables, then seeds once more, so no write from start-up is still
 * running when a test begins. closeDatabase signs out, closes the database and clears
 * ChatDatabase's singleton field. Most tests write through one source and read back through
 * another or through a DAO.
 */
package app.chat

import app.chat.datasource.AlbumDataSource
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSourceImpl
import app.chat.datasource.StatusRepository
import app.chat.datasource.StoryProgressStore
import app.chat.model.Chapter
import app.chat.snapshot.AchievementFirestoreSource
import app.chat.snapshot.AlbumFirestoreSource
import app.chat.snapshot.saveUnlockedAchievement
import app.core.data.AuthManager
import app.core.data.SignOutJob
import app.prefs.AppPrefs
import app.prefs.UserPrefs
import com.app.chat.helper.DataSeeder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.ralvedex.lib_chat.ChatDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The data layer as App.onCreate sets it up: the seeded database, the DAO queries the data
 * sources rest on, the prefs, and the cloud sources over the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * A getter, so after a test replaces AppGlobals.database it reads the new instance.
     */
    private val db get() = AppGlobals.database

    @Before
    fun seeded() = runBlocking {
        // App.onCreate seeds in the background; wait for every table it fills.
        withTimeout(20_000) {
            // userDao holds the Chapter rows, so 13 is the seeded album count; 10 message rows and
            // CHAT_COUNT contacts mark the other tables as filled.
            while (db.messageDao().getAll().size < 10 || db.userDao().getAll().size < 13 ||
                db.contactDao().count() < CHAT_COUNT
            ) delay(50)
        }
        // queues behind the start's own seeding runs, so none is still writing when a test starts
        DataSeeder(db.contactDao(), db.messageDao(), db.userDao()).seed(AppGlobals.context)
    }

    @After
    fun closeDatabase() {
        // Signing out means the next test starts with no Firebase user.
        FirebaseAuth.getInstance().signOut()
        // The database is a process-wide singleton: the next test's App must build its own.
        dropDatabase()
    }

    private fun dropDatabase() {
        db.close()
        // getInstance keeps its database in this static field; nulling it makes the next call
        // build a new one.
        ChatDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun appStartSeedsStoryAchievementsAndAlbums() = runBlocking {
        val chats = ChatDataSource()
        // Chat 1 belongs to user 0 and carries two links; chat 3001 belongs to user 1.
        assertEquals(0, chats.getChat(1)!!.userId)
        assertEquals(1, chats.getChat(3001)!!.userId)
        assertEquals(2, chats.getChat(1)!!.links!!.size)
        val achievements = AchievementRepository().getAll()
        // Ten achievements with ids 0 to 9, none with a recorded cycle, so all are locked.
        assertEquals((0..9).toList(), achievements.map { it.id }.sorted())
        assertTrue(achievements.all { it.isCycleUnset() })
        // every achievement image is a drawable the screens can load by name
        val res = AppGlobals.context.resources
        // getIdentifier returns 0 for an unknown name, so every image name must be a drawable in
        // the app package.
        assertTrue(achievements.all { res.getIdentifier(it.image, "drawable", AppGlobals.context.packageName) != 0 })
        val albums = AlbumDataSource().getAlbums()
        assertEquals(13, albums.size)
        // Every album starts locked with at least three images.
        assertTrue(albums.all { it.locked && it.images.size >= 3 })
        // Remote-config values are in place: threshold 5 and a home message that begins with "[".
        assertEquals(5L, Firebase.remoteConfig.getLong("ads_actions_threshold"))
        assertTrue(Firebase.remoteConfig.getString("home_message").startsWith("["))
    }

    @Test
    fun secondOpenKeepsUnlockedAchievementAndAlbum() = runBlocking {
        val chats = ChatDataSource()
        // Saving chat 1 first gives END-01 a history, so its unlock records a cycle.
        chats.saveChat(chats.getChat(1)!!, true)
        AchievementRepository().apply { unlockAchievement(getAchievement("END-01")!!) }
        AlbumDataSource().apply { unlockAlbum(getCard(2)!!) }

        // the next start opens the stored database again, and opening seeds it again
        dropDatabase()
        // Reopens the stored file as a new instance, then runs the start-up initializer and
        // seeding again.
        AppGlobals.database = ChatDatabase.getInstance()
        DatabaseInitializer.start()
        DataSeeder(db.contactDao(), db.messageDao(), db.userDao()).seed(AppGlobals.context)

        val repository = AchievementRepository()
        // Achievement 0, unlocked as END-01, keeps cycle 1; album 2 stays unlocked; reseeding
        // added no extra achievements.
        assertEquals(1, repository.findById(0)!!.chatHistoryCycle)
        assertFalse(AlbumDataSource().getCard(2)!!.locked)
        assertEquals(10, repository.getAll().size)
    }

    @Test
    fun unknownAchievementKeyReadsTheFirstAchievement() = runBlocking {
        val repository = AchievementRepository()
        // The unknown key END-05 falls back to id 0, while a sticker key maps to its own id, 4.
        assertEquals(0, repository.getAchievement("END-05")!!.id)
        assertEquals(4, repository.getAchievement("sticker-deep-conversation")!!.id)
        // with no history yet an unlock records no cycle, so the sticker stays locked
        ChatDataSource().messageDao.deleteAll()
        repository.unlockAchievement(repository.getAchievement("END-02")!!)
        assertTrue(repository.findById(1)!!.isCycleUnset())
    }

    @Test
    fun chatProgressIsStoredPerFriendAndCycle() = runBlocking {
        val chats = ChatDataSource()
        val kana = chats.getChat(1)!!
        chats.saveChat(kana, isRead = true)
        // The answer saved here appears on chat 1's stored line below.
        chats.saveAnswer(0, 1)
        chats.saveChat(chats.getChat(3)!!, isRead = true)
        chats.updateChat(chats.getChat(3001)!!, isNew = false) // by notification: unread

        // Everything so far went into cycle 1.
        assertEquals(1, chats.getCurrentCycle())
        // User 0's lines in the current cycle: chats 1 and 3 at seq 0 and 1; chat 3 has -1,
        // meaning no answer.
        val history = chats.getInitialChats(0, -1)
        assertEquals(listOf(1, 3), history.map { it.chatId })
        assertEquals(listOf(0, 1), history.map { it.seq })
        assertEquals(listOf(1, -1), history.map { it.answer })
        assertTrue(chats.hasAnswer(1))
        assertFalse(chats.hasAnswer(3))
        // The notification update still stored one line for chat 3001 in cycle 1.
        assertEquals(1, chats.getChatsFor(3001, 1).size)

        // opening Luna's chat marks her lines read
        assertEquals(1, chats.messageDao.getPage(1, 1).size)
        // Reading Luna's list empties her page of unread lines, as the two checks on either side
        // show.
        chats.getChatList(1)
        assertTrue(chats.messageDao.getPage(1, 1).isEmpty())

        // a restart records into a new cycle and leaves the old one for its achievements
        chats.loadChat(chats.loader.load("load-2").first(), isRead = true, record = true)
        // The restart raised the cycle to 2, whose only line so far is chat 8.
        assertEquals(2, chats.getCurrentCycle())
        assertEquals(listOf(8), chats.getInitialChats(0, -1).map { it.chatId })
        // Cycle 1 keeps its two lines for user 0.
        assertEquals(2, chats.getInitialChats(0, 1).size)
        assertEquals(3, chats.getChatMessages(1).size)
    }

    @Test
    fun daoWritesAddNewRowsAndUpdateStoredOnes() = runBlocking {
        // The album rows are reached through userDao.
        val albums = db.userDao()
        albums.insert(Chapter(20, "New", listOf("gs://b/20.png")))
        // insertArray adds album 21 and, because it shares id 2, replaces the stored album 2 with
        // an unlocked copy.
        albums.insertArray(Chapter(21, "Newer", listOf("gs://b/21.png")), albums.getById(2)!!.copy(locked = false))
        assertEquals("Newer", albums.getById(21)!!.title)
        assertEquals(listOf(2), albums.getAll().filter { !it.locked }.map { it.id })
        // 13 seeded albums plus 20 and 21 make 15; the update of album 2 added no row.
        assertEquals(15, albums.getAll().size)

        val chats = ChatDataSource()
        chats.saveChat(chats.getChat(1)!!, isRead = true)
        val stored = chats.messageDao.getRecentPage(0, 1).single()
        // The first copy keeps its id and updates the stored answer; with id 0 the second is added
        // as a new line for chat 3.
        chats.messageDao.upsertArray(stored.copy(answer = 1), stored.copy(id = 0, seq = 1, chatId = 3))
        // Chat 1 now has answer 1, and chat 3 was added with no answer.
        assertEquals(listOf(1 to 1, 3 to -1), chats.messageDao.getRecentPage(0, 1).map { it.chatId to it.answer })

        // A null id finds no contact.
        assertNull(db.contactDao().getById(null))
    }

    @Test
    fun cloudRowsAreAddedOnceWithTheirOwnIds() = runBlocking {
        val chats = ChatDataSource()
        chats.saveChat(chats.getChat(1)!!, isRead = true)
        val stored = chats.fetchChats(1)
        // The remote list repeats the stored line and adds one for chat 2 under id 99.
        val remote = stored + stored.first().copy(id = 99, seq = 1, chatId = 2)
        chats.uploadChats(remote)
        // The repeated line was not added twice, so only seq 0 and 1 remain.
        assertEquals(listOf(0, 1), chats.fetchChats(1).map { it.seq }.sorted())
        // The cloud row was stored under a local id, not the 99 it came with.
        assertTrue(chats.fetchChats(1).none { it.id == 99 })
    }

    @Test
    fun statusesAreStoredPerFriend() = runBlocking {
        val statuses = StatusRepository()
        statuses.saveFirstStatus()
        statuses.saveFirstStatus()
        statuses.updateStatusTexts("update-status-1-1", 0)
        statuses.updateStatusTexts("update-status-unknown", 0)
        statuses.unlockAlbums("unlock-album-1", 0, listOf("gs://b/a.png"))
        val kana = statuses.statusDao.getByUser(0)
        // 12 is the expected total for user 0 after two first saves, a known and an unknown update
        // key, and an album unlock.
        assertEquals(12, kana.size)
        // Statuses come back ordered by date.
        assertEquals(kana.map { it.date }.sorted(), kana.map { it.date })
        // The album-unlock status holds the images it was given.
        assertEquals(listOf("gs://b/a.png"), kana.single { it.id == "unlock-album-1" }.images)
        statuses.resetStatuses()
        assertTrue(statuses.statusDao.getByUser(0).isEmpty())
    }

    @Test
    fun prefsReadBackWhatWasWritten() {
        // Each pref is written and read back through its own holder.
        AppPrefs.onBoardingHolder.value.set(true)
        assertTrue(AppPrefs.onBoardingHolder.value.get())
        AppPrefs.lastSecureServerQueryTime.set(1234L)
        assertEquals(1234L, AppPrefs.lastSecureServerQueryTime.get())
        val actions = UserPrefs.adsActionCounter.value
        UserPrefs.adsActionCounter.value = actions + 1L
        assertEquals(actions + 1L, UserPrefs.adsActionCounter.value)
        UserPrefs.setChatNotifId(7)
        assertEquals(7, UserPrefs.chatNotifId.get())
        UserPrefs.chatNotifId.remove()
        // After remove, the id reads as -1.
        assertEquals(-1, UserPrefs.chatNotifId.get())

        ContactSourceImpl.setSelected(1, true)
        assertTrue(ContactSourceImpl.isSelected(1))
        // Only Luna is selected, so she is the one contact returned for true.
        assertEquals(listOf("Luna"), ContactSourceImpl.getContacts(true).map { it.name })
        ContactSourceImpl.setSelected(1, false)
        // Once deselected, contact 1 is given by a number instead of a name.
        assertEquals("087934587234", ContactSourceImpl.getContactName(1, false))

        // the checkpoint only moves forward
        val progress = StoryProgressStore()
        val start = progress.getCurrentIndex()
        // Moving to start + 2 and then back to start + 1 leaves the checkpoint at start + 2.
        progress.advanceTo(start + 2)
        progress.advanceTo(start + 1)
        assertEquals(start + 2, progress.getCurrentIndex())
        // Visible lines are one more than the index: start + 3 for an index of start + 2.
        assertEquals(start + 3, progress.getVisibleLines().size)
    }

    @Test
    fun authStateFollowsSignInNameAndLinking() = runBlocking {
        val auth = AuthManager.auth
        // With no user, the state is NOT_LOGGED_IN.
        auth.signOut()
        assertEquals(AuthManager.AuthState.NOT_LOGGED_IN, AuthManager.state)
        // Creates a Google user whose email is used later to force a collision.
        auth.signInWithCredential(GoogleAuthProvider.getCredential("kana@example.com", null)).await()
        val googleUid = AuthManager.currentUser!!.uid
        auth.signOut()

        auth.signInAnonymously().await()
        // An anonymous user without a display name is NO_NAME; setting a name makes the state
        // LOGIN_COMPLETE.
        assertEquals(AuthManager.AuthState.NO_NAME, AuthManager.state)
        AuthManager.updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Rin").build(), null)
        assertEquals(AuthManager.AuthState.LOGIN_COMPLETE, AuthManager.state)
        // onSignedIn copies the display name into UserPrefs.
        AuthManager.onSignedIn()
        assertEquals("Rin", UserPrefs.getUsername())

        // the Google account already belongs to another user
        val failure = runCatching {
            // Linking to the account made earlier fails; the cast throws if anything else is
            // thrown, or nothing.
            AuthManager.currentUser!!.linkWithCredential(GoogleAuthProvider.getCredential("kana@example.com", null)).await()
        }.exceptionOrNull() as FirebaseAuthUserCollisionException
        assertEquals("ERROR_CREDENTIAL_ALREADY_IN_USE", failure.errorCode)

        // A new Google credential links, and the next onSignedIn stores its email.
        AuthManager.currentUser!!.linkWithCredential(GoogleAuthProvider.getCredential("rin@example.com", null)).await()
        AuthManager.onSignedIn()
        assertEquals("rin@example.com", UserPrefs.getEmail())
        // Linking keeps the anonymous user's uid, which differs from the first Google user's.
        assertFalse(googleUid == AuthManager.currentUser!!.uid)
    }

    @Test
    fun unlocksRoundTripThroughTheCloudStore() = runBlocking {
        // With nobody signed in, the album source reads no unlocks.
        assertTrue(AlbumFirestoreSource.getUnlockedAlbums().isEmpty()) // nobody signed in
        AuthManager.auth.signInAnonymously().await()
        val albums = AlbumDataSource()
        AlbumFirestoreSource.saveUnlockedAlbum(albums.getCard(3)!!)
        AlbumFirestoreSource.saveUnlockedAlbum(albums.getCard(5)!!)
        // Saving album 3 a second time adds no duplicate id.
        AlbumFirestoreSource.saveUnlockedAlbum(albums.getCard(3)!!)
        val ids = AlbumFirestoreSource.getUnlockedAlbums()
        assertEquals(listOf(3, 5), ids)
        albums.unlockAlbums(ids)
        assertEquals(listOf(3, 5), albums.getAlbums().filter { !it.locked }.map { it.id })

        val chats = ChatDataSource()
        chats.saveChat(chats.getChat(1)!!, isRead = true)
        val repository = AchievementRepository()
        val achievement = repository.getAchievement("END-01")!!
        repository.unlockAchievement(achievement)
        // Uploads the history of user 0 for this achievement; reading it back gives id 0, the same
        // timestamp and the one line of chat 1.
        saveUnlockedAchievement(0, achievement)!!.await()
        val (remote, messages) = AchievementFirestoreSource.getUnlockedAchievements().single()
        assertEquals(0, remote.id)
        assertEquals(achievement.lastUpdateTimestamp, remote.lastUpdateTimestamp)
        assertEquals(listOf(1), messages.map { it.chatId })

        // SignOutJob clears local unlocks: every achievement unset, every album locked, and the
        // chat cycle back at 1.
        SignOutJob().run()
        assertTrue(repository.getAll().all { it.isCycleUnset() })
        assertTrue(albums.getAlbums().all { it.locked })
        assertEquals(1, chats.getCurrentCycle())
    }

    private companion object {
        /**
         * The contact row count that the seeding wait requires.
         */
        const val CHAT_COUNT = 21
    }
}
