/*
 * One type serves two roles. As a Gson model it carries remote configuration: API keys and domains
 * for several video sources, on/off flags for sources and ad formats, ad unit ids, update and
 * policy links, an optional start message and a version code. As a plain object, nameapp and
 * iconapp together with getSettings form a short list of labelled menu icons. A menu entry
 * therefore has every configuration field at its default, and a parsed configuration has nameapp
 * null and iconapp 0 unless the JSON uses those names. It is Serializable, so an instance can be
 * put into an Intent or Bundle.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;
import com.talnoria.videotekaonline.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Settings implements Serializable {

    @SerializedName("alloha_api_key")
    public String allohaApiKey;
    @SerializedName("alloha_domen_api")
    public String allohaDomenApi;
    @SerializedName("kinobox_api_key")
    public String kinoboxApiKey;
    @SerializedName("kinobox_domen_api")
    public String kinoboxDomenApi;
    @SerializedName("yandex_ads")
    public boolean yandexAds;
    @SerializedName("show_alloha_kinobox")
    public boolean isAllohaKinobox;
    @SerializedName("show_videocdn_kinobox")
    public boolean isVideoCdnKinobox;
    @SerializedName("bazon_api_key")
    public String bazonApiKey;
    @SerializedName("bazon_domen_api")
    public String bazonDomenApi;
    @SerializedName("zona_source_type")
    public String zonaSourceType;
    @SerializedName("user_agent")
    public String userAgentFromSettings;
    @SerializedName("base_zona_url_api")
    public String baseUrlApi;
    @SerializedName("url_kinopoisk_api")
    public String urlKinopoiskApi;
    @SerializedName("url_kinopoisk_api_staff")
    public String urlKinopoiskApiStaff;
    @SerializedName("show_reward")
    public boolean showReward;
    @SerializedName("show_banner")
    public boolean showBanner;
    @SerializedName("show_native")
    public boolean showNative;
    @SerializedName("show_yandex_appopen_ads")
    public boolean showAppOpenAds;
    @SerializedName("yandex_inter")
    public String yandexInterId;
    @SerializedName("yandex_native")
    public String yandexNativeId;
    @SerializedName("yandex_banner")
    public String yandexBannerId;
    @SerializedName("yandex_open")
    public String yandexAppOpenId;
    /**
     * Like every boolean here, these show_*_links flags are false whenever the key is missing from
     * the JSON.
     */
    @SerializedName("show_alloha_links")
    public boolean isAlloha;
    @SerializedName("show_vibix_links")
    public boolean isVibix;
    @SerializedName("show_videocdn_links")
    public boolean isVideoCdn;
    @SerializedName("show_kinobox_links")
    public boolean isKinobox;
    @SerializedName("link")
    public String link;
    @SerializedName("link_new_version")
    public String linkNewVersion;
    @SerializedName("change_new_version")
    public String changeLog;
    @SerializedName("check_new_version")
    public boolean checkNewVersion;
    @SerializedName("marketurl")
    public String marketurl;
    @SerializedName("privacy_policy")
    public String policy;
    /**
     * interCount is an int and stays 0 when inter_count is absent.
     */
    @SerializedName("inter_count")
    public int interCount;
    @SerializedName("ads")
    public boolean ads;
    @SerializedName("show_inter")
    public boolean showInter;
    /**
     * The annotation is split across two lines but still binds the share_mode key to sharedMode.
     */
    @SerializedName
            ("share_mode")
    public boolean sharedMode;
    @SerializedName("devmail")
    public String devmail;
    @SerializedName("show_message")
    public boolean showStartMessage;
    @SerializedName("text_message")
    public String startMessage;
    /**
     * versionCode is read as an int, so a missing key gives 0.
     */
    @SerializedName("version_code")
    public int versionCode;
    public static final String SHARE_SETTINGS = "Поделиться";
    public static final String PRIVACY_POLICY = "Политика и правила";
    public static final String SETTING_VIDEO = "Настройки воспроизведения";
    public static final String PRAVO = "Правообладателям";
    public static final String ABOUT_APP = "О приложении";
    /**
     * nameapp and iconapp have no SerializedName and are filled by the constructor for menu
     * entries.
     */
    public String nameapp;
    public int iconapp;

    /**
     * Builds a menu entry only. Every JSON-backed field keeps its default: null, false or 0.
     */
    public Settings(String nameapp, int iconapp) {
        this.nameapp = nameapp;
        this.iconapp = iconapp;
    }

    /**
     * Returns a new list of four entries in this order: privacy policy, rights holders, share,
     * about.
     */
    public static List<Settings> getSettings() {
        List<Settings> list = new ArrayList<>();
        list.add(new Settings(PRIVACY_POLICY, R.drawable.icon_privacy));
        list.add(new Settings(PRAVO, R.drawable.icon_pravo));
        list.add(new Settings(SHARE_SETTINGS, R.drawable.icon_share));
        list.add(new Settings(ABOUT_APP, R.drawable.icon_about));
        return list;
    }
}
