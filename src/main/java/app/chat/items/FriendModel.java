/*
 * Defines an Epoxy row model for the item_friend layout that fills a ProfileHolder from an
 * inherited name, status, profile image, click listener, margin and padding. Each property setter
 * calls onMutation before writing, so changes after the model is added to a controller can be
 * flagged, and the bind hooks check that nothing changed between adding and binding. equals and
 * hashCode cover the same six values in the same order plus base-class state, which is what
 * Epoxy's diffing uses to decide whether the row must be rebound.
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

public class FriendModel extends ProfileItem implements GeneratedModel<ProfileItem.ProfileHolder>, FriendModelBuilder {
    
    /**
     * Forwards the array to id(Number...), so it sets the model id from those numbers rather than
     * any count.
     */
    public FriendModel setCounts(Number[] numberArr) {
        id(numberArr);
        return this;
    }
    
    /**
     * onMutation must run before the write so Epoxy can flag changes to a model already added; a
     * null name throws NullPointerException with the message <set-?>.
     */
    public FriendModel name(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        this.name = str;
        return this;
    }

    /**
     * May be null; because the listener takes part in equals, a listener without its own equals
     * compares by identity, so a new instance on each build makes the model unequal and triggers a
     * rebind.
     */
    public FriendModel onClickListener(View.OnClickListener onClickListener) {
        onMutation();
        this.clickListener = onClickListener;
        return this;
    }

    /**
     * No null check here, unlike name and status, so a null image holder is accepted.
     */
    public FriendModel profileImage(ImageHolder imageHolder) {
        onMutation();
        this.imageOptions = imageHolder;
        return this;
    }

    public FriendModel status(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        this.status = str;
        return this;
    }
    
    @Override
    public FriendModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FriendModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void handlePostBind(ProfileItem.ProfileHolder object, int i) {
        ProfileHolder profileHolder = (ProfileHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    /**
     * Fails with this message if the model's state differs from what was recorded when it was
     * added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder helper, ProfileItem.ProfileHolder object, int i) {
        ProfileHolder profileHolder = (ProfileHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    
    /**
     * Padding is read through getPadding() on both sides, so any logic in that getter applies to
     * the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FriendModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        FriendModel that = (FriendModel) obj;
        Objects.requireNonNull(that);
        String str = this.name;
        if (str != null ? !str.equals(that.name) : that.name != null) {
            return false;
        }
        String str2 = this.status;
        if (str2 != null ? !str2.equals(that.status) : that.status != null) {
            return false;
        }
        ImageHolder imageHolder = this.imageOptions;
        if (imageHolder != null ? !imageHolder.equals(that.imageOptions) : that.imageOptions != null) {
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
        Padding padding8 = getPadding();
        if (padding8 != null ? !padding8.equals(that.getPadding()) : that.getPadding() != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.item_friend;
    }
    
    /**
     * Multiplies by 31 after each term; the zero terms only shift the base hash, which reaches
     * super.hashCode() times 31 to the fifth before name is added.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode() * 31;
        String str = this.name;
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.status;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        ImageHolder imageHolder = this.imageOptions;
        int hashCode4 = (hashCode3 + (imageHolder != null ? imageHolder.hashCode() : 0)) * 31;
        View.OnClickListener onClickListener = this.clickListener;
        int hashCode5 = (hashCode4 + (onClickListener != null ? onClickListener.hashCode() : 0)) * 31;
        Margin margin = this.margin;
        int hashCode6 = (hashCode5 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding8 = getPadding();
        return hashCode6 + (padding8 != null ? padding8.hashCode() : 0);
    }
    
    @Override
    public FriendModel id(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public void unbind(ProfileItem.ProfileHolder object) {
        ProfileHolder profileHolder = (ProfileHolder) object;
    }
    
    /**
     * The image and listener appear under their builder names, profileImage and onClickListener,
     * and the base string follows the closing brace.
     */
    @Override
    public String toString() {
        StringBuilder w2 = new StringBuilder("FriendModel_{name=");
        w2.append(this.name);
        w2.append(", status=");
        w2.append(this.status);
        w2.append(", profileImage=");
        w2.append(this.imageOptions);
        w2.append(", onClickListener=");
        w2.append(this.clickListener);
        w2.append(", margin=");
        w2.append(this.margin);
        w2.append(", padding=");
        w2.append(getPadding());
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    /**
     * Returns a new, empty ProfileHolder for each created view; parent is ignored.
     */
    @Override
    protected ProfileItem.ProfileHolder createNewHolder(ViewParent parent) {
        return new ProfileHolder();
    }
    
}
