/*
 * Builds the call-to-action scene for a contacted profile. It inflates StackCtaBinding, wires the
 * accept and contact buttons to the state, and binds the state to the layout.
 */
package com.zalvara.android.ui.inbox.stack.relationships

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.ProfileContactedState
import databinding.StackCtaBinding

class StackCTASceneFinder {
    class ProfileContactedStateSceneFinder(val onConsumed: () -> Unit) : BaseRelationshipView.SceneFinder<ProfileContactedState>{
        override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {
            // The layout is inflated with the scene root as parent but not attached to it, so
            // whoever receives the binding attaches it.
            return StackCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                // Both listeners call onConsumed before the state action, so the caller is told
                // the scene was used even if the action fails.
                acceptButton.setOnClickListener {
                    onConsumed()
                    viewState.accept()
                }

                contactButton.setOnClickListener {
                    onConsumed()
                    viewState.contact()
                }

                setViewState(viewState)
            }
        }
    }
}
