/*
 * Shows the interests and more section, keyed "interestsAndMorev3", by handing the whole Section
 * to its data binding layout, so everything shown comes from the layout's bindings. Unlike the
 * astro and family delegates, its holder sets no button, label or listener on bind.
 */
package profile.detail.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.ui.profile.detail.data.Section
import adapter.IViewHolder
import com.telishaadi.android.R
import actions.BaseView
import adapter.SectionDelegate
import databinding.InterestsSectionBinding

class InterestsSectionDelegate constructor(context: Activity, private val actionListener: BaseView) : SectionDelegate<Section> {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return InterestsViewHolder(InterestsSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false), actionListener)
    }

    override fun isForItem(item: Section): Boolean {
        // Exact match on the section key; any other value is rejected.
        return item.section.equals("interestsAndMorev3")
    }

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        // Hard cast; the adapter must pair this with a holder from createViewHolder, or it throws
        // ClassCastException.
        val holder = viewHolder as InterestsViewHolder
        holder.bind(item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_item_delegate_interests_v3
    }

    inner class InterestsViewHolder constructor(private val binding: InterestsSectionBinding, actionListener: BaseView) : RecyclerView.ViewHolder(binding.getRoot()), IViewHolder {
        /**
         * Nothing to release, since the holder keeps only its binding.
         */
        override fun clearResources() {}
        fun bind(aboutData: Section) {
            binding.setSection(aboutData)
        }
    }
}
