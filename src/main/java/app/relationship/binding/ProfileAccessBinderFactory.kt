/*
 * Chooses a not-contacted profile layout from isVIP, isIgnored and accessType, and can reuse the
 * previous binding while those three fields stay the same. findCached keeps the binding and a
 * string key built from those fields. On an empty cache or a key mismatch it calls find; otherwise
 * it pushes the new state into the cached binding. In the tooltip layout, a checkbox tap fills
 * both lazily built free-access balloons with gendered text, then shows one of them depending on
 * where the view sits vertically.
 */
package app.relationship.binding

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import databinding.LayoutProfileAltBinding
import databinding.LayoutProfileBinding
import databinding.LayoutProfileTooltipBinding
import databinding.LayoutRecentlyJoinedBinding

/**
 * A [SceneFinder] implementation that inflates/returns appropriate instance of [ViewDataBinding]
 * based on the state type and the current viewing context of relationship view.
 */

internal class ProfileAccessBinderFactory(
    private val isFemaleProfile: Boolean,
) : SceneFinder<NotContactedState> {

    /**
     * Written together with cachedStateKey, and only in findCached. Both stay null until the first
     * findCached call.
     */
    private var cachedBinding: ViewDataBinding? = null
    private var cachedStateKey: String? = null

    /**
     * The first match wins. VIP states split on isIgnored. A non-VIP state that is RECENTLY_JOINED
     * and not ignored gets LayoutRecentlyJoinedBinding. Any other non-ignored state gets the
     * tooltip layout, and ignored non-VIP states get LayoutProfileBinding.
     */
    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        return when {
            viewState.isVIP -> {
                if (viewState.isIgnored) {
                    LayoutProfileBinding
                        .inflate(LayoutInflater.from(context), sceneRoot, false)
                        .also { binding -> binding.setViewState(viewState) }
                } else {
                    LayoutProfileAltBinding
                        .inflate(LayoutInflater.from(context), sceneRoot, false)
                        .also { binding -> binding.setViewState(viewState) }
                }
            }
            viewState.accessType === AccessType.RECENTLY_JOINED && !viewState.isIgnored -> {
                LayoutRecentlyJoinedBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .also { binding -> binding.setViewState(viewState) }
            }
            !viewState.isIgnored -> {
                // The balloons are built only on the first checkbox tap and reused on later taps
                // of that binding. Each call to find creates a new pair.
                val topBalloon = lazy(
                    BalloonTopSupplier(context)
                )
                val bottomBalloon = lazy(
                    BalloonBottomSupplier(context)
                )
                var binding = LayoutProfileTooltipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)

                binding.setViewState(viewState)
                // Always passes false here, because this branch is reached only when isIgnored is
                // false.
                binding.setIgnored(viewState.isIgnored)
                binding.setFreeAccess(viewState.accessType === AccessType.FREE_ACCESS)

                // The listener is set on the checkbox itself, which is what makes the CheckBox
                // cast in onTooltipClick hold.
                binding.freeAccessCheckBox.setOnClickListener { v ->
                    onTooltipClick(context, topBalloon, bottomBalloon, v)
                }
                // Returns straight from find instead of yielding the branch value; the caller
                // receives the same binding either way.
                return binding
            }
            else -> {
                LayoutProfileBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .also { binding -> binding.setViewState(viewState) }
            }
        }
    }

    override fun findCached(
        context: Context,
        viewState: NotContactedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // The key covers only isVIP, isIgnored and accessType. Two states that differ only in
        // other fields therefore reuse one binding, which then receives the newer state.
        if (this.cachedBinding == null || stateKey(viewState) != this.cachedStateKey) {
            cachedBinding = find(context, viewState, sceneRoot)
            cachedStateKey = stateKey(viewState)
        } else {
            // On a key match the new viewState is set on the cached binding.
            when (val binding = cachedBinding) {
                is LayoutProfileBinding -> binding.setViewState(viewState)
                is LayoutProfileAltBinding -> binding.setViewState(viewState)
                is LayoutRecentlyJoinedBinding -> binding.setViewState(viewState)
                is LayoutProfileTooltipBinding -> binding.setViewState(viewState)
            }
        }
        // Cannot be null here: it was either just assigned from find, or the null check above
        // failed.
        return cachedBinding!!
    }

    /**
     * Reading value builds the balloon on the first call and returns the same instance afterwards.
     */
    private fun topBalloon(balloonTop: Lazy<Balloon>) = balloonTop.value

    private fun bottomBalloon(balloonBottom: Lazy<Balloon>) = balloonBottom.value

    /**
     * Requires context to be an Activity. Index 1 of the location array is the vertical
     * coordinate: at or above the app bar height, the bottom balloon is shown below the view;
     * otherwise the top balloon is shown above it. Both balloons get their text first, so both are
     * built on the first tap.
     */
    private fun onTooltipClick(context: Context, balloonTop: Lazy<Balloon>, balloonBottom: Lazy<Balloon>, view: View) {
        setTooltipText(context, topBalloon(balloonTop))
        setTooltipText(context, bottomBalloon(balloonBottom))

        // Near the app bar there is no room above the view, so the bottom tooltip is used
        if (BalloonUtils.getViewLocationCoordinates(view)[1] <= BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)) {
            bottomBalloon(balloonBottom).showAlignBottom(view)
            TooltipHelper.attachTooltip(context, bottomBalloon(balloonBottom), view as CheckBox)
        } else {
            topBalloon(balloonTop).showAlignTop(view)
            TooltipHelper.attachTooltip(context, topBalloon(balloonTop), view as CheckBox)
        }

    }

    /**
     * Expects the balloon's content view to contain R.id.tooltip_txt. The her or him wording is
     * chosen from isFemaleProfile, which is fixed when the factory is constructed.
     */
    private fun setTooltipText(context: Context, balloon: Balloon) {
        val view = balloon.getContentView()
        val tvErrorText = view.findViewById<TextView>(R.id.tooltip_txt)

        // set text
        val toolText = when (isFemaleProfile) {
            true -> context.getString(R.string.You_can_Contact_her_for_free_after_sending_a_Connect)
            else -> context.getString(R.string.You_can_Contact_him_for_free_after_sending_a_Connect)
        }
        tvErrorText.text = toolText
    }

    /**
     * Concatenates the three fields that find branches on. For example, a non-VIP, non-ignored
     * state yields "NCSfalsefalse" followed by the access type's string form.
     */
    fun stateKey(viewState: NotContactedState): String {
        return "NCS${viewState.isVIP}${viewState.isIgnored}${viewState.accessType}"
    }

    /**
     * Passed to lazy as the initializer, so getCustomBalloonForFreeAccessTopListing runs only on
     * the first read of the value.
     */
    private class BalloonTopSupplier(private val context: Context) : Function0<Balloon> {
        override fun invoke(): Balloon = BalloonUtils.getCustomBalloonForFreeAccessTopListing(context)
    }

    private class BalloonBottomSupplier(
        private val context: Context
    ) : Function0<Balloon> {
        override fun invoke(): Balloon = BalloonUtils.getCustomBalloonForFreeAccessBottomListing(context)
    }
}
