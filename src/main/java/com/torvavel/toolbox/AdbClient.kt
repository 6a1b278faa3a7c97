package com.torvavel.toolbox

import android.content.Context
import dadb.AdbKeyPair
import dadb.Dadb
import java.io.File

/**
 * ADB client of the ADB tool's wireless connect, over dadb. Its RSA key pair is kept in the app's
 * own files, made on first use, so the device authorizes this app once.
 */
class AdbClient(private val context: Context) {

    private var dadb: Dadb? = null

    companion object {
        private const val CONNECT_TIMEOUT_MS = 5_000
        /** Long enough for the user to allow the key on the device's authorization prompt. */
        private const val SOCKET_TIMEOUT_MS = 30_000
    }

    /** Opens an ADB connection to host:port, handshake included; false when that fails. */
    fun connect(host: String, port: Int): Boolean {
        return try {
            val connection = Dadb.create(host, port, keyPair(), CONNECT_TIMEOUT_MS, SOCKET_TIMEOUT_MS)
            // Dadb connects lazily: asking for a feature makes it connect now.
            connection.supportsFeature("shell_v2")
            dadb = connection
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Runs command in the device's shell and returns its output trimmed. */
    fun execShell(command: String): String {
        val connection = dadb ?: throw IllegalStateException("ADB 未连接")
        return connection.shell(command).output.trim()
    }

    private fun keyPair(): AdbKeyPair {
        val privateKey = File(context.filesDir, "adbkey")
        val publicKey = File(context.filesDir, "adbkey.pub")
        if (!privateKey.exists() || !publicKey.exists()) AdbKeyPair.generate(privateKey, publicKey)
        return AdbKeyPair.read(privateKey, publicKey)
    }
}
