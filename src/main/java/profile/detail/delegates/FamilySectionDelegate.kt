/*
 * Shows the family details section, keyed "familyDetailsv3", with an add-family button that is
 * visible only while the section is gamified. The holder gives the action listener to the binding
 * at creation. Each bind sets the section and resets the button's visibility, label and click
 * action.
 */
package profile.detail.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.ui.profile.detail.data.Section
import adapter.IViewHolder
import com.telishaadi.android.R
import actions.BaseView
import adapter.SectionDelegate
import databinding.FamilySectionBinding

class FamilySectionDelegate constructor(context: Activity, private val actionListener: BaseView) : SectionDelegate<Section> {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return FamilyViewHolder(FamilySectionBinding.inflate(LayoutInflater.from(parent.context), parent, false), actionListener)
    }

    override fun isForItem(item: Section): Boolean {
        // Only this exact key matches.
        return item.section.equals("familyDetailsv3")
    }

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        // Hard cast; passing a holder from another delegate throws ClassCastException.
        val holder = viewHolder as FamilyViewHolder
        holder.bind(item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_item_delegate_family_details_v3
    }

    inner class FamilyViewHolder constructor(private val binding: FamilySectionBinding, actionListener: BaseView) : RecyclerView.ViewHolder(binding.root), IViewHolder {
        override fun clearResources() {}
        fun bind(aboutData: Section) {
            binding.setSection(aboutData)
            // The section's button: while the section is gamified the member adds their family details.
            binding.btnAction.visibility = if (aboutData.isGamified) View.VISIBLE else View.GONE
            // Label and listener are set whatever the visibility, and a click always sends
            // "addFamily".
            binding.btnAction.setText(R.string.add_family_details_cta)
            binding.btnAction.setOnClickListener { actionListener.onSimpleAction("addFamily") }
        }

        init {
            // Set once, since the same listener serves every section this holder shows.
            binding.setListener(actionListener)
        }
    }
}
