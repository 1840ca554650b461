/*
 * Epoxy list model for an album preview row built on GroupPreviewItem, which inflates item_album
 * and binds through a PreviewHolder. Callers chain setters that each call onMutation before
 * writing a field, then addTo puts the model in an EpoxyController and records its state. Before
 * and after each bind the handle hooks compare against that state, so equals and hashCode must
 * cover every field the row shows. Several setters write the same field, for example
 * setImagePreview1 and firstPreview, or setOnClickListener5, onClickListener5 and clickListener.
 */
package app.chat.items;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import android.view.View;

import app.core.data.Margin;
import app.core.data.Padding;
import app.core.data.image.ImageHolder;
import com.ralvedex.salahsambung2.R;

import java.util.Objects;

/**
 * List row for an album preview: title, up to three preview images, a hidden-image count, a lock
 * flag and a click listener. Every setter returns the model so calls can chain.
 */
public class AlbumModel_ extends GroupPreviewItem implements GeneratedModel<GroupPreviewItem.PreviewHolder>, AlbumModelBuilder {
    
    /**
     * Hands the numbers to id, which derives one id from all of them, so two rows built from equal
     * arrays share an id.
     */
    public AlbumModel_ setCounts(Number[] numberArr) {
        id(numberArr);
        return this;
    }
    
    public AlbumModel_ setImagePreview1(ImageHolder imageHolder) {
        // onMutation lets Epoxy reject a change made after the model was added to a controller; it
        // runs before the write, so a rejected call leaves the field as it was.
        onMutation();
        this.firstPreview = imageHolder;
        return this;
    }

    public AlbumModel_ setImagePreview2(ImageHolder imageHolder) {
        onMutation();
        this.secondPreview = imageHolder;
        return this;
    }

    public AlbumModel_ setImagePreview3(ImageHolder imageHolder) {
        onMutation();
        this.thirdPreview = imageHolder;
        return this;
    }

    public AlbumModel_ setLocked(boolean z2) {
        onMutation();
        this.locked = z2;
        return this;
    }

    public AlbumModel_ locked(boolean z2) { return setLocked(z2); }

    /**
     * hiddenCount is compared in equals, hashed, and printed by toString under the label
     * moreCount.
     */
    public AlbumModel_ setMoreCount(int i) {
        onMutation();
        this.hiddenCount = i;
        return this;
    }

    public AlbumModel_ setOnClickListener5(View.OnClickListener onClickListener) {
        onMutation();
        this.clickListener = onClickListener;
        return this;
    }
    
    public AlbumModel_ setTitle(String title) {
        onMutation();
        // A null title throws NullPointerException before the field is written, so this setter
        // never leaves title null.
        Objects.requireNonNull(title, "<set-?>");
        this.title = title;
        return this;
    }

    public AlbumModel_ title(String title) { return setTitle(title); }
    
    @Override
    public AlbumModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public AlbumModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    public AlbumModel_ firstPreview(ImageHolder value) {
        onMutation();
        this.firstPreview = value;
        return this;
    }

    public AlbumModel_ secondPreview(ImageHolder value) {
        onMutation();
        this.secondPreview = value;
        return this;
    }

    public AlbumModel_ thirdPreview(ImageHolder value) {
        onMutation();
        this.thirdPreview = value;
        return this;
    }

    public AlbumModel_ hiddenCount(int value) {
        onMutation();
        this.hiddenCount = value;
        return this;
    }

    public AlbumModel_ clickListener(View.OnClickListener value) {
        onMutation();
        this.clickListener = value;
        return this;
    }

    public AlbumModel_ onClickListener5(View.OnClickListener value) {
        onMutation();
        this.clickListener = value;
        return this;
    }

    public AlbumModel_ padding(Padding value) {
        onMutation();
        // Padding goes through setPadding, while equals, hashCode and toString read the padding4
        // field.
        setPadding(value);
        return this;
    }

