package loader

import android.content.Context

/** Reads a JSON file bundled with the app (assets/NAME.json); null when there is none. */
class JsonLoader(private val context: Context) {

    fun load(name: String): String? =
        runCatching { context.assets.open("$name.json").bufferedReader().use { it.readText() } }.getOrNull()
}
