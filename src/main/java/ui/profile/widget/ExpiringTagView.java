package ui.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "expiring soon" tag of a profile card. Its tag visibility is the view's own visibility;
 * the accessor pair lets Kotlin callers use either the property or the setter form.
 */
public class ExpiringTagView extends AppCompatTextView {

    public ExpiringTagView(Context context) {
        super(context);
    }

    public ExpiringTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpiringTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One of View.VISIBLE, View.INVISIBLE or View.GONE. */
    public int getTagVisibility() {
        return getVisibility();
    }

    public void setTagVisibility(int visibility) {
        if (visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE) {
            throw new IllegalArgumentException("Not a visibility: " + visibility);
        }
        setVisibility(visibility);
    }
}
