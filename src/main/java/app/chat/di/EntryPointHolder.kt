package app.chat.di

import android.util.Base64

/**
 * The entry point (evt_pt) of the current visit, as the server sent it (Base64); BaseActivity
 * clears it after a long pause.
 */
object EntryPointHolder {
    private var entryPoint: String = ""

    @JvmStatic
    fun setEntryPoint(value: String?) {
        entryPoint = value ?: ""
    }

    @JvmStatic
    fun getEntryPoint(): String = entryPoint

    /** The entry point in plain text; "" when none is set or it is not Base64. */
    @JvmStatic
    fun getDecodedEntryPoint(): String =
        runCatching { String(Base64.decode(entryPoint, Base64.DEFAULT)) }.getOrDefault("")
}
