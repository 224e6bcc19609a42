package com.zalvara.android.service.photo

import app.di.repo.PhotoUploadCache
import com.zalvara.android.Host
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import executors.AppExecutors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** UploadingLogic's two ways of uploading a photo, chosen by the experiment bucket. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadingLogicTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Host.start().also { Host.signIn(it) }
    private val cache = PhotoUploadCache(AppPreferenceHelper.getInstance(app))

    @After fun stop() = backend.stop()

    /**
     * Uploads one photo of the web (as a Facebook photo is, a PNG the stand-in serves) in [bucket],
     * until the batch is done and the photo saved.
     */
    private fun upload(bucket: ExperimentBucket) {
        val logic = UploadingLogic(AppExecutors(), cache, bucket)
        var completed = false
        logic.setOnStart {}
        logic.setOnProgress { _, _ -> }
        logic.setOnFailure { _, _ -> }
        logic.setOnCompleted { _, _ -> completed = true }
        logic.upload(app, listOf(CommonPhotoUploadPojo(backend.url + "photos/ZLV2001_1.png", true)), "my_photos", "album", false, "gallery")
        val end = System.currentTimeMillis() + 15000
        while ((!completed || backend.state.memberPhotos.isEmpty()) && System.currentTimeMillis() < end) Host.settle(200)
        assertTrue("the upload did not finish", completed)
    }

    // bucket B: the photo goes to the files API with its tracking fields and is one of the
    // member's photos at once; nothing stays pending
    @Test
    fun bucketBUploadsThroughTheFilesApi() {
        upload(ExperimentBucket.B)
        assertEquals(1, backend.callsTo("/api/files/ZLV1001/uploads").size)
        assertTrue(backend.callsTo("/api/photos/.*").isEmpty())
        assertEquals("my_photos", backend.state.memberPhotos.single().eventReferrer)
        assertTrue(cache.getPendingPhotos().isEmpty())
    }

    // other buckets: the photos API takes the file, then the uploaded path is saved with where
    // the upload started
    @Test
    fun otherBucketsUploadThenSaveThePhoto() {
        upload(ExperimentBucket.A)
        assertEquals(1, backend.callsTo("/api/photos/ZLV1001/save").size)
        assertEquals(listOf("photos/ZLV1001/1.webp"), backend.state.memberPhotos.map { it.path })
        assertEquals("album", backend.state.memberPhotos.single().eventLoc)
        assertTrue(cache.getPendingPhotos().isEmpty())
    }
}
