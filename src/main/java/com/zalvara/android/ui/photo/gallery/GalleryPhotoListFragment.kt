/*
 * Shows one checkbox per photo and keeps the ticked photos in picked, which drives both the Upload
 * button and the upload request. Ticking adds a photo and unticking removes it; the button shows
 * only while picked is not empty. Upload starts the service, then sets the result, then finishes
 * the activity, so the service is started before the gallery closes.
 */
package com.zalvara.android.ui.photo.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.telishaadi.android.R
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.service.photo.UploadService

/**
 * The photos of one album ("Gallery_PHOTO_LIST"), each with a tick; Upload hands the ticked ones
 * to [UploadService] ("MySelectedPhotoList" with the screen's EVENT_REF and EVENT_LOC) and closes
 * the gallery with RESULT_FIRST_USER, the result its callers take as "upload started".
 */
class GalleryPhotoListFragment : Fragment() {

    /**
     * The ticked photos, in the order they were ticked.
     */
    private val picked = ArrayList<CommonPhotoUploadPojo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gallery_list, container, false)
        val rows = view.findViewById<LinearLayout>(R.id.gallery_rows)
        val upload = view.findViewById<Button>(R.id.gallery_upload)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val photos = arguments?.getSerializable("Gallery_PHOTO_LIST") as? ArrayList<CommonPhotoUploadPojo> ?: arrayListOf()
        photos.forEach { photo ->
            val row = CheckBox(requireContext())
            row.text = photo.name
            row.setOnCheckedChangeListener { _, checked ->
                if (checked) picked.add(photo) else picked.remove(photo)
                // For example, tick two photos and untick one: one remains, so the button stays
                // visible. Untick that one too and the button hides.
                upload.visibility = if (picked.isEmpty()) View.GONE else View.VISIBLE
            }
            rows.addView(row)
        }
        upload.setOnClickListener { startUpload() }
        return view
    }

    private fun startUpload() {
        val activity = requireActivity()
        val intent = Intent(activity, UploadService::class.java)
            .putExtra("MySelectedPhotoList", ArrayList(picked))
            .putExtra("EVENT_REF", arguments?.getString("EVENT_REF"))
            .putExtra("EVENT_LOC", arguments?.getString("EVENT_LOC"))
        activity.startService(intent)
        activity.setResult(Activity.RESULT_FIRST_USER)
        activity.finish()
    }
}
