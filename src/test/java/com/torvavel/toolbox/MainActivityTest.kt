package com.torvavel.toolbox

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.torvavel.toolbox.databinding.ItemPluginBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppIdTestRunner::class)
class MainActivityTest {

    @Test
    fun bottomButtonsSwitchBetweenHomeAndPluginManager() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        idle()
        assertEquals(0, pager.currentItem)
        assertNotNull(activity.findViewById(R.id.cardComputer))

        activity.findViewById<View>(R.id.navPlugins).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertNotNull(activity.findViewById(R.id.pluginList))

        activity.findViewById<View>(R.id.navHome).performClick()
        idle()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun pluginManagerListsPluginsAndActsOnThem() {
        install("com.torvavel.toolbox.pet")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navPlugins).performClick()
        idle()
        val list = activity.findViewById<LinearLayout>(R.id.pluginList)
        val rows = (0 until list.childCount).map { ItemPluginBinding.bind(list.getChildAt(it)) }
        assertEquals(listOf("手机变电脑", "桌面宠物", "AI Pro", "安全护盾（内测版）"), rows.map { it.tvPluginName.text.toString() })
        assertEquals(listOf("❌ 未安装", "✅ 已安装", "❌ 未安装", "❌ 未安装"), rows.map { it.tvPluginStatus.text.toString() })

        rows[1].btnPluginAction.performClick()
        assertEquals("com.torvavel.toolbox.pet.Main", nextStarted()?.component?.className)

        rows[2].btnPluginAction.performClick()
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("https://downloads.example/ai.html", nextStarted()?.dataString)
    }

    @Test @Config(manifest = "com.torvavel.toolbox.computer")
    fun computerAppOpensComputerMode() = opensOnly(ComputerModeActivity::class.java)

    @Test @Config(manifest = "com.torvavel.toolbox.pet")
    fun petAppOpensPet() = opensOnly(PetActivity::class.java)

    @Test @Config(manifest = "com.torvavel.toolbox.ai")
    fun aiAppOpensAiPro() = opensOnly(AIProActivity::class.java)

    @Test @Config(manifest = "com.torvavel.toolbox.shield")
    fun shieldAppOpensShield() = opensOnly(ShieldActivity::class.java)

    @Test @Config(manifest = "com.torvavel.toolbox.adb")
    fun adbAppOpensAdbTool() = opensOnly(AdbToolActivity::class.java)

    private fun opensOnly(screen: Class<*>) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertNull(activity.findViewById(R.id.viewPager))
    }
}
