/*
 * Click listener for the landing screen, acting on the LandingActivity in target: kind 0 starts
 * sign-in, kind 1 shows a guest acknowledgement dialog and kind 2 opens the app's store page.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.ralvedex.salahsambung2.R;
import com.ralvedex.salahsambung2.landing.LandingActivity;

import app.acknowledgement.AcknowledgementDialog;

import java.util.Objects;

// kind selects which of the landing screen's buttons was clicked.
public final class LandingClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public LandingClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      switch(kind) {
      case 0:
         GoogleSignInClient client = ((LandingActivity)this.target).googleSignInClient;
         // googleSignInClient must be set before the click; otherwise the Kotlin helper throws an
         // uninitialized-property exception.
         if(client != null) {
            // The sign-in result comes back to the activity's onActivityResult with request code
            // 99.
            Intent signInIntent = client.getSignInIntent();
            ((LandingActivity)this.target).startActivityForResult(signInIntent, 99);
         } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
            throw null;
         }
         break;
      case 1:
         AcknowledgementDialog.Companion companion = AcknowledgementDialog.Companion;
         String title = ((LandingActivity)this.target).getString(R.string.play_as_guest);
         String description = ((LandingActivity)this.target).getString(R.string.guest_ack_desc);
         // To receive this dialog's result, a fragment result listener must register under the
         // request key "request_key_guest_ack".
         AcknowledgementDialog dialog = companion.newInstance("request_key_guest_ack", title, description, R.drawable.sticker_aku_rapopo, null);
         dialog.show(((LandingActivity)this.target).getSupportFragmentManager(), dialog.getTag());
         break;
      case 2:
         Activity activity = (LandingActivity)this.target;
         int noFlags = LandingActivity.NO_FLAGS;
         Objects.requireNonNull(activity);
         try {
            // The market URI needs an installed store app; when no activity handles it,
            // ActivityNotFoundException makes the same page open as a web address.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://details?id=").append("com.example.chatgame").toString())));
         } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append("com.example.chatgame").toString())));
         }
         break;
      default:
         // Any other kind throws NullPointerException.
         throw null;
      }

   }
}
