package unnamed;

import android.content.Intent;

// Intent configurators; kind selects what is applied to the intent.
public final class IntentNavigator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   /**
    * These are shared, stateless instances, one per kind.
    */
   public static final IntentNavigator PUT_VIDEO_EXTRA = new IntentNavigator(0);
   public static final IntentNavigator CLEAR_TASK = new IntentNavigator(1);
   public static final IntentNavigator NO_CHANGE = new IntentNavigator(2);
   public final int kind;

   /**
    * The default configuration of an activity intent: NO_CHANGE applied to it.
    */
   public static void prepare(Intent intent) {
      NO_CHANGE.invoke(intent);
   }

   public IntentNavigator(int kind) {
      super(1);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      Object result;
      Intent intent;
      switch(this.kind) {
      case 0:
         intent = (Intent)value;
         intent.putExtra("extra_video_raw_id", com.ralvedex.salahsambung2.R.raw.video);
         result = kotlin.Unit.INSTANCE;
         break;
      case 1:
         intent = (Intent)value;
         // setFlags replaces any flags already on the intent rather than adding to them.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         result = kotlin.Unit.INSTANCE;
         break;
      // Kind 2 leaves the intent unchanged. Every kind returns Unit.
      case 2:
         intent = (Intent)value;
         result = kotlin.Unit.INSTANCE;
         break;
      default:
         throw null;
      }

      return result;
   }
}
