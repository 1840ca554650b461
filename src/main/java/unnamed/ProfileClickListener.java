package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
      // Kinds 0 to 2 all select the holder's item on its enclosing activity. holder must be a
      // ProfileItemHolder.
      case 0: {
         ProfileItemHolder holder = (ProfileItemHolder)this.holder;
         ProfileDetailActivity.onItemSelected(holder.this$0, holder.val$j.item);
         break;
      }
      case 1: {
         ProfileItemHolder holder = (ProfileItemHolder)this.holder;
         ProfileDetailActivity.onItemSelected(holder.this$0, holder.val$j.item);
         break;
      }
      case 2: {
         ProfileItemHolder holder = (ProfileItemHolder)this.holder;
         ProfileDetailActivity.onItemSelected(holder.this$0, holder.val$j.item);
         break;
      }
      case 3: {
         Activity activity = ((ProfileItemHolder)this.holder).this$0;
         // PUT_VIDEO_EXTRA adds the raw video id under extra_video_raw_id before launch.
         IntentNavigator navigator = IntentNavigator.PUT_VIDEO_EXTRA;
         Intent intent = new Intent(activity, VideoPlayerActivity.class);
         navigator.b(intent);
         // overridePendingTransition must follow startActivity so that the fade applies to this
         // transition.
         activity.startActivity(intent, null);
         ((ProfileItemHolder)this.holder).this$0.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
         break;
      }
      default:
         // throw null raises NullPointerException for any unknown kind.
         throw null;
      }
   }
}
