/*
 * Holds the latest version data for Android and iOS: for each platform a version string, a
 * download URL, a force-update flag and a description. The header comment lists six keys; the two
 * Desc fields are stored the same way but are missing from it. Every member is a plain field with
 * a getter and setter.
 */
package com.android.sfere.bean;

/**
 * AndroidVersion	string
 AndroidApkUrl	string
 AndroidForceUpdating	boolean
 IosVersion	string
 IosApkUrl	string
 IosForceUpdating	boolean
 */

public class VersionBean {
    /**
     * The version is text, so comparing it with an installed version needs parsing. Plain string
     * order puts 1.10 before 1.9, because character 1 sorts before 9 at the third position.
     */
    private String AndroidVersion;
    private String AndroidApkUrl;
    /**
     * Both force flags read false until their setters are called, so only an explicit true makes
     * isAndroidForceUpdating or isIosForceUpdating return true.
     */
    private boolean AndroidForceUpdating;
    private String AndroidVersionDesc;
    private String IosVersion;
    private String IosApkUrl;
    private boolean IosForceUpdating;
    private String IosVersionDesc;



    public String getAndroidVersionDesc() {
        return AndroidVersionDesc;
    }

    public void setAndroidVersionDesc(String androidVersionDesc) {
        AndroidVersionDesc = androidVersionDesc;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    public String getAndroidApkUrl() {
        return AndroidApkUrl;
    }

    public void setAndroidApkUrl(String androidApkUrl) {
        AndroidApkUrl = androidApkUrl;
    }

    public boolean isAndroidForceUpdating() {
        return AndroidForceUpdating;
    }

    public void setAndroidForceUpdating(boolean androidForceUpdating) {
        AndroidForceUpdating = androidForceUpdating;
    }

    public String getIosVersionDesc() {
        return IosVersionDesc;
    }

    public void setIosVersionDesc(String iosVersionDesc) {
        IosVersionDesc = iosVersionDesc;
    }

    public String getIosVersion() {
        return IosVersion;
    }

    public void setIosVersion(String iosVersion) {
        IosVersion = iosVersion;
    }

    public String getIosApkUrl() {
        return IosApkUrl;
    }

    public void setIosApkUrl(String iosApkUrl) {
        IosApkUrl = iosApkUrl;
    }

    public boolean isIosForceUpdating() {
        return IosForceUpdating;
    }

    public void setIosForceUpdating(boolean iosForceUpdating) {
        IosForceUpdating = iosForceUpdating;
    }
}
