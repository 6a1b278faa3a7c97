package com.torvavel.toolbox

import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.Socket

val app: Application get() = RuntimeEnvironment.getApplication()

/** Runs what the app posted to the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the app's own threads finish: runs the main looper until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    repeat(300) {
        idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** Installs a package on the device, with a launcher activity unless told otherwise. */
fun install(name: String, label: String = name, launcher: Boolean = true, system: Boolean = false) {
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
    })
    if (launcher) {
        val main = ComponentName(name, "$name.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

fun AlertDialog.press(button: Int) {
    getButton(button).performClick()
    idle()
}

/** Starts a stand-in from stubs/ as its README line does, and waits for its port. */
fun startStub(file: String, port: Int): Process {
    val java = ProcessHandle.current().info().command().get()
    val process = ProcessBuilder(java, "stubs/$file", "$port").inheritIO().start()
    repeat(300) {
        if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return process
        Thread.sleep(100)
    }
    process.destroy()
    throw AssertionError("$file did not listen on $port")
}
