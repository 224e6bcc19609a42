/*
 * Lets the user pick local photos once storage and camera permissions are granted, showing albums
 * or photos in a two-column grid. Granting the permissions starts observing the view model's
 * galleryState. The observer then swaps the RecyclerView adapter between an album adapter and a
 * selection adapter, and finishes the screen on Close. The selection adapter's callbacks update
 * the title and show or hide the done item. Pressing done returns the selected items in the "data"
 * extra with RESULT_OK. Back presses go to the view model once observing has begun.
 */
package com.zalvara.android.ui.account_deletion.gallery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import permission.PermissionHelper
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.parcelable_object.GalleryAlbum
import com.telishaadi.android.R
import javax.inject.Inject
import adapters.GalleryAdapterBase
import adapters.SelectionAdapter
import viewmodel.GalleryState
import viewmodel.LocalGalleryViewModel

class LocalGalleryActivity : AppCompatActivity() {

    /**
     * Set in onCreateOptionsMenu, so it is null until the menu exists; every use goes through a
     * safe call.
     */
    var doneMenuItem: MenuItem? = null
        private set

    lateinit var viewModel: LocalGalleryViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory



    lateinit var permissionHelper: PermissionHelper

    /**
     * Replaced each time a Photos state arrives; the done action reads selectedItems from
     * whichever adapter is current.
     */
    var selectionAdapter: SelectionAdapter<CommonPhotoUploadPojo>? = null

    /**
     * Becomes true only when permission is granted; onBackPressed uses it to pick between super
     * and the view model.
     */
    private var observing = false
    private val permissionCallback = object : PermissionHelper.PermissionCallback {
        override fun onPermissionGranted(requestCode: Int) {
            // The flag is set before observing, so back presses are routed to the view model from
            // the first state on.
            observing = true
            viewModel.galleryState.observe(this@LocalGalleryActivity, stateObserver)
        }

        override fun onPermissionRejectedManyTimes(rejectedPerms: MutableList<String>, requestCode: Int) {
            // Repeated rejection closes the screen without setting a result.
            finish()
        }
    }

    private val stateObserver = object : Observer<GalleryState> {
        override fun onChanged(it: GalleryState?) {

            when (it) {
                is GalleryState.Albums -> {
                    findViewById<RecyclerView>(com.zalvara.android.R.id.photo_recyclerview).apply {
                        layoutManager = GridLayoutManager(this@LocalGalleryActivity, 2)
                        adapter = buildAlbumAdapter(it.albums)
                    }

                }
                is GalleryState.Photos -> {
                    // Kept in the field, not just on the RecyclerView, so the done action and the
                    // toast callbacks can reach it.
                    selectionAdapter = buildSelectionAdapter("Click to select", it.photos)
                    // The same two-column grid as the Albums branch is set here.
                    findViewById<RecyclerView>(com.zalvara.android.R.id.photo_recyclerview).apply {
                        layoutManager = GridLayoutManager(this@LocalGalleryActivity, 2)
                        adapter = selectionAdapter
                    }
                }
                GalleryState.Loading ->  {}
                GalleryState.Close -> finish()
                else -> {}
            }
        }
    }

    /**
     * Back is handed to the view model instead of super once the state is observed; the screen
     * then closes only when the state becomes Close.
     */
    override fun onBackPressed() {
        if (!observing) {
            super.onBackPressed()
            return
        }
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_gallery)