    @Override
    public void handlePostBind(GroupPreviewItem.PreviewHolder object, int i) {
        PreviewHolder previewHolder = (PreviewHolder) object;
        // validateStateHasNotChangedSinceAdded compares the model's current state with the one
        // recorded in addTo; a setter called during the bind of position i makes them differ and
        // fails with this message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder helper, GroupPreviewItem.PreviewHolder object, int i) {
        PreviewHolder previewHolder = (PreviewHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo must come first so the model is in the controller before
        // addWithDebugValidation records the state both bind hooks check against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AlbumModel_)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        AlbumModel_ that = (AlbumModel_) obj;
        Objects.requireNonNull(that);
        String str = this.title;
        // Each reference field matches when both sides are null or equals holds; hiddenCount and
        // locked are compared by value, and the first mismatch returns false.
        if (str != null ? !str.equals(that.title) : that.title != null) {
            return false;
        }
        ImageHolder imageOptions = this.firstPreview;
        if (imageOptions != null ? !imageOptions.equals(that.firstPreview) : that.firstPreview != null) {
            return false;
        }
        ImageHolder imageOptions2 = this.secondPreview;
        if (imageOptions2 != null ? !imageOptions2.equals(that.secondPreview) : that.secondPreview != null) {
            return false;
        }
        ImageHolder imageOptions3 = this.thirdPreview;
        if (imageOptions3 != null ? !imageOptions3.equals(that.thirdPreview) : that.thirdPreview != null) {
            return false;
        }
        if (this.hiddenCount != that.hiddenCount) {
            return false;
        }
        if (this.locked != that.locked) {
            return false;
        }
        View.OnClickListener onClickListener = this.clickListener;
        if (onClickListener != null ? !onClickListener.equals(that.clickListener) : that.clickListener != null) {
            return false;
        }
        Margin margin = this.margin;
        if (margin != null ? !margin.equals(that.margin) : that.margin != null) {
            return false;
        }
        Padding padding4 = this.padding4;
        if (padding4 != null ? !padding4.equals(that.padding4) : that.padding4 != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.item_album;
    }
    
    @Override
    public int hashCode() {
        // The zero terms add nothing but scale super's hash by 31 four more times, so with all
        // references null, hiddenCount 0 and locked false the result is super.hashCode() times 31
        // to the thirteenth power, wrapping on int overflow.
        int hashCode = super.hashCode() * 31;
        int i = 0;
        String str = this.title;
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        ImageHolder imageOptions = this.firstPreview;
        int hashCode3 = (hashCode2 + (imageOptions != null ? imageOptions.hashCode() : 0)) * 31;
        ImageHolder imageOptions2 = this.secondPreview;
        int hashCode4 = (hashCode3 + (imageOptions2 != null ? imageOptions2.hashCode() : 0)) * 31;
        ImageHolder imageOptions3 = this.thirdPreview;
        // hiddenCount is multiplied by 31 four more times and locked three more, so hiddenCount 1
        // adds 923521 and locked true adds 29791 to the hash before wrapping.
        int hashCode5 = (((hashCode4 + (imageOptions3 != null ? imageOptions3.hashCode() : 0)) * 31 + this.hiddenCount) * 31 + (this.locked ? 1 : 0)) * 31;
        View.OnClickListener onClickListener = this.clickListener;
        int hashCode6 = (hashCode5 + (onClickListener != null ? onClickListener.hashCode() : 0)) * 31;
        Margin margin = this.margin;
        int hashCode7 = (hashCode6 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding4 = this.padding4;
        return hashCode7 + (padding4 != null ? padding4.hashCode() : i);
    }
    
    @Override
    public AlbumModel_ id(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public void unbind(GroupPreviewItem.PreviewHolder object) {
        PreviewHolder previewHolder = (PreviewHolder) object;
    }
    
    @Override
    public String toString() {
        // Labels follow the setter names, imagePreview1 to 3, moreCount and padding, and the base
        // model's toString is appended after the closing brace.
        StringBuilder w2 = new StringBuilder("AlbumModel_{title=");
        w2.append(this.title);
        w2.append(", imagePreview1=");
        w2.append(this.firstPreview);
        w2.append(", imagePreview2=");
        w2.append(this.secondPreview);
        w2.append(", imagePreview3=");
        w2.append(this.thirdPreview);
        w2.append(", moreCount=");
        w2.append(this.hiddenCount);
        w2.append(", locked=");
        w2.append(this.locked);
        w2.append(", onClickListener=");
        w2.append(this.clickListener);
        w2.append(", margin=");
        w2.append(this.margin);
        w2.append(", padding=");
        w2.append(this.padding4);
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    @Override
    protected GroupPreviewItem.PreviewHolder createNewHolder(ViewParent parent) {
        // Returns a new, empty PreviewHolder each time; parent is not consulted.
        return new GroupPreviewItem.PreviewHolder();
    }
    
}
