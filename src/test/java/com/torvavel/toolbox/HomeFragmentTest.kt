package com.torvavel.toolbox

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppIdTestRunner::class)
class HomeFragmentTest {

    @Test
    fun cardsShowStatusAndOpenThePluginOrItsDownload() {
        install("com.torvavel.toolbox.computer")
        install("com.torvavel.toolbox.pet", launcher = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        fun status(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("✅ 已安装", status(R.id.tvComputerStatus))
        assertEquals("✅ 已安装", status(R.id.tvPetStatus))
        assertEquals("❌ 未安装", status(R.id.tvAiStatus))
        assertEquals("❌ 未安装", status(R.id.tvShieldStatus))

        activity.findViewById<View>(R.id.cardComputer).performClick()
        assertEquals("com.torvavel.toolbox.computer.Main", nextStarted()?.component?.className)

        activity.findViewById<View>(R.id.cardPet).performClick()
        assertEquals("无法打开 桌面宠物", toast())

        activity.findViewById<View>(R.id.cardShield).performClick()
        assertEquals("下载 安全护盾（内测版） 插件", shadowOf(dialog()).title)
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        val download = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://downloads.example/shield.html", download.dataString)

        install("com.torvavel.toolbox.shield")
        controller.pause().resume()
        assertEquals("✅ 已安装", status(R.id.tvShieldStatus))
    }
}
