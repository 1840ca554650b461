package unnamed;

import com.ralvedex.salahsambung2.landing.LandingActivity;

public final class LandingActivityRef implements n.p.k {
   public final int kind;
   public final Object target;

   public LandingActivityRef(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final n.p.f d() {
      int kind = this.kind;
      switch(kind) {
      // Both kinds return the same h_2 field of the LandingActivity target. Any other kind throws
      // NullPointerException through throw null.
      case 0:
         return ((LandingActivity)this.target).h_2;
      case 1:
         return ((LandingActivity)this.target).h_2;
      default:
         throw null;
      }
   }
}
