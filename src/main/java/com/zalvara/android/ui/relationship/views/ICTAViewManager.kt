package com.zalvara.android.ui.relationship.views

import android.view.ViewGroup

/**
 * Manages the relationship CTAs of a card: the card's CTA container hands it its root, in which
 * the manager swaps the CTA scenes.
 */
interface ICTAViewManager {
    fun onAttachView(rootView: ViewGroup)
}
