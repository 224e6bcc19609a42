package com.zalvara.android.ui.bulk_interest.ui.listing

import androidx.fragment.app.FragmentTransaction

/** FragmentTransaction.commitAllowingStateLoss under the obfuscated name the listing's callers use. */
internal fun FragmentTransaction.k(): Int = commitAllowingStateLoss()
