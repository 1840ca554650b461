package com.ralvedex.salahsambung2.chatdetail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.achievement.sheet.AchievementDetailSheet
import app.billing.BillingViewModel
import app.chat.AchievementRepository
import app.chat.datasource.AlbumDataSource
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSourceImpl
import app.chat.datasource.StatusRepository
import app.chat.detail.ChatDetailCallbacks
import app.chat.detail.ChatDetailPresenter
import app.chat.detail.ChatDetailView
import app.chat.detail.CheckPointDialog
import app.chat.detail.ImageSliderClickListener
import app.chat.detail.ImageSliderView
import app.chat.detail.OpenAddFriendClickListener
import app.chat.detail.OptionsClickListener
import app.chat.items.ChatFriendImageModel_
import app.chat.items.ChatFriendTextModel_
import app.chat.items.ChatLoadingModel_
import app.chat.items.ChatUserTextModel
import app.chat.items.ChapterTextModel_
import app.chat.model.Category
import app.chat.model.Chat
import app.chat.model.Friend
import app.core.data.image.ImageHolder
import app.sharing.ui.EmptyStateCache
import app.ui.upgrade.UpgradeBottomSheet
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvedex.salahsambung2.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import unnamed.ChatDetailRef
import unnamed.ChatDetailResultListener
import java.util.Date
import java.util.concurrent.Executor

/**
 * The chat story screen. "extra_user_id" is the friend (0 Kana, 1 Luna); "extra_history_cycle" is
 * -1 for live play, any other value replays that cycle's history read-only.
 */
class ChatDetailActivity : AppCompatActivity(), ChatDetailCallbacks, ImageSliderView {

    /**
     * This is set in onCreate before any view callback can reach it.
     */
    lateinit var presenter: ChatDetailView
        private set

    /** The reply option buttons of the line now awaiting an answer. */
    var btnOptions: List<CompoundButton> = emptyList()
        private set

    /**
     * These defaults match those read from the intent: friend 0 and live play.
     */
    private var friendId = 0
    private var historyCycle = -1
    /**
     * -1 is the only value that means live play.
     */
    private val isHistory get() = historyCycle != -1

    /**
     * This is dismissed in onDestroy as well, so a progress dialog never outlives the screen.
     */
    private val loadingDialog = EmptyStateCache()
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: EpoxyRecyclerView
    private lateinit var groupOptions: RadioGroup
    private lateinit var btnSend: Button
    private lateinit var btnAddFriend: Button

    override val activity: Activity
        get() = this

    /** A next message delivered by ChatNotificationReceiver while this friend's chat is open. */
    private val chatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts for another friend's chat are ignored. A broadcast without chat_user_id
            // reads as -1.
            if (intent.getIntExtra("chat_user_id", -1) == friendId) {
                presenter.setPosition(intent.getIntExtra("chat_id", -1))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_detail)
        supportActionBar?.hide()
        // A missing extra opens friend 0.
        friendId = intent.getIntExtra("extra_user_id", 0)
        historyCycle = intent.getIntExtra("extra_history_cycle", -1)

        // The presenter is built first, because the toolbar title and the fragment result
        // listeners below both read it.
        presenter = ChatDetailPresenter(
            ViewModelProvider(this).get(BillingViewModel::class.java),
            this,
            friendId,
            ChatDataSource(),
            AchievementRepository(),
            AlbumDataSource(),
            StatusRepository(),
            historyCycle,
            lifecycle = lifecycle,
            firebaseAnalytics = FirebaseAnalytics.getInstance(this),
            coroutineDispatcher = dispatcher
        )

        // kind 0 game-over sheet, 1 checkpoint dialog, 2 add-friend dialog, 3 upgrade sheet
        listOf(KEY_GAME_OVER, KEY_RESTART, KEY_ADD_FRIEND, KEY_UPGRADE).forEachIndexed { kind, key ->
            supportFragmentManager.setFragmentResultListener(
                key, ChatDetailRef(kind, this), ChatDetailResultListener(kind, this)
            )
        }

