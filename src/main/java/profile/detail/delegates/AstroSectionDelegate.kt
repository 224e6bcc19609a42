/*
 * Shows the astro details section, keyed "astroDetailsv3", with its action button. The holder
 * gives the action listener to the binding once, at creation. Each bind sets the section and
 * rebuilds the button's label and click action from the gamified flag, so a reused holder acts for
 * the section bound last.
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
import databinding.AstroSectionBinding

class AstroSectionDelegate constructor(context: Activity, private val actionListener: BaseView) : SectionDelegate<Section> {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return AstroViewHolder(AstroSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false), actionListener)
    }

    override fun isForItem(item: Section): Boolean {
        // Only this exact key matches.
        return item.section.equals("astroDetailsv3")
    }

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        // Hard cast; passing a holder from another delegate throws ClassCastException.
        val holder = viewHolder as AstroViewHolder
        holder.bind(item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_item_delegate_astro_v3
    }

    inner class AstroViewHolder constructor(private val binding: AstroSectionBinding, actionListener: BaseView) : RecyclerView.ViewHolder(binding.getRoot()), IViewHolder {
        override fun clearResources() {}
        fun bind(aboutData: Section) {
            binding.setSection(aboutData)
            // The section's button: the member adds their horoscope while the section is gamified, else views the profile's.
            val action = if (aboutData.isGamified) "addHoroscope" else "viewHoroscope"
            // Label and action are both chosen from isGamified, so they always agree.
            binding.btnAction.setText(if (aboutData.isGamified) R.string.add_horoscope_cta else R.string.view_horoscope_cta)
            // The listener is replaced on every bind and captures the action string chosen at that
            // moment.
            binding.btnAction.setOnClickListener { actionListener.onSimpleAction(action) }
        }

        init {
            // Set once, since the same listener serves every section this holder shows.
            binding.setListener(actionListener)
        }
    }
}
