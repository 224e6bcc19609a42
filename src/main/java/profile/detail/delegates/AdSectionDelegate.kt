/*
 * Shows an ad section whose image comes from the icon of the first data entry, loaded with Glide
 * into the row beneath a loader view. createViewHolder inflates with the activity's inflater. bind
 * picks the URL, starts the load and hides the loader once an image is ready. Unlike the other
 * delegates here, bindViewHolder skips a holder of another type instead of casting it.
 */
package profile.detail.delegates

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalvara.android.ui.profile.detail.data.Section
import com.telishaadi.android.R
import adapter.SectionDelegate
import databinding.AdSectionBinding

class AdSectionDelegate constructor(val activity: Activity) : SectionDelegate<Section> {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = AdSectionBinding.inflate(LayoutInflater.from(activity), parent, false)
        return AdViewHolder(binding)
    }

    override fun isForItem(item: Section): Boolean {
        // The literal is the receiver, so a null section gives false rather than an exception.
        return "ad".equals(item.section)
    }

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is AdViewHolder) {
            viewHolder.bind(item)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_item_delegate_ad_section
    }

    inner class AdViewHolder constructor(private val binding: AdSectionBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(aboutData: Section) {
            // Stays empty when data is null or empty, or when its first entry has no icon; Glide
            // is still asked to load it.
            var adUrl = ""
            if (aboutData.getData() != null
                && aboutData.getData()?.firstOrNull() !=  null
                && aboutData.getData()!!.get(0).getIcon() != null) {
                aboutData.getData()!!.get(0).getIcon()!!.also { adUrl = it }
            }
            // Glide is tied to the activity's lifecycle, so the load follows the activity rather
            // than the row.
            Glide.with(activity)
                .load(adUrl)
                .placeholder(R.drawable.background_ad_loader)
                .fallback(R.drawable.background_ad_loader)
                .addListener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        binding.loader.visibility = View.GONE
                        // Returning false lets Glide still put the image into adImage.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Also false, so Glide does its own failure handling; the loader stays
                        // visible after a failed load.
                        return false
                    }
                })
                .into(binding.adImage)
        }

        fun getBinding(): AdSectionBinding {
            return binding
        }
    }
}
