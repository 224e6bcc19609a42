/*
 * Drives the app's photo upload flows end to end under Robolectric, against a local backend from
 * Host that records calls and holds state. Photos that are picked or captured reach UploadService
 * through intent extras. runUpload then runs the service until it stops itself, and the tests
 * check the backend's stored member photos and the pending list in AppPreferenceHelper. The entry
 * points covered are the headless capture activity, the gallery picker, My Photos, the retry
 * sheet, the registration photo step, the prompt after an interest and the daily recommendations
 * page. Photos are small PNG files that devicePhoto writes into the app cache.
 */
package com.zalvara.android.ui.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.CheckBox
import android.widget.TextView
import com.zalvara.android.Host
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.service.photo.UploadService
import com.zalvara.android.ui.contextual_photo.PhotoUploadDelegateActivity
import com.zalvara.android.ui.photo.gallery.GalleryActivity
import android.net.ConnectivityManager
import com.telishaadi.android.R
import com.zalvara.android.ui.photo.common.RetryPhotoUploadActivity
import com.zalvara.android.ui.photo.reg_upload.AddPhotoBottomDialogFragment
import com.zalvara.android.ui.photo.reg_upload.RegPhotoUploadActivity
import com.zalvara.android.ui.photo.setting.PhotoVisibilitySettingActivity
import com.zalvara.android.ui.rog.ROGStopPageActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.zalvara.android.ui.contextual_photo.ui.LordeTorBottomSheet
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.data.parcelable_object.GalleryAlbum
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type.DRRedesignMultiTypePagerFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.constants.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode lets Bitmap compress and decode work on real pixels, which the width check
 * after capture depends on; the fixed screen qualifiers keep layouts measuring the same on each
 * run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PhotosJobsTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * application reference and its own backend.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The backend is started and signed in before any test body runs; ZLV1001 in the endpoint
     * paths below is the member this sign-in sets up.
     */
    private val backend = Host.start().also { Host.signIn(it) }

    /**
     * Stops this test's backend so that it does not outlive the instance that started it.
     */
    @After fun stop() = backend.stop()

    /** A photo on the device: a small PNG file the test makes. */
    private fun devicePhoto(name: String = "beach.png"): File = File(app.cacheDir, name).apply {
        // The image content does not matter, only that it decodes: a 40 by 30 bitmap filled with
        // one colour. Calling again with the same name overwrites the file.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // apply runs on the File, so the function returns the file it has just written; PNG is
        // lossless, so the quality of 100 has no effect.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the upload service for [intent] until the queue is done (it stops itself). */
    private fun runUpload(intent: Intent) {
        // The service is given the intent, created, and started with flags 0 and start id 1; it
        // works asynchronously, so the result is only there once it stops itself.
        val controller = Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 1)
        // The deadline is 15 seconds of wall-clock time.
        val end = System.currentTimeMillis() + 15000
        // Host.settle advances pending work in 200 ms steps; the loop ends as soon as the service
        // calls stopSelf or the deadline passes.
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < end) Host.settle(200)
        // Checking again after the loop turns a timeout into a named failure instead of later
        // assertions on a half-finished queue.
        assertTrue("the upload did not finish", shadowOf(controller.get()).isStoppedBySelf)
    }

    // The picked photos are uploaded one at a time as WebP, each photo's metadata (where the
    // upload started) is saved, and nothing stays pending.
    @Test
    fun uploadSendsEachPhotoAsWebpAndSavesItsMetadata() {
        // Two distinct files, a.png and b.png, go in as an ArrayList, so the extra is stored as a
        // Serializable; the gallery test reads it back the same way.
        val photos = arrayListOf(CommonPhotoUploadPojo(devicePhoto("a.png").path, false), CommonPhotoUploadPojo(devicePhoto("b.png").path, false))
        // EVENT_REF is later expected as the eventReferrer of the stored photo.
        runUpload(Intent(app, UploadService::class.java).putExtra("MySelectedPhotoList", photos)
            .putExtra("EVENT_REF", "my_photos").putExtra("EVENT_LOC", "album"))

        // One call per photo: two photos lead to exactly two calls to the member's uploads
        // endpoint.
        assertEquals(2, backend.callsTo("/api/photos/ZLV1001/uploads").size)
        // Stored paths are numbered 1 and 2 in upload order and end in .webp, although both
        // sources were PNG files.
        assertEquals(listOf("photos/ZLV1001/1.webp", "photos/ZLV1001/2.webp"), backend.state.memberPhotos.map { it.path })
        assertEquals("my_photos", backend.state.memberPhotos[0].eventReferrer)
        // After every photo succeeds, the pending list is null or empty.
        assertTrue(AppPreferenceHelper.getInstance(app).photosToBeUpload.isNullOrEmpty())
    }

    // A photo that can't be read is not sent; one the server refuses stays pending.
    @Test
    fun unreadablePhotoIsSkippedAndARefusedOneStaysPending() {
        // A text file named .jpg, so the extension alone does not make it a readable image.
        val broken = File(app.cacheDir, "broken.jpg").apply { writeText("not an image") }
        // The second input form: plain file paths under "photo_paths" instead of the list of
        // upload objects.
        runUpload(Intent(app, UploadService::class.java).putStringArrayListExtra("photo_paths", arrayListOf(broken.path)))
        // The pattern covers every photo endpoint, so the assertion holds only if no photo request
        // was made at all.
        assertTrue(backend.callsTo("/api/photos/.*").isEmpty())

        PreferenceUtil.getInstance(app).setPreference("logger_memberlogin", "ZLV9999") // another account: the server refuses
        // A valid PNG, so the refusal comes from the account change and not from the file.
        val photo = devicePhoto().path
        runUpload(Intent(app, UploadService::class.java).putStringArrayListExtra("photo_paths", arrayListOf(photo)))
        // Nothing is stored on the backend for the refused photo.
        assertTrue(backend.state.memberPhotos.isEmpty())
        // The pending list keeps exactly the refused path, in the form it was passed in.
        assertEquals(listOf(photo), AppPreferenceHelper.getInstance(app).photosToBeUpload)
    }

    // The headless capture asks for the camera, opens it, and the photo taken is uploaded.
    @Test
    fun headlessCaptureTakesAPhotoWithTheCameraAndUploadsIt() {
        // With the camera permission already granted, the delegate goes straight to the capture
        // intent and does not request the permission first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // "open" set to "camera" picks the camera source; event_ref comes back as EVENT_REF on the
        // service intent.
        val intent = Intent(app, PhotoUploadDelegateActivity::class.java)
            .putExtra("open", "camera").putExtra("event_ref", "contextual").putExtra("event_location", "profile")
        // setup takes the activity through create, start and resume; use destroys it once the
        // block ends.
        Robolectric.buildActivity(PhotoUploadDelegateActivity::class.java, intent).setup().use { c ->
            val camera = shadowOf(c.get()).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            // the camera app writes the photo, full size, to the file that the intent's uri names (its root is the cache)
            val shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            // The output file is built from the last path segment of the intent's EXTRA_OUTPUT uri
            // under the cache directory, and the 400 by 300 JPEG is written there.
            val output = File(app.cacheDir, camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
            output.outputStream().use { shot.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The result is RESULT_OK with an empty intent, because the photo itself is only in
            // the output file.
            shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
            // The delegate finishes itself once it has handed the shot to the upload.
            assertTrue(c.get().isFinishing)
            val upload = shadowOf(app).nextStartedService
            assertEquals(UploadService::class.java.name, upload.component!!.className)
            // Decoding the handed path gives a width of 400, so the file passed on is the
            // full-size shot and was not scaled down.
            assertEquals(400, File(upload.getStringArrayListExtra("photo_paths")!!.single()).inputStream().use { BitmapFactory.decodeStream(it) }.width)
            assertEquals("contextual", upload.getStringExtra("EVENT_REF"))
            runUpload(upload)
        }
        // single also fails if more than one photo was stored.
        assertEquals("contextual", backend.state.memberPhotos.single().eventReferrer)
    }

    /** The device's photos as the media store lists them: id, name, album. */
    // The headless capture on the gallery, and the gallery's picker: the capture opens the device's albums; in one the member ticks a photo
    // and Upload hands it to the upload, which sends it.
    @Test
    fun headlessGalleryOpensTheAlbumsAndThePickedPhotoIsUploaded() {
        // Registers Host.FakeMediaStore under the authority "media", so media store queries reach
        // it; the album counts asserted below come from it.
        Robolectric.setupContentProvider(Host.FakeMediaStore::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(app, PhotoUploadDelegateActivity::class.java).putExtra("open", "gallery").putExtra("event_ref", "contextual")
        // The delegate finishes at once; its gallery intent is read inside the block, before the
        // controller is closed.
        val galleryIntent = Robolectric.buildActivity(PhotoUploadDelegateActivity::class.java, intent).setup().use { c ->
            assertTrue(c.get().isFinishing)
            shadowOf(c.get()).nextStartedActivityForResult.intent
        }
        assertEquals(GalleryActivity::class.java.name, galleryIntent.component!!.className)
        Robolectric.buildActivity(GalleryActivity::class.java, galleryIntent).setup().use { c ->
            Host.settle(500)
            // Album labels are the album name followed by its photo count in parentheses.
            val albums = Host.viewsOf(c.get().window.decorView, TextView::class.java).map { it.text.toString() }
            assertTrue(albums.containsAll(listOf("Camera (3)", "Downloads (1)")))
            // The Camera row is matched by prefix because its label includes the count.
            Host.tap(Host.viewsOf(c.get().window.decorView, TextView::class.java).first { it.text.startsWith("Camera") })
            Host.settle(1000)
            // Photos are listed as checkboxes labelled with the file name; a.jpg is ticked.
            Host.tap(Host.viewsOf(c.get().window.decorView, CheckBox::class.java).first { it.text == "a.jpg" })
            Host.tap(c.get().findViewById(R.id.gallery_upload))
            assertTrue(c.get().isFinishing)
            // The gallery returns RESULT_FIRST_USER, not RESULT_OK, once Upload is tapped.
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(c.get()).resultCode)
        }
        // The service start is recorded on the application shadow, where the upload intent is
        // picked up.
        val upload = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val picked = upload.getSerializableExtra("MySelectedPhotoList") as ArrayList<CommonPhotoUploadPojo>
        // The single picked item is the media store uri for id 1, built as text by ContentUrisOf
        // so that the lists compare equal.
        assertEquals(listOf(ContentUrisOf(1)), picked.map { it.uri })
        // The content resolver has no bytes for that uri until a PNG stream is registered for it;
        // only then can the upload read the photo.
        shadowOf(app.contentResolver).registerInputStream(Uri.parse(picked[0].uri), devicePhoto().inputStream())
        runUpload(upload)
        assertEquals(1, backend.state.memberPhotos.size)
    }

    /**
     * For example, id 1 gives the external images content uri followed by "/1".
     */
    private fun ContentUrisOf(id: Long) = "${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$id"

    // My Photos refreshes when an upload finishes: the new photo shows, awaiting approval;
    // the visibility line opens the photo visibility settings.
    @Test
    fun myPhotosShowsTheUploadedPhotoAndOpensTheVisibilitySettings() {
        // My Photos stays open while the upload runs, so the assertions test that the screen
        // refreshes by itself.
        Robolectric.buildActivity(MyPhotosActivity::class.java).setup().use { c ->
            Host.settle()
            runUpload(Intent(app, UploadService::class.java).putStringArrayListExtra("photo_paths", arrayListOf(devicePhoto().path)))
            Host.settle()
            val status = c.get().findViewById<TextView>(R.id.tv_single_photo_status)
            assertEquals(app.getString(R.string.photo_info_awaiting_aprovel), Host.assertShown(status).text.toString())
            Host.tap(c.get().findViewById(R.id.photo_settings))
            // Moves the main looper clock on by 600 ms, so work the tap posts with a delay runs
            // before the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            val settings = shadowOf(c.get()).nextStartedActivityForResult
            assertEquals(PhotoVisibilitySettingActivity::class.java.name, settings.intent.component!!.className)
            // The settings screen is started for a result with request code 3.
            assertEquals(3, settings.requestCode)
        }
    }

    // The retry sheet counts the photos whose upload failed; Retry hands them to the upload
    // again, which sends them, and none stays pending.
    @Test
    fun retrySendsThePhotosWhoseUploadFailed() {
        // Seeds two pending paths, as left behind by an upload that failed.
        AppPreferenceHelper.getInstance(app).setPhotoToBeUpload(listOf(devicePhoto("a.png").path, devicePhoto("b.png").path))
        Robolectric.buildActivity(RetryPhotoUploadActivity::class.java).setup().use { c ->
            val dialog = ShadowDialog.getLatestDialog()
            // The sheet's message counts the pending paths, 2 here.
            assertEquals("2 of your photos could not be uploaded. Try again?", Host.assertShown(dialog.findViewById<TextView>(R.id.message)).text.toString())
            Host.tap(dialog.findViewById(R.id.btn_retry))
            assertTrue(c.get().isFinishing)
        }
        val upload = shadowOf(app).nextStartedService
        // The retry's service intent carries fromRetry set to true.
        assertTrue(upload.getBooleanExtra("fromRetry", false))
        runUpload(upload)
        assertEquals(2, backend.state.memberPhotos.size)
        // Both retried photos succeed, so the pending list ends null or empty.
        assertTrue(AppPreferenceHelper.getInstance(app).photosToBeUpload.isNullOrEmpty())
    }

    // Offline, Retry only tells so and the sheet stays; Continue drops the failed photos.
    @Test
    fun retryOfflineStaysAndContinueDropsTheFailedPhotos() {
        AppPreferenceHelper.getInstance(app).setPhotoToBeUpload(listOf(devicePhoto().path))
        // A null active network makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(RetryPhotoUploadActivity::class.java).setup().use { c ->
            val dialog = ShadowDialog.getLatestDialog()
            Host.tap(dialog.findViewById(R.id.btn_retry))
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
            // The sheet is still showing after the offline Retry.
            assertTrue(dialog.isShowing)
            Host.tap(dialog.findViewById(R.id.btn_continue))
            assertTrue(c.get().isFinishing)
        }
        // No upload service was started at any point in this test.
        assertEquals(null, shadowOf(app).nextStartedService)
        // Continue clears the pending list without uploading anything.
        assertTrue(AppPreferenceHelper.getInstance(app).photosToBeUpload.isNullOrEmpty())
    }

    // The registration's photo step opens the camera for its Camera button; "Skip" offers
    // the sheet, whose "Not now" goes on to the review's stop page.
    @Test
    fun registrationPhotoStepOpensTheCameraOrGoesOnWithoutAPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Setting reg_logger marks a registration in progress; the test below leaves it unset and
        // gets a different "Not now".
        PreferenceUtil.getInstance(app).setPreference("reg_logger", "reg-123")
        // The backend's stop page value is expected inside the rogData extra further down.
        backend.state.reviewStopPage = "phone-verification"
        Robolectric.buildActivity(RegPhotoUploadActivity::class.java).setup().use { c ->
            Host.tap(c.get().findViewById(R.id.camera_button))
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(c.get()).nextStartedActivityForResult.intent.action)

            Host.tap(c.get().findViewById(R.id.skip_button))
            Host.settle(500)
            // The sheet is found by its tag once the 500 ms settle has let the fragment
            // transaction commit.
            val sheet = c.get().supportFragmentManager.findFragmentByTag("add_photo_dialog_fragment") as AddPhotoBottomDialogFragment
            Host.tap(sheet.requireView().findViewById(R.id.not_now_button))
            Host.settle()
            val stop = shadowOf(c.get()).nextStartedActivity
            assertEquals(ROGStopPageActivity::class.java.name, stop.component!!.className)
            // rogData is a string that has to contain the backend's stop page value.
            assertTrue(stop.getStringExtra("rogData")!!.contains("phone-verification"))
            assertTrue(c.get().isFinishing)
        }
    }

    // Without a registration in progress, "Not now" just closes the step.
    @Test
    fun notNowOutsideRegistrationClosesTheStep() {
        // No reg_logger is set here, so no registration is in progress.
        Robolectric.buildActivity(RegPhotoUploadActivity::class.java).setup().use { c ->
            Host.tap(c.get().findViewById(R.id.skip_button))
            Host.settle(500)
            val sheet = c.get().supportFragmentManager.findFragmentByTag("add_photo_dialog_fragment") as AddPhotoBottomDialogFragment
            Host.tap(sheet.requireView().findViewById(R.id.not_now_button))
            assertTrue(c.get().isFinishing)
            // Nothing was started: the step only finishes.
            assertEquals(null, shadowOf(c.get()).nextStartedActivity)
        }
    }

    /** Opens the profile page of ZLV2002 for a member whose photo status is [photoStatus] and connects from its bar. */
    private fun connectFromProfilePage(photoStatus: String): ProfileDetailActivity3 {
        val prefs = AppPreferenceHelper.getInstance(app)
        // Copies the stored member info with only the photo status changed and writes it back
        // through the property.
        prefs.memberInfo = prefs.memberInfo.copy(photoGraphStatus = photoStatus)
        // Three profile ids with ZLV2002, the tapped one, in the middle.
        val intent = Intent(app, ProfileDetailActivity3::class.java)
            .putExtra("profile_type", "matches").putExtra("static", true).putExtra("profile_id", "ZLV2002")
            .putStringArrayListExtra("profiles", arrayListOf("ZLV2001", "ZLV2002", "ZLV2003"))
        // The controller is not closed, so the activity stays alive for the caller to inspect.
        val activity = Robolectric.buildActivity(ProfileDetailActivity3::class.java, intent).setup().get()
        // Waits up to ten seconds for the page's profile to load; the loop does not fail on its
        // own, but the !! on the tap fails if nothing loaded.
        repeat(10) { if (activity.profilePagerFragment.currentFragment?.profile == null) Host.settle(1000) }
        Host.settle()
        Host.tap(activity.profilePagerFragment.currentFragment!!.binding.profileRelationship.findViewById(R.id.connect_button))
        // Two seconds for the connect request and whatever the page does after it.
        Host.settle(2000)
        return activity
    }

    /**
     * Cast to a nullable type, so a missing sheet gives null instead of throwing.
     */
    private fun ProfileDetailActivity3.photoPrompt() =
        profilePagerFragment.currentFragment!!.childFragmentManager.findFragmentByTag("contextual_photo_dialog") as LordeTorBottomSheet?

    // after an interest sent, a member without a photo is prompted to add one; Gallery starts
    // the headless capture on the gallery.
    @Test
    fun interestSentPromptsAMemberWithoutPhotoToAddOne() {
        val activity = connectFromProfilePage("add_photo")
        // The prompt shows up asynchronously after the connect; this waits up to ten seconds, and
        // the !! below fails if it never appears.
        repeat(10) { if (activity.photoPrompt() == null) Host.settle(1000) }
        val prompt = activity.photoPrompt()!!
        Host.tap(prompt.binding!!.btnGallery)
        // The capture is started as a plain activity, not for a result.
        val capture = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoUploadDelegateActivity::class.java.name, capture.component!!.className)
        assertEquals("gallery", capture.getStringExtra("open"))
        // The prompt's content comes from the signed-in member's contextual-layer page on the
        // backend.
        assertTrue(backend.callsTo("/api/pages/contextual-layer/ZLV1001").isNotEmpty())
    }

    // The photo prompt's gate: a member whose photo status is actionable (a photo shown) gets no prompt.
    @Test
    fun interestSentWithAPhotoShowsNoPrompt() {
        val activity = connectFromProfilePage("show_photo")
        // The check runs right after the helper's two-second settle, with no further waiting.
        assertEquals(null, activity.photoPrompt())
    }

    // The daily recommendations' "add your photo" page (bucket B, a member without a photo):
    // its Gallery button opens the device's albums for the upload, tagged as the DR's.
    @Test
    fun dailyRecommendationsPhotoPageOpensTheGalleryForTheUpload() {
        Robolectric.setupContentProvider(Host.FakeMediaStore::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The bucket is set on the backend and in the local experiment store alike, so the server
        // and the app agree on it.
        backend.state.experiments["CA000341"] = "B"
        app.getSharedPreferences("experimentStore", 0).edit().putString("experimentData", "{\"CA000341\":\"B\"}").commit()
        val prefs = AppPreferenceHelper.getInstance(app)
        prefs.memberInfo = prefs.memberInfo.copy(photoGraphStatus = "add_photo")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            shadowOf(Looper.getMainLooper()).idle()
            // Switches to the daily recommendations sub-tab.
            c.get().selectSubTab(AppConstants.SUBTAB.DAILY10)
            Host.settle(4000)
            // Waits up to ten more seconds for a pager fragment whose profile id list is not
            // empty.
            repeat(10) { if (Host.fragments(c.get()).filterIsInstance<DRRedesignMultiTypePagerFragment>().none { it.profileIds.isNotEmpty() }) Host.settle(1000) } // today's picks follow the stand-in's answer
            val pager = Host.fragments(c.get()).filterIsInstance<DRRedesignMultiTypePagerFragment>().first()
            // Visits pages 1 to the last without smooth scrolling, so each page gets laid out
            // before the gallery button is looked up in the pager.
            for (page in 1 until pager.profileIds.size) {
                pager.binding.viewpager.setCurrentItem(page, false)
                Host.settle()
            }
            Host.tap(pager.binding.viewpager.findViewById(R.id.gallery_button))
            val gallery = shadowOf(c.get()).nextStartedActivityForResult
            assertEquals(GalleryActivity::class.java.name, gallery.intent.component!!.className)
            // The gallery intent is tagged "PhotoUpload-DR" as its EVENT_REF.
            assertEquals("PhotoUpload-DR", gallery.intent.getStringExtra("EVENT_REF"))
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val albums = gallery.intent.getSerializableExtra(GalleryActivity.intentKey) as ArrayList<GalleryAlbum>
            // In this list Downloads comes before Camera, each paired with its photo count.
            assertEquals(listOf("Downloads" to 1, "Camera" to 3), albums.map { it.name to it.count })
        }
    }

    // My Photos' "Add More Photos" offers the sources; Gallery (its permission held) opens
    // the device's albums for the upload.
    @Test
    fun addPhotosOffersTheSourcesAndGalleryOpensTheAlbums() {
        Robolectric.setupContentProvider(Host.FakeMediaStore::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.buildActivity(MyPhotosActivity::class.java).setup().use { c ->
            Host.settle()
            // The overlay ripple is the "Add More Photos" target that opens the sources sheet.
            Host.tap(c.get().findViewById(R.id.iv_overlay_ripple))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            val sheet = c.get().supportFragmentManager.findFragmentByTag("BottomSheet Fragment") as androidx.fragment.app.DialogFragment
            // The gallery option is looked up in the sheet's dialog, not in the activity's views.
            Host.tap(sheet.dialog!!.findViewById(R.id.gallery))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            val gallery = shadowOf(c.get()).nextStartedActivityForResult
            assertEquals(GalleryActivity::class.java.name, gallery.intent.component!!.className)
            // EVENT_LOC marks the gallery as opened from the photos album.
            assertEquals("photos_album", gallery.intent.getStringExtra("EVENT_LOC"))
        }
    }
}
