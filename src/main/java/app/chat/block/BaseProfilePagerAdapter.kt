/*
 * Pager adapter base whose page count equals the size of typeList and which passes profileType and
 * eventJourney to subclasses building the pages. Its saved state keeps the parent's bundle but
 * drops per-page fragment state.
 */
package app.chat.block

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.chat.dialog.EventJourney

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

abstract class BaseProfilePagerAdapter(
    fm: FragmentManager,
    val typeList: List<String>,
    val profileType: ProfileTypeConstants,
    val eventJourney: EventJourney
) : FragmentStatePagerAdapter(fm) {
    override fun getCount() = typeList.size

    override fun saveState(): Parcelable? {
        // The parent may return null when there is nothing to save, so the null-safe call below
        // skips the change and returns null.
        val bundle = super.saveState() as Bundle?
        // Drop the saved fragment states from the returned bundle
        bundle?.putParcelableArray("states", null)
        return bundle
    }
}
