package callscreen

import com.telishaadi.android.R
import com.zalvara.android.ui.chat.meet.ui.SceneBinding
import databinding.LayoutCallScreenBinding

/** The voice call screen once connected: its controls (mute, speaker) show. */
fun updateConnectedCallScreen(scene: SceneBinding<LayoutCallScreenBinding>) {
    scene.binding.motionLayout.transitionToState(R.id.callConnected)
}
