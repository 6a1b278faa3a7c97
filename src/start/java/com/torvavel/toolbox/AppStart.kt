package com.torvavel.toolbox

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on this host (README): launches MainActivity under the application ID in the
 * system property app.id (the full toolbox by default), follows it to the screen it opens, lets it
 * settle, prints the texts on screen and writes a screenshot to target/screen-<id>.png. The system
 * property tap names views (by id, comma-separated) to tap in turn, printing the screen after each.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(AppIdTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val started = shadowOf(activity).nextStartedActivity
        if (activity.isFinishing && started != null) {
            println("MainActivity finished and started ${started.component?.className}")
            val screen = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(screen, started).setup().get()
            settle()
        }
        show(activity, "")
        System.getProperty("tap")?.split(",")?.filter { it.isNotBlank() }?.forEachIndexed { i, name ->
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", "com.torvavel.toolbox")).performClick()
            settle()
            show(activity, "-${i + 1}")
        }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(activity: Activity, suffix: String) {
        val root = activity.window.decorView
        println("== ${activity.packageName}: ${activity.javaClass.simpleName}")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-${activity.packageName}$suffix.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
