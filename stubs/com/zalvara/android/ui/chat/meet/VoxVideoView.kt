/*
 * Stand-in for the VoIP SDK's video renderer (the view a call's local or remote video is drawn
 * in), which can't be had here: a plain surface that draws no video; release lets it go.
 */
package com.zalvara.android.ui.chat.meet

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

class VoxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs) {
    /** Whether the renderer was let go. */
    var released = false
        private set

    fun release() {
        released = true
    }
}
