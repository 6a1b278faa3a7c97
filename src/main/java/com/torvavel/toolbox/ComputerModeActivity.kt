/*
 * Simulates a small shell inside a text view. Typing a line and pressing enter runs it through
 * executeCommand. That method echoes the line after a "$ " prompt, picks a fixed reply by the
 * lowercased command, then adds a blank line and scrolls down. All output goes through printLine,
 * which keeps the whole transcript in one StringBuilder and rewrites the text view from it, so the
 * builder and the view must always be cleared together.
 */
package com.torvavel.toolbox

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import com.torvavel.toolbox.databinding.ActivityComputerBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ComputerModeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityComputerBinding
    /**
     * Holds the full transcript shown on screen, so it keeps growing until "clear" empties it.
     */
    private val output = StringBuilder()
    /**
     * Path below /home/user that pwd prints: empty, as nothing in this class changes directory.
     */
    private var currentDir = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComputerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始提示
        printLine("DailyToolbox Linux Environment v2.0")
        printLine("Type 'help' for available commands.")
        printLine("")

        // 移动端软键盘输入：监听文本变化，遇到换行就执行
        binding.etCommand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only a newline at the very end of the text runs a command; a newline inserted
                // mid-text is ignored.
                if (s != null && s.endsWith("\n")) {
                    // trim() strips the trailing newline and any outer spaces.
                    val cmd = s.toString().trim()
                    // Clearing the field fires afterTextChanged again with empty text, which fails
                    // the endsWith check, so no second run happens.
                    binding.etCommand.setText("")
                    executeCommand(cmd)
                }
            }
        })
    }

    private fun executeCommand(cmd: String) {
        printLine("$ " + cmd)

        // Matching uses the lowercased form, so "LS" lists files, but the echo test in the else
        // branch uses the original case, so "ECHO hi" reports command not found.
        when (cmd.lowercase().trim()) {
            "help" -> {
                printLine("Available commands:")
                printLine("  help     - show this help")
                printLine("  ls       - list files")
                printLine("  pwd      - print working directory")
                printLine("  echo     - print text")
                printLine("  whoami   - current user")
                printLine("  uname    - system info")
                printLine("  date     - current date/time")
                printLine("  clear    - clear screen")
                printLine("  install  - install more tools")
            }
            "ls" -> {
                printLine("Documents/  Downloads/  Pictures/  .bashrc")
            }
            "pwd" -> {
                printLine("/home/user$currentDir")
            }
            "whoami" -> {
                printLine("user")
            }
            "uname" -> {
                printLine("Linux daily-toolbox 5.10.0-android #1 SMP aarch64")
            }
            "date" -> {
                // Day and month names follow the device locale.
                val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.getDefault())
                printLine(sdf.format(Date()))
            }
            "clear" -> {
                // The blank line printed after the when still lands, so a cleared screen holds one
                // empty line.
                output.clear()
                binding.tvOutput.text = ""
            }
            "install" -> {
                printLine("Downloading toolbox-extra...")
                printLine("Installing packages: gcc, python3, git, vim...")
                printLine("Done! Extra tools installed successfully.")
            }
            else -> {
                // Only the first "echo " is removed, so "echo  hi" prints " hi". A bare "echo" has
                // no trailing space after trim and falls through to "Command not found: echo".
                if (cmd.startsWith("echo ")) {
                    printLine(cmd.removePrefix("echo "))
                } else if (cmd.isNotEmpty()) {
                    printLine("Command not found: $cmd")
                }
            }
        }

        printLine("")
        scrollToBottom()
    }

    private fun printLine(text: String) {
        output.append(text).append("\n")
        // Rewrites the whole text on every call, so the cost grows with the transcript.
        binding.tvOutput.text = output.toString()
    }

    private fun scrollToBottom() {
        // Posting defers the scroll until the new text has been laid out, so fullScroll sees the
        // final height.
        binding.scrollView.post {
            binding.scrollView.fullScroll(android.view.View.FOCUS_DOWN)
        }
    }
}
