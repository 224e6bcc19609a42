package syvodex

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the bulk interest listing: bound to a profile id, told when it is attached to and
 * detached from the window.
 */
abstract class SyvoDexBaseHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun onAttach() {}
    open fun onDetach() {}
    abstract fun bind(data: String, position: Int, size: Int)
}
