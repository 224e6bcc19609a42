/*
 * Starts the app as the launcher would, under Robolectric with native graphics. It checks the
 * application class, signs a member in through Host, builds MainActivity from the package's launch
 * intent and checks that the home tab labels appear among the visible texts. It also prints those
 * texts and writes a PNG of the decor view for inspection. The backend is started in a field
 * initializer and stopped after the test.
 */
package com.zalvara.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.di.Injector
import com.zalvara.android.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.BackendStandIn
import java.io.File

/**
 * The program's start as the host runs it (the README's start command): the backend stand-in, then
 * MyApplication and the launcher activity from the manifest. Prints the screen's text and saves a
 * screenshot to target/screenshots/main_activity.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val backend = BackendStandIn.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun launcherShowsTheHomeTabs() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        // Called only for its side effect: the injector must already exist before any screen is
        // built.
        Injector.getInjector() // created by MyApplication
        Host.signIn(backend) // a member signed in earlier (without one the welcome screen opens: LoginJobsTest)
        val launcher = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, launcher).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            val root = controller.get().window.decorView
            val texts = textsOf(root)
            println("Screen text: $texts")
            assertTrue(texts.containsAll(listOf("My Zalvara", "Matches", "Inbox", "Chats", "Premium")))
            println("Screenshot: ${screenshot(root).absolutePath}")
        }
    }

    /**
     * Collects texts depth-first. A view that is not VISIBLE hides its whole subtree, and blank
     * texts are dropped.
     */
    private fun textsOf(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB_8888 bitmap, so setup must have given
     * it a nonzero width and height. The PNG is written relative to the working directory,
     * target/screenshots is created if absent, and any earlier file is overwritten.
     */
    private fun screenshot(root: View): File {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return File("target/screenshots/main_activity.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
