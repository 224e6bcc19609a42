/*
 * Callback for an action on a view at a position with a state.
 */
package app.view.callback;

import android.view.View;

public interface ViewStateListener {
    public void onViewAction(View view, int position, boolean state);
}
