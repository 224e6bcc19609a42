/*
 * Streams the file into OkHttp's sink in 2 KB reads and reports a percentage of the file's length
 * after each write; contentLength gives OkHttp the same length.
 */
package com.zalvara.android.ui.custom

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File

/** A file's request body that reports how much of it has been written, in percent. */
class ProgressRequestBody(private val file: File, contentType: String, private val callbacks: UploadCallbacks) : RequestBody() {

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int)
    }

    /**
     * Null when the string is not a valid media type, and the body then has no content type.
     */
    private val type = contentType.toMediaTypeOrNull()

    override fun contentType(): MediaType? = type

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        val buffer = ByteArray(2048)
        var written = 0L
        file.inputStream().use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                // Computed in Long, so large files don't overflow: for a 10,000-byte file, two
                // reads (4,096 bytes) give 40, and a zero length reports 100.
                callbacks.onProgressUpdate(if (total == 0L) 100 else (100 * written / total).toInt())
            }
        }
    }
}
