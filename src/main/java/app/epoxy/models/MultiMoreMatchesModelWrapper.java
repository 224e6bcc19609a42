/*
 * Epoxy model for the horizontal matches list. It inherits the three-type bind from
 * DashboardHorizontalMatchesModel and adds the version string to equals, hashCode, reset and
 * toString. Builder-style overrides call the base and return this typed as the subclass, so chains
 * keep the subclass type.
 */
package app.epoxy.models;

public class MultiMoreMatchesModelWrapper extends DashboardHorizontalMatchesModel {

    @Override
    public MultiMoreMatchesModelWrapper hide() {
        super.hide();
        return this;
    }

    @Override
    public MultiMoreMatchesModelWrapper id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MultiMoreMatchesModelWrapper id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MultiMoreMatchesModelWrapper id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Equal only for the same subclass with equal base state and equal versions. Two null versions
     * count as equal, while null against "2" does not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiMoreMatchesModelWrapper)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        DashboardHorizontalMatchesModel other = (MultiMoreMatchesModelWrapper) obj;
        String version = this.version;
        String otherVersion = other.version;
        if (version != null ? !version.equals(otherVersion) : otherVersion != null) {
            return false;
        }
        return true;
    }

    @Override
    public MultiMoreMatchesModelWrapper layout(int i) {
        super.layout(i);
        return this;
    }

    @Override
    public MultiMoreMatchesModelWrapper reset() {
        // Clearing version before the base reset leaves a reset model with no version from its
        // earlier use.
        this.version = null;
        super.reset();
        return this;
    }

    @Override
    public MultiMoreMatchesModelWrapper show() {
        super.show();
        return this;
    }

    @Override
    public int hashCode() {
        // A null version adds 0, so two models with null versions hash alike, as equals requires.
        int hashCode = super.hashCode() * 31;
        String version = this.version;
        return hashCode + (version != null ? version.hashCode() : 0);
    }

    @Override
    public MultiMoreMatchesModelWrapper show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public String toString() {
        return "MultiMoreMatchesModelWrapExpoxy_{version=" + this.version + "}" + super.toString();
    }
}
