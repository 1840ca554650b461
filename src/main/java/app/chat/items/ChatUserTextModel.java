/*
 * Defines an Epoxy row model bound to the item_chat_user_text layout with a TimeStampHolder, whose
 * text, date, margin and padding5 values are inherited. Adding it to a controller records debug
 * state that the pre-bind and post-bind hooks check, so fields must be set before addTo and left
 * alone until binding ends. equals and hashCode cover the same four fields in the same order,
 * which keeps the two consistent for Epoxy's diffing.
 */
package app.chat.items;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.core.data.Margin;
import app.core.data.Padding;
import com.ralvedex.salahsambung2.R;

import java.util.Date;
import java.util.Objects;

/**
 * Row model compared on text, date, margin and padding5 plus base-class state. Setters return
 * the model for chaining.
 */
public class ChatUserTextModel extends TimeStampItem implements GeneratedModel<TimeStampItem.TimeStampHolder>, ChatUserTextModelBuilder {
    
    /**
     * Despite its name, this hands the value to the base id(long), so it sets the model id; the
     * inherited date field is not touched.
     */
    public ChatUserTextModel setTimestamp(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public ChatUserTextModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ChatUserTextModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Runs after binding and raises Epoxy's error with this message if the model's state changed
     * while the view was being bound.
     */
    @Override
    public void handlePostBind(TimeStampItem.TimeStampHolder object, int i) {
        TimeStampHolder timeStampHolder = (TimeStampHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder helper, TimeStampItem.TimeStampHolder object, int i) {
        TimeStampHolder timeStampHolder = (TimeStampHolder) object;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }
    
    /**
     * The base addTo registers the model first; addWithDebugValidation then records its state so
     * the two bind hooks have a baseline to check against.
     */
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
        if (!(obj instanceof ChatUserTextModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ChatUserTextModel that = (ChatUserTextModel) obj;
        Objects.requireNonNull(that);
        String str = this.text;
        if (str != null ? !str.equals(that.text) : that.text != null) {
            return false;
        }
        Date date = this.date;
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        Margin margin = this.margin;
        if (margin != null ? !margin.equals(that.margin) : that.margin != null) {
            return false;
        }
        Padding padding5 = this.padding5;
        if (padding5 != null ? !padding5.equals(that.padding5) : that.padding5 != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.item_chat_user_text;
    }
    
    /**
     * Folds fields in equals order, multiplying by 31 after each: the four zero terms only
     * multiply by 31, so with all fields null and a base hash of 1 the result is 31 to the eighth
     * power, wrapped to int.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode() * 31;
        String str = this.text;
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        Date date = this.date;
        int hashCode3 = (hashCode2 + (date != null ? date.hashCode() : 0)) * 31;
        Margin margin = this.margin;
        int hashCode4 = (hashCode3 + (margin != null ? margin.hashCode() : 0)) * 31;
        Padding padding5 = this.padding5;
        return hashCode4 + (padding5 != null ? padding5.hashCode() : 0);
    }
    
    @Override
    public ChatUserTextModel id(long j) {
        super.id(j);
        return this;
    }
    
    @Override
    public void unbind(TimeStampItem.TimeStampHolder object) {
        TimeStampHolder timeStampHolder = (TimeStampHolder) object;
    }
    
    /**
     * Labels padding5 as padding and appends the base string after the closing brace.
     */
    @Override
    public String toString() {
        StringBuilder w2 = new StringBuilder("ChatUserTextModel_{text=");
        w2.append(this.text);
        w2.append(", date=");
        w2.append(this.date);
        w2.append(", margin=");
        w2.append(this.margin);
        w2.append(", padding=");
        w2.append(this.padding5);
        w2.append("}");
        w2.append(super.toString());
        return w2.toString();
    }
    
    /**
     * Gives each new view a fresh, empty TimeStampHolder; parent is not used.
     */
    @Override
    protected TimeStampItem.TimeStampHolder createNewHolder(ViewParent parent) {
        return new TimeStampHolder();
    }
    
}