        findViewById<RecyclerView>(com.zalvara.android.R.id.photo_recyclerview).run {
            layoutManager
        }
        // Injection must come before the ViewModelProvider call, because viewModelFactory is a
        // lateinit injected field.
        Injector.getInjector().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LocalGalleryViewModel::class.java)
        // The limit is changed only when the extra exists; otherwise the view model keeps its own
        // value. The fallback of 5 applies only if the extra is present but not an int.
        intent.takeIf { it.hasExtra(LIMIT) }
                ?.run {
                    viewModel.limit = getIntExtra(LIMIT, 5)
                }

        // The helper is built after viewModel is assigned, because the callback observes
        // viewModel.galleryState.
        permissionHelper = PermissionHelper(this)
        permissionHelper.setPermissionCallback(permissionCallback)

        title = "Click to select"
        // Comes last, so the helper and its callback are ready before any result arrives.
        requestStoragePermissions()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        doneMenuItem = menu?.findItem(R.id.menu_item_done)
        // Hidden until onSelectionChanged reports at least one selected item.
        doneMenuItem?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_item_done -> {
            // Before any Photos state, selectionAdapter is null and done just falls through to
            // super.
            selectionAdapter?.let { adapter ->
                Intent().let { res ->
                    res.putExtra("data", adapter.selectedItems)
                    setResult(Activity.RESULT_OK, res)
                    finish()
                }
            }
            // Also reached after finish, so the when expression still yields a Boolean.
            super.onOptionsItemSelected(item)
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Below M, results are never passed to the helper, so the callback does not fire from
        // here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun requestStoragePermissions() {
        // Both permissions go in one request under one code, and the helper reports the outcome
        // through permissionCallback.
        permissionHelper.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), REQUEST_STORAGE_PERMISSION)
    }

    /**
     * Passes everything to GalleryAdapterBase and adds no behaviour of its own.
     */
    class AlbumAdapter(private val albums: List<GalleryAlbum>,
                       activity: LocalGalleryActivity,
                       callback: ActivityCallback) : GalleryAdapterBase(albums, activity, callback)

    /**
     * Forwards navigation requests to the view model; snack bar requests are ignored.
     */
    class ActivityCallback(private val activity: LocalGalleryActivity) : adapters.ActivityCallback {
        override fun navigateTo(fragmentName: String) {
            activity.viewModel.navigateTo(fragmentName)
        }

        override fun showSnackBar(message: String?) {

        }
    }

    companion object {
        private const val LIMIT = "limit"

        /**
         * Passed to the helper with the request so the result can be matched to it.
         */
        private const val REQUEST_STORAGE_PERMISSION = 762
    }

    private fun buildAlbumAdapter(albums: List<GalleryAlbum>): AlbumAdapter {
        val callback = ActivityCallback(this)
        return AlbumAdapter(albums, this, callback)
    }

    private fun buildSelectionAdapter(title: String, photoUrls: List<CommonPhotoUploadPojo>): SelectionAdapter<CommonPhotoUploadPojo> {
        return object : SelectionAdapter<CommonPhotoUploadPojo>(this, viewModel.limit, photoUrls) {
            /**
             * For example, 3 selected sets the title "3 selected" and shows done; 0 restores the
             * passed title and hides done.
             */
            override fun onSelectionChanged(selectedCount: Int) {
                if (selectedCount > 0) {
                    setTitle("$selectedCount selected")
                    doneMenuItem?.run {
                        isVisible = true
                    }

                } else {

                    setTitle("" + title)
                    doneMenuItem?.run {
                        isVisible = false
                    }
                }
            }

            override fun onMaxSelectionReached() {
                // The limit picks the plural form and fills the message, e.g.
                // limit 5 gives the plural form with 5.
                if (viewModel.limit > 1) {

                    val message = resources.getQuantityString(R.plurals.photo_info_max_reached_messages, viewModel.limit, viewModel.limit)

                    showToast(message)
                } else {
                    // A limit of 1 or below always uses the quantity 1 form, but the limit itself
                    // still fills the message.
                    val message = resources.getQuantityString(R.plurals.photo_info_max_reached_messages, 1, viewModel.limit)
                    showToast(message)
                }
            }

        }
    }

    private fun showToast(message: String) {

        // Uses the red chip layout as the toast's view, so the text goes into that layout's
        // textView rather than through setText.
        val toast = Toast(this)
        val inf: LayoutInflater = LayoutInflater.from(this)
        val v: View = inf.inflate(R.layout.toast_chip_red, null, false)
        toast.view = v
        val textView = toast?.view?.findViewById<TextView>(R.id.textView)
        textView?.text = message
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

}
