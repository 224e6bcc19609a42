/*
 * Stand-in for an obfuscated member of the fragment library: FragmentTransaction.k(), which the bulk
 * interest listing calls, is commitAllowingStateLoss.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing

import androidx.fragment.app.FragmentTransaction

internal fun FragmentTransaction.k(): Int = commitAllowingStateLoss()
