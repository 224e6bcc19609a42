package com.zalvara.android.data.network.soa_api.tracking.request.trackEvents

/** One app permission and whether it is granted, as the permissions event reports it. */
data class PermissionData(val permission: String, val granted: Boolean)
