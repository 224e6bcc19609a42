package com.zalvara.android.ui.inbox.stack.custom

import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Maps a page of inbox list entries to full profiles for the accepts table, dropping entries
 * without a member login (they can't be keyed).
 */
fun List<MiniProfileData>.toNewProfileStruct(): List<Profile> =
    filter { !it.memberlogin.isNullOrEmpty() }.map { it.toNewProfileStructure() }
