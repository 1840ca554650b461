/*
 * Epoxy model for an in-app purchase benefit row on TitleDescItem, inflating item_iap_benefit. The
 * title, desc and profileImage setters fill the name, desc and imageOptions fields, each after
 * onMutation, and return the model for chaining. addTo records the model's state when it joins a
 * controller and the bind hooks compare against it, so equals and hashCode list the same fields:
 * name, desc, image, margin and padding.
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

import java.util.Objects;

public class IapBenefitModel_ extends TitleDescItem implements GeneratedModel<TitleDescItem.TitleDescHolder>, IapBenefitModelBuilder {
    
    /**
     * A null desc throws NullPointerException before the write, so desc stays non-null through
     * this setter; title behaves the same for name.
     */
    public IapBenefitModel_ desc(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        this.desc = str;
        return this;
    }

    /**
     * Hands the value to super.id, the same call the id override makes, and returns the model
     * so calls can chain.
     */
    public IapBenefitModel_ setId(long j) {
        super.id(j);
        return this;
    }

    /**
     * Writes imageOptions, which toString prints under the label profileImage.
     */
    public IapBenefitModel_ profileImage(ImageHolder imageHolder) {
        onMutation();
        this.imageOptions = imageHolder;
        return this;
    }
    
    public IapBenefitModel_ title(String str) {
        onMutation();
        Objects.requireNonNull(str, "<set-?>");
        this.name = str;
        return this;
    }
    
    @Override
    public IapBenefitModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public IapBenefitModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void handlePostBind(TitleDescItem.TitleDescHolder object, int i) {
        TitleDescHolder titleDescHolder = (TitleDescHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder helper, TitleDescItem.TitleDescHolder object, int i) {
        TitleDescHolder titleDescHolder = (TitleDescHolder) object;
        // Throws with this message if the state differs from the one recorded in addTo, that is,
        // the model was changed after being added and before binding position i.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo comes first so addWithDebugValidation records the state of the model as
        // added, the baseline for both bind hooks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IapBenefitModel_)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        IapBenefitModel_ that = (IapBenefitModel_) obj;
        Objects.requireNonNull(that);
        String str = this.name;
        if (str != null ? !str.equals(that.name) : that.name != null) {
            return false;
        }
        String str2 = this.desc;
        if (str2 != null ? !str2.equals(that.desc) : that.desc != null) {
            return false;
        }
        ImageHolder imageHolder = this.imageOptions;
        if (imageHolder != null ? !imageHolder.equals(that.imageOptions) : that.imageOptions != null) {
            return false;
        }
        Margin margin = this.margin;
        if (margin != null ? !margin.equals(that.margin) : that.margin != null) {
            return false;
        }
        // Padding is read through getPadding in equals, hashCode and toString alike, so all three
        // see the same value.
        Padding padding9 = getPadding();
        if (padding9 != null ? !padding9.equals(that.getPadding()) : that.getPadding() != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.item_iap_benefit;
    }
    
    @Override
    public int hashCode() {
        // With every field null the result is super.hashCode() times 31 to the ninth power, with
        // int overflow wrapping; the four zero terms only add four of those factors.
        int hashCode = super.hashCode() * 31;
        String str = this.name;
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.desc;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        ImageHolder imageHolder = this.imageOptions;
        int hashCode4 = (hashCode3 + (imageHolder != null ? imageHolder.hashCode() : 0)) * 31;
        Margin margin = this.margin;
        int hashCode5 = (hashCode4 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding9 = getPadding();
        return hashCode5 + (padding9 != null ? padding9.hashCode() : 0);
    }
    
    @Override
    public IapBenefitModel_ id(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public void unbind(TitleDescItem.TitleDescHolder object) {
        TitleDescHolder titleDescHolder = (TitleDescHolder) object;
    }
    
    @Override
    public String toString() {
        // The prefix spells the class as IAPBenefitModel_, so logs show that spelling.
        StringBuilder w2 = new StringBuilder("IAPBenefitModel_{title=");
        w2.append(this.name);
        w2.append(", desc=");
        w2.append(this.desc);
        w2.append(", profileImage=");
        w2.append(this.imageOptions);
        w2.append(", margin=");
        w2.append(this.margin);
        w2.append(", padding=");
        w2.append(getPadding());
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    @Override
    protected TitleDescItem.TitleDescHolder createNewHolder(ViewParent parent) {
        return new TitleDescHolder();
    }
    
}
