/*
 * Reports whether the device runs Android Q (API 29) or later.
 */
package com.zalronia.codeviewer.utils

import android.os.Build

object VersionChecker {
    fun isAndroidQOrAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
