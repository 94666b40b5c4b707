/*
 * Asks for the dangerous permissions the app's manifest requests and that are not granted yet.
 * The answer comes back through the activity's onRequestPermissionsResult.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

internal object PermissionHelper {

    /**
     * Handed back as the requestCode of the activity's onRequestPermissionsResult.
     */
    private const val REQUEST_CODE = 0x4b59

    /**
     * Reads the permissions declared in the app's own manifest; when it declares none, the array
     * is null and nothing is asked. Only dangerous ones not yet granted are asked, in manifest
     * order, and no dialog opens when all are granted.
     */
    fun request(activity: Activity) {
        val pm = activity.packageManager
        val requested = pm.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: return
        val missing = requested.filter {
            isDangerous(pm, it) &&
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    /**
     * Masks off the flag bits so only the base level is compared. A name the system does not know
     * counts as not dangerous, so it is never asked.
     */
    private fun isDangerous(pm: PackageManager, permission: String): Boolean = try {
        pm.getPermissionInfo(permission, 0).protectionLevel and
            PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_DANGEROUS
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
