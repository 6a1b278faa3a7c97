package com.torvavel.toolbox

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Two-process protection (双进程保护): runs in a process of its own (android:process) and keeps
 * the shake protection alive from there. While the shake switch is on it binds
 * ShieldOverlayService, and starts it again when that service's process dies.
 */
class ShieldGuardService : Service() {

    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

        override fun onServiceDisconnected(name: ComponentName?) {
            if (shakeSwitchOn()) {
                startService(Intent(this@ShieldGuardService, ShieldOverlayService::class.java))
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!bound && shakeSwitchOn()) {
            // No BIND_AUTO_CREATE: the binding only watches the shake service, so turning the
            // shake switch off still stops it.
            bound = bindService(Intent(this, ShieldOverlayService::class.java), connection, 0)
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        if (bound) unbindService(connection)
        super.onDestroy()
    }

    /** ShieldActivity writes the switch from the app's main process, so it is read from disk. */
    @Suppress("DEPRECATION")
    private fun shakeSwitchOn(): Boolean =
        getSharedPreferences("shield_prefs", Context.MODE_MULTI_PROCESS).getBoolean("shake", false)
}
