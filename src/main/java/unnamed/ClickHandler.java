/*
 * Click listener for album items that passes a position to AlbumDetailFragment.onItemClick, using
 * the fragment held by the AlbumItemsBuilder in builder.
 */
package unnamed;

import android.view.View;

import app.album.detail.AlbumDetailFragment;
import app.album.detail.AlbumItemsBuilder;

// kind selects which of the captured actions runs.
public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final Object builder;
   public final int index;
   public final Object source;
   public final Object payload;

   public ClickHandler(int kind, int index, Object source, Object builder, Object payload) {
      this.kind = kind;
      this.index = index;
      this.source = source;
      this.builder = builder;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      // Kinds 0 and 1 pass index unchanged; any other kind throws NullPointerException.
      switch(kind) {
      case 0:
         int position = this.index;
         AlbumDetailFragment.onItemClick(((AlbumItemsBuilder)this.builder).fragment, position);
         break;
      case 1:
         int current = this.index;
         AlbumDetailFragment.onItemClick(((AlbumItemsBuilder)this.builder).fragment, current);
         break;
      case 2:
         int previous = this.index;
         // Kind 2 passes the item after the captured one: index 4 clicks position 5.
         AlbumDetailFragment.onItemClick(((AlbumItemsBuilder)this.builder).fragment, previous + 1);
         break;
      default:
         throw null;
      }

   }
}
