package com.torvavel.toolbox

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.torvavel.toolbox.databinding.ActivityAiProBinding
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Chat with an AI API (res/values/arrays.xml: OpenAI-style chat-completions endpoints of local
 * model servers, which need no key) in one of four modes. Each mode has its own system prompt,
 * sent with every message; work mode's names the workspace folder the user picked.
 */
class AIProActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAiProBinding
    private var workspace: Uri? = null

    private val modeTitles = mapOf(
        R.id.rbDaily to "日常模式",
        R.id.rbWork to "工作模式",
        R.id.rbControl to "手机控制模式",
        R.id.rbAdb to "ADB 模式"
    )

    private val pickWorkspace = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            workspace = uri
            binding.tvWorkspace.text = "工作区：$uri"
        }
    }

    private val voiceInput = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let {
            binding.etInput.setText(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiProBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.spinnerApi.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.ai_api_names)
        )

        binding.rgMode.setOnCheckedChangeListener { _, checkedId ->
            binding.tvModeTitle.text = "当前：${modeTitles[checkedId]}"
            binding.layoutWorkspace.visibility = if (checkedId == R.id.rbWork) View.VISIBLE else View.GONE
        }
        binding.rgMode.check(R.id.rbDaily)
        binding.tvWorkspace.text = "未选择工作区"

        binding.btnChooseWorkspace.setOnClickListener { pickWorkspace.launch(null) }
        binding.btnSend.setOnClickListener { send() }
        binding.btnVoice.setOnClickListener { startVoiceInput() }
    }

    private fun systemPrompt(): String = when (binding.rgMode.checkedRadioButtonId) {
        R.id.rbWork -> "你是工作助手，帮助用户处理工作任务和文件。" +
            (workspace?.let { "工作区文件夹：$it" } ?: "用户还没有选择工作区文件夹。")
        R.id.rbControl -> "你是手机控制助手，把用户的要求转换成手机上的操作步骤。"
        R.id.rbAdb -> "你是 ADB 助手，把用户的要求转换成 adb shell 命令并说明其作用。"
        else -> "你是日常生活助手，用简洁友好的中文回答。"
    }

    private fun send() {
        val text = binding.etInput.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
            return
        }
        appendChat("我：$text")
        binding.etInput.setText("")

        val api = binding.spinnerApi.selectedItemPosition
        val url = resources.getStringArray(R.array.ai_api_urls)[api]
        val model = resources.getStringArray(R.array.ai_api_models)[api]
        val prompt = systemPrompt()
        // The request blocks until the model answers, so it runs off the main thread.
        Thread {
            val line = try {
                "AI：" + ask(url, model, prompt, text)
            } catch (e: Exception) {
                "❌ 错误：${e.message}"
            }
            runOnUiThread { appendChat(line) }
        }.start()
    }

    /** POSTs the system prompt and the user's text; returns choices[0].message.content. */
    private fun ask(url: String, model: String, prompt: String, text: String): String {
        val messages = JSONArray()
            .put(JSONObject().put("role", "system").put("content", prompt))
            .put(JSONObject().put("role", "user").put("content", text))
        val body = JSONObject().put("model", model).put("messages", messages).toString()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10_000
            connection.readTimeout = 120_000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode}")
            }
            val reply = JSONObject(connection.inputStream.bufferedReader().readText())
            return reply.getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content")
        } finally {
            connection.disconnect()
        }
    }

    private fun appendChat(line: String) {
        binding.tvChat.append(line + "\n\n")
    }

    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
        try {
            voiceInput.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "此设备不支持语音输入", Toast.LENGTH_SHORT).show()
        }
    }
}
