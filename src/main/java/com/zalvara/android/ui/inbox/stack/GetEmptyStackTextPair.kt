package com.zalvara.android.ui.inbox.stack

import androidx.fragment.app.Fragment

/**
 * The texts of the empty stack for where the member can go next (the suggestion, then the
 * button's text), read with the fragment's context.
 */
fun Fragment.getEmptyStackTextPair(status: InboxEmptyNavigationUseCase.Status): Pair<String, String> =
    getEmptyRefinedStackTextPair(status, requireContext())
