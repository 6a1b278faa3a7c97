package com.torvavel.toolbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torvavel.toolbox.databinding.FragmentPluginsBinding
import com.torvavel.toolbox.databinding.ItemPluginBinding

/**
 * Page 1 of the main frame: a row per plugin with its install status. The row's button does what
 * the plugin's Home card does: opens the installed plugin, or offers its download.
 */
class PluginManagerFragment : Fragment() {

    private var binding: FragmentPluginsBinding? = null

    // Key (as in plugins), icon and name (as the Home cards name it) of each row
    private val rows = listOf(
        Triple("computer", "💻", "手机变电脑"),
        Triple("pet", "🐱", "桌面宠物"),
        Triple("ai", "🤖", "AI Pro"),
        Triple("shield", "🛡️", "安全护盾（内测版）")
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return FragmentPluginsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every return, as on Home: a plugin may have been installed or removed meanwhile.
        binding?.let { showPlugins(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showPlugins(binding: FragmentPluginsBinding) {
        binding.pluginList.removeAllViews()
        for ((key, icon, name) in rows) {
            val packageName = plugins.getValue(key)
            val installed = isPluginInstalled(packageName)
            val row = ItemPluginBinding.inflate(layoutInflater, binding.pluginList, true)
            row.tvPluginIcon.text = icon
            row.tvPluginName.text = name
            row.tvPluginStatus.text = if (installed) "✅ 已安装" else "❌ 未安装"
            row.btnPluginAction.text = if (installed) "打开" else "下载"
            row.btnPluginAction.setOnClickListener { checkAndShowDialog(name, packageName, key) }
        }
    }
}
