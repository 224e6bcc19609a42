/* Stand-in for the liveness SDK's photo store: the files of the check's photos, in the app's files. */
package co.quarofen.livenesscheck

import android.content.Context
import java.io.File

class ImageFileStore(private val context: Context) {

    /** The file [name] in [directory] of the app's files (the directory is made when missing). */
    fun createFile(name: String, directory: String): File = File(File(context.filesDir, directory).apply { mkdirs() }, name)
}
