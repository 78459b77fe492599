/*
 * A plain holder of six strings, each with a getter and a setter that do no checks; it is reached
 * through MixAd.AdInfo, and every field stays null until set.
 */
package com.lordarex.mixad.mediation;

/**
 * What a native ad must show about the app it advertises.
 */
public class ComplianceInfo {
    /**
     * The advertised app's name and version, and its developer's name.
     */
    private String appName;
    private String appVersion;
    private String developerName;
    /**
     * Links to the app's permission list, privacy policy and feature description, kept as given.
     */
    private String permissionUrl;
    private String privacyUrl;
    private String functionDescUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }
}
