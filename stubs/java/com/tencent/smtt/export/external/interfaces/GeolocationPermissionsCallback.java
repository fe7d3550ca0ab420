/*
 * Stand-in for the Tencent X5 browser engine's GeolocationPermissionsCallback. Plain stand-in over
 * android.webkit.GeolocationPermissions.Callback.
 */
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}
