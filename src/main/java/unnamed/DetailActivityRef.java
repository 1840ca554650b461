/*
 * LifecycleOwner that hands out the lifecycle of the ChatDetailPresenter held in target.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.chat.detail.ChatDetailPresenter;

public final class DetailActivityRef implements LifecycleOwner {
   public final int kind;
   public final Object target;

   public DetailActivityRef(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Lifecycle getLifecycle() {
      int kind = this.kind;
      // Kinds 0 and 1 behave the same; any other kind throws NullPointerException through throw
      // null.
      switch(kind) {
      case 0:
         return ((ChatDetailPresenter)this.target).getLifecycle();
      case 1:
         return ((ChatDetailPresenter)this.target).getLifecycle();
      default:
         throw null;
      }
   }
}
