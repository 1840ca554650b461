package app.landing

import android.content.Context
import app.acknowledgement.AcknowledgementDialog
import com.ralvedex.salahsambung2.R

/**
 * The notice shown before playing as a guest: an AcknowledgementDialog with the guest texts whose
 * button answers key_acknowledged = true under request_key_guest_ack.
 */
class GuestNoticeFragment : AcknowledgementDialog() {

    companion object {
        const val Tag = "GuestNoticeFragment"
    }

    /**
     * The texts need a Context, so the arguments are built here rather than up front.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments survive recreation, so they are set only the first time.
        if (arguments == null) {
            // Only the arguments of this newInstance result are kept; that dialog instance itself
            // is dropped.
            arguments = AcknowledgementDialog.newInstance(
                "request_key_guest_ack",
                context.getString(R.string.play_as_guest),
                context.getString(R.string.guest_ack_desc),
                R.drawable.sticker_aku_rapopo
            ).arguments
        }
    }
}
