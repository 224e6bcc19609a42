package com.zalvara.android.data.network.models

import java.io.Serializable

/**
 * The short form of a profile that list cards and screens pass around.
 */
class MiniProfileData : Serializable {
    var memberlogin: String? = null
    var display_name: String? = null
    var gender: String? = null
    var age: String? = null
    var height: String? = null
    var mothertongue: String? = null
    var district: String? = null
    var country: String? = null
    var image_path: String? = null
    var photograph_medium_img_path: String? = null
    var photograph_status: String? = null
    var chat_status: String? = null
    var contacts_status: String? = null
    var lastonlinestatus: String? = null
    var profilehidden: String? = null
    var no_action: String? = null
    var se: String? = null
    var membershipTag: String? = null
    var isHideMessage: Boolean = false
    var isProfileDeleted: Boolean = false
    var isHidden: Boolean = false
}
