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
 * Single-image album row with caption, image, lock flag and click listener, compared on all of
 * these plus margin and padding7.
 */
public class AlbumSingleModel_ extends ImageMessageItem implements GeneratedModel<ImageMessageItem.ImageMessageHolder>, AlbumSingleModelBuilder {
    
    /**
     * The value is stored in caption, not in a title field. toString prints it as "title".
     */
    public AlbumSingleModel_ title(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        setCaption(str);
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
        setLocked(value);
        return this;
    }

    public AlbumSingleModel_ image(ImageHolder value) {
        onMutation();
        setImage(value);
        return this;
    }

    public AlbumSingleModel_ clickListener(View.OnClickListener value) {
        onMutation();
        setClickListener(value);
        return this;
    }

    public AlbumSingleModel_ padding(Padding value) {
        onMutation();
        setPadding(value);
        return this;
    }

    @Override
    public void handlePostBind(ImageMessageItem.ImageMessageHolder object, int i) {
        // The cast throws ClassCastException unless the holder is the ImageMessageHolder that createNewHolder
        // creates.
        ImageMessageHolder imageMessageHolder = (ImageMessageHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder helper, ImageMessageItem.ImageMessageHolder object, int i) {
        ImageMessageHolder imageMessageHolder = (ImageMessageHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    @Override
    public void addTo(EpoxyController controller) {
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
        String str = getCaption();
        if (str != null ? !str.equals(that.getCaption()) : that.getCaption() != null) {
            return false;
        }
        ImageHolder imageHolder = getImage();
        if (imageHolder != null ? !imageHolder.equals(that.getImage()) : that.getImage() != null) {
            return false;
        }
        if (getLocked() != that.getLocked()) {
            return false;
        }
        View.OnClickListener onClickListener = getClickListener();
        // A listener without its own equals compares by identity. A new listener per build makes
        // the models unequal.
        if (onClickListener != null ? !onClickListener.equals(that.getClickListener()) : that.getClickListener() != null) {
            return false;
        }
        Margin margin = getMargin();
        if (margin != null ? !margin.equals(that.getMargin()) : that.getMargin() != null) {
            return false;
        }
        Padding padding7 = getPadding();
        if (padding7 != null ? !padding7.equals(that.getPadding()) : that.getPadding() != null) {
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
        int hashCode = super.hashCode() * 31;
        String str = getCaption();
        // The four zero slots multiply by 31 without adding a field. A super hash of 1 becomes
        // 28,629,151 before the caption hash is added.
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        ImageHolder imageHolder = getImage();
        // locked adds 1 or 0 after the image term.
        int hashCode3 = ((hashCode2 + (imageHolder != null ? imageHolder.hashCode() : 0)) * 31 + (getLocked() ? 1 : 0)) * 31;
        View.OnClickListener onClickListener = getClickListener();
        int hashCode4 = (hashCode3 + (onClickListener != null ? onClickListener.hashCode() : 0)) * 31;
        Margin margin = getMargin();
        int hashCode5 = (hashCode4 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding7 = getPadding();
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
        StringBuilder w2 = new StringBuilder("AlbumSingleModel_{title=");
        w2.append(getCaption());
        // image is printed as imagePreview and padding7 as padding.
        w2.append(", imagePreview=");
        w2.append(getImage());
        w2.append(", locked=");
        w2.append(getLocked());
        w2.append(", onClickListener=");
        w2.append(getClickListener());
        w2.append(", margin=");
        w2.append(getMargin());
        w2.append(", padding=");
        w2.append(getPadding());
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    @Override
    protected ImageMessageItem.ImageMessageHolder createNewHolder(ViewParent parent) {
        return new ImageMessageHolder();
    }
    
}
