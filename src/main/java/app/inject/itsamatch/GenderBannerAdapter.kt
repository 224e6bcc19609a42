/*
 * Supplies a placeholder view holder whose inflated banner binding is flagged from the gender
 * injected at construction.
 */
package app.inject.itsamatch

import javax.inject.Inject
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.GenderBannerBinding
import app.matches.profilecard.PlaceholderDelegate

import com.zalvara.android.ui.profile.detail.data.GenderEnum

class GenderBannerAdapter @Inject constructor(private val memberGender: GenderEnum) : PlaceholderDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = GenderBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Every value other than GenderEnum.MALE sets isMale to false, so the flag is fixed for
        // this adapter's lifetime.
        binding.isMale = memberGender == GenderEnum.MALE
        return GenderBannerViewHolder(binding.root)
    }

    class GenderBannerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
