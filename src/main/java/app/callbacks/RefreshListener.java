/*
 * Callback with one no-argument method, onRefresh, for refresh requests.
 */
package app.callbacks;

public interface RefreshListener {
    void onRefresh();
}
