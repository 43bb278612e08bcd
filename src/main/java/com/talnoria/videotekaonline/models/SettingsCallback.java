/*
 * Gson wrapper whose settings key holds a list of Settings objects.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsCallback {
    @SerializedName("settings")
    public List<Settings> settingsList;
}
