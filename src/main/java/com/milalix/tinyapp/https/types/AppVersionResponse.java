/*
 * Plain holder for the version reply: a state code plus the app's changelog, version, update
 * method and download URL.
 */
package com.milalix.tinyapp.https.types;

public class AppVersionResponse {
    public AppInfo data;
    public int state;

    public static class AppInfo {

        public String changelog;
        public String version;
        public int updatemethod;
        public String downloadurl;
    }
}
