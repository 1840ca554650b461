package unnamed;

import android.view.View;

import app.album.AlbumFragment;
import app.chat.model.Chapter;

// kind selects which of the captured actions runs.
public final class OpenDetailClickListener implements View.OnClickListener {
   public final Object extra;
   public final Object chapter;
   public final int kind;
   public final Object holder;

   public OpenDetailClickListener(int kind, Object chapter, Object holder, Object extra) {
      this.kind = kind;
      this.chapter = chapter;
      this.holder = holder;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      switch(kind) {
      // Both kinds do the same thing. holder must be an AlbumFragment and chapter a Chapter, or
      // the casts throw ClassCastException.
      case 0:
         AlbumFragment.Companion.showAlbumOrDetail((AlbumFragment)this.holder, (Chapter)this.chapter);
         break;
      case 1:
         AlbumFragment.Companion.showAlbumOrDetail((AlbumFragment)this.holder, (Chapter)this.chapter);
         break;
      default:
         // throw null raises NullPointerException for any unknown kind.
         throw null;
      }

   }
}
