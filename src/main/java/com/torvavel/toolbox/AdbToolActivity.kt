/*
 * Provides a screen for turning on elevated shell access and for choosing which installed apps
 * count as authorized, keeping both facts in one private SharedPreferences file. Three buttons
 * offer three paths: a wireless path that probes loopback ports on a worker thread and hands the
 * first open one to AdbClient, a root path that runs su, and a dialog showing a command to run
 * from a computer. A successful wireless or root attempt sets the connected flag. updateStatus and
 * updateAuthorizedApps redraw the text views from the stored values in onCreate, in onResume and
 * after a dialog confirms. Worker threads touch views only through runOnUiThread.
 */
package com.torvavel.toolbox

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class AdbToolActivity : AppCompatActivity() {
    private lateinit var statusText: TextView
    private lateinit var wirelessBtn: Button
    private lateinit var rootBtn: Button
    private lateinit var computerBtn: Button
    private lateinit var authorizedAppsText: TextView
    private lateinit var manageAuthorizedBtn: Button

    /**
     * Stays null until the first wireless attempt, and each new attempt replaces it with a fresh
     * AdbClient.
     */
    private var adbClient: AdbClient? = null

    /**
     * These name the preferences file and its two keys, so every read and write here goes through
     * the same strings.
     */
    companion object {
        const val PREFS_NAME = "adb_tool_prefs"
        const val KEY_AUTHORIZED_APPS = "authorized_apps"
        const val KEY_ADB_CONNECTED = "adb_connected"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adb_tool)

        statusText = findViewById(R.id.status_text)
        wirelessBtn = findViewById(R.id.wireless_btn)
        rootBtn = findViewById(R.id.root_btn)
        computerBtn = findViewById(R.id.computer_btn)
        authorizedAppsText = findViewById(R.id.authorized_apps_text)
        manageAuthorizedBtn = findViewById(R.id.btnManageAuthorized)

        wirelessBtn.setOnClickListener { showWirelessDialog() }
        rootBtn.setOnClickListener { tryRoot() }
        computerBtn.setOnClickListener { showComputerCommand() }
        manageAuthorizedBtn.setOnClickListener { showAuthorizedAppsDialog() }

        updateStatus()
        updateAuthorizedApps()
    }

    /**
     * Shows only the stored flag. It does not check whether a connection is still live, so the
     * text stays "connected" for as long as the flag is true.
     */
    private fun updateStatus() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val isConnected = prefs.getBoolean(KEY_ADB_CONNECTED, false)

        statusText.text = if (isConnected) {
            "✅ ADB 状态：已连接成功！\n现在可以执行静默卸载等操作了。"
        } else {
            "❌ ADB 状态：未连接\n请选择下方一种方式激活 ADB 权限。"
        }
    }

    private fun updateAuthorizedApps() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // Falls back to an empty set when the key is missing, which selects the "no authorized
        // apps" text.
        val apps = prefs.getStringSet(KEY_AUTHORIZED_APPS, emptySet()) ?: emptySet()
        authorizedAppsText.text = if (apps.isEmpty()) {
            "暂无已授权应用"
        } else {
            // Lists the apps in the set's own iteration order, with no sorting, one bullet per
            // line.
            apps.joinToString("\n") { "• $it" }
        }
    }

    private fun showWirelessDialog() {
        AlertDialog.Builder(this)
            .setTitle("📡 无线调试连接")
            .setMessage("请确认：\n\n1. 已用甲壳虫开启无线调试\n2. 已完成配对\n\n点击「开始连接」自动扫描 ADB 端口")
            .setPositiveButton("开始连接") { _, _ -> startWirelessConnect() }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun startWirelessConnect() {
        // The dialog cannot be cancelled, so it stays up until one of the worker thread's branches
        // dismisses it.
        val progressDialog = ProgressDialog(this).apply {
            setTitle("正在连接 ADB")
            setMessage("步骤 1/3：正在扫描端口...")
            setCancelable(false)
            show()
        }

        Thread {
            try {
                // Created inside the try block, so a failure while constructing the client also
                // reaches the catch and dismisses the dialog.
                adbClient = AdbClient(this)

                // 步骤1：扫描ADB端口
                runOnUiThread {
                    progressDialog.setMessage("步骤 1/3：正在扫描 ADB 端口 (3000~5585)...")
                }

                // This call blocks the worker thread and can take minutes if nothing answers (see
                // scanPort).
                val port = scanPort()

                // -1 is scanPort's sentinel for "no open port". Returning from the thread here
                // skips the connect and verify steps.
                if (port == -1) {
                    runOnUiThread {
                        progressDialog.dismiss()
                        Toast.makeText(this, "❌ 未发现 ADB 端口\n\n请确认：\n1. 无线调试已开启\n2. 已完成配对", Toast.LENGTH_LONG).show()
                    }
                    return@Thread
                }

                // 步骤2：连接本地ADB
                runOnUiThread {
                    progressDialog.setMessage("步骤 2/3：正在连接端口 $port ...")
                }

                // The port that scanPort found open is used directly. A false result falls through
                // to the short "connection failed" toast.
                val success = adbClient!!.connect("127.0.0.1", port)

                if (success) {
                    // 步骤3：验证连接
                    runOnUiThread {
                        progressDialog.setMessage("步骤 3/3：正在验证连接...")
                    }

                    // The flag is written only after this command returns without throwing, and
                    // its output is shown to the user as the account name.
                    val result = adbClient!!.execShell("whoami")
                    runOnUiThread {
                        progressDialog.dismiss()
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                            .putBoolean(KEY_ADB_CONNECTED, true)
                            .apply()
                        AlertDialog.Builder(this)
                            .setTitle("✅ ADB 连接成功")
                            .setMessage("用户：$result\n\n现在可以执行静默卸载等操作了。")
                            .setPositiveButton("确定") { _, _ -> updateStatus() }
                            .show()
                    }
                } else {
                    runOnUiThread {
                        progressDialog.dismiss()
                        Toast.makeText(this, "❌ 连接失败", Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (e: Exception) {
                // Any exception from construction, scanning, connecting or the shell command lands
                // here, and the message text is shown in the toast.
                runOnUiThread {
                    progressDialog.dismiss()
                    Toast.makeText(this, "❌ 错误：${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    /**
     * Returns the first loopback port that accepts a TCP connection, trying a fixed list with a
     * 100 ms timeout before sweeping 3000..5585 with 50 ms. If every one of the 2586 sweep ports
     * waits out its timeout, the sweep alone takes about 129 seconds.
     */
    private fun scanPort(): Int {
        // 先尝试常见端口
        val commonPorts = listOf(4963, 4693, 5555, 3000, 4000, 5000)
        // The listed ports are tried in list order, so 4963 wins over 5555 when both are open.
        for (port in commonPorts) {
            try {
                val socket = java.net.Socket()
                socket.connect(java.net.InetSocketAddress("127.0.0.1", port), 100)
                socket.close()
                return port
            } catch (e: Exception) {
                continue
            }
        }

        // 扫描 3000-5585 范围
        for (port in 3000..5585) {
            // Ports from the first list that fall inside this range, such as 3000, 4000 and 5000,
            // are probed a second time.
            try {
                val socket = java.net.Socket()
                socket.connect(java.net.InetSocketAddress("127.0.0.1", port), 50)
                socket.close()
                return port
            } catch (e: Exception) {
                // 端口未开放，继续扫描
            }
        }

        return -1
    }

    /**
     * Success requires su to print exactly the marker text, compared after trimming whitespace.
     */
    private fun tryRoot() {
        Thread {
            try {
                // waitFor runs before the output is read, so the check starts only after su exits,
                // for example after the user answers a grant prompt.
                val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "echo root_test"))
                process.waitFor()
                val result = process.inputStream.bufferedReader().readText().trim()

                runOnUiThread {
                    if (result == "root_test") {
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                            .putBoolean(KEY_ADB_CONNECTED, true)
                            .apply()
                        AlertDialog.Builder(this)
                            .setTitle("✅ Root 权限获取成功")
                            .setMessage("现在可以使用 Root 权限执行操作了。")
                            .setPositiveButton("确定") { _, _ -> updateStatus() }
                            .show()
                    } else {
                        Toast.makeText(this, "❌ Root 权限被拒绝", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // Reached when su cannot be started at all, whereas a denied request yields
                // different output and the "denied" toast.
                runOnUiThread {
                    Toast.makeText(this, "❌ 设备未 Root", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    private fun showComputerCommand() {
        // The command is shown and copied unchanged, and this screen does not run it.
        val command = "adb shell sh /sdcard/Android/data/com.torvavel.toolbox.adb/files/run_adb.sh"
        AlertDialog.Builder(this)
            .setTitle("💻 电脑 ADB 激活")
            .setMessage("请在电脑上执行以下命令：\n\n$command\n\n执行完成后，本 APP 会自动获得 ADB 权限。")
            .setPositiveButton("复制命令") { _, _ ->
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("adb_command", command))
                Toast.makeText(this, "命令已复制", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showAuthorizedAppsDialog() {
        val pm = packageManager
        val packages = pm.getInstalledApplications(0)
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // The stored set is copied into a mutable set, so ticking and unticking edits only the
        // copy until Save writes it back. Cancel discards the changes.
        val authorized = prefs.getStringSet(KEY_AUTHORIZED_APPS, mutableSetOf())?.toMutableSet() ?: mutableSetOf()

        // Apps with FLAG_SYSTEM set are left out, and the rest are sorted by their visible label.
        val appList = packages
            .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
            .map { it.packageName to pm.getApplicationLabel(it).toString() }
            .sortedBy { it.second }

        val packageNames = appList.map { it.first }.toTypedArray()
        val displayNames = appList.map { "${it.second}\n(${it.first})" }.toTypedArray()

        // The three arrays share indices, so `which` in the click callback maps straight to a
        // package name.
        val checkedItems = BooleanArray(packageNames.size) { authorized.contains(packageNames[it]) }

        AlertDialog.Builder(this)
            .setTitle("管理已授权应用")
            .setMultiChoiceItems(displayNames, checkedItems) { _, which, isChecked ->
                val pkg = packageNames[which]
                // Packages saved earlier but not listed now, such as system or uninstalled apps,
                // stay in the set. With {a, b} stored and only a listed, unticking a and saving
                // leaves {b}.
                if (isChecked) authorized.add(pkg) else authorized.remove(pkg)
            }
            .setPositiveButton("保存") { _, _ ->
                prefs.edit().putStringSet(KEY_AUTHORIZED_APPS, authorized).apply()
                updateAuthorizedApps()
                Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Re-reads both stored values each time the screen returns to the foreground, so changes made
     * while it was hidden show up.
     */
    override fun onResume() {
        super.onResume()
        updateStatus()
        updateAuthorizedApps()
    }
}
