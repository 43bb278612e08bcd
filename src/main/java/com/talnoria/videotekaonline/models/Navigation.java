/*
 * Builds the side menu entries, each holding a drawable resource id, a label and a type.
 * navigationList puts together a fixed run of seven items. It then adds more items depending on
 * the login state that MyApplication reports. The labels are the Russian string constants declared
 * here.
 */
package com.talnoria.videotekaonline.models;

import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;

import java.util.ArrayList;

public class Navigation {

    public static final String MOVIE = "Фильмы";
    public static final String SERIALS = "Сериалы";
    public static final String FAVORITE = "Избранное";
    public static final String TOP = "ТОП 250";
    public static final String HISTORY = "Мои просмотры";
    public static final String SETTINGS = "Настройки";
    public static final String MESSAGES = "Написать в поддержку";
    public static final String LOGOUT = "Выйти из аккаунта";
    public static final String PROFILE = "Профиль";
    public static final String LOGIN = "Войти в аккаунт";
    public static final String LIKE = "Рекомендуем";

    public Integer iconRes;
    public String name;
    /**
     * Every entry built by navigationList gets type 0. The constructor does not assign id, so it
     * stays 0.
     */
    public int type;
    public int id;

    public Navigation(Integer iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    /**
     * Returns a new list on each call. The order is films, serials, favourites, top 250, history,
     * settings and messages, then either profile and logout (9 items) or login (8 items).
     * myApplication must be non-null, because isUserLogin is called on it.
     */
    public static ArrayList<Navigation> navigationList(MyApplication myApplication) {
        ArrayList<Navigation> navigationArrayList = new ArrayList<>();
        navigationArrayList.add(new Navigation(R.drawable.icon_films, MOVIE, 0));
        navigationArrayList.add(new Navigation(R.drawable.icon_serials, SERIALS, 0));
        navigationArrayList.add(new Navigation(R.drawable.icon_fav, FAVORITE, 0));
        navigationArrayList.add(new Navigation(R.drawable.icon_top250, TOP, 0));
        navigationArrayList.add(new Navigation(R.drawable.icon_menu_history, HISTORY, 0));
        navigationArrayList.add(new Navigation(R.drawable.icon_settings, SETTINGS, 0));
        navigationArrayList.add(new Navigation(R.drawable.icon_messages, MESSAGES, 0));
        // The login state chooses the tail of the menu: a logged-in user gets profile and logout,
        // anyone else gets login.
        if (myApplication.isUserLogin()) {
            navigationArrayList.add(new Navigation(R.drawable.icon_profile, PROFILE, 0));
            navigationArrayList.add(new Navigation(R.drawable.icon_logout, LOGOUT, 0));
        } else {
            navigationArrayList.add(new Navigation(R.drawable.icon_login, LOGIN, 0));
        }
        return navigationArrayList;
    }
}
