/*
 * Shows four plugin cards on the home screen, each tied to a key in the shared plugins map of
 * package names. Each status label reports whether its package is installed, using a
 * PackageManager lookup. Labels refresh when the view is created and again on every resume, so
 * coming back from an install shows the new state. A card tap calls checkAndShowDialog, which
 * launches an installed package or offers to open that key's download page in a browser. The
 * helpers are Fragment extensions, so other fragments can reuse them.
 */
package com.torvavel.toolbox

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment

class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 刷新安装状态
        refreshPluginStatus(view)

        // 点击卡片：未安装弹窗下载，已安装直接启动
        view.findViewById<View>(R.id.cardComputer).setOnClickListener {
            // The !! holds only while the key exists in plugins; a missing key throws on tap.
            checkAndShowDialog("手机变电脑", plugins["computer"]!!, "computer")
        }
        view.findViewById<View>(R.id.cardPet).setOnClickListener {
            checkAndShowDialog("桌面宠物", plugins["pet"]!!, "pet")
        }
        view.findViewById<View>(R.id.cardAi).setOnClickListener {
            checkAndShowDialog("AI Pro", plugins["ai"]!!, "ai")
        }
        view.findViewById<View>(R.id.cardShield).setOnClickListener {
            checkAndShowDialog("安全护盾（内测版）", plugins["shield"]!!, "shield")
        }
    }

    override fun onResume() {
        super.onResume()
        // view is null once the fragment's view is destroyed, and let then skips the refresh.
        view?.let { refreshPluginStatus(it) }
    }

    private fun refreshPluginStatus(view: View) {
        view.findViewById<TextView>(R.id.tvComputerStatus).apply {
            text = if (isPluginInstalled(plugins["computer"]!!)) "✅ 已安装" else "❌ 未安装"
        }
        view.findViewById<TextView>(R.id.tvPetStatus).apply {
            text = if (isPluginInstalled(plugins["pet"]!!)) "✅ 已安装" else "❌ 未安装"
        }
        view.findViewById<TextView>(R.id.tvAiStatus).apply {
            text = if (isPluginInstalled(plugins["ai"]!!)) "✅ 已安装" else "❌ 未安装"
        }
        view.findViewById<TextView>(R.id.tvShieldStatus).apply {
            text = if (isPluginInstalled(plugins["shield"]!!)) "✅ 已安装" else "❌ 未安装"
        }
    }
}

// Shared with PluginManagerFragment, whose rows act as these cards do.
// 各插件的包名
internal val plugins = mapOf(
    "computer" to "com.torvavel.toolbox.computer",
    "pet" to "com.torvavel.toolbox.pet",
    "ai" to "com.torvavel.toolbox.ai",
    "shield" to "com.torvavel.toolbox.shield"
)

// 插件下载地址
private val downloadBaseUrl = "https://downloads.example"

// 每个插件的具体下载链接
private val pluginDownloadUrls = mapOf(
    "computer" to "$downloadBaseUrl/computer.html",
    "pet" to "$downloadBaseUrl/pet.html",
    "ai" to "$downloadBaseUrl/ai.html",
    "shield" to "$downloadBaseUrl/shield.html"
)

/**
 * getPackageInfo throws for a package that is not installed. Catching Exception turns that, and
 * any other failure, into false.
 */
internal fun Fragment.isPluginInstalled(packageName: String): Boolean {
    return try {
        requireContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * pluginName is for display only, packageName drives the lookup and launch, and pluginKey chooses
 * the download URL.
 */
internal fun Fragment.checkAndShowDialog(pluginName: String, packageName: String, pluginKey: String) {
    if (isPluginInstalled(packageName)) {
        // An installed package may have no launcher activity, which yields null and shows the
        // toast instead.
        val intent = requireContext().packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            startActivity(intent)
        } else {
            Toast.makeText(context, "无法打开 $pluginName", Toast.LENGTH_SHORT).show()
        }
    } else {
        // requireContext throws if the fragment is no longer attached when this runs.
        AlertDialog.Builder(requireContext())
            .setTitle("下载 $pluginName 插件")
            .setMessage("$pluginName 是独立插件，需要下载安装后才能使用。\n\n接下来会跳转到下载页面，请你点击【$pluginName】进行下载。")
            .setPositiveButton("去下载") { _, _ ->
                openDownloadPage(pluginName, pluginKey)
            }
            .setNegativeButton("取消", null)
            .show()
    }
}

private fun Fragment.openDownloadPage(pluginName: String, pluginKey: String) {
    // An unknown key falls back to the base download address.
    val url = pluginDownloadUrls[pluginKey] ?: downloadBaseUrl
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // Starts the browser in its own task rather than on top of this app's stack.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(
            context,
            "无法打开浏览器，请手动访问: $url",
            Toast.LENGTH_LONG
        ).show()
    }
}
