/*
 * Stand-in for androidx.databinding:viewbinding (not served here): the type of every generated
 * binding, which libraries such as Balloon refer to. Called members only.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
