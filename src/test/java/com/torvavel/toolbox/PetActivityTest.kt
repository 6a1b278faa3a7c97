package com.torvavel.toolbox

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(AppIdTestRunner::class)
class PetActivityTest {

    @Test
    fun startAsksForOverlayPermissionThenShowsDraggablePetUntilStopped() {
        val activity = Robolectric.buildActivity(PetActivity::class.java).setup().get()
        ShadowSettings.setCanDrawOverlays(false)
        activity.findViewById<View>(R.id.btnStartPet).performClick()
        val ask = nextStarted()!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
        assertEquals("package:com.torvavel.toolbox", ask.dataString)
        assertEquals("请先授予悬浮窗权限", toast())

        ShadowSettings.setCanDrawOverlays(true)
        activity.findViewById<View>(R.id.btnStartPet).performClick()
        val start = shadowOf(app).nextStartedService
        assertEquals(PetOverlayService::class.java.name, start.component?.className)
        val service = Robolectric.buildService(PetOverlayService::class.java, start).create().startCommand(0, 1)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(Context.WINDOW_SERVICE))
        val pet = windowManager.views.single { it.findViewById<View>(R.id.tvPet) != null }
        assertEquals("🐱", pet.findViewById<TextView>(R.id.tvPet).text.toString())
        val params = pet.layoutParams as WindowManager.LayoutParams
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)

        // Dragging moves the pet by as much as the finger moved.
        fun touch(action: Int, x: Float, y: Float) =
            pet.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 130f, 150f)
        assertEquals(30 to 50, params.x to params.y)
        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(MotionEvent.ACTION_MOVE, 0f, 20f)
        assertEquals(20 to 60, params.x to params.y)

        activity.findViewById<View>(R.id.btnStopPet).performClick()
        assertEquals(PetOverlayService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertEquals("桌面宠物已停止", toast())
        service.destroy()
        assertTrue(windowManager.views.none { it.findViewById<View>(R.id.tvPet) != null })
    }
}
