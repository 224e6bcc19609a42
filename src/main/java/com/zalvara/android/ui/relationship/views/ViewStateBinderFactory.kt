/*
 * Builds the data-binding layout for a profile-contacted state, choosing among five layouts by the
 * VIP flag, the access type and an inbox two-CTA experiment value read from app preferences. Each
 * layout is inflated against the scene root without being attached, given the state through
 * setViewState and returned for the caller to place. The preference is read on every call, so a
 * changed experiment value takes effect on the next scene.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileContactedState
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.relationship.AccessType
import databinding.LayoutProfileContactedBinding
import databinding.LayoutProfileContactedVipTwoCtaBinding
import databinding.LayoutProfileContactedVipBinding
import databinding.LayoutProfileContactedTwoCtaBinding
import databinding.LayoutProfileContactedFreeTwoCtaBinding

/**
 * Acts as the SceneFinder that BaseRelationshipView calls for ProfileContactedState.
 */
class ViewStateBinderFactory : BaseRelationshipView.SceneFinder<ProfileContactedState> {
    override fun find(context: Context,  viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {

        // VIP is checked before access type, so a VIP state gets a VIP layout whatever its
        // accessType.
        if (viewState.isVIP) {
            val binding: ViewDataBinding
            // Only the exact value "A" picks the two-CTA variant; any other value, including null,
            // picks the single layout.
            if ("A" == AppPreferenceHelper.getInstance(context).experimentInfo.experimentInboxTwoCta) {
                // attachToRoot is false, so sceneRoot supplies layout parameters only and the root
                // view is not added to it here.
                binding = LayoutProfileContactedVipTwoCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    .apply { setViewState(viewState) }
            } else {
                binding = LayoutProfileContactedVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    .apply { setViewState(viewState) }
            }
            return binding

        }
        // For non-VIP states, FREE_ACCESS and all other access types differ only in their two-CTA
        // layout; outside "A", both use LayoutProfileContactedBinding. Example: non-VIP,
        // FREE_ACCESS and "A" gives the free two-CTA layout, while the same state with "B" gives
        // the plain contacted layout.
        return when (viewState.accessType) {
            AccessType.FREE_ACCESS -> {
                if ("A" == AppPreferenceHelper.getInstance(context).experimentInfo.experimentInboxTwoCta) {
                    val binding = LayoutProfileContactedFreeTwoCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding
                } else {
                    val binding = LayoutProfileContactedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding

                }
            }
            else -> {
                if ("A" == AppPreferenceHelper.getInstance(context).experimentInfo.experimentInboxTwoCta) {
                    val binding = LayoutProfileContactedTwoCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding

                } else {
                    val binding = LayoutProfileContactedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding
                }
            }
        }
    }

}
