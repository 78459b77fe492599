/*
 * Checks that describePermissions replaces permission names with their table descriptions, in
 * input order, and drops names missing from the table.
 */
package com.priritix.sdk.permission

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionDescriptionsTest {
    @Test
    fun namesAreReplacedByTheDescriptionsOfTheTableAndUnknownOnesDropped() {
        val names = mutableListOf("android.permission.CAMERA", "android.permission.UNKNOWN", "android.permission.INTERNET")
        val described = PermissionDescriptions.describePermissions(names)
        assertEquals(listOf(PermissionDescriptions.lookupDescription("android.permission.CAMERA"),
            PermissionDescriptions.lookupDescription("android.permission.INTERNET")), described)
        assertEquals("允许该应用使用相机拍摄照片和视频。此权限可让该应用随时使用相机，而无需您的确认。", described[0])
        // Lookup keys are full permission names: the bare "CAMERA" gives null.
        assertNull(PermissionDescriptions.lookupDescription("CAMERA"))
    }
}
