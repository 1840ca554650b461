/*
 * Click listener for profile views that works through the StatusPhotoClickListener in holder,
 * either invoking it or using its activity to start the video player.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.profile.StatusPhotoClickListener;
import com.ralvedex.salahsambung2.R;
import com.ralvedex.salahsambung2.profiledetail.ProfileDetailActivity;
import com.ralvedex.salahsambung2.videoplayer.VideoPlayerActivity;

// kind selects which of the captured actions runs.
public final class ProfileClickListener implements View.OnClickListener {
   public final Object extra;
   public final Object captured;
   public final Object holder;
   public final int kind;

   public ProfileClickListener(int kind, Object captured, Object holder, Object extra) {
      this.kind = kind;
      this.captured = captured;
      this.holder = holder;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      switch(kind) {
      // Kinds 0 to 2 all open the holder's status photos at the first one. holder must be a
      // StatusPhotoClickListener.
      case 0: {
         ((StatusPhotoClickListener)this.holder).invoke(0);
         break;
      }
      case 1: {
         ((StatusPhotoClickListener)this.holder).invoke(0);
         break;
      }
      case 2: {
         ((StatusPhotoClickListener)this.holder).invoke(0);
         break;
      }
      case 3: {
         // Kind 3 needs the holder's activity both to build the intent and to start it.
         Activity activity = ((StatusPhotoClickListener)this.holder).getActivity();
         IntentNavigator navigator = IntentNavigator.PUT_VIDEO_EXTRA;
         Intent intent = new Intent(activity, VideoPlayerActivity.class);
         // PUT_VIDEO_EXTRA adds the raw video resource id as the "extra_video_raw_id" extra, which
         // has to happen before startActivity sends the intent.
         navigator.invoke(intent);
         activity.startActivity(intent, null);
         // Called right after startActivity, this swaps the default transition for a fade in and
         // fade out.
         activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
         break;
      }
      default:
         // Any other kind throws NullPointerException.
         throw null;
      }
   }
}
