package com.torvavel.toolbox

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs what the app posted to the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
