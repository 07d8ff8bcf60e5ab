/*
 * Private-constructor holder for the nested PermissionType enum; it is never instantiated.
 */
package com.plateform.permissionutil.constants;

/** The runtime permissions the app asks for. */
public final class PermissionConstant {
    private PermissionConstant() {
    }

    public enum PermissionType {
        NOTIFICATION, LOCATION, CAMERA
    }
}
