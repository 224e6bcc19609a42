/*
 * Shows a profile's about section in a list, matching either of two section keys, binding the
 * section to its layout and providing a view more or view less control for the text. The holder
 * registers its expand callback once, when it is created. That callback turns the arrow, swaps the
 * label and reports an event. Binding happens later through bindViewHolder, which casts to
 * AboutViewHolder.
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
import databinding.AboutSectionBinding

class AboutSectionDelegate(val activity: Activity, val actionListener: BaseView) : SectionDelegate<Section> {

    init {
        // Result is not kept; the inflater is obtained here only as a side effect of construction
        LayoutInflater.from(activity)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return AboutViewHolder(AboutSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForItem(item: Section): Boolean {
        // Only these two exact keys match; any other version of the key is not handled here.
        return listOf("aboutYourselfv3", "aboutYourselfv2").contains(item.section)
    }

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        // Hard cast: the adapter must pass only holders made by createViewHolder, or this throws
        // ClassCastException.
        val holder = viewHolder as AboutViewHolder
        holder.bind(item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_item_delegate_about_v3
    }

    inner class AboutViewHolder constructor(private val binding: AboutSectionBinding) : RecyclerView.ViewHolder(binding.root), IViewHolder {
        override fun clearResources() {}
        fun bind(aboutData: Section) {
            binding.setSection(aboutData)
        }

        fun getBinding(): AboutSectionBinding {
            return binding
        }

        init {
            // Starts at 90 and belongs to this holder. It flips on every callback whatever the
            // expanded value, and bind does not reset it when the holder shows another section.
            var rotationvalue = 90
            binding.aboutText.onExpanded({ expanded: Boolean ->
                // Flip the arrow between its collapsed and expanded orientation
                rotationvalue = if (rotationvalue == 90) 270 else 90
                // rotation sets an absolute angle reached over 300 ms, so quick repeated taps end
                // at the latest angle rather than adding turns.
                binding.expandIcon.animate().rotation(rotationvalue.toFloat()).setDuration(300).start()
                if (expanded) {
                    // Reported only on expanding, never on collapsing.
                    actionListener.trackEvent("section_about_expanded")
                    binding.expandLabel.setText(activity.getString(R.string.view_less))
                } else {
                    binding.expandLabel.setText(activity.getString(R.string.view_more))
                }
            })
        }
    }
}
