/*
 * Lets the user browse the device gallery: it first shows an album list fragment built from an
 * intent extra. When ActivityCallback.loadAlbum picks an album, a background task queries
 * MediaStore for that album's images, newest first, and replaces the screen with
 * GalleryPhotoListFragment. The tracking values EVENT_REF, EVENT_LOC and IS_REGISTRATION are read
 * from the intent in onCreate and passed on to the photo list unchanged. Back pops the fragment
 * stack before it leaves the activity.
 */
package com.zalvara.android.ui.photo.gallery

import android.content.ContentUris
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import adapters.ActivityCallback
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.parcelable_object.GalleryAlbum
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.telishaadi.android.R

class GalleryActivity : BaseActivity(), ActivityCallback {
    private var albums: ArrayList<GalleryAlbum>? = null
    /**
     * The order matters, because doInBackground reads the id at index 0 and the name at index 1.
     */
    private val queryColumns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME)
    /**
     * Null until the first load finishes; after that it is cleared and refilled on each later
     * load.
     */
    private var photoList: ArrayList<CommonPhotoUploadPojo>? = null
    var albumName: String? = null
        private set
    var eventRef: String? = null
        private set
    var eventLoc: String? = null
        private set
    var registration: Boolean = false
        private set

    override fun loadAlbum(_albumName: String?) {
        try {
            albumName = _albumName
            // A null or blank album name ends the activity without running any query.
            if(albumName.isNullOrBlank()) {
                finish()
            } else {
                AlbumLoadTask().execute(albumName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

    }

    override fun showSnackBar(message: String?) {
        // Blank
    }


    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStack()
        else
            super.onBackPressed()
    }

    /**
     * Runs the MediaStore query off the main thread; onPostExecute then builds the fragment on the
     * main thread.
     */
    inner class AlbumLoadTask : AsyncTask<String, String, Void>() {

        override fun doInBackground(vararg albumName: String): Void? {
            try {
                val album = albumName[0]
                // Selects images whose bucket name equals the album, sorted by date_added in
                // ascending order.
                val cursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        queryColumns,
                        "bucket_display_name =?",
                        arrayOf<String>(album),
                        "date_added"
                )
                // With a null cursor photoList stays as it was, which is null before the first
                // load, yet onPostExecute still shows the fragment.
                cursor ?: return null
                val photos = ArrayList<CommonPhotoUploadPojo>(cursor.count)
                // Walking from last to first gives newest first: images added at times 1, 2 and 3
                // are listed as 3, 2, 1.
                if (cursor.moveToLast()) {
                    do {
                        val id = cursor.getLong(cursor.getColumnIndex(queryColumns[0]))
                        val name = cursor.getString(cursor.getColumnIndex(queryColumns[1]))
                        val imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        photos.add(CommonPhotoUploadPojo(id, name, imageUri.toString()))
                    } while (cursor.moveToPrevious())
                }
                cursor.close()
                if (photoList == null)
                    photoList = ArrayList<CommonPhotoUploadPojo>()
                // The existing list is refilled in place rather than replaced with a new one.
                photoList?.clear()
                photoList?.addAll(photos)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            val bundle = Bundle()
            bundle.putSerializable("Gallery_PHOTO_LIST", photoList)
            bundle.putString("Album_name", albumName)
            bundle.putString("EVENT_REF", eventRef)
            bundle.putString("EVENT_LOC", eventLoc)
            bundle.putBoolean("IS_REGISTRATION", registration)

            val albumPhotoList: Fragment = GalleryPhotoListFragment()
            albumPhotoList.arguments = bundle
            // Added to the back stack so that onBackPressed returns to the album list.
            supportFragmentManager.beginTransaction().replace(R.id.fb_album_layout, albumPhotoList).addToBackStack(null).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_photo_albums)

        // Callers must put the album list under intentKey; if it is missing, the cast throws.
        albums = intent.getSerializableExtra(intentKey) as ArrayList<GalleryAlbum>
        eventRef = intent.getStringExtra("EVENT_REF")
        eventLoc = intent.getStringExtra("EVENT_LOC")
        registration = intent.getBooleanExtra("IS_REGISTRATION", false)

        val fm_transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putSerializable("GALLERY_ALBUM", albums)
        val frag: Fragment = GalleryAlbumfragment()
        frag.arguments = bundle
        // Added without a back stack entry, so the album list is the base screen and Back on it
        // closes the activity.
        fm_transaction.add(R.id.fb_album_layout, frag)
        fm_transaction.commit()
    }

    companion object {
        /**
         * The extra key under which callers pass the list of GalleryAlbum objects.
         */
        val intentKey = "INTENT_GALLERY"
    }
}
