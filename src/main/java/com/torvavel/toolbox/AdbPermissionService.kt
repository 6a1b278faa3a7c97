package com.torvavel.toolbox

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The ADB tool's side of IAdbPermissionService, bound by other plugins (Shield) with the action
 * com.torvavel.toolbox.ADB_SERVICE. It answers from the ADB tool's own state, the prefs that
 * AdbToolActivity writes.
 */
class AdbPermissionService : Service() {

    private val binder = object : IAdbPermissionService.Stub() {
        override fun isAdbServiceActive(): Boolean =
            prefs().getBoolean(AdbToolActivity.KEY_ADB_CONNECTED, false)

        override fun isAppAuthorized(packageName: String?): Boolean =
            prefs().getStringSet(AdbToolActivity.KEY_AUTHORIZED_APPS, null)?.contains(packageName) == true
    }

    private fun prefs() = getSharedPreferences(AdbToolActivity.PREFS_NAME, MODE_PRIVATE)

    override fun onBind(intent: Intent?): IBinder = binder
}
