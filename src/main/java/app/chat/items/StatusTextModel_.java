/*
 * Builds an Epoxy list model for a text status post on a profile. Each setter calls onMutation()
 * first, so Epoxy's validation can see a change made after the model was added, then writes a
 * ProfileChatItem field and returns this. addTo registers the model with the controller together
 * with debug validation. handlePreBind and handlePostBind then check that its state is unchanged
 * before and during the bind. equals, hashCode and toString cover the same six fields on top of
 * the superclass: avatar, title, date, status, margin and padding6.
 */
package app.chat.items;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.core.data.Margin;
import app.core.data.Padding;
import app.core.data.image.ImageHolder;
import com.ralvedex.salahsambung2.R;

import java.util.Date;
import java.util.Objects;

public class StatusTextModel_ extends ProfileChatItem implements GeneratedModel<ProfileChatItem.ProfileChatHolder>, StatusTextModelBuilder {
    
    public StatusTextModel_ date(Date date) {
        onMutation();
        // A null date throws NullPointerException before the field changes, although onMutation()
        // has already run.
        Objects.requireNonNull(date, "<set-?>");
        this.date = date;
        return this;
    }

    /**
     * The text is used only as the model's id key, so two models with the same text get the same
     * id; no displayed field is written.
     */
    public StatusTextModel_ setProfileText(CharSequence charSequence) {
        id(charSequence);
        return this;
    }

    public StatusTextModel_ profilePicture(ImageHolder imageHolder) {
        onMutation();
        this.avatar = imageHolder;
        return this;
    }

    /**
     * Unlike title and date, status takes null without a check; equals, hashCode and toString all
     * handle a null status.
     */
    public StatusTextModel_ status(String str) {
        onMutation();
        this.status = str;
        return this;
    }
    
    public StatusTextModel_ title(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        this.title = str;
        return this;
    }
    
    @Override
    public StatusTextModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public StatusTextModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void handlePostBind(ProfileChatItem.ProfileChatHolder object, int i) {
        ProfileChatItem.ProfileChatHolder profileChatHolder = (ProfileChatItem.ProfileChatHolder) object;
        // Throws with this message if equals-relevant state differs from what was recorded when
        // the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder helper, ProfileChatItem.ProfileChatHolder object, int i) {
        ProfileChatItem.ProfileChatHolder profileChatHolder = (ProfileChatItem.ProfileChatHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The superclass adds the model first; addWithDebugValidation then ties it to this
        // controller, so the later validateStateHasNotChangedSinceAdded calls can compare against
        // it.
        addWithDebugValidation(controller);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof also accepts subclasses, as long as their own equals agrees.
        if (!(obj instanceof StatusTextModel_)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        StatusTextModel_ that = (StatusTextModel_) obj;
        Objects.requireNonNull(that);
        ImageHolder imageHolder = this.avatar;
        // Each field check is null-safe: two nulls count as equal, while null against a value does
        // not.
        if (imageHolder != null ? !imageHolder.equals(that.avatar) : that.avatar != null) {
            return false;
        }
        String str = this.title;
        if (str != null ? !str.equals(that.title) : that.title != null) {
            return false;
        }
        Date date = this.date;
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        String str2 = this.status;
        if (str2 != null ? !str2.equals(that.status) : that.status != null) {
            return false;
        }
        Margin margin = this.margin;
        if (margin != null ? !margin.equals(that.margin) : that.margin != null) {
            return false;
        }
        Padding padding6 = this.padding6;
        if (padding6 != null ? !padding6.equals(that.padding6) : that.padding6 != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.item_status_text;
    }
    
    @Override
    public int hashCode() {
        int hashCode = super.hashCode() * 31;
        ImageHolder imageHolder = this.avatar;
        // The four "+ 0" steps only multiply by 31 again, so super.hashCode() ends up times 31 to
        // the fifth power before the avatar hash is added. Example: super 1 and a null avatar give
        // 28629151, and after "* 31" that is 887503681. Int overflow simply wraps.
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (imageHolder != null ? imageHolder.hashCode() : 0)) * 31;
        String str = this.title;
        int hashCode3 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
        Date date = this.date;
        int hashCode4 = (hashCode3 + (date != null ? date.hashCode() : 0)) * 31;
        String str2 = this.status;
        int hashCode5 = (hashCode4 + (str2 != null ? str2.hashCode() : 0)) * 31;
        Margin margin = this.margin;
        int hashCode6 = (hashCode5 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding6 = this.padding6;
        // The result mixes the same fields as equals, so equal models give equal hashes.
        return hashCode6 + (padding6 != null ? padding6.hashCode() : 0);
    }
    
    @Override
    public StatusTextModel_ id(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public void unbind(ProfileChatItem.ProfileChatHolder object) {
        // Nothing is released on unbind; the cast result is unused.
        ProfileChatItem.ProfileChatHolder profileChatHolder = (ProfileChatItem.ProfileChatHolder) object;
    }
    
    @Override
    public String toString() {
        // Fields are labelled with the setter-facing names (profilePicture, padding), and the
        // superclass string follows the closing brace.
        StringBuilder w2 = new StringBuilder("StatusTextModel_{profilePicture=");
        w2.append(this.avatar);
        w2.append(", title=");
        w2.append(this.title);
        w2.append(", date=");
        w2.append(this.date);
        w2.append(", status=");
        w2.append(this.status);
        w2.append(", margin=");
        w2.append(this.margin);
        w2.append(", padding=");
        w2.append(this.padding6);
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    @Override
    protected ProfileChatItem.ProfileChatHolder createNewHolder(ViewParent parent) {
        // Each view Epoxy creates gets its own empty holder.
        return new ProfileChatItem.ProfileChatHolder();
    }
    
}
