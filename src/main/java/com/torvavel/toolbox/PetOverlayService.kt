package com.torvavel.toolbox

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.torvavel.toolbox.databinding.PetViewBinding

/**
 * The desktop pet: a foreground service, started by PetActivity, that shows pet_view over other
 * apps until it is stopped. The pet follows the finger when dragged.
 */
class PetOverlayService : Service() {

    private lateinit var windowManager: WindowManager
    private var petView: PetViewBinding? = null

    companion object {
        private const val CHANNEL_ID = "pet"
        private const val NOTIFICATION_ID = 1
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // startForegroundService gives the service a few seconds to do this, or the system stops it.
        startForeground(NOTIFICATION_ID, notification())

        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.START }
        val binding = PetViewBinding.inflate(LayoutInflater.from(this))
        binding.tvPet.text = "🐱"
        binding.root.setOnTouchListener(dragListener(params))
        windowManager.addView(binding.root, params)
        petView = binding
    }

    override fun onDestroy() {
        petView?.let { windowManager.removeView(it.root) }
        petView = null
        super.onDestroy()
    }

    private fun notification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "桌面宠物", NotificationManager.IMPORTANCE_LOW)
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setContentTitle("桌面宠物运行中")
            .setSmallIcon(android.R.drawable.star_on)
            .build()
    }

    /** Moves the overlay by as much as the finger has moved since it touched down. */
    @SuppressLint("ClickableViewAccessibility")
    private fun dragListener(params: WindowManager.LayoutParams): View.OnTouchListener {
        var startX = 0
        var startY = 0
        var touchX = 0f
        var touchY = 0f
        return View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = params.x
                    startY = params.y
                    touchX = event.rawX
                    touchY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    params.x = startX + (event.rawX - touchX).toInt()
                    params.y = startY + (event.rawY - touchY).toInt()
                    windowManager.updateViewLayout(view, params)
                }
            }
            true
        }
    }
}
