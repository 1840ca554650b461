package unnamed;

import android.content.Intent;

// Intent configurators; kind selects what is applied to the intent.
public final class IntentNavigator extends q.l.c.h implements q.l.b.l {
   /**
    * These are shared, stateless instances, one per kind.
    */
   public static final IntentNavigator PUT_VIDEO_EXTRA = new IntentNavigator(0);
   public static final IntentNavigator CLEAR_TASK = new IntentNavigator(1);
   public static final IntentNavigator NO_CHANGE = new IntentNavigator(2);
   public final int kind;

   public IntentNavigator(int kind) {
      super(1);
      this.kind = kind;
   }

   @Override
   public final Object b(Object value) {
      Object result;
      Intent intent;
      switch(this.kind) {
      case 0:
         intent = (Intent)value;
         q.l.c.g.e(intent, "$receiver");
         intent.putExtra("extra_video_raw_id", com.ralvedex.salahsambung2.R.raw.video);
         result = q.h.a;
         break;
      case 1:
         intent = (Intent)value;
         q.l.c.g.e(intent, "$receiver");
         // setFlags replaces any flags already on the intent rather than adding to them.
         intent.setFlags(268468224);
         result = q.h.a;
         break;
      // Kind 2 leaves the intent unchanged. Every kind returns the same q.h.a value.
      case 2:
         intent = (Intent)value;
         q.l.c.g.e(intent, "$receiver");
         result = q.h.a;
         break;
      default:
         throw null;
      }

      return result;
   }
}
