package app.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity

/**
 * Opens the chat with the friend whose profile is shown; the credits profile has no chat.
 */
class SendMessageClickListener(
    private val activity: Activity,
    private val isOwnProfile: Boolean
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The own profile opens no chat, so the click does nothing.
        if (isOwnProfile) return
        // The id is passed on unchanged; a missing extra gives 0.
        val userId = activity.intent.getIntExtra("extra_user_id", 0)
        Intent(activity, ChatDetailActivity::class.java).let {
            it.putExtra("extra_user_id", userId)
            activity.startActivity(it)
        }
    }
}
