// Small replacement for the Permissions library, which no registry serves: it calls onGranted when every
// permission is held, and otherwise asks for the missing ones and calls onGranted once all are given.
package com.nabinbhandari.android.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

abstract class PermissionHandler {
    abstract fun onGranted()
}

object Permissions {
    fun check(context: Context, permissions: Array<String>, rationale: String?, options: Any?, handler: PermissionHandler) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return handler.onGranted()
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = (context as ComponentActivity).activityResultRegistry
            .register("permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher.unregister()
                if (result.isNotEmpty() && result.values.all { it }) handler.onGranted()
            }
        launcher.launch(missing.toTypedArray())
    }
}
