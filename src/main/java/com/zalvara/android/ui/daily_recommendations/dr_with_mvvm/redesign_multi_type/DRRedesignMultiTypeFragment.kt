/*
 * Hosts a multi-type daily-recommendation pager and can remove the "dr_photo_upload" entry from
 * the shown profile ids. showProfiles swaps in a new pager child, feeds page changes into
 * applyPagePosition and forwards profile actions to the view model. Two sources schedule the
 * removal: preference changes and the photo-preference flow. Both post to filterOutPhotoUpload,
 * which classifies the current page against the upload entry, shifts the pager position if needed,
 * pushes the filtered list and lets handlePositionalStatus adjust the pager.
 * photoStatusObservedOwner ensures these observers are registered once per view lifecycle.
 */
package com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type

import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import av.PreferenceChangeListenerUtil
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.tracking.FirebaseTracking
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import xe.PhotoPrefState

class DRRedesignMultiTypeFragment : DRRedesignFragment(),
    DRRedesignMultiTypePagerFragment.SwipedLastPageListener {

    /**
     * Records the view lifecycle owner that already has observers, so repeated showProfiles calls
     * skip duplicates while a recreated view registers again.
     */
    private var photoStatusObservedOwner: LifecycleOwner? = null

    /**
     * Updates position and count. Once pageChanged is set, it also marks the previous page as
     * skipped: moving to 3 marks 2, while position 0 marks nothing.
     */
    private fun applyPagePosition(position: Int) {
        viewModel.setCurrentPosition(position)
        viewModel.resetLastActionPosition()
        val valueForTab = viewModel.getValueForTab()
        updateProfileCount(valueForTab)
        if (pageChanged) {
            val previousPosition = position - 1
            if (previousPosition >= 0) {
                markSkippedAt(previousPosition)
            }
        }
        pageChanged = true
    }


    /**
     * Collected in the view's lifecycle scope, so collection is cancelled when the view is
     * destroyed.
     */
    private fun observePhotoPrefChange() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeDrPhotoPrefChange().collect(PhotoPrefEmitter())
        }
    }

    /**
     * Any preference key triggers the check; filtering is scheduled only while the upload entry is
     * in profileIds and can no longer be shown.
     */
    private fun observePreferenceForPhotoStatus() {
        PreferenceChangeListenerUtil.observe(
            viewLifecycleOwner,
            AppPreferenceHelper.getInstance(activity)
        ) { key: String ->
            Log.d(getTAG(), "observePreferenceforPhotoStatus: $key")
            if (viewModel.isDrPhotoUploadExist(
                    profileIds
                ) && !viewModel.canShowDrPhotoUpload()
            ) {
                schedulePhotoUploadFilter()
            }
        }
    }

    /**
     * At or before the upload entry, the pager view model removes the item at the current
     * position. After it, filterOutPhotoUpload has already moved the position back by one, so the
     * pager is re-pointed, refreshed and the position reapplied. NONE changes nothing.
     */
    private fun handlePositionalStatus(status: CurrentPagePositionalStatus) {
        when (status) {
            CurrentPagePositionalStatus.IS_AT_DR_PHOTO_UPLOAD, CurrentPagePositionalStatus.IS_AT_DR_PHOTO_UPLOAD_AND_AT_LAST ->
                mPagerFragmentFragment.viewModel.onItemRemoved(
                    mPagerFragmentFragment.currentPosition
                )
            CurrentPagePositionalStatus.IS_BEFORE_DR_PHOTO_UPLOAD ->
                mPagerFragmentFragment.viewModel.onItemRemoved(
                    mPagerFragmentFragment.currentPosition
                )
            CurrentPagePositionalStatus.IS_AFTER_DR_PHOTO_UPLOAD -> {
                (mPagerFragmentFragment as DRRedesignMultiTypePagerFragment).setCurrentPosition2(
                    mPagerFragmentFragment.currentPosition
                )
                mPagerFragmentFragment.refreshPager()
                applyPagePosition(mPagerFragmentFragment.currentPosition)
            }
            else -> {
            }
        }
    }

    /**
     * Handler() binds to the current thread's looper, so filtering runs in a later message, after
     * the triggering callback or emission returns.
     */
    private fun schedulePhotoUploadFilter() {
        Handler().post { this.filterOutPhotoUpload() }
    }

    /**
     * Example: with ids [a, b, dr_photo_upload, c] at position 3, the status is after the entry,
     * so the position becomes 2 and the list becomes [a, b, c], keeping c on screen.
     */
    private fun filterOutPhotoUpload() {
        val isPhotoUploadVisible = viewModel.isDrPhotoUploadExist(
            profileIds
        )
        if (isPhotoUploadVisible) {
            val drPhotoUploadIndex = profileIds.indexOf(
                "dr_photo_upload"
            )

            val status = getPositionalStatus(
                mPagerFragmentFragment.currentPosition,
                drPhotoUploadIndex
            )

            if (status == CurrentPagePositionalStatus.IS_AFTER_DR_PHOTO_UPLOAD) mPagerFragmentFragment.setPosition(
                mPagerFragmentFragment.currentPosition - 1
            )


            profileIds = viewModel.filterOutDrPhotoUpload(
                profileIds
            )
            mPagerFragmentFragment.updateProfileIds(profileIds)
            handlePositionalStatus(status)
        }
    }

    /**
     * An empty list leaves the current pager alone. An out-of-range selection still removes the
     * old pager, then reports all profiles seen and tracks the event without creating a new one.
     */
    override fun showProfiles(
        ids: List<String>,
        selectedPosition: Int
    ) {
        if (ids.isEmpty()) return

        profileIds = ids
        removePagerFragment()

        if (selectedPosition >= ids.size) {
            viewModel.seenAllTodaysProfile()
            FirebaseTracking.trackEvent("dr_index_out_of_bound")
            return
        }

        mPagerFragmentFragment =
            DRRedesignMultiTypePagerFragment.newInstance(
                ProfileTypeConstants.daily_recommendations.toString(),
                ids[selectedPosition],
                selectedPosition,
                ArrayList(
                    ids
                ),
                true, eventJourney
            )
        childFragmentManager.beginTransaction().replace(
            binding.pagerContainer.id,
            mPagerFragmentFragment
        )
            .commit()

        // Below position 10, or when the upload entry cannot be shown, the position is applied as
        // is. Otherwise newPosition - 1 is applied only if isDrAvailableAtPosition is false; for
        // example, 12 then becomes 11.
        mPagerFragmentFragment.registerPageListener { newPosition ->
            if (!viewModel.canShowDrPhotoUpload() || newPosition < 10) {
                applyPagePosition(newPosition)
            } else if (!viewModel.isDrAvailableAtPosition(
                    profileIds, newPosition
                )
            ) {
                applyPagePosition(newPosition - 1)
            }
        }

        (mPagerFragmentFragment as DRRedesignMultiTypePagerFragment)
            .setActionCallback({ actionResponse ->
                viewModel.onProfileActionPerformed(
                    actionResponse.profileId,
                    eventJourney
                )
            })

        // The identity check ties registration to a specific view lifecycle owner instance.
        if (photoStatusObservedOwner !== viewLifecycleOwner) {
            photoStatusObservedOwner = viewLifecycleOwner
            observePreferenceForPhotoStatus()
            observePhotoPrefChange()
        }
    }

    /**
     * With the entry at index 4, position 2 is before it, 5 is after and 4 is at it. If the index
     * is -1, every non-negative position counts as after.
     */
    fun getPositionalStatus(
        currentPosition: Int,
        drPhotoUploadIndex: Int
    ): CurrentPagePositionalStatus {
        return if (currentPosition < drPhotoUploadIndex) {
            CurrentPagePositionalStatus.IS_BEFORE_DR_PHOTO_UPLOAD
        } else if (currentPosition > drPhotoUploadIndex) {
            CurrentPagePositionalStatus.IS_AFTER_DR_PHOTO_UPLOAD
        } else if (currentPosition == drPhotoUploadIndex) {
            CurrentPagePositionalStatus.IS_AT_DR_PHOTO_UPLOAD
        } else if (currentPosition == drPhotoUploadIndex && (mPagerFragmentFragment.currentPosition == profileIds.size - 1)) {
            CurrentPagePositionalStatus.IS_AT_DR_PHOTO_UPLOAD_AND_AT_LAST
        } else {
            CurrentPagePositionalStatus.NONE
        }
    }


    /**
     * Forwards the result to every attached DRRedesignMultiTypePagerFragment child.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(getTAG(), "onActivityResult: ")
        for (fragment in childFragmentManager.fragments) {
            if (fragment is DRRedesignMultiTypePagerFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Each pager child gets this fragment as its listener on attach, including children restored
     * by the fragment manager.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        if (childFragment is DRRedesignMultiTypePagerFragment) {
            childFragment.setListener(this)
        }
    }

    /**
     * Null states are ignored; a state with the photo uploaded or the upload prompt disabled
     * schedules removal of the upload entry.
     */
    private inner class PhotoPrefEmitter : FlowCollector<PhotoPrefState?> {
        override suspend fun emit(value: PhotoPrefState?) {
            Log.d(
                getTAG(),
                "observeDrPhotoPrefChange: $value"
            )
            if (value != null && (value.isPhotoUploaded() || !value.isUploadPromptEnabled())
            ) {
                schedulePhotoUploadFilter()
            }
        }
    }


}
