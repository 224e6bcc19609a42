package com.zalvara.android.ui.inbox.received.revamp.v2

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

/**
 * The custom tag of an inbox card (e.g. "Newly joined"): shows the tag's text, and hides itself
 * when the profile has no tag.
 */
class CustomTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setCustomTag(tag: String?) {
        text = tag
        isVisible = !tag.isNullOrBlank()
    }
}
