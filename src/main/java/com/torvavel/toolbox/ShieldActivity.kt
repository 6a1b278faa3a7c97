/*
 * Shows the device's protection status and lets the user switch protection features on or off,
 * manage a whitelist and scan installed apps for suspicious package names. onCreate fills the
 * views first and only then attaches listeners, so restoring saved switch states and the default
 * mode starts no services and saves nothing. The four switches, the custom whitelist and the
 * dialogs all use the "shield_prefs" preferences file. Ultimate mode is allowed only when two
 * flags are true, and those flags are set by the AIDL connection to the companion tool. The scan
 * runs on a worker thread and posts its result back through runOnUiThread.
 */
package com.torvavel.toolbox

import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torvavel.toolbox.databinding.ActivityShieldBinding
import kotlin.concurrent.thread

class ShieldActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityShieldBinding
    /**
     * Matched as case-sensitive substrings anywhere in a package name, and checked in list order.
     */
    private val dangerKeywords = listOf("lock", "screenlock", "locker", "virus", "malware", 
        "ransomware", "jailbreak", "fake", "trojan", "spyware", "adware", "phishing", 
        "scareware", "rogue")
    /**
     * Matched as package-name prefixes with startsWith, so "com.google.foo" is skipped, and so is
     * any name that merely begins with the same characters, such as "com.qqabc".
     */
    private val whitelist = listOf("com.android", "com.huawei", "com.google", "com.torvavel.toolbox",
        "com.microsoft", "com.qq", "com.tencent", "com.alibaba", "com.baidu")
    
    /**
     * Both start false, so ultimate mode is refused until a connection reports an active service
     * and an authorized app.
     */
    private var adbServiceActive = false
    private var appAuthorized = false
    /**
     * Holds the most recently bound connection so the next refresh and onDestroy can unbind it.
     */
    private var adbConnection: ServiceConnection? = null
    
    companion object {
        /**
         * Package of the companion tool, used for the install check, the service binding and the
         * launch intent.
         */
        private const val ADB_TOOL_PACKAGE = "com.torvavel.toolbox.adb"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShieldBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // These run before any listener below is attached; setting isChecked or the mode here
        // therefore triggers no toast, service start or preference write.
        refreshPermissionStatus()
        refreshModeStatus()
        refreshAdbToolStatus()
        refreshSwitchStates()
        
        binding.btnRequestPerms.setOnClickListener { requestPermissions() }
        
        // Starts or stops ShieldOverlayService to match the switch, then saves the state under
        // "shake".
        binding.swShake.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                startService(Intent(this, ShieldOverlayService::class.java))
                Toast.makeText(this, "✅ 摇一摇急救已开启", Toast.LENGTH_SHORT).show()
            } else {
                stopService(Intent(this, ShieldOverlayService::class.java))
                Toast.makeText(this, "❌ 摇一摇急救已关闭", Toast.LENGTH_SHORT).show()
            }
            saveSwitchState("shake", isChecked)
        }
        
        // This switch and the auto-uninstall switch only show a toast and save their state; they
        // start no service.
        binding.swPermissionMonitor.setOnCheckedChangeListener { _, isChecked ->
            val msg = if (isChecked) "✅ 高危权限实时监控已开启" else "❌ 高危权限实时监控已关闭"
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            saveSwitchState("permission_monitor", isChecked)
        }
        
        binding.swAutoUninstall.setOnCheckedChangeListener { _, isChecked ->
            val msg = if (isChecked) "✅ 自动卸载高危应用已开启" else "❌ 自动卸载高危应用已关闭"
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            saveSwitchState("auto_uninstall", isChecked)
        }
        
        // Starts or stops ShieldGuardService to match the switch and saves the state under
        // "guard".
        binding.swGuard.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                startService(Intent(this, ShieldGuardService::class.java))
                Toast.makeText(this, "✅ 双进程保护已开启", Toast.LENGTH_SHORT).show()
            } else {
                stopService(Intent(this, ShieldGuardService::class.java))
                Toast.makeText(this, "❌ 双进程保护已关闭", Toast.LENGTH_SHORT).show()
            }
            saveSwitchState("guard", isChecked)
        }
        
        // Unchecked events are ignored; only the button that becomes checked decides the
        // description or the fallback.
        binding.rgMode.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                when (checkedId) {
                    R.id.btnNormalMode -> binding.tvModeDesc.text = "普通模式：基础功能，无需 ADB/root"
                    R.id.btnUltimateMode -> {
                        // 检查是否满足条件：ADB服务已激活 且 应用已授权
                        if (adbServiceActive && appAuthorized) {
                            binding.tvModeDesc.text = "终极模式：高级功能，已获得 ADB/root 权限"
                        } else {
                            // 不满足条件，显示提示并切换回普通模式
                            Toast.makeText(this, "⚠️ 终极模式需要先在 ADB 权限工具中激活并授权", Toast.LENGTH_LONG).show()
                            binding.rgMode.check(R.id.btnNormalMode)
                            return@addOnButtonCheckedListener
                        }
                    }
                }
            }
        }
        
        binding.btnOpenAdbTool.setOnClickListener { openAdbTool() }
        binding.btnScan.setOnClickListener { scanThreats() }
        binding.btnWhitelist.setOnClickListener { showWhitelistDialog() }
    }
    
    /**
     * trimIndent strips the shared leading indentation, which leaves three lines of label plus
     * tick or cross.
     */
    private fun refreshPermissionStatus() {
        val overlay = Settings.canDrawOverlays(this)
        val accessibility = isAccessibilityEnabled()
        val usageAccess = isUsageAccessEnabled()
        binding.tvPermStatus.text = """
            悬浮窗：${if (overlay) "✅" else "❌"}
            无障碍：${if (accessibility) "✅" else "❌"}
            使用情况访问：${if (usageAccess) "✅" else "❌"}
        """.trimIndent()
    }
    
    /**
     * Reads the system-wide accessibility flag; any value other than 1, including the default 0
     * when the setting is absent, gives false.
     */
    private fun isAccessibilityEnabled(): Boolean {
        val enabled = Settings.Secure.getInt(contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0)
        if (enabled != 1) return false
        return true
    }
    
    /**
     * Checks the usage-stats app op for this app's own uid and package; only MODE_ALLOWED counts,
     * so MODE_DEFAULT or MODE_IGNORED gives false.
     */
    private fun isUsageAccessEnabled(): Boolean {
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            packageName
        )
        return mode == AppOpsManager.MODE_ALLOWED
    }
    
    /**
     * Starts up to three settings screens one after another, and the last one started ends up on
     * top. The overlay screen is skipped if already granted; the other two always open. Coming
     * back triggers onResume, which refreshes the status text.
     */
    private fun requestPermissions() {
        if (!Settings.canDrawOverlays(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
        }
        startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
        startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
    
    /**
     * Every onCreate resets to normal mode; the choice of ultimate mode is not saved anywhere.
     */
    private fun refreshModeStatus() {
        binding.rgMode.check(R.id.btnNormalMode)
    }
    
    /**
     * When the tool is missing, this returns without binding, so the two flags keep whatever
     * values they had before.
     */
    private fun refreshAdbToolStatus() {
        if (!isAdbToolInstalled()) {
            binding.tvAdbToolStatus.text = "未安装"
            binding.tvAdbToolStatus.setTextColor(0xFFF44336.toInt())
            return
        }
        
        // 通过AIDL检查ADB服务是否正在运行且应用已授权
        val intent = Intent().apply {
            // The action plus setPackage makes the intent point at the tool's service only.
            action = "com.torvavel.toolbox.ADB_SERVICE"
            setPackage(ADB_TOOL_PACKAGE)
        }
        
        // This is bound with BIND_AUTO_CREATE on every onResume as well as on create, after the
        // previous binding is released; onDestroy releases the last. The two flags are written
        // only when both remote calls succeed, and are cleared when the service disconnects.
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                try {
                    // Any exception, from a remote call or from a null binder, falls through to
                    // the "connection failed" text. Inactive shows orange, active but unauthorized
                    // shows orange, and both true shows green.
                    val adbService = IAdbPermissionService.Stub.asInterface(service)
                    val isServiceActive = adbService.isAdbServiceActive()
                    val isAuthorized = adbService.isAppAuthorized(packageName)
                    
                    // 保存状态
                    adbServiceActive = isServiceActive
                    appAuthorized = isAuthorized
                    
                    runOnUiThread {
                        if (!isServiceActive) {
                            binding.tvAdbToolStatus.text = "已安装未激活"
                            binding.tvAdbToolStatus.setTextColor(0xFFFF9800.toInt()) // 橙色
                        } else if (isServiceActive && !isAuthorized) {
                            binding.tvAdbToolStatus.text = "已激活未授权"
                            binding.tvAdbToolStatus.setTextColor(0xFFFF9800.toInt()) // 橙色
                        } else {
                            binding.tvAdbToolStatus.text = "已激活"
                            binding.tvAdbToolStatus.setTextColor(0xFF4CAF50.toInt())
                        }
                    }
                } catch (e: Exception) {
                    // AIDL调用失败
                    runOnUiThread {
                        binding.tvAdbToolStatus.text = "连接失败"
                        binding.tvAdbToolStatus.setTextColor(0xFFF44336.toInt()) // 红色
                    }
                }
            }
            
            // Clearing the flags blocks the next selection of ultimate mode; a selection already
            // made is not reverted here.
            override fun onServiceDisconnected(name: ComponentName?) {
                adbServiceActive = false
                appAuthorized = false
                runOnUiThread {
                    binding.tvAdbToolStatus.text = "服务断开"
                    binding.tvAdbToolStatus.setTextColor(0xFFF44336.toInt())
                }
            }
        }
        
        // 尝试绑定服务
        adbConnection?.let { unbindService(it) }
        // The return value of bindService is not checked; if nothing binds, the status text keeps
        // its previous value.
        adbConnection = connection
        bindService(intent, connection, BIND_AUTO_CREATE)
    }
    
    /**
     * getPackageInfo throws NameNotFoundException for an absent package; any other exception
     * propagates to the caller.
     */
    private fun isAdbToolInstalled(): Boolean {
        return try {
            packageManager.getPackageInfo(ADB_TOOL_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    
    /**
     * Reads the connected flag that AdbToolActivity stores in its own preferences; a missing key
     * or any exception gives false.
     */
    private fun isAdbToolActivated(): Boolean {
        return try {
            val prefs = getSharedPreferences(AdbToolActivity.PREFS_NAME, MODE_PRIVATE)
            prefs.getBoolean(AdbToolActivity.KEY_ADB_CONNECTED, false)
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * If the tool is not installed, this opens a browser page and shows a toast. If it is
     * installed but has no launcher activity, getLaunchIntentForPackage returns null and nothing
     * happens.
     */
    private fun openAdbTool() {
        if (!isAdbToolInstalled()) {
            // 跳转到下载页面
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example"))
            startActivity(intent)
            Toast.makeText(this, "请先下载安装 ADB 权限工具", Toast.LENGTH_LONG).show()
            return
        }
        
        // 打开 ADB 权限工具
        val launchIntent = packageManager.getLaunchIntentForPackage(ADB_TOOL_PACKAGE)
        launchIntent?.let {
            startActivity(it)
        }
    }
    
    // 自定义白名单管理
    private fun showWhitelistDialog() {
        val prefs = getSharedPreferences("shield_prefs", MODE_PRIVATE)
        // Copied into a new mutable set, since the set returned by getStringSet must not be
        // modified; the add and remove dialogs edit this copy in place.
        val customWhitelist = prefs.getStringSet("custom_whitelist", mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        // The merged list is for display only; built-in entries cannot be removed through the
        // dialogs.
        val allWhitelist = (whitelist + customWhitelist).distinct()
        
        val whitelistText = allWhitelist.joinToString("\n") { "• $it" }
        
        AlertDialog.Builder(this)
            .setTitle("📋 白名单管理")
            .setMessage("当前白名单：\n\n$whitelistText\n\n点击「添加」可以添加自定义应用到白名单，点击「移除」可以从白名单移除。")
            .setPositiveButton("添加") { _, _ ->
                showAddToWhitelistDialog(customWhitelist)
            }
            .setNegativeButton("移除") { _, _ ->
                showRemoveFromWhitelistDialog(customWhitelist)
            }
            .setNeutralButton("关闭", null)
            .show()
    }
    
    /**
     * Lists only non-system apps, sorted by label, with boxes pre-ticked from the custom set.
     * Ticking edits the shared set at once, but only "保存" writes it. Cancelling leaves the
     * preferences unchanged, and the main dialog makes a fresh copy the next time it opens.
     */
    private fun showAddToWhitelistDialog(customWhitelist: MutableSet<String>) {
        val pm = packageManager
        val allApps = pm.getInstalledApplications(0)
            .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
            .map { it.packageName to pm.getApplicationLabel(it).toString() }
            .sortedBy { it.second }
        
        val packageNames = allApps.map { it.first }.toTypedArray()
        val displayNames = allApps.map { "${it.second}\n(${it.first})" }.toTypedArray()
        // Index i in this array, in packageNames and in displayNames refers to the same app, which
        // lets the click callback map which back to a package.
        val checkedItems = BooleanArray(packageNames.size) { customWhitelist.contains(packageNames[it]) }
        
        AlertDialog.Builder(this)
            .setTitle("添加应用到白名单")
            .setMultiChoiceItems(displayNames, checkedItems) { _, which, isChecked ->
                val pkg = packageNames[which]
                if (isChecked) {
                    customWhitelist.add(pkg)
                } else {
                    customWhitelist.remove(pkg)
                }
            }
            .setPositiveButton("保存") { _, _ ->
                getSharedPreferences("shield_prefs", MODE_PRIVATE)
                    .edit()
                    .putStringSet("custom_whitelist", customWhitelist)
                    .apply()
                Toast.makeText(this, "白名单已更新", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * Only custom entries are offered, and each is shown as its raw package name. Removal happens
     * after a second confirmation dialog, which also saves the set.
     */
    private fun showRemoveFromWhitelistDialog(customWhitelist: MutableSet<String>) {
        if (customWhitelist.isEmpty()) {
            Toast.makeText(this, "没有自定义白名单可以移除", Toast.LENGTH_SHORT).show()
            return
        }
        
        // toList fixes one order so that the clicked index still points to the same package inside
        // the nested callback.
        val customList = customWhitelist.toList()
        val displayNames = customList.toTypedArray()
        
        AlertDialog.Builder(this)
            .setTitle("从白名单移除")
            .setItems(displayNames) { _, which ->
                val pkg = customList[which]
                AlertDialog.Builder(this)
                    .setTitle("确认移除")
                    .setMessage("确定要从白名单移除 $pkg 吗？")
                    .setPositiveButton("移除") { _, _ ->
                        customWhitelist.remove(pkg)
                        getSharedPreferences("shield_prefs", MODE_PRIVATE)
                            .edit()
                            .putStringSet("custom_whitelist", customWhitelist)
                            .apply()
                        Toast.makeText(this, "已移除", Toast.LENGTH_SHORT).show()
                    }
                    .setNegativeButton("取消", null)
                    .show()
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * The custom whitelist is read on the main thread before the worker starts. Whitelisted
     * prefixes and system apps are skipped, and each remaining package that contains a keyword
     * becomes one entry. The reason shown is the first keyword in list order: for
     * "com.example.fakelocker" it is "lock", not "fake", because "lock" comes earlier in
     * dangerKeywords.
     */
    private fun scanThreats() {
        binding.tvThreatList.text = "正在扫描..."
        val customWhitelist = getSharedPreferences("shield_prefs", MODE_PRIVATE).getStringSet("custom_whitelist", emptySet()) ?: emptySet()
        thread {
            try {
                val packages = packageManager.getInstalledPackages(0)
                val threats = packages.mapNotNull { pkg ->
                    val packageName = pkg.packageName
                    if ((whitelist + customWhitelist).any { packageName.startsWith(it) }) return@mapNotNull null
                    if ((pkg.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) return@mapNotNull null
                    
                    val isSuspicious = dangerKeywords.any { packageName.contains(it) }
                    if (isSuspicious) {
                        "⚠️ $packageName\n   原因：包含关键词「${dangerKeywords.find { packageName.contains(it) }}」"
                    } else null
                }
                
                // With two hits the text reads "检测到 2 个风险应用：" followed by the two entries,
                // separated by a blank line.
                runOnUiThread {
                    binding.tvThreatList.text = if (threats.isEmpty()) {
                        "✅ 未检测到威胁应用"
                    } else {
                        "检测到 ${threats.size} 个风险应用：\n\n" + threats.joinToString("\n\n")
                    }
                }
            } catch (e: Exception) {
                // Any failure, including in package enumeration, replaces the list with the
                // exception message.
                runOnUiThread {
                    binding.tvThreatList.text = "扫描失败：${e.message}"
                }
            }
        }
    }
    
    /**
     * onResume also runs right after onCreate, so the first launch binds twice; the second refresh
     * unbinds the first connection before binding again.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionStatus()
        refreshAdbToolStatus()
    }
    
    override fun onDestroy() {
        // Unbinds before super.onDestroy while the activity context is still valid.
        adbConnection?.let { unbindService(it) }
        super.onDestroy()
    }
    
    /**
     * Missing keys default to false, so on a first run every switch is off.
     */
    private fun refreshSwitchStates() {
        val prefs = getSharedPreferences("shield_prefs", MODE_PRIVATE)
        binding.swShake.isChecked = prefs.getBoolean("shake", false)
        binding.swPermissionMonitor.isChecked = prefs.getBoolean("permission_monitor", false)
        binding.swAutoUninstall.isChecked = prefs.getBoolean("auto_uninstall", false)
        binding.swGuard.isChecked = prefs.getBoolean("guard", false)
    }
    
    /**
     * apply writes asynchronously and does not report failure.
     */
    private fun saveSwitchState(key: String, value: Boolean) {
        getSharedPreferences("shield_prefs", MODE_PRIVATE)
            .edit()
            .putBoolean(key, value)
            .apply()
    }
}
