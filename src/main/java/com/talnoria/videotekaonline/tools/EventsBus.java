package com.talnoria.videotekaonline.tools;

/**
 * Events posted on GlobalBus.
 */
public class EventsBus {

    // a Kinopoisk id to open in VideoDetailsActivity (push notification)
    public static class IdKs {
        public String idks;
    }

    public static class Toolbar {
        public String titleToolbar;
        public String subTitileToolbar;
    }

    // true while a list is scrolling
    public static class ScrollRecycler {
        public boolean isScroll;
    }

    // count of favourites for the tab tabIndex (0 films, 1 serials)
    public static class Badges {
        public int number;
        public int tabIndex;
    }
}
