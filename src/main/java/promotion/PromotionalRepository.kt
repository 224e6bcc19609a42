package promotion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.auth.batch.BannerDataHolder

/**
 * The member's promotional layer and banners: loads them, keeps the latest, and stores the banner
 * data of the app-launch batch.
 */
interface PromotionalRepository {
    fun getResponseStream(): MutableLiveData<Resource<PromotionalData>>

    fun getPromotionalData(): PromotionalData?

    fun save(data: BannerDataHolder)

    fun loadPromotionalLayer(): LiveData<Resource<PromotionalData>>
}
