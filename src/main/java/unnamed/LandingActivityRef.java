/*
 * LifecycleOwner that hands out the lifecycle of the LandingActivity held in target.
 */
package unnamed;

import com.ralvedex.salahsambung2.landing.LandingActivity;

public final class LandingActivityRef implements androidx.lifecycle.LifecycleOwner {
   public final int kind;
   public final Object target;

   public LandingActivityRef(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final androidx.lifecycle.Lifecycle getLifecycle() {
      int kind = this.kind;
      // Kinds 0 and 1 behave the same; any other kind throws NullPointerException.
      switch(kind) {
      case 0:
         return ((LandingActivity)this.target).getLifecycle();
      case 1:
         return ((LandingActivity)this.target).getLifecycle();
      default:
         throw null;
      }
   }
}
