/*
 * Starts and stops the floating pet, which runs as PetOverlayService. Start first checks the
 * draw-over-other-apps permission. Without it, start opens the system settings page and returns,
 * so the user has to tap start again after granting.
 */
package com.torvavel.toolbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torvavel.toolbox.databinding.ActivityPetBinding

class PetActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnStartPet.setOnClickListener {
            // 检查悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                // The "package:" URI opens the overlay settings page for this app directly.
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                startActivity(intent)
                Toast.makeText(this, "请先授予悬浮窗权限", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val serviceIntent = Intent(this, PetOverlayService::class.java)
            // A service started this way must call startForeground soon after starting, or the
            // system stops it; that is left to PetOverlayService.
            startForegroundService(serviceIntent)
            Toast.makeText(this, "桌面宠物已启动", Toast.LENGTH_SHORT).show()
        }

        binding.btnStopPet.setOnClickListener {
            val serviceIntent = Intent(this, PetOverlayService::class.java)
            // Stopping a service that is not running does nothing, but the toast still shows.
            stopService(serviceIntent)
            Toast.makeText(this, "桌面宠物已停止", Toast.LENGTH_SHORT).show()
        }
    }
}
