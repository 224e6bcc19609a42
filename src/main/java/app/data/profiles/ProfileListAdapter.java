/*
 * Abstract RecyclerView adapter that adds no members and is typed to the base
 * RecyclerView.ViewHolder.
 */
package app.data.profiles;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