        toolbar = findViewById(R.id.toolbar)
        // Toolbar navigation goes through onBackPressed, so it behaves like the system back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = presenter.friend.name
        recyclerView = findViewById(R.id.recyclerView)
        // stackFromEnd keeps the newest line at the bottom even when there are only a few lines.
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        groupOptions = findViewById(R.id.groupOptions)
        btnSend = findViewById(R.id.btnSend)
        btnSend.setOnClickListener(OptionsClickListener(this))
        btnAddFriend = findViewById(R.id.btnAddFriend)
        btnAddFriend.setOnClickListener(OpenAddFriendClickListener(this))
        // Options stay hidden until updateChatState gives the line some.
        showOptions(false)

        presenter.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        // A history replay takes no live messages. onStop checks the same flag, so register and
        // unregister stay paired.
        if (isHistory) return
        val filter = IntentFilter("chat_action")
        // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED takes this broadcast
        // only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(chatReceiver, filter)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so lines delivered while the screen was away appear on
        // return.
        presenter.refresh()
    }

    override fun onStop() {
        // Leaving with an answer sent but its follow-up not shown yet schedules the follow-up as
        // an alarm; the progress is then backed up.
        presenter.reset()
        // Any half-made choice is dropped once the presenter has been reset.
        presenter.clearSelection()
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the same history check as in onStart.
        if (!isHistory) unregisterReceiver(chatReceiver)
        super.onStop()
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * This runs work on the main thread, where the views and the presenter live.
     */
    fun taskRunner(): Executor = ContextCompat.getMainExecutor(this)

    /** Game over "restart": pick the checkpoint to restart from. */
    fun restartChat() {
        // The dialog lists the presenter's checkpoints, and its result arrives under KEY_RESTART.
        CheckPointDialog.newInstance(KEY_RESTART, presenter.checkPoints)
            .show(supportFragmentManager, KEY_RESTART)
    }

    private fun showOptions(visible: Boolean) {
        // History replay never shows options, even for a line that has links.
        val visibility = if (visible && !isHistory) View.VISIBLE else View.GONE
        groupOptions.visibility = visibility
        btnSend.visibility = visibility
    }

    override fun showDialog() {
        loadingDialog.showProgressDialog(this)
    }

    override fun hideDialog() {
        loadingDialog.dismiss()
    }

    override fun showTitle(title: String) {
        toolbar.subtitle = title
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** The title of the album unlocked by the lines just shown. */
    override fun showNotice(notice: String?) {
        showMessage(getString(R.string.chat_album_unlocked, notice))
    }

    /** The title of the sticker just unlocked. */
    override fun showToast(message: String) {
        showMessage(getString(R.string.chat_sticker_unlocked, message))
    }

    /**
     * Shows the options of the line awaiting an answer; an option tagged "pro" needs the pro
     * version (isChatEnding) and otherwise opens the upgrade sheet.
     */
    override fun updateChatState(chat: Chat?, isChatEnding: Boolean) {
        val links = chat?.links.orEmpty()
        // Old buttons are removed first, so no earlier callback survives into the new set.
        groupOptions.setOnCheckedChangeListener(null)
        groupOptions.removeAllViews()
        btnOptions = links.mapIndexed { index, link ->
            val locked = link.findTag("pro") != null && !isChatEnding
            RadioButton(this).apply {
                // RadioGroup tracks buttons by id. Each needs a unique one to keep only a single
                // button checked.
                id = View.generateViewId()
                text = if (locked) getString(R.string.chat_option_locked, link.chat) else link.chat
                setOnCheckedChangeListener { button, checked ->
                    if (!checked) return@setOnCheckedChangeListener
                    if (locked) {
                        // The locked option unchecks itself, so it can be tapped again after the
                        // upgrade sheet closes.
                        button.isChecked = false
                        showUpgrade()
                    } else {
                        // index is the option's position in chat.links.
                        presenter.updateChat(link, index)
                    }
                }
                groupOptions.addView(this)
            }
        }
        // A null chat or a line without links hides the options.
        showOptions(links.isNotEmpty())
    }

    private fun showUpgrade() {
        UpgradeBottomSheet().apply {
            arguments = bundleOf("REQUEST_KEY" to KEY_UPGRADE)
        }.show(supportFragmentManager, KEY_UPGRADE)
    }

    /** Draws the chat lines: 0 friend text, 1 user reply, 2/7 media, 4 typing, 5 end of the friend's chapter. */
    override fun showChatPerLine(restored: List<Chat>, friend: Friend) {
        loadingDialog.dismiss()
        // toList copies the list, so the models are built from the lines as they were passed in.
        val lines = restored.toList()
        // A last line with links leaves the options as updateChatState set them.
        if (lines.lastOrNull()?.links.isNullOrEmpty()) showOptions(false)
        val avatar = ImageHolder(drawableRes = friend.profileImage)
        recyclerView.withModels {
            lines.forEachIndexed { index, chat ->
                val model = when (chat.type) {
                    1 -> ChatUserTextModel().apply {
                        text = chat.chat
                        date = Date(chat.timestamp)
                    }
                    Chat.TYPE_IMAGE, Chat.TYPE_AUDIO -> ChatFriendImageModel_().apply {
                        profileImage = avatar
                        chatImage = ImageHolder(url = chat.chat)
                        date = Date(chat.timestamp)
                        chatClickListener = ImageSliderClickListener(chat, this@ChatDetailActivity)
                    }
                    4 -> ChatLoadingModel_().apply { profileImage = avatar }
                    5 -> ChapterTextModel_().apply {
                        text = getString(R.string.chat_chapter_end, ContactSourceImpl.getContactName(chat.userId, true))
                    }
                    else -> ChatFriendTextModel_().apply {
                        hint = avatar
                        text = chat.chat
                        date = Date(chat.timestamp)
                    }
                }
                // The id combines index and type. When a typing row (4) is replaced by a message
                // at the same index, the new row gets a new id and is bound fresh.
                model.id(index.toLong(), chat.type.toLong()).addTo(this)
            }
        }
        // Posting lets the new models be laid out before scrolling to the last line.
        recyclerView.post { recyclerView.scrollToPosition(lines.size - 1) }
    }

    /** The friend has been added: the name shows instead of the number. */
    override fun onUpdate() {
        btnAddFriend.visibility = View.GONE
        toolbar.title = presenter.friend.name
    }

    /** The friend is not added yet: offer to add them. */
    override fun clearInput() {
        // A history replay never offers to add the friend.
        btnAddFriend.visibility = if (isHistory) View.GONE else View.VISIBLE
        toolbar.title = presenter.friend.name
    }

    /** The ending reached: the game-over sheet offers going home or restarting. */
    override fun showChannel(chatCategory: Category) {
        AchievementDetailSheet.newInstance(KEY_GAME_OVER, chatCategory, "game_over")
            .show(supportFragmentManager, KEY_GAME_OVER)
    }

    /** A restart point that belongs to another friend's chat continues in that friend's screen. */
    override fun setProgress(position: Int, count: Int) {
        // This may be called off the main thread. Finishing means back does not return to the old
        // friend's screen.
        runOnUiThread {
            startActivity(Intent(this, ChatDetailActivity::class.java).putExtra("extra_user_id", position))
            finish()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * Each key serves both as the fragment result key and as the fragment tag.
         */
        const val KEY_GAME_OVER = "request_game_over"
        const val KEY_RESTART = "request_restart"
        const val KEY_ADD_FRIEND = "request_add_friend"
        const val KEY_UPGRADE = "request_upgrade"

        /**
         * Where the presenter runs its work and its line delays: the main thread, so an answer and
         * a reveal never change the chat history on two threads at once; its DAO calls suspend.
         */
        @JvmStatic
        val dispatcher: CoroutineDispatcher = Dispatchers.Main

        /**
         * JvmStatic lets Java callers reach the presenter without going through Companion.
         */
        @JvmStatic
        fun presenterOf(activity: ChatDetailActivity): ChatDetailView = activity.presenter
    }
}
