/*
 * Fragment result listener for the chat detail screen: kind picks which bundle keys are read, and
 * each case turns those values into a call on the ChatDetailActivity in target or on its
 * presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity;
import com.ralvedex.salahsambung2.home.HomeActivity;

import androidx.fragment.app.FragmentResultListener;

// kind selects which fragment result this listener handles.
public final class ChatDetailResultListener implements FragmentResultListener {
   public final int kind;
   public final Object target;

   public ChatDetailResultListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFragmentResult(String requestKey, Bundle result) {
      int kind = this.kind;
      switch(kind) {
      case 0:
         String action = result.getString("key_action");
         if(action != null) {
            // Matching the hash only narrows the choice; each case confirms with equals, and any
            // action matching neither string does nothing.
            switch(action.hashCode()) {
            case 3015911:
               if(action.equals("back")) {
                  Activity activity = (ChatDetailActivity)this.target;
                  Intent intent = new Intent(activity, HomeActivity.class);
                  // NEW_TASK with CLEAR_TASK starts the home screen in a fresh task, removing the
                  // activities already in it, this one included.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  activity.startActivity(intent, null);
                  return;
               }
               break;
            case 1097506319:
               if(action.equals("restart")) {
                  ChatDetailActivity activity = (ChatDetailActivity)this.target;
                  int defaultCode = ChatDetailActivity.DEFAULT_CODE;
                  activity.restartChat();
               }
            }
            return;
         }
         break;
      case 1:
         // Bundle.getInt yields 0 when the key is absent.
         int selectedPoint = result.getInt("key_selected_point");
         ChatDetailActivity.presenterOf((ChatDetailActivity)this.target).setCount(selectedPoint);
         break;
      case 2:
         // A missing key counts as false.
         boolean friendAdded = result.getBoolean("key_friend_added", false);
         ChatDetailActivity.presenterOf((ChatDetailActivity)this.target).setEnabledState(friendAdded);
         break;
      case 3:
         boolean acknowledged = result.getBoolean("result_ack", false);
         // The presenter gets the activity only when the acknowledgement flag is true.
         if(acknowledged) {
            ChatDetailActivity.presenterOf((ChatDetailActivity)this.target).attachActivity((ChatDetailActivity)this.target);
         }
         break;
      default:
         // Any other kind throws NullPointerException.
         throw null;
      }

   }
}
