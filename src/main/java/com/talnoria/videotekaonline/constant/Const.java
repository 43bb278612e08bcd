package com.talnoria.videotekaonline.constant;

/**
 * App-wide values. Most are copied from the admin server's settings by SplashActivity; the
 * provider hosts and key that the settings don't carry are fixed here.
 */
public class Const {

    // result code of the last user request ("success" of the "result" array)
    public static int GET_SUCCESS_MSG;

    public static String language = "ru";
    public static int currentVersionCode;
    public static String market = "google";

    // catalogue page size and grid column count
    public static int countVideoByPage = 30;
    public static int countVideoView = 3;

    public static boolean isSng = false;
    public static boolean isFirstLaunch = true;
    public static boolean isHistory = true;
    public static boolean isSaveSuggSearch = true;
    public static boolean isDialogAds = false;

    // settings from the admin server
    public static String zonaApiBaseUrl = "http://catalog-api.example/";
    public static String zonaSourceType;
    public static String policy;
    public static String link;
    public static String userAgent;
    public static boolean showStartMessage;
    public static String startMessage;
    public static String email;
    public static String marketUrl;
    public static boolean shareMode;
    public static String linkNewVersion;
    public static String changeLog;
    public static boolean checkNewVersion;
    public static int versionCodeFromServer;
    public static String allohaApiKey;
    public static String domenAllohaApi;
    public static String kinoboxApiKey;
    public static String domenKinoboxApi;
    public static boolean isAllohaLinks;
    public static boolean isVideoCdnLinks;
    public static boolean isKinoboxLinks;
    public static boolean isVibixLinks;
    public static boolean isAllohaKinoboxLinks;
    public static boolean isVideoCdnKinoboxLinks;
    public static String urlApiKinopoisk;
    public static String urlApiKinopoiskForStaff;

    // not in the settings
    public static String domenVibixApi = "http://vibix-api.example/";
    public static String domenCdnApi = "http://videocdn-api.example/";
    public static String domenFilmixApi = "http://filmix-api.example/";
    public static String videoCdnApiKey = "videocdn-key";
}
