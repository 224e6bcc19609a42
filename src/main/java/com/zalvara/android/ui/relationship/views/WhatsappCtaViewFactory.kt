/*
 * Chooses the accepted-profile scene for a ProfileAcceptedState from its access type, its VIP flag
 * and the experiment bucket given at construction. Recently joined always gets the plain accepted
 * layout. For default and free access, VIP is checked first, then bucket B selects a
 * call-to-action layout, and any other case gets the standard accepted layout for that access
 * type. showCta and showBadge affect only the bucket B layouts.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import databinding.AcceptedBinding
import databinding.FreeAccessAcceptedBinding
import databinding.FreeAccessCtaBinding
import databinding.VipAcceptedBinding
import databinding.VipFreeAccessAcceptedBinding

class WhatsappCtaViewFactory(
    private val isFemale:Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    val showCta:Boolean,
    private val showBadge : Boolean
)  : BaseRelationshipView.SceneFinder<ProfileAcceptedState>{

    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding{
        // The when over accessType has no else branch, so any new AccessType value needs a branch
        // here before this compiles.
        return  when(viewState.accessType){
            AccessType.DEFAULT ->{
                when{
                    viewState.isVIP -> VipAcceptedBinding.inflate(LayoutInflater.from(context), sceneRoot,false).apply { setViewState(viewState) }
                    // showBadge is what drives animate. For example, DEFAULT, not VIP, bucket B
                    // and showBadge true gives the shared AcceptedCtaBinding with its animation
                    // started.
                    whatsappCtaExperiment==ExperimentBucket.B -> inflateAccessBinding(context, sceneRoot, isFemale=isFemale, showCta = showCta, animate = showBadge, viewState = viewState)
                    else ->AcceptedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply { setViewState(viewState)}
                }
            }
            AccessType.FREE_ACCESS -> {
                when{
                    viewState.isVIP -> VipFreeAccessAcceptedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {setViewState(viewState)}
                    // This layout binds the state as hideable, removable and reportable, and adds
                    // the CTA flag.
                    whatsappCtaExperiment==ExperimentBucket.B -> FreeAccessCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        setHideableState(viewState)
                        setRemovableState(viewState)
                        setReportableState(viewState)
                        setShowCta(showCta)
                    }
                    else ->FreeAccessAcceptedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply { setViewState(viewState) }
                }
            }
            AccessType.RECENTLY_JOINED ->{
                // Recently joined ignores both isVIP and the experiment bucket.
                AcceptedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                     setViewState(viewState)
                }
            }
        }
    }

    override fun findCached(
        context: Context,
        viewState: ProfileAcceptedState,
        group: ViewGroup
    ): ViewDataBinding? {
        return super<BaseRelationshipView.SceneFinder>.findCached(context, viewState, group)
    }
}
