package producttracking

import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.utils.tracking.FirebaseTracking
import javax.inject.Inject

/** Which plan card the member lingers on in the plans list: the last one seen is reported when the screen pauses. */
class ProductTracking @Inject constructor() {
    private var visiblePosition = RecyclerView.NO_POSITION
    private var paused = false

    fun trackVisible(holder: RecyclerView.ViewHolder) {
        visiblePosition = holder.bindingAdapterPosition
    }

    fun pause() {
        if (!paused && visiblePosition != RecyclerView.NO_POSITION) FirebaseTracking.trackEvent("pp1_plan_viewed_$visiblePosition")
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun release() {
        visiblePosition = RecyclerView.NO_POSITION
    }
}
