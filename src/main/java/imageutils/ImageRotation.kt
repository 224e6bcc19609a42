package imageutils

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

/** Turns a photo upright by the rotation its EXIF orientation records. */
object ImageRotation {
    /** The clockwise rotation (0, 90, 180 or 270) the image file at [path] records; 0 when unreadable. */
    fun degreesOf(path: String): Int = try {
        ExifInterface(path).rotationDegrees
    } catch (e: Exception) {
        0
    }

    /** [bitmap] turned clockwise by [angle] degrees. */
    fun rotate(bitmap: Bitmap?, angle: Int): Bitmap? = bitmap?.let {
        Bitmap.createBitmap(it, 0, 0, it.width, it.height, Matrix().apply { postRotate(angle.toFloat()) }, true)
    }
}
