/*
 * Epoxy model for a single-image album row built on ImageMessageItem, inflating item_album_single.
 * Setters write caption, image, locked, clickListener and padding, each after onMutation, and
 * return the model for chaining. addTo adds it to a controller and records its state, and the pre-
 * and post-bind hooks check that the state has not changed since then, which holds only while
 * equals and hashCode include every bound field.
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

public class AlbumSingleModel_ extends ImageMessageItem implements GeneratedModel<ImageMessageItem.ImageMessageHolder>, AlbumSingleModelBuilder {
    
    /**
     * The title setter fills caption; a null argument throws NullPointerException before the
     * write, so caption cannot become null through this call.
     */
    public AlbumSingleModel_ title(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        this.caption = str;
        return this;
    }
    
    @Override
    public AlbumSingleModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public AlbumSingleModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    public AlbumSingleModel_ locked(boolean value) {
        onMutation();
        this.locked = value;
        return this;
    }

    public AlbumSingleModel_ image(ImageHolder value) {
        onMutation();
        this.image = value;
        return this;
    }

    public AlbumSingleModel_ clickListener(View.OnClickListener value) {
        onMutation();
        this.clickListener = value;
        return this;
    }

    public AlbumSingleModel_ padding(Padding value) {
        onMutation();
        // Padding is written through setPadding, while equals, hashCode and toString read the
        // padding7 field.
        setPadding(value);
        return this;
    }

    @Override
    public void handlePostBind(ImageMessageItem.ImageMessageHolder object, int i) {
        ImageMessageHolder imageMessageHolder = (ImageMessageHolder) object;
        // Fails with this message when the model's state differs from the one recorded at addTo
        // time, meaning a setter ran during the bind of position i.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder helper, ImageMessageItem.ImageMessageHolder object, int i) {
        ImageMessageHolder imageMessageHolder = (ImageMessageHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo runs first so the state recorded by addWithDebugValidation is the model as
        // it was added, which the bind checks then compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AlbumSingleModel_)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        AlbumSingleModel_ that = (AlbumSingleModel_) obj;
        Objects.requireNonNull(that);
        // Each reference field matches when both are null or when equals holds; locked is compared
        // by value, and the first mismatch returns false.
        String str = this.caption;
        if (str != null ? !str.equals(that.caption) : that.caption != null) {
            return false;
        }
        ImageHolder imageHolder = this.image;
        if (imageHolder != null ? !imageHolder.equals(that.image) : that.image != null) {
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
        Padding padding7 = this.padding7;
        if (padding7 != null ? !padding7.equals(that.padding7) : that.padding7 != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.item_album_single;
    }
    
    @Override
    public int hashCode() {
        // With caption, image, listener, margin and padding all null and locked false, every added
        // term is zero and the result is super.hashCode() times 31 to the tenth power, wrapping on
        // int overflow.
        int hashCode = super.hashCode() * 31;
        String str = this.caption;
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        ImageHolder imageHolder = this.image;
        // locked true adds 1 that is then multiplied by 31 three more times, so it changes the
        // hash by 29791.
        int hashCode3 = ((hashCode2 + (imageHolder != null ? imageHolder.hashCode() : 0)) * 31 + (this.locked ? 1 : 0)) * 31;
        View.OnClickListener onClickListener = this.clickListener;
        int hashCode4 = (hashCode3 + (onClickListener != null ? onClickListener.hashCode() : 0)) * 31;
        Margin margin = this.margin;
        int hashCode5 = (hashCode4 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding7 = this.padding7;
        return hashCode5 + (padding7 != null ? padding7.hashCode() : 0);
    }
    
    @Override
    public AlbumSingleModel_ id(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public void unbind(ImageMessageItem.ImageMessageHolder object) {
        ImageMessageHolder imageMessageHolder = (ImageMessageHolder) object;
    }
    
    @Override
    public String toString() {
        // Printed labels follow the setter names, title for caption and imagePreview for image,
        // with the base model's toString appended after the closing brace.
        StringBuilder w2 = new StringBuilder("AlbumSingleModel_{title=");
        w2.append(this.caption);
        w2.append(", imagePreview=");
        w2.append(this.image);
        w2.append(", locked=");
        w2.append(this.locked);
        w2.append(", onClickListener=");
        w2.append(this.clickListener);
        w2.append(", margin=");
        w2.append(this.margin);
        w2.append(", padding=");
        w2.append(this.padding7);
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    @Override
    protected ImageMessageItem.ImageMessageHolder createNewHolder(ViewParent parent) {
        // A fresh, empty holder per call; parent is not used.
        return new ImageMessageHolder();
    }
    
}
