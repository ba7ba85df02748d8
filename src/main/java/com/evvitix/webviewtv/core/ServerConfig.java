/*
 * Holds a server-provided configuration as a mutable bean whose fields are each read and written
 * through a paired getter and setter, with no validation, defaulting or copying. Whatever fills an
 * instance and whatever reads it share the same object and its lists. Keep tells the Android
 * shrinker to retain the class and its members, so their names survive for code that reaches them
 * by reflection.
 */
package com.evvitix.webviewtv.core;

import java.util.List;

import androidx.annotation.Keep;

/**
 * 服务端配置（UA 池 / 预设订阅 / GitHub 加速源）。
 */
@Keep
public final class ServerConfig {
    /**
     * Every field starts as null and stays null until its setter runs, so readers must handle null
     * for any value never set.
     */
    private String signature;
    private String latestVersionName;
    private String latestDownloadUrl;
    private String pcUserAgent;
    private String mobileUserAgent;
    /**
     * The singular and plural user-agent fields are independent; nothing here derives one from the
     * other or keeps them in step.
     */
    private List<String> pcUserAgents;
    private List<String> mobileUserAgents;
    private List<String> requestedWithValues;
    private String developerPlaylistUrl;
    private String announcement;
    private String logo;
    private String image;
    private List<String> githubProxies;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getPcUserAgent() {
        return pcUserAgent;
    }

    public void setPcUserAgent(String pcUserAgent) {
        this.pcUserAgent = pcUserAgent;
    }

    public String getMobileUserAgent() {
        return mobileUserAgent;
    }

    public void setMobileUserAgent(String mobileUserAgent) {
        this.mobileUserAgent = mobileUserAgent;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by every other reader
     * of this config.
     */
    public List<String> getPcUserAgents() {
        return pcUserAgents;
    }

    /**
     * Stores the given reference as is; null or an empty list is accepted and returned unchanged
     * later.
     */
    public void setPcUserAgents(List<String> pcUserAgents) {
        this.pcUserAgents = pcUserAgents;
    }

    public List<String> getMobileUserAgents() {
        return mobileUserAgents;
    }

    public void setMobileUserAgents(List<String> mobileUserAgents) {
        this.mobileUserAgents = mobileUserAgents;
    }

    public List<String> getRequestedWithValues() {
        return requestedWithValues;
    }

    public void setRequestedWithValues(List<String> requestedWithValues) {
        this.requestedWithValues = requestedWithValues;
    }

    public String getDeveloperPlaylistUrl() {
        return developerPlaylistUrl;
    }

    public void setDeveloperPlaylistUrl(String developerPlaylistUrl) {
        this.developerPlaylistUrl = developerPlaylistUrl;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getGithubProxies() {
        return githubProxies;
    }

    public void setGithubProxies(List<String> githubProxies) {
        this.githubProxies = githubProxies;
    }

    public String getLatestDownloadUrl() {
        return latestDownloadUrl;
    }

    public void setLatestDownloadUrl(String latestDownloadUrl) {
        this.latestDownloadUrl = latestDownloadUrl;
    }

    public String getImage() {
        return image;
    }

    /**
     * Like every setter here, overwrites the previous value with no check on format or emptiness.
     */
    public void setImage(String image) {
        this.image = image;
    }
}
