package com.torvavel.toolbox

import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.button.MaterialButtonToggleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(AppIdTestRunner::class)
class ShieldActivityTest {

    private fun open(): ShieldActivity = Robolectric.buildActivity(ShieldActivity::class.java).setup().get().also { idle() }

    private fun ShieldActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ShieldActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun ShieldActivity.scan(): String {
        tap(R.id.btnScan)
        waitUntil { text(R.id.tvThreatList) != "正在扫描..." }
        return text(R.id.tvThreatList)
    }

    private val sensors get() = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    private fun shake(x: Float, y: Float, z: Float) {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(x, y, z)).build()
        )
    }

    @Test
    fun permissionStatusFollowsSettingsAndRequestOpensThem() {
        val appOps = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val controller = Robolectric.buildActivity(ShieldActivity::class.java).setup()
        assertEquals("悬浮窗：❌\n无障碍：❌\n使用情况访问：❌", controller.get().text(R.id.tvPermStatus))

        controller.get().tap(R.id.btnRequestPerms)
        assertEquals(
            setOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_ACCESSIBILITY_SETTINGS, Settings.ACTION_USAGE_ACCESS_SETTINGS),
            setOf(nextStarted()?.action, nextStarted()?.action, nextStarted()?.action)
        )

        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        controller.pause().resume()
        assertEquals("悬浮窗：✅\n无障碍：✅\n使用情况访问：✅", controller.get().text(R.id.tvPermStatus))
    }

    @Test
    fun switchesRunTheirServicesAndAreRestored() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val shield = open()
        shield.tap(R.id.swShake)
        assertEquals("✅ 摇一摇急救已开启", toast())
        assertEquals(ShieldOverlayService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val shakeService = Robolectric.buildService(ShieldOverlayService::class.java).create()
        shake(30f, 5f, 9.8f)
        val raised = nextStarted()!!
        assertEquals(ShieldActivity::class.java.name, raised.component?.className)
        assertTrue(raised.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        shield.tap(R.id.swGuard)
        assertEquals(ShieldGuardService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val guard = Robolectric.buildService(ShieldGuardService::class.java).create().startCommand(0, 1)
        val watch = shadowOf(app).boundServiceConnections.single()
        shadowOf(app).clearStartedServices() // Robolectric lists the bind as a start
        watch.onServiceDisconnected(null)
        assertEquals(ShieldOverlayService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        shield.tap(R.id.swAutoUninstall)
        assertEquals("✅ 自动卸载高危应用已开启", toast())
        shield.tap(R.id.swShake)
        assertEquals(ShieldOverlayService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        shakeService.destroy()
        assertFalse(sensors.hasListener(shakeService.get()))
        guard.destroy()
        assertEquals(listOf(watch), shadowOf(app).unboundServiceConnections)

        ShadowToast.reset()
        val reopened = open()
        val switches = listOf(R.id.swShake, R.id.swPermissionMonitor, R.id.swAutoUninstall, R.id.swGuard)
        assertEquals(listOf(false, false, true, true), switches.map { reopened.findViewById<CompoundButton>(it).isChecked })
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun onlyAShakeBringsTheShieldScreenUp() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        Robolectric.buildService(ShieldOverlayService::class.java).create()
        shake(0f, 0f, 9.81f)
        shake(10f, 8f, 9.81f)
        assertNull(nextStarted())
        shake(0f, 0f, 30f)
        assertEquals(ShieldActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun ultimateModeNeedsAnActiveAdbToolThatAuthorizedThisApp() {
        assertEquals("未安装", open().text(R.id.tvAdbToolStatus))

        install("com.torvavel.toolbox.adb")
        val adbService = Robolectric.buildService(AdbPermissionService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.torvavel.toolbox.ADB_SERVICE").setPackage("com.torvavel.toolbox.adb"),
            ComponentName("com.torvavel.toolbox.adb", AdbPermissionService::class.java.name),
            adbService.onBind(null)
        )
        val adbPrefs = app.getSharedPreferences("adb_tool_prefs", Context.MODE_PRIVATE)
        val states = listOf(
            Triple(false, setOf(app.packageName), "已安装未激活"),
            Triple(true, setOf("com.other.app"), "已激活未授权"),
            Triple(true, setOf("com.other.app", app.packageName), "已激活")
        )
        for ((connected, authorized, status) in states) {
            adbPrefs.edit().putBoolean("adb_connected", connected).putStringSet("authorized_apps", authorized).commit()
            val shield = open()
            assertEquals(status, shield.text(R.id.tvAdbToolStatus))
            shield.tap(R.id.btnUltimateMode)
            val mode = shield.findViewById<MaterialButtonToggleGroup>(R.id.rgMode).checkedButtonId
            if (status == "已激活") {
                assertEquals(R.id.btnUltimateMode, mode)
                assertEquals("终极模式：高级功能，已获得 ADB/root 权限", shield.text(R.id.tvModeDesc))
            } else {
                assertEquals(R.id.btnNormalMode, mode)
                assertEquals("普通模式：基础功能，无需 ADB/root", shield.text(R.id.tvModeDesc))
                assertEquals("⚠️ 终极模式需要先在 ADB 权限工具中激活并授权", toast())
            }
        }

        val bound = shadowOf(app).boundServiceConnections.size
        val controller = Robolectric.buildActivity(ShieldActivity::class.java).setup()
        controller.pause().resume()
        assertEquals(bound + 1, shadowOf(app).boundServiceConnections.size)
        controller.pause().stop().destroy()
        assertEquals(bound, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun openAdbToolLaunchesItOrItsDownloadPage() {
        val shield = open()
        shield.tap(R.id.btnOpenAdbTool)
        val download = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW to "https://download.example", download.action to download.dataString)
        assertEquals("请先下载安装 ADB 权限工具", toast())

        install("com.torvavel.toolbox.adb")
        shield.tap(R.id.btnOpenAdbTool)
        assertEquals("com.torvavel.toolbox.adb.Main", nextStarted()?.component?.className)
    }

    @Test
    fun scanListsUserAppsNamedWithADangerKeyword() {
        val shield = open()
        assertEquals("✅ 未检测到威胁应用", shield.scan())

        install("com.evil.screenlocker")
        install("org.fake.app")
        install("com.google.fakeapp")
        install("com.vendor.virus", system = true)
        install("com.good.notes")
        val threats = shield.scan()
        assertTrue(threats, threats.startsWith("检测到 2 个风险应用：\n\n"))
        assertTrue(threats.contains("⚠️ com.evil.screenlocker\n   原因：包含关键词「lock」"))
        assertTrue(threats.contains("⚠️ org.fake.app\n   原因：包含关键词「fake」"))
    }

    @Test
    fun whitelistAddsAndRemovesCustomAppsThatTheScanSkips() {
        install("com.evil.locker", label = "Evil Locker")
        val shield = open()
        shield.tap(R.id.btnWhitelist)
        assertTrue(shadowOf(dialog()).message.contains("• com.android\n"))
        dialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("没有自定义白名单可以移除", toast())

        shield.tap(R.id.btnWhitelist)
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        val apps = shadowOf(dialog()).items.map { it.toString() }
        assertEquals(apps.sortedBy { it.substringBefore("\n") }, apps)
        shadowOf(dialog()).clickOnItem(apps.indexOf("Evil Locker\n(com.evil.locker)"))
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        val prefs = app.getSharedPreferences("shield_prefs", Context.MODE_PRIVATE)
        assertEquals(setOf("com.evil.locker"), prefs.getStringSet("custom_whitelist", null))
        assertEquals("✅ 未检测到威胁应用", shield.scan())

        shield.tap(R.id.btnWhitelist)
        assertTrue(shadowOf(dialog()).message.contains("• com.evil.locker\n"))
        dialog().press(AlertDialog.BUTTON_NEGATIVE)
        shadowOf(dialog()).clickOnItem(0)
        idle()
        assertEquals("确认移除", shadowOf(dialog()).title)
        dialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(emptySet<String>(), prefs.getStringSet("custom_whitelist", null))
        assertTrue(shield.scan().contains("com.evil.locker"))
    }
}
