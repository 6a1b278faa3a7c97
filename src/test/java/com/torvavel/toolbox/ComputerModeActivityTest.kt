package com.torvavel.toolbox

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppIdTestRunner::class)
class ComputerModeActivityTest {

    @Test
    fun typedCommandRunsOnEnter() {
        val activity = Robolectric.buildActivity(ComputerModeActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.etCommand)
        val output = activity.findViewById<TextView>(R.id.tvOutput)
        fun run(typed: String): String {
            val before = output.text.length
            input.setText(typed)
            return output.text.substring(minOf(before, output.text.length))
        }

        assertEquals("", run("ls"))
        assertEquals("$ ls\nDocuments/  Downloads/  Pictures/  .bashrc\n\n", run("ls\n"))
        assertEquals("", input.text.toString())
        assertTrue(run("help\n").contains("  install  - install more tools\n"))
        assertEquals("$ pwd\n/home/user\n\n", run("pwd\n"))
        assertEquals("$ echo hi there\nhi there\n\n", run("  echo hi there\n"))
        assertEquals("$ whoami\nuser\n\n", run("whoami\n"))
        assertTrue(run("uname\n").contains("Linux daily-toolbox"))
        assertTrue(Regex("\\$ date\n\\w+ \\w+ \\d\\d \\d\\d:\\d\\d:\\d\\d \\d{4}\n\n").matches(run("date\n")))
        assertTrue(run("install\n").endsWith("Done! Extra tools installed successfully.\n\n"))
        assertEquals("$ ECHO hi\nCommand not found: ECHO hi\n\n", run("ECHO hi\n"))
        assertEquals("$ \n\n", run("\n"))
        input.setText("clear\n")
        assertEquals("\n", output.text.toString())
    }
}
