/*
 * Epoxy model that adds an int count to BaseMenuSettingsModel. Every builder-style override calls
 * the base and returns this typed as the subclass, so chained calls can still reach setCount.
 * Count takes part in equals, hashCode and toString, and reset sets it back to 0.
 */
package app.epoxy.models;

import android.content.Context;

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

public class MenuSettingsModelWrapper extends BaseMenuSettingsModel {

    /**
     * Returns this for chaining. Because count feeds equals and hashCode, a new count makes the
     * model compare unequal to its old state.
     */
    public MenuSettingsModelWrapper setCount(int count) {
        this.count = count;
        return this;
    }

    public MenuSettingsModelWrapper(Context context, ExperimentBucket experimentBucket) {
        super(context, experimentBucket);
    }

    @Override
    public MenuSettingsModelWrapper hide() {
        super.hide();
        return this;
    }

    @Override
    public MenuSettingsModelWrapper id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Equal only for the same subclass with equal base state and equal counts, so two models that
     * differ only by count 3 versus 4 are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MenuSettingsModelWrapper)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        BaseMenuSettingsModel baseMenuSettingsModel = (MenuSettingsModelWrapper) obj;
        return this.count == baseMenuSettingsModel.count;
    }

    @Override
    public MenuSettingsModelWrapper id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MenuSettingsModelWrapper id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public MenuSettingsModelWrapper layout(int i) {
        super.layout(i);
        return this;
    }

    @Override
    public MenuSettingsModelWrapper reset() {
        this.count = 0;
        super.reset();
        return this;
    }

    @Override
    public MenuSettingsModelWrapper show() {
        super.show();
        return this;
    }

    @Override
    public MenuSettingsModelWrapper show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a base hash h with count 2 gives 31h + 2, which wraps on int
        // overflow.
        return (super.hashCode() * 31) + this.count;
    }

    @Override
    public String toString() {
        return "MenuSettingsModel_{count=" + this.count + "}" + super.toString();
    }
}
