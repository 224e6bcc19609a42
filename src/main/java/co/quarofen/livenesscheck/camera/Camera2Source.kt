/*
 * Runs a Camera2 preview tied to a lifecycle. ON_START starts two handler threads, picks a camera
 * facing the requested side along with its sizes, and opens it once the TextureView surface
 * exists; ON_STOP closes the camera and stops the threads. Opening is asynchronous:
 * cameraStateCallback stores the device and builds a capture session whose outputs are the texture
 * surface plus, when a YUV listener is given, an ImageReader surface. The session callback then
 * starts a repeating preview request. cameraOpenLock is held from openCamera until the open
 * succeeds or fails, so closeCamera blocks in between; camera callbacks run on backgroundHandler,
 * while YUV and preview-frame callbacks run on backgroundFrameHandler.
 */
package co.quarofen.livenesscheck.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import co.quarofen.livenesscheck.ContactStringConstants
import co.quarofen.livenesscheck.ImageFileStore
import java.io.FileOutputStream
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Shows a Camera2 ([CameraDevice]) preview on a [TextureView] while the lifecycle is started,
 * and optionally delivers preview frame callbacks and YUV frames.
 */
@SuppressLint("MissingPermission")
class Camera2Source(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val textureView: TextureView,
    graphicOverlay: GraphicOverlay,
    private val isBackCamera:Boolean,
    private var frameListener: PreviewFrameListener?,
    private val yuvFramesListener: YuvFrameListener?,
    private val errorListener: CameraErrorListener
) : LifecycleObserver {
    /** a [CameraCaptureSession] for camera preview. */
    private var captureSession: CameraCaptureSession? = null

    /** The opened [CameraDevice]. */
    private var cameraDevice: CameraDevice? = null

    /**
     * Runs on backgroundFrameHandler. The acquired Image is handed to the listener and is not
     * closed here, so the receiver owns it. With maxImages set to 2, no more than two images can
     * be held at once.
     */
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener {
        val image = it.acquireNextImage()
        yuvFramesListener?.onYuvFrame(image, sensorOrientation)
    }
    /**
     * Created, or replaced, only in setUpCameraOutputs and only when yuvFramesListener is
     * non-null; createPreviewSession reads it under the same condition.
     */
    private lateinit var imageReader: ImageReader

    /** [CaptureRequest.Builder] for the camera preview */
    private var previewRequestBuilder: CaptureRequest.Builder? = null

    /** The [android.util.Size] of camera preview. */
    private lateinit var previewSize: Size
    /**
     * Read from SENSOR_ORIENTATION in setUpCameraOutputs and passed as the rotation to each YUV
     * frame.
     */
    private var sensorOrientation: Int = 0

    /** An additional thread for running tasks that shouldn't block the UI.  */
    private lateinit var backgroundThread: HandlerThread

    /**
     * A second looper that keeps the frame work (the FrameDispatcher loop and ImageReader
     * callbacks) off the thread that handles camera and session callbacks.
     */
    private lateinit var backgroundFrameThread: HandlerThread

    /** A [Handler] for running tasks in the background.  */
    private lateinit var backgroundHandler: Handler

    private lateinit var backgroundFrameHandler: Handler

    /** ID of the current [CameraDevice].  */
    private lateinit var cameraId: String

    /** Maps display rotations to orientation degrees.  */
    private val orientations = SparseIntArray()
    /**
     * Each rotation maps to a value 180 degrees away from its entry in orientations, for example
     * ROTATION_0 gives 90 there and 270 here.
     */
    private val inverseOrientations = SparseIntArray()

    private val cameraManager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * Used only by takePicture to create the output file.
     */
    private val imageFileStore = ImageFileStore(context)

    /**
     * A [Semaphore] guarding the opening and closing of the camera.
     */
    private val cameraOpenLock = Semaphore(1)

    /**
     * [TextureView.SurfaceTextureListener] handles several lifecycle events on a
     * [TextureView].
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        // Does the same setup-then-open steps as start(), deferred until the view has a surface.
        override fun onSurfaceTextureAvailable(p0: SurfaceTexture, width: Int, height: Int) {
            setUpCameraOutputs()
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture, p1: Int, p2: Int) {
        }

        // Returning true lets the view release the SurfaceTexture itself once this returns.
        override fun onSurfaceTextureDestroyed(p0: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(p0: SurfaceTexture) {

        }


    }

    /**
     * [CameraDevice.StateCallback] is called when [CameraDevice] changes its status.
     */
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        // The permit is released before anything else, so a closeCamera waiting on the lock can
        // proceed and then close the device stored here.
        override fun onOpened(cameraDevice: CameraDevice) {
            // This method is called when the camera is opened.  We start camera preview here.
            cameraOpenLock.release()
            this@Camera2Source.cameraDevice = cameraDevice
            createPreviewSession()
        }

        // cameraDevice is still null only if this callback ends an open that never reached
        // onOpened. In that case the permit taken in openCamera is still held and must be
        // returned. After onOpened it was already released, and releasing again would leave two
        // permits.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            if (this@Camera2Source.cameraDevice == null) cameraOpenLock.release()
            cameraDevice.close()
            this@Camera2Source.cameraDevice = null
        }

        // Follows the same permit rule as onDisconnected, and also reports the failure through
        // errorListener.
        override fun onError(cameraDevice: CameraDevice, error: Int) {
            if (this@Camera2Source.cameraDevice == null) cameraOpenLock.release()
            cameraDevice.close()
            this@Camera2Source.cameraDevice = null
            errorListener.onError("Camer state callback : onError")
        }

        // Runs after close() completes, including a close from closeCamera, so the field stays
        // null afterwards.
        override fun onClosed(camera: CameraDevice) {
            super.onClosed(camera)
            this@Camera2Source.cameraDevice = null
        }
    }

    /**
     * Registering the observer makes the ON_START and ON_STOP methods run. If the owner is already
     * started, the lifecycle library replays the events up to its current state.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)

        orientations.append(Surface.ROTATION_0, 90)
        orientations.append(Surface.ROTATION_90, 0)
        orientations.append(Surface.ROTATION_180, 270)
        orientations.append(Surface.ROTATION_270, 180)
        inverseOrientations.append(Surface.ROTATION_0, 270)
        inverseOrientations.append(Surface.ROTATION_90, 180)
        inverseOrientations.append(Surface.ROTATION_180, 90)
        inverseOrientations.append(Surface.ROTATION_270, 0)
    }

    /**
     * Orders sizes by pixel count and returns -1, 0 or 1. For example, 1920x1080 compared with
     * 1280x720 gives 2073600 - 921600, whose sign is 1.
     */
    class CompareSizesByArea : Comparator<Size> {

        // We cast here to ensure the multiplications won't overflow.
        override fun compare(lhs: Size, rhs: Size) =
                java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)

    }


    /**
     * Calls onFrame and then posts itself again, so once started it loops on the frame thread
     * without a delay between calls. It ends only when stopBackgroundThreads removes the handler's
     * callbacks.
     */
    private class FrameDispatcher(
        private val frameListener: PreviewFrameListener?,
        textureView: TextureView,
        private val handler: Handler
    ) : Runnable {
        override fun run() {
            frameListener?.onFrame()
            handler.post(this)
        }
    }

    /**
     * Requires startBackgroundThreads to have run, since the lateinit handlers are read directly.
     * Removing all callbacks first drops pending work, including the FrameDispatcher loop.
     * quitSafely then lets messages that are already due finish before each looper ends.
     */
    private fun stopBackgroundThreads() {
        backgroundHandler.removeCallbacksAndMessages(null)
        backgroundThread.quitSafely()
        backgroundFrameHandler.removeCallbacksAndMessages(null)
        backgroundFrameThread.quitSafely()
    }

    private fun setAutoControlMode(builder: CaptureRequest.Builder?) {
        builder?.set(
            CaptureRequest.CONTROL_MODE,
            CameraMetadata.CONTROL_MODE_AUTO
        )
    }

    /**
     * The early return covers a device closed while the session was still being configured.
     */
    private fun updatePreview() {
        if (cameraDevice == null) return
        try {
            // Each call starts a new FrameDispatcher loop. This runs once per configured session.
            frameListener?.let {
                backgroundFrameHandler.post(
                    FrameDispatcher(frameListener, textureView, backgroundFrameHandler)
                )
            }
            setAutoControlMode(previewRequestBuilder)
            // No capture callback is passed, so results are not observed. Frames reach only the
            // surfaces added as targets in createPreviewSession.
            captureSession?.setRepeatingRequest(
                previewRequestBuilder!!.build(),
                null,
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        }
    }

    /**
     * Returns the smallest size whose ratio exactly equals width/height. If none matches, it
     * retries in a fixed order: any other ratio falls back to 3:4, 3:4 falls back to 9:16, and
     * 9:16 falls back to choices[0]. Called with 4:3, the order is 4:3, then 3:4, then 9:16, then
     * the first size.
     */
    private fun chooseMinSize(choices: Array<Size>, width: Int, height: Int): Size {
        val bigEnough = java.util.ArrayList<Size>()
        for (option in choices) {
            // The ratios are compared with float equality, so 1920x1440 matches 4:3 (1.333…),
            // while a near ratio such as 1920x1088 does not.
            if (option.width.toFloat() / option.height == width.toFloat() / height) {
                bigEnough.add(option)
            }
        }
        return if(bigEnough.size > 0) {
            Collections.min(bigEnough, CompareSizesByArea())
        } else {
            when {
                width == 3 && height == 4 -> {
                    chooseMinSize(choices, 9, 16)
                }
                width == 9 && height == 16 -> {
                    choices[0]
                }
                else -> chooseMinSize(choices, 3, 4)
            }
        }
    }

    /**
     * Works like chooseMinSize but keeps the largest match and drops sizes 2000 or more pixels
     * wide. For example, 1920x1440 stays and 2048x1536 is excluded. The same fallback chain ends
     * at choices[0], which is not checked against the width limit.
     */
    private fun chooseMaxSize(choices: Array<Size>, width: Int, height: Int): Size {
        val bigEnough = java.util.ArrayList<Size>()
        for (option in choices) {
            if (option.width.toFloat() / option.height == width.toFloat() / height &&
                    option.width < 2000) {
                bigEnough.add(option)
            }
        }
        return if(bigEnough.size > 0) {
            Collections.max(bigEnough, CompareSizesByArea())
        } else {
            when {
                width == 3 && height == 4 -> {
                    chooseMaxSize(choices, 9, 16)
                }
                width == 9 && height == 16 -> {
                    choices[0]
                }
                else -> chooseMaxSize(choices, 3, 4)
            }
        }
    }

    /**
     * acquire() blocks until any open in progress has finished or failed, so the device is never
     * closed halfway through an open. The permit is returned in finally.
     */
    private fun closeCamera() {
        try {
            cameraOpenLock.acquire()
            closeCaptureSession()
            cameraDevice?.close()
            cameraDevice = null
        } catch (e: InterruptedException) {
            errorListener.onError("Camera error while trying to acquire lock")
        } finally {
            cameraOpenLock.release()
        }
    }

    private fun closeCaptureSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * Starts the background threads and opens the camera once the surface is available.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun start() {
        // The handlers must exist before openCamera and the ImageReader listener use them.
        startBackgroundThreads()
        // When the surface texture is already available, set up the camera and start the
        // preview right away; otherwise wait for the surface texture listener.
        if (textureView.isAvailable) {
            setUpCameraOutputs()
            openCamera()
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Closes the camera and stops the background threads.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stop() {
        // The camera and session close while both loopers still run. Only then are the threads
        // stopped.
        closeCamera()
        stopBackgroundThreads()
    }

    /**
     * Creates a new [CameraCaptureSession] for camera preview.
     */
    private fun createPreviewSession() {
        try {
            // Any earlier session is closed before a new one is created on the same device.
            closeCaptureSession()

            val texture = textureView.surfaceTexture

            // We configure the size of default buffer to be the size of camera preview we want
            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            // This is the output Surface we need to start preview.
            val surface = Surface(texture)
            // We set up a CaptureRequest.Builder with the output Surface.
            previewRequestBuilder = cameraDevice?.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW
            )

            // Every target added to the request must also appear in the outputs list given to
            // createCaptureSession.
            previewRequestBuilder?.addTarget(surface)

            val outputs: List<Surface> = if(yuvFramesListener != null) {
                previewRequestBuilder?.addTarget(imageReader.surface)
                // Returns without creating a session if the device was cleared, for example by
                // onDisconnected, while this ran.
                if (cameraDevice == null) return
                listOf(surface, imageReader.surface)
            } else {
                listOf(surface)
            }

            // The session callbacks run on backgroundHandler. onConfigured stores the session
            // before updatePreview reads it.
            cameraDevice?.createCaptureSession(
                outputs,
                object : CameraCaptureSession.StateCallback() {

                    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                        captureSession = cameraCaptureSession
                        updatePreview()
                    }

                    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                        errorListener.onError("Camera capture session configuration failed")
                    }
                }, backgroundHandler)

        } catch (e: CameraAccessException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        }
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThreads() {
        // New threads are created on every start, because stop quits the previous ones and a
        // HandlerThread cannot be restarted.
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread.start()
        backgroundHandler = Handler(backgroundThread.looper)

        backgroundFrameThread = HandlerThread("CameraBackgroundFrame")
        backgroundFrameThread.start()
        backgroundFrameHandler = Handler(backgroundFrameThread.looper)
    }


    /**
     * Opens the camera specified by [Camera2Source.cameraId].
     */
    private fun openCamera() {
        // The permit taken here is returned by cameraStateCallback, or by the inner catch if
        // openCamera throws and no callback will follow.
        try {
            // Wait up to 2.5 seconds for the camera lock
            if (!cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            try {
                // If setUpCameraOutputs found no matching camera, reading cameraId throws
                // UninitializedPropertyAccessException. That is a RuntimeException, so the permit
                // is released and the error is reported by the last catch.
                cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler)
            } catch (e: Exception) {
                cameraOpenLock.release()
                throw e
            }
        } catch (e: CameraAccessException) {
            errorListener.onError("Camera access exception")
        } catch (e: InterruptedException) {
            errorListener.onError("Camera error while trying to acquire lock")
        } catch (e: RuntimeException) {
            // Also catches the timeout thrown above and any RuntimeException rethrown from
            // openCamera, such as a SecurityException.
            errorListener.onError("Camera error while trying to acquire lock")
        }

    }

    /**
     * Sets up member variables related to camera.
     */
    private fun setUpCameraOutputs() {
        try {
            // The loop does not stop at the first match. If several cameras face the requested
            // side, the last one listed decides cameraId, the sizes and sensorOrientation.
            for (cameraId in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                // Only cameras facing the requested direction are set up
                if (facing == null ||
                        !(facing == CameraCharacteristics.LENS_FACING_BACK && isBackCamera ||
                                facing == CameraCharacteristics.LENS_FACING_FRONT && !isBackCamera)) {
                    continue
                }
                val map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                )
                // The !! and the map!! below throw NullPointerException when a value is absent,
                // which the last catch reports.
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
                // The preview uses the largest 4:3 size under 2000 pixels wide, while the YUV
                // reader uses the smallest 4:3 size. Both sizes come from the SurfaceTexture
                // output list.
                previewSize = chooseMaxSize(map!!.getOutputSizes(SurfaceTexture::class.java), 4, 3)
                val imageSize = chooseMinSize(map.getOutputSizes(SurfaceTexture::class.java), 4, 3)

                // Add an image reader delivering the YUV frames
                if(yuvFramesListener != null) {
                    // This runs on every start, so an earlier reader is closed before it is
                    // replaced.
                    if (::imageReader.isInitialized) imageReader.close()
                    imageReader = ImageReader
                            .newInstance(imageSize.width, imageSize.height, ImageFormat.YUV_420_888, /*maxImages*/2)
                    // YUV callbacks are delivered on the frame thread, the same thread that runs
                    // FrameDispatcher.
                    imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundFrameHandler)
                }

                if (textureView is AutoFitTextureView) {
                    // Height and width are swapped, so a 1920x1440 preview gives the view a
                    // 1440:1920 ratio.
                    textureView.setAspectRatio(previewSize.height, previewSize.width)
                }

                this.cameraId = cameraId
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        } catch (e: NullPointerException) {
            e.printStackTrace()
            errorListener.onError("Camera access exception")
        }
    }

    fun takePicture(fileName: String, onCameraCaptureListener: PhotoCaptureListener) {
        try {
            // The file and stream are created before the bitmap is checked. The finally block
            // closes the stream on both the early return and the success path.
            val file = imageFileStore.createFile(fileName, ContactStringConstants.photoDirectory)
            val fos = FileOutputStream(file)
            // Copies what the view currently shows, at the view's size, rather than taking a
            // separate camera capture.
            val bitmap = textureView.bitmap
            try {
                if (bitmap == null) {
                    onCameraCaptureListener.onError("No preview frame available")
                    return
                }
                // JPEG quality 90 on the 0–100 scale.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            bitmap?.recycle()
            // Reached only after the stream is flushed and closed. Any exception along the way
            // goes to onError with its message instead.
            onCameraCaptureListener.onSuccess(file.absolutePath)
        } catch (e: Exception) {
            onCameraCaptureListener.onError("Exception: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Called repeatedly from FrameDispatcher on the frame thread for as long as that loop runs.
     */
    interface PreviewFrameListener {
        fun onFrame()
    }

    /**
     * rotation is the sensor orientation in degrees. The image must be closed by the receiver.
     */
    interface YuvFrameListener {
        fun onYuvFrame(image: Image, rotation: Int)
    }

    /**
     * Receives a short text describing the failure; every camera error path above ends here.
     */
    interface CameraErrorListener {
        fun onError(msg:String)
    }

    /**
     * Exactly one of these is called for each takePicture call, on the thread that called
     * takePicture.
     */
    interface PhotoCaptureListener {
        fun onSuccess(absolutePath: String)
        fun onError(msg: String)
    }
}
