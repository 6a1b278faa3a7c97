package com.torvavel.toolbox

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppIdTestRunner::class)
class AIProActivityTest {

    @Test
    fun chatsWithTheLocalApiInWorkModeAndShowsErrors() {
        val activity = Robolectric.buildActivity(AIProActivity::class.java).setup().get()
        val chat = activity.findViewById<TextView>(R.id.tvChat)
        val input = activity.findViewById<EditText>(R.id.etInput)
        val workspaceRow = activity.findViewById<View>(R.id.layoutWorkspace)
        assertEquals(View.GONE, workspaceRow.visibility)

        activity.findViewById<View>(R.id.rbWork).performClick()
        assertEquals(View.VISIBLE, workspaceRow.visibility)
        assertEquals("当前：工作模式", activity.findViewById<TextView>(R.id.tvModeTitle).text.toString())
        activity.findViewById<View>(R.id.btnChooseWorkspace).performClick()
        val picker = nextStarted()!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        val folder = Uri.parse("content://docs/tree/primary%3AWork")
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(folder))
        assertTrue(activity.findViewById<TextView>(R.id.tvWorkspace).text.contains(folder.toString()))

        activity.findViewById<View>(R.id.btnSend).performClick()
        assertEquals("请输入内容", toast())
        assertEquals("", chat.text.toString())

        val server = startStub("AiServer.java", 11434)
        try {
            for (message in listOf("你好", "写一份周报")) {
                input.setText(message)
                activity.findViewById<View>(R.id.btnSend).performClick()
                assertEquals("", input.text.toString())
                waitUntil { chat.text.contains("收到：$message") }
            }
            assertTrue(chat.text.contains("我：你好\n\nAI：【你是工作助手，帮助用户处理工作任务和文件。工作区文件夹：$folder】收到：你好"))
        } finally {
            server.destroy()
            server.waitFor()
        }
        input.setText("还在吗")
        activity.findViewById<View>(R.id.btnSend).performClick()
        waitUntil { chat.text.contains("❌ 错误：") }

        activity.findViewById<View>(R.id.btnVoice).performClick()
        val voice = nextStarted()!!
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.action)
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("打开相机"))
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, heard)
        assertEquals("打开相机", input.text.toString())

        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.btnVoice).performClick()
        assertEquals("此设备不支持语音输入", toast())
    }
}
