package com.bilibili.basicbean.event;

/**
 * A new app version was downloaded.
 */
public class UpdateAppBeanEvent {

    private String newVersion;

    public UpdateAppBeanEvent(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
