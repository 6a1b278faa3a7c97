/*
 * Lets one codebase run as the main toolbox or as any standalone plugin app, told apart by the
 * running package name. A plugin package starts its own feature activity and finishes at once.
 * Only the main package inflates the two-page pager with the home and plugin-manager pages, plus
 * the bottom navigation buttons.
 */
package com.torvavel.toolbox

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torvavel.toolbox.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 如果是独立插件应用，直接启动对应功能并结束自己
        when (packageName) {
            "com.torvavel.toolbox.computer" -> {
                startActivity(Intent(this, ComputerModeActivity::class.java))
                finish()
                return
            }
            "com.torvavel.toolbox.pet" -> {
                startActivity(Intent(this, PetActivity::class.java))
                finish()
                return
            }
            "com.torvavel.toolbox.ai" -> {
                startActivity(Intent(this, AIProActivity::class.java))
                finish()
                return
            }
            "com.torvavel.toolbox.shield" -> {
                startActivity(Intent(this, ShieldActivity::class.java))
                finish()
                return
            }
            "com.torvavel.toolbox.adb" -> {
                startActivity(Intent(this, AdbToolActivity::class.java))
                finish()
                return
            }
        }

        // 正常显示主框架（有底部导航）
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // FragmentStateAdapter creates pages lazily and may recreate them, so createFragment
        // builds a new instance on each call.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> HomeFragment()
                    1 -> PluginManagerFragment()
                    else -> HomeFragment()
                }
            }
        }

        // 底部导航切换
        binding.navHome.setOnClickListener { binding.viewPager.currentItem = 0 }
        // The indices 0 and 1 must match the positions handled in createFragment.
        binding.navPlugins.setOnClickListener { binding.viewPager.currentItem = 1 }
    }
}
