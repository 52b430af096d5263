/*
 * Wraps one Baidu LocationClient. The constructor applies a lazily created default option, and
 * listeners are added to and removed from that client. start and stop act only when the client's
 * started state needs to change. Setting a new option stops a running client first and does not
 * restart it, so the caller must call start again.
 */
package com.rd.hua10.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the app (MyApplication creates it, PublishActivity uses it).
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption defaultOption, option;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        this.option = option;
        client.setLocOption(option);
        return true;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        // Created once and then reused, so the constructor and every later caller share the same
        // default object. Changes a caller makes to it are seen by all later users.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
        }
        return defaultOption;
    }

    public LocationClientOption getOption() {
        // Before any successful setLocationOption call, this returns the default option.
        return option != null ? option : getDefaultLocationClientOption();
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
