package com.zalvara.android.ui.chat.meet.ui

import androidx.transition.Scene
import androidx.viewbinding.ViewBinding

/** A call screen's scene with the binding of its layout. */
data class SceneBinding<B : ViewBinding>(val binding: B, val scene: Scene)
