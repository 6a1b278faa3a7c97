package com.torvavel.toolbox

import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.internal.DefaultManifestFactory
import org.robolectric.internal.ManifestFactory
import java.util.Properties

/**
 * Runs the app under one of its application IDs (MainActivity's comment), with the resources that
 * android-build.sh packaged under that ID: @Config(manifest = "<application ID>") picks it for a
 * test, else the system property app.id; the full toolbox when neither names one.
 */
class AppIdTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getManifestFactory(config: Config): ManifestFactory {
        val id = config.manifest.takeIf { it != Config.DEFAULT_MANIFEST_NAME } ?: System.getProperty("app.id")
        val properties = Properties().apply { putAll(buildSystemApiProperties) }
        if (id != null) {
            val apk = properties.getProperty("android_resource_apk")
            properties.setProperty("android_resource_apk", apk.replace("/toolbox.ap_", "/$id.ap_"))
        }
        val withDefaultManifest = Config.Builder(config).setManifest(Config.DEFAULT_MANIFEST_NAME).build()
        return ManifestFactory { DefaultManifestFactory(properties).identify(withDefaultManifest) }
    }
}
