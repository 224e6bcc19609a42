package promotion

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.models.BannerData

/**
 * The promotional layer of the member: a layer banner, a stop page, whether mobile verification is
 * asked for ("Y") and whether any promotion is active. [uuid] ties the tracking events of one
 * payload together.
 */
data class PromotionalData(
    @SerializedName("banner_data") val bannerData: BannerData? = null,
    @SerializedName("stop_page") val stopPage: BannerData? = null,
    @SerializedName("mobile_verification") val mobileVerification: String? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
    val uuid: String? = null
)
