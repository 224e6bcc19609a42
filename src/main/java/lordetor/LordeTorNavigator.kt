/*
 * Starts PhotoUploadDelegateActivity from the given activity, passing the capture source and the
 * event reference and location as string extras.
 */
package lordetor

import javax.inject.Inject
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.ui.contextual_photo.CapturePhotoType
import com.zalvara.android.ui.contextual_photo.PhotoUploadDelegateActivity

class LordeTorNavigator @Inject constructor() {
    fun openPhotoUpload(
        activity: AppCompatActivity,
        captureFrom: CapturePhotoType,
        eventRef: String,
        eventLocation: String
    ) {
        val intent = Intent(activity, PhotoUploadDelegateActivity::class.java)
        // The enum travels by its name, so renaming a constant changes the value the receiver
        // gets.
        intent.putExtra("open", captureFrom.name)
        intent.putExtra("event_ref", eventRef)
        intent.putExtra("event_location", eventLocation)
        activity.startActivity(intent)
    }
}
