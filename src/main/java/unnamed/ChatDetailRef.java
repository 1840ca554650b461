/*
 * LifecycleOwner that hands out the lifecycle of the ChatDetailActivity held in target.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity;

public final class ChatDetailRef implements LifecycleOwner {
   public final int kind;
   public final Object target;

   public ChatDetailRef(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Lifecycle getLifecycle() {
      int kind = this.kind;
      // Kinds 0 to 3 behave the same; target must be a ChatDetailActivity or the cast throws
      // ClassCastException, and any other kind throws NullPointerException.
      switch(kind) {
      case 0:
         return ((ChatDetailActivity)this.target).getLifecycle();
      case 1:
         return ((ChatDetailActivity)this.target).getLifecycle();
      case 2:
         return ((ChatDetailActivity)this.target).getLifecycle();
      case 3:
         return ((ChatDetailActivity)this.target).getLifecycle();
      default:
         throw null;
      }
   }
}
