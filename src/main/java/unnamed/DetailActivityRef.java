package unnamed;

import app.chat.detail.ChatDetailPresenter;

public final class DetailActivityRef implements n.p.k {
   public final int kind;
   public final Object target;

   public DetailActivityRef(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final n.p.f d() {
      int kind = this.kind;
      switch(kind) {
      // Both kinds return the same t_3 field of the ChatDetailPresenter target. Any other kind
      // throws NullPointerException through throw null.
      case 0:
         return ((ChatDetailPresenter)this.target).t_3;
      case 1:
         return ((ChatDetailPresenter)this.target).t_3;
      default:
         throw null;
      }
   }
}
