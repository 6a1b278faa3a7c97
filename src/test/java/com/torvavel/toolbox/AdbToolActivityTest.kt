package com.torvavel.toolbox

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(AppIdTestRunner::class)
class AdbToolActivityTest {

    private val prefs get() = app.getSharedPreferences("adb_tool_prefs", Context.MODE_PRIVATE)

    private fun open() = Robolectric.buildActivity(AdbToolActivity::class.java).setup()

    private fun AdbToolActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AdbToolActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun host(vararg command: String): String? = runCatching {
        ProcessBuilder(*command).start().inputStream.bufferedReader().readText().trim()
    }.getOrNull()

    @Test
    fun statusAndAuthorizedAppsFollowTheStoredState() {
        val controller = open()
        val tool = controller.get()
        assertEquals("❌ ADB 状态：未连接\n请选择下方一种方式激活 ADB 权限。", tool.text(R.id.status_text))
        assertEquals("暂无已授权应用", tool.text(R.id.authorized_apps_text))

        prefs.edit().putBoolean("adb_connected", true).putStringSet("authorized_apps", setOf("com.a", "com.b")).commit()
        controller.pause().resume()
        assertEquals("✅ ADB 状态：已连接成功！\n现在可以执行静默卸载等操作了。", tool.text(R.id.status_text))
        assertEquals(setOf("• com.a", "• com.b"), tool.text(R.id.authorized_apps_text).split("\n").toSet())
    }

    @Test
    fun wirelessConnectFindsTheDaemonAndRunsWhoami() {
        val daemon = startStub("AdbDaemon.java", 5555)
        try {
            val tool = open().get()
            tool.tap(R.id.wireless_btn)
            dialog().press(AlertDialog.BUTTON_POSITIVE)
            waitUntil { shadowOf(dialog()).title == "✅ ADB 连接成功" }
            val progress = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().single()
            assertEquals("步骤 3/3：正在验证连接...", shadowOf(progress).message)
            assertFalse(progress.isShowing)
            assertEquals("用户：${host("whoami")}\n\n现在可以执行静默卸载等操作了。", shadowOf(dialog()).message)
            assertTrue(prefs.getBoolean("adb_connected", false))
            dialog().press(AlertDialog.BUTTON_POSITIVE)
            assertTrue(tool.text(R.id.status_text).startsWith("✅ ADB 状态：已连接成功！"))
        } finally {
            daemon.destroy()
            daemon.waitFor()
        }
    }

    @Test
    fun wirelessConnectFailsWhenThePortIsNoAdbDaemon() {
        ServerSocket(5555, 50, InetAddress.getLoopbackAddress()).use { notAdb ->
            thread(isDaemon = true) { while (runCatching { notAdb.accept().close() }.isSuccess) Unit }
            val tool = open().get()
            tool.tap(R.id.wireless_btn)
            dialog().press(AlertDialog.BUTTON_POSITIVE)
            waitUntil { toast() == "❌ 连接失败" }
        }
        assertFalse(prefs.contains("adb_connected"))
    }

    @Test
    fun rootRunsSuOnTheHost() {
        val tool = open().get()
        tool.tap(R.id.root_btn)
        if (host("su", "-c", "echo root_test") == "root_test") {
            waitUntil { ShadowDialog.getLatestDialog() != null }
            assertEquals("✅ Root 权限获取成功", shadowOf(dialog()).title)
            assertTrue(prefs.getBoolean("adb_connected", false))
        } else {
            waitUntil { toast() != null }
            assertTrue(toast() == "❌ 设备未 Root" || toast() == "❌ Root 权限被拒绝")
            assertFalse(prefs.contains("adb_connected"))
        }
    }

    @Test
    fun computerCommandIsCopiedToTheClipboard() {
        val command = "adb shell sh /sdcard/Android/data/com.torvavel.toolbox.adb/files/run_adb.sh"
        open().get().tap(R.id.computer_btn)
        assertTrue(shadowOf(dialog()).message.contains(command))
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(command, clipboard.primaryClip?.getItemAt(0)?.text)
        assertEquals("命令已复制", toast())
    }

    @Test
    fun authorizedAppsArePickedFromUserAppsAndSavedOnlyBySave() {
        install("com.zeta.app", label = "Zeta")
        install("com.alpha.app", label = "Alpha")
        install("com.vendor.app", label = "Vendor", system = true)
        val tool = open().get()
        tool.tap(R.id.btnManageAuthorized)
        val apps = shadowOf(dialog()).items.map { it.toString() }
        assertEquals(apps.sortedBy { it.substringBefore("\n") }, apps)
        assertFalse(apps.any { it.contains("com.vendor.app") })
        shadowOf(dialog()).clickOnItem(apps.indexOf("Alpha\n(com.alpha.app)"))
        shadowOf(dialog()).clickOnItem(apps.indexOf("Zeta\n(com.zeta.app)"))
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(setOf("com.alpha.app", "com.zeta.app"), prefs.getStringSet("authorized_apps", null))
        assertEquals("• com.alpha.app\n• com.zeta.app", tool.text(R.id.authorized_apps_text).split("\n").sorted().joinToString("\n"))

        tool.tap(R.id.btnManageAuthorized)
        shadowOf(dialog()).clickOnItem(apps.indexOf("Alpha\n(com.alpha.app)"))
        dialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(setOf("com.alpha.app", "com.zeta.app"), prefs.getStringSet("authorized_apps", null))
    }
}
