package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import databinding.LayoutNcspAltBinding
import databinding.LayoutNcspBinding
import databinding.LayoutNcspDefaultBinding

/**
 * A [SceneFinder] implementation that inflates/returns appropriate instance of [ViewDataBinding]
 * based on the state type and the current viewing context of relationship view.
 */
internal class CachedStateBinderFactory(enabled: Boolean) : SceneFinder<NotContactedPremiumState> {

    /**
     * These two fields are always written together. findCached reuses the binding while the state
     * key stays unchanged.
     */
    private var cachedBinding: ViewDataBinding? = null
    private var cachedStateKey: String? = null

    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        return when {
            // isIgnored is checked before isVIP, so an ignored VIP gets the ignored layout.
            viewState.isIgnored -> {
                LayoutNcspBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .apply { setViewState(viewState) }
            }
            viewState.isVIP -> {
                LayoutNcspAltBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .apply { setViewState(viewState) }
            }
            else -> {
                LayoutNcspDefaultBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .also { binding -> binding.setViewState(viewState) }
            }
        }
    }

    override fun findCached(
        context: Context,
        viewState: NotContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // The binding is rebuilt only when nothing is cached or the key differs. The key covers
        // only isVIP and isIgnored, so on a key match the new viewState is set on the cached
        // binding.
        if (this.cachedBinding == null || stateKey(viewState) != this.cachedStateKey) {
            cachedBinding = find(context, viewState, sceneRoot)
            cachedStateKey = stateKey(viewState)
        } else {
            when (val binding = cachedBinding) {
                is LayoutNcspBinding -> binding.setViewState(viewState)
                is LayoutNcspAltBinding -> binding.setViewState(viewState)
                is LayoutNcspDefaultBinding -> binding.setViewState(viewState)
            }
        }
        return cachedBinding!!
    }

    /**
     * For example, a VIP who is not ignored gives "NCSPtruefalse".
     */
    fun stateKey(viewState: NotContactedPremiumState) = "NCSP${viewState.isVIP}${viewState.isIgnored}"

}
