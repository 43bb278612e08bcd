/*
 * Runs the app's main screen. It swaps the content fragment between films, serials, favourites,
 * top and history, driven by both the bottom bar and the drawer list, and keeps the two in step
 * through bottomMenuId and the drawer adapter's selection. On start it fetches filter values from
 * the API into three spinners. Genre and country taps rebuild JSON id strings, and the range bars
 * update number fields; the filter card's buttons then join all of these into a request body for
 * FragmentVideo. A search dialog keeps typed queries in suggSet, which is written to preferences
 * in onPause and read back in onResume. Bus events set the toolbar, open details and hide the
 * bottom bar, and an app-open ad is shown whenever the app returns to the foreground.
 */
package com.talnoria.videotekaonline.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.AdapterFilter;
import com.talnoria.videotekaonline.adapters.AdapterFilterCheckboxSpinner;
import com.talnoria.videotekaonline.adapters.AdapterNavigation;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.api.RestAdapter;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.fragments.FragmentHistory;
import com.talnoria.videotekaonline.fragments.FragmentTabFavorit;
import com.talnoria.videotekaonline.fragments.FragmentVideo;
import com.talnoria.videotekaonline.models.FiltresZona;
import com.talnoria.videotekaonline.models.Navigation;
import com.talnoria.videotekaonline.tasks.GetUserInfo;
import com.talnoria.videotekaonline.tools.EventsBus;
import com.talnoria.videotekaonline.tools.GlobalBus;
import com.talnoria.videotekaonline.tools.PrefManager;
import com.talnoria.videotekaonline.tools.Tools;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.mancj.materialsearchbar.SimpleOnSearchActionListener;
import com.rizlee.rangeseekbar.RangeSeekBar;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the five views registered in onCreate, and the view id picks the action.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;
    @BindView(R.id.bubblenavigation)
    BubbleNavigationConstraintView bottomNavigation;
    @BindView(R.id.cardFiltres)
    CardView cardViewFiltres;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout ad;
    @BindView(R.id.cardSearch)
    CardView cardViewSearch;
    @BindView(R.id.spinnerGenre)
    AppCompatSpinner spinnerGenre;
    @BindView(R.id.spinnerCountry)
    AppCompatSpinner spinnerCountry;
    @BindView(R.id.spinnerSort)
    AppCompatSpinner spinnerSorting;
    @BindView(R.id.rangeRating)
    RangeSeekBar rangeRating;
    @BindView(R.id.rangeYear)
    RangeSeekBar rangeYear;
    @BindView(R.id.relativFiltres)
    RelativeLayout relativFiltres;
    @BindView(R.id.imageViewSearchFiltres)
    ImageView buttonSearchFiltres;
    @BindView(R.id.buttonClearFiltres)
    Button buttonClearFiltres;
    @BindView(R.id.imageViewFiltres)
    ImageView iconFiltres;
    @BindView(R.id.imageViewCloseFiltres)
    ImageView buttonCloseFiltres;
    @BindView(R.id.imageViewArrowGenre)
    ImageView imageViewArrowGenre;
    @BindView(R.id.imageViewArrowCountry)
    ImageView imageViewArrowCountry;
    @BindView(R.id.imageViewArrowSort)
    ImageView imageViewArrowSort;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation_list)
    RecyclerView recyclerViewNav;
    @BindView(R.id.imageViewCloseSearch)
    ImageView buttonCloseSearch;

    /**
     * Rebuilt on every showDialogSearch call, so it holds only the latest dialog;
     * onSearchConfirmed dismisses it through this field.
     */
    private AlertDialog searchAlertDialog;
    /**
     * Reassigned with each new dialog; the search listener reads it when the bar opens or closes.
     */
    private MaterialSearchBar searchBar;
    private MyApplication myApplication;
    private PrefManager prefManager ;
    /**
     * JSON array text of the selected country ids, rebuilt in full on each country tap and
     * inserted verbatim into the filter body, for example [3,7], or [] when none is selected.
     */
    private String finalIdCountryStroke = "[]";
    /**
     * JSON array text of the selected genre ids, each id in quotes, for example ["5","12"]; it is
     * reset to [] when the last genre is unticked.
     */
    private String finalIdGenreStroke = "[]";
    /**
     * jsonSugg is the serialized suggestion history stored under "search_history_list";
     * postSearchJson is the last filter body built; currentSorting is set only by the sort
     * spinner's selection callback.
     */
    private String jsonSugg = "", postSearchJson , currentSorting;
    private String prevTagFragment = null;
    /**
     * Selected countries as Country objects; this same list object is handed to the country
     * spinner adapter.
     */
    private List<Object> finalCountryList = new ArrayList<>();
    /**
     * Selected genres as Genre objects; this same list object is handed to the genre spinner
     * adapter.
     */
    private List<Object> finalGenresList = new ArrayList<>();
    /**
     * Defaults used by the filter body until a range bar reports; onCreate replaces maxYear with
     * the current year.
     */
    private int minYear = 1900, maxYear = 2022, minRating=0, maxRating=10;
    /**
     * Index of the shown screen in drawer order; it starts at 0, the films screen that onCreate
     * loads.
     */
    private int bottomMenuId;
    private int previousSelect = 0;
    /**
     * Time of the back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast, since now minus 0 exceeds 2000 ms.
     */
    private long exitTime = 0;
    /**
     * Raw list handed to the search bar as its suggestions, refilled from suggSet each time.
     */
    private List lastSearches = new ArrayList<>();
    /**
     * Used only by exitApp to read and pop the back stack.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Stored queries; being a set, repeating a query adds no second entry. It is the source the
     * bar's suggestions are refilled from.
     */
    private HashSet<String> suggSet = new HashSet<>();
    // shows the app-open ad on a return to the app; removed again in onDestroy
    private DefaultLifecycleObserver appOpenAdObserver;
    /**
     * Replaced in onCreate by the list built from the application instance.
     */
    private ArrayList<Navigation> listNavigation = new ArrayList<>();
    /**
     * Created in onCreate after the bottom bar listener is set; that listener reads this field
     * only at click time, when it is already assigned.
     */
    private AdapterNavigation adapterNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is touched below, or those fields are
        // still null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Subscribes the @Subscribe methods below; onDestroy undoes this.
        GlobalBus.getBus().register(this);

        // Banner and interstitial are requested first; the app-open ad is loaded separately so one
        // is ready for the first return to the app.
        loadAdsActivity();

        Ads.loadAppOpenAd(this);

        prefManager = new PrefManager(this);
        myApplication = MyApplication.getInstance();

        // Year bar runs from 1900 to this year in steps of 1, and maxYear matches its upper end,
        // so an untouched bar filters up to the current year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        maxYear = currentYear;
        rangeYear.setRange(1900, currentYear, 1);

        relativFiltres.setOnClickListener(this);
        buttonCloseFiltres.setOnClickListener(this);
        buttonSearchFiltres.setOnClickListener(this);
        buttonClearFiltres.setOnClickListener(this);
        buttonCloseSearch.setOnClickListener(this);

        // Only the int callback stores values; the float one just logs them.
        rangeRating.setListenerPost(new RangeSeekBar.OnRangeSeekBarPostListener() {

            @Override
            public void onValuesChanged(float minValue, float maxValue) {
                Log.d("ZONA_UPDATE_VERSION", "min: " + minValue +" max: " + maxValue);
            }

            @Override
            public void onValuesChanged(int minValue, int maxValue) {

                Log.d("ZONA_UPDATE_VERSION", "min: " + minValue +" max: " + maxValue);

                minRating = minValue;
                maxRating = maxValue;
            }
        });

        // Only the int callback stores the chosen years; the float callback is left empty.
        rangeYear.setListenerPost(new RangeSeekBar.OnRangeSeekBarPostListener() {

            @Override
            public void onValuesChanged(int minValue, int maxValue) {
                minYear = minValue;
                maxYear = maxValue;
            }

            @Override
            public void onValuesChanged(float minValue, float maxValue) {

            }
        });

        // The request is asynchronous, so the three filter spinners stay empty until its response
        // arrives.
        getFiltresForZona();

        // Films are the first screen, which matches bottomMenuId starting at 0.
        Tools.loadFragment(this,FragmentVideo.newInstance(FragmentVideo.NORMAL, false), "movie_fragment");

        Tools.setToolbar(getResources().getString(R.string.bottom_nav_films), getString(R.string.toolbar_subtitle_online));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // Tints the drawer toggle icon white to match the toolbar.
            toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
            drawerLayout.addDrawerListener(toggle);
        }

        // Bar positions: 0 films, 1 serials, 2 search (opens a dialog and loads no fragment), 3
        // favourites.
        bottomNavigation.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View v, int position) {

                switch (position) {
                    case 0:
                        Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance(FragmentVideo.NORMAL, false), "movie_fragment");
                        Tools.setToolbar(getResources().getString(R.string.bottom_nav_films), getString(R.string.toolbar_subtitle_online));
                        // For positions 0 and 1 the bar position equals the drawer index, so it
                        // can be stored as is.
                        bottomMenuId = bottomNavigation.getCurrentActiveItemPosition();
                        setRelativFiltresColor("movie_fragment");
                        // выделяем тоже в драйвер меню
                        adapterNavigation.setSelected(0);
                        break;
                    case 1:
                        Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance(FragmentVideo.NORMAL, true), "serials_fragment");
                        Tools.setToolbar(getResources().getString(R.string.bottom_nav_serials), getString(R.string.toolbar_subtitle_online));
                        bottomMenuId = bottomNavigation.getCurrentActiveItemPosition();
                        setRelativFiltresColor("serials_fragment");
                        // выделяем тоже в драйвер меню
                        adapterNavigation.setSelected(1);
                        break;
                    case 2:
                        // An open filter card is slid away first so it does not stay behind the
                        // search dialog.
                        if (isViewVisible(cardViewFiltres)){
                            cardFiltres();
                        }
                        showDialogSearch();
                        break;
                    case 3:
                        Tools.setToolbar(getString(R.string.bottom_nav_fav), getString(R.string.toolbar_subtitle_favorite));
                        Tools.loadFragment(MainActivity.this, new FragmentTabFavorit(), "favorite_fragment");
                        setRelativFiltresColor("favorite_fragment");
                        // the drawer's index of favourites, as the drawer and onResume read it
                        bottomMenuId = 2;
                        // выделяем тоже в драйвер меню
                        adapterNavigation.setSelected(2);
                        break;
                }
            }
        });


        // инициализация менющки в драйверМеню
        listNavigation = Navigation.navigationList(myApplication);
        // Built from the list above; each item click is routed to menuNavigationClick with the
        // item's name and drawer index.
        adapterNavigation = new AdapterNavigation(this ,listNavigation);
        recyclerViewNav.setHasFixedSize(true);
        // Two columns; items of view type 1 take both, the rest one each.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // item view type 1 spans the full row
                if (adapterNavigation.getItemViewType(position) == 1) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerViewNav.setLayoutManager(gridLayoutManager);
        // Keeps the list itself from taking focus.
        recyclerViewNav.setFocusable(false);
        recyclerViewNav.setAdapter(adapterNavigation);
        adapterNavigation.setOnNavigationItemClick(new AdapterNavigation.OnNavigationItemClick() {
            @Override
            public void navclick(String nameNav, int bMenu) {
                menuNavigationClick(nameNav, bMenu);
            }
        });

        //показатьБаннерПриВозвратеВПриложение
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenAdObserver = new DefaultLifecycleObserver() {

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);

                // Shows the ad held by Ads, if one is loaded.
                Ads.showAppOpenAd(MainActivity.this);

                // The listener goes on whatever Ads.mAppOpenAd holds after the show call; only
                // dismissal is handled, and it clears that ad and loads a fresh one for the next
                // return.
                AppOpenAdEventListener appOpenAdEventListener = new AppOpenAdEventListener() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        // Called when ad is dismissed.
                        // Clean resources after Ad dismissed
                        Ads.clearAppOpenAd();
                        // Now you can preload the next AppOpenAd.
                        Ads.loadAppOpenAd(MainActivity.this);
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {

                    }

                    @Override
                    public void onAdImpression(ImpressionData impressionData) {

                    }
                };

                // Without a loaded ad there is nothing to attach the listener to.
                if (Ads.mAppOpenAd != null) {
                    Ads.mAppOpenAd.setAdEventListener(appOpenAdEventListener);
                }
            }
        });
    }

    /**
     * Maps a drawer item name to an action. Screen-loading cases also move the bottom bar and
     * store bMenu in bottomMenuId; cases that open another activity, a dialog or a request leave
     * bottomMenuId as it was.
     */
    private void menuNavigationClick(String nameNav, int bMenu){
        // Drawers close first, so the drawer is gone whichever action follows.
        drawerLayout.closeDrawers();

        switch (nameNav){
            case Navigation.MOVIE:
                Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance(FragmentVideo.NORMAL, false), "movie_fragment");
                Tools.setToolbar(getResources().getString(R.string.bottom_nav_films), getString(R.string.toolbar_subtitle_online));
                // Moves the bottom bar to match the screen chosen from the drawer.
                bottomNavigation.setCurrentActiveItem(0);
                setRelativFiltresColor("movie_fragment");
                bottomMenuId = bMenu;
                break;

            case Navigation.SERIALS:
                Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance(FragmentVideo.NORMAL, true), "serials_fragment");
                Tools.setToolbar(getResources().getString(R.string.bottom_nav_serials), getString(R.string.toolbar_subtitle_online));
                bottomNavigation.setCurrentActiveItem(1);
                setRelativFiltresColor("serials_fragment");
                bottomMenuId = bMenu;
                break;
            case Navigation.FAVORITE:
                Tools.setToolbar(getString(R.string.bottom_nav_fav), getString(R.string.toolbar_subtitle_favorite));
                Tools.loadFragment(MainActivity.this, new FragmentTabFavorit(), "favorite_fragment");
                setRelativFiltresColor("favorite_fragment");
                bottomNavigation.setCurrentActiveItem(3);
                bottomMenuId = bMenu;
                break;
            case Navigation.HISTORY:
                Tools.loadFragment(MainActivity.this, new FragmentHistory(),"history_fragment");
                Tools.setToolbar(getString(R.string.toolbar_title_history), "");
                // History has no case in setRelativFiltresColor, so its filter button is hidden
                // here as INVISIBLE, which keeps its space.
                bottomNavigation.setCurrentActiveItem(4);
                relativFiltres.setVisibility(View.INVISIBLE);
                bottomMenuId = bMenu;
                break;
            case Navigation.TOP:
                Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance(FragmentVideo.TOP250, false), "top_fragment");
                // Top shares the bar's item 4 with history.
                bottomNavigation.setCurrentActiveItem(4);
                Tools.setToolbar(getString(R.string.toolbar_title_top_films), getString(R.string.toolbar_subtitle_top_films));
                setRelativFiltresColor("top_fragment");
                bottomMenuId = bMenu;
                break;
            case Navigation.SETTINGS:
                // Settings and login open their own activities, so the shown screen and
                // bottomMenuId stay unchanged.
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            case Navigation.LOGIN:
                startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
                break;
            case Navigation.PROFILE:
                // The logged-in user's id is appended as the id query parameter of the profile
                // request.
                new GetUserInfo(this).execute("https://new.videocatalog.example/admin//api/get_user_profile/?id=" + myApplication.getLoginUserId());
                break;
            case Navigation.MESSAGES:
                try {
                    // ACTION_SENDTO with a bare mailto: URI lets only email apps answer; if none
                    // is installed, startActivity throws and a toast is shown instead.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { Const.email});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_to_support_title));
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, getString(R.string.msg_no_mail_client), Toast.LENGTH_SHORT).show();
                }
                break;

            case Navigation.LOGOUT:
                Tools.logoutDialog(MainActivity.this,myApplication);
                break;
        }
    }

    /**
     * Styles the filter button per screen tag: red or green with the tune icon for films and
     * serials, purple with a search icon after a search, and hidden for top and favourites. An
     * unknown tag leaves it unchanged.
     */
    private void setRelativFiltresColor(String tag){

        switch (tag){
            case "movie_fragment":
                relativFiltres.setVisibility(View.VISIBLE);
                relativFiltres.setBackgroundResource(R.drawable.bg_filter_red);
                iconFiltres.setImageResource(R.drawable.ic_tune);
                break;

            case "serials_fragment" :
                relativFiltres.setVisibility(View.VISIBLE);
                relativFiltres.setBackgroundResource(R.drawable.bg_filter_green);
                iconFiltres.setImageResource(R.drawable.ic_tune);
                break;

            case "search_fragment":
                relativFiltres.setVisibility(View.VISIBLE);
                relativFiltres.setBackgroundResource(R.drawable.bg_filter_purple);
                // After a confirmed search the bar stays on item 2, so onClick reopens the search
                // dialog from this button, matching the search icon.
                iconFiltres.setImageResource(R.drawable.ic_search);
                break;

            case "top_fragment":
            case "favorite_fragment":
                // GONE also releases the button's space, unlike the INVISIBLE used for history.
                relativFiltres.setVisibility(View.GONE);
                break;
        }
    }

    private void loadAdsActivity(){
        // Banner goes into the ad container bound from the layout.
        Ads.loadBannerAd(this, ad);
        Ads.loadInter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativFiltres:
                // On the search item the filter button acts as a search button; on any other item
                // it toggles the filter card.
                if (bottomNavigation.getCurrentActiveItemPosition() == 2) {
                    showDialogSearch();
                } else {
                    cardFiltres();
                }
                break;

            case R.id.imageViewCloseFiltres:
                // The filter card is open at this point, so cardFiltres slides it up.
                cardFiltres();
                break;

            case R.id.imageViewSearchFiltres:

                // The filter request body is assembled by concatenation. The two id strings must
                // already be valid JSON arrays, because they are inserted without escaping. Rating
                // and year come from the last range-bar callbacks, paging asks for one page of
                // Const.countVideoByPage items from offset 0, and sortBy is the id of the last sort
                // item selected.
                postSearchJson = " {\"filter\":{\"countries\":" + finalIdCountryStroke + "," + "\"genres\":" + finalIdGenreStroke + ","
                        + "\"ratingFrom\":" + minRating+","+
                        "\"ratingTo\":" + maxRating + ","+
                        "\"yearFrom\":" + minYear +
                        ","+
                        "\"yearTo\":" + maxYear + " },"+
                        "\"limit\":" + Const.countVideoByPage + ",\"movie_source_types\":\"1,2,3,5,6,7,8\",\"offset\":0,\"sortBy\":\"" + currentSorting + "\"}";


                // The built body goes to a search-by-filter fragment.
                Tools.loadFragment(this, FragmentVideo.newInstance(FragmentVideo.SEARCH_BY_FILTER, postSearchJson), "search_by_filter_fragment");
                Tools.setToolbar(getResources().getString(R.string.toolbar_title_filters), getResources().getString(R.string.toolbar_subtitle, "zona"));
                // cardFiltres toggles the card and closes it here, since it is open.
                cardFiltres();

                break;

            // Builds the body from fixed defaults rather than the fields: no countries or genres,
            // rating 0 to 10, years from 1900, sorted by popularity. Only yearTo reads a field,
            // maxYear, which is the current year unless the year bar moved it. The stored
            // selections, the range values and the spinners keep their state.
            case R.id.buttonClearFiltres:
                postSearchJson = "{\"filter\":{\"countries\":[]," + "\"genres\":[]," + "\"ratingFrom\":0," +
                        "\"ratingTo\":10" + ","+
                        "\"yearFrom\":" + 1900 +
                        ","+
                        "\"yearTo\":" + maxYear + " },"+
                        "\"limit\":" + Const.countVideoByPage + ",\"movie_source_types\":\"1,2,3,5,6,7,8\",\"offset\":0,\"sortBy\":\"popularity\"}";
                // Runs the default query right away in the same search-by-filter fragment.
                Tools.loadFragment(this, FragmentVideo.newInstance(FragmentVideo.SEARCH_BY_FILTER, postSearchJson), "search_by_filter_fragment");
                Tools.setToolbar(getResources().getString(R.string.toolbar_title_filters), getResources().getString(R.string.toolbar_subtitle, "zona"));
                cardFiltres();


                break;

        }
    }

    /**
     * Builds a new search dialog around the search card layout on each call, and wires its back
     * key, close button and search actions.
     */
    private void showDialogSearch() {

        // The null root leaves the card without parent layout params until the dialog places it.
        View view = LayoutInflater.from(this).inflate(R.layout.include_card_search, null);
        ImageView imageViewCardClose = view.findViewById(R.id.imageViewCloseSearch);
        searchBar = view.findViewById(R.id.searchBar);
        // Caps the suggestion list shown under the bar at 10 entries.
        searchBar.setMaxSuggestionCount(10);


        // bottomMenuId is the drawer's index of the screen shown (films 0, serials 1, favourites 2,
        // top 3, history 4); the bar marks favourites at 3, top and history at its hidden item 4.
        int shownItem = bottomMenuId < 2 ? bottomMenuId : bottomMenuId == 2 ? 3 : 4;

        searchAlertDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so touches outside do nothing; back is taken by the key listener below,
        // which also restores the bar.
        searchAlertDialog.setCancelable(false);
        // A transparent window lets the card layout's own shape and background show.
        searchAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchAlertDialog.setView(view);
        searchAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back returns true so the dialog's default handling is skipped after this
                // dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    bottomNavigation.setCurrentActiveItem(shownItem);
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchAlertDialog.show();

        imageViewCardClose.setOnClickListener(v -> {
            // Restoring the shown screen's item undoes the switch to position 2 that opened this dialog.
            searchAlertDialog.dismiss();
            bottomNavigation.setCurrentActiveItem(shownItem);
        });

        searchBar.setOnSearchActionListener(new SimpleOnSearchActionListener() {

            // Opening the bar loads suggSet into it; closing copies whatever the bar then holds
            // back into suggSet, so the bar's list at close becomes the stored set.
            @Override
            public void onSearchStateChanged(boolean enabled) {
                super.onSearchStateChanged(enabled);
                Tools.getLogCat("onSearchStateChanged:" + enabled);

                if (enabled) {
                    lastSearches.clear();
                    lastSearches.addAll(suggSet);
                    searchBar.setLastSuggestions(lastSearches);

                } else {
                    suggSet.clear();
                    suggSet.addAll(searchBar.getLastSuggestions());
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                super.onSearchConfirmed(text);
                // A null or zero-length query falls through to the snackbar, and the dialog stays
                // open.
                if (text != null && !text.equals("") && text.length() > 0) {

                    // Loads the results fragment with the query as the toolbar subtitle, then
                    // restyles the filter button as a search button.
                    Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance(FragmentVideo.SEARCH, String.valueOf(text)), "search_fragment");
                    Tools.setToolbar(getString(R.string.toolbar_title_search_video), String.valueOf(text));
                    setRelativFiltresColor("search_fragment");

                    if (searchAlertDialog != null) {
                        searchAlertDialog.dismiss();
                    }

                    //сохранить поиск в историю поиска, если настроки вкл.
                    if (Const.isSaveSuggSearch) {
                        // Adding to a set means a repeated query is stored once.
                        suggSet.add(String.valueOf(text));
                    }

                    // The bar is not updated here; the refreshed list reaches it the next time the
                    // bar is opened.
                    lastSearches.clear();
                    lastSearches.addAll(suggSet);

                } else {
                    // Shows the hint on the bar itself.
                    Tools.showSnackbar(searchBar, getString(R.string.msg_snackbar_search_empty));
                }
            }

            @Override
            public void onButtonClicked(int buttonCode) {
                super.onButtonClicked(buttonCode);
                Tools.getLogCat("onButtonClicked:" + buttonCode);
            }

        });

    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Toggles the filter card with slide animations. While the card is open the filter button is
     * hidden, and it comes back only after the card has slid away.
     */
    private void cardFiltres(){

        Animation animation;

        if (isViewVisible(cardViewFiltres)){
            // Closing waits for the end of the slide-up before hiding the card, or the animation
            // would play on a view that is already gone.
            animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_filters);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Card is removed from layout and the filter button shown again once the slide
                    // finishes.
                    cardViewFiltres.setVisibility(View.GONE);
                    relativFiltres.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_filters);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Opening must make the card visible at the start, or the slide-down would not
                    // be seen; the button turns INVISIBLE so its space stays.
                    relativFiltres.setVisibility(View.INVISIBLE);
                    cardViewFiltres.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        // The same view runs whichever animation was chosen.
        cardViewFiltres.startAnimation(animation);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context runs views inflated by this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // получить фильтры для Зоны
    private void getFiltresForZona(){

        // Retrofit on Android delivers these callbacks on the main thread, which lets onResponse
        // set up views directly. A failed call and an unsuccessful response both leave the
        // spinners empty, with nothing shown.
        RestAdapter.createAPI(Const.zonaApiBaseUrl).getFiltresValue().enqueue(new Callback<FiltresZona>() {
            @Override
            public void onResponse(Call<FiltresZona> call, Response<FiltresZona> response) {
               try {

                    if (response.isSuccessful()){

                        // A null body or null lists make the lines below throw, and that is caught
                        // at the end of the try.
                        FiltresZona filtresZona = response.body();

                        // Copies are made so that adding the placeholder at index 0 does not
                        // change the response object.
                        List<FiltresZona.Filtres.Genre> genreList = new ArrayList<>(filtresZona.filtres.genres);
                        List<FiltresZona.Filtres.Country> countryList = new ArrayList<>(filtresZona.filtres.countrys);
                        List<FiltresZona.Sorting> sortingList = new ArrayList<>();

                        // Entries with id "add_date" are dropped; sortingList positions then match
                        // the sort spinner positions read in onItemSelected.
                        for (int position = 0; position < filtresZona.sorting.size(); position++){
                            if (!filtresZona.sorting.get(position).idSorting.equals("add_date")){
                                sortingList.add(filtresZona.sorting.get(position));
                            }
                        }

                        // Placeholder at index 0 with id "0"; its name is later replaced by the
                        // selection count, for the closed spinner to show. Adapter positions match
                        // genreList, since the adapter receives a copy in the same order.
                        genreList.add(0, new FiltresZona.Filtres.Genre(getResources().getString(R.string.text_filtres_genres_position_0),"0", false));
                        // The adapter list is a copy holding the same Genre objects, so isChecked
                        // changes made below show after notifyDataSetChanged.
                        AdapterFilterCheckboxSpinner adapterGenre = new AdapterFilterCheckboxSpinner(new ArrayList<Object>(genreList),finalGenresList, "jenres", MainActivity.this);
                        // selectItem indexes genreList; countChecked is not used.
                        adapterGenre.setSpinnerClickListener((selectItem, countChecked) -> {
                            FiltresZona.Filtres.Genre genre = genreList.get(selectItem);

                            //прекретить логику, если первый активировался
                            if (!genre.idGenre.equals("0")) {

                                String nameGenre = genre.nameGenre;
                                String idGenre = genre.idGenre;

                                // A ticked genre is unticked and its entry, matched by both name
                                // and id, is removed from the selection.
                                if (genre.isChecked) {
                                    //Выбрано - убрать из списка
                                    genre.isChecked = false;

                                    for (int i = 0; i < finalGenresList.size(); i++) {
                                        FiltresZona.Filtres.Genre genreItem = (FiltresZona.Filtres.Genre) finalGenresList.get(i);
                                        String nameGenreItem = genreItem.nameGenre;
                                        String idGenreItem = genreItem.idGenre;

                                        if (nameGenreItem.equals(nameGenre) && idGenreItem.equals(idGenre)) {
                                            finalGenresList.remove(i);
                                        }

                                    }

                                } else {
                                    //Не выбрано - добавить в список
                                    genre.isChecked = true;

                                    if (!finalGenresList.isEmpty()) {
                                        //если массив не пуст
                                        for (int i = 0; i < finalGenresList.size(); i++) {
                                            FiltresZona.Filtres.Genre genreItem = (FiltresZona.Filtres.Genre) finalGenresList.get(i);
                                            String nameGenreItem = genreItem.nameGenre;
                                            String idGenreItem = genreItem.idGenre;

                                            if (!nameGenreItem.equals(nameGenre) && !idGenreItem.equals(idGenre)) {
                                                FiltresZona.Filtres.Genre classGenre = new FiltresZona.Filtres.Genre(nameGenre, idGenre);
                                                finalGenresList.add(classGenre);

                                                break;

                                            }

                                        }

                                    } else {
                                        // если массив пуст
                                        FiltresZona.Filtres.Genre classGenre = new FiltresZona.Filtres.Genre(nameGenre, idGenre);
                                        finalGenresList.add(classGenre);

                                    }
                                }

                                // After each tap the placeholder label and the id string are
                                // rebuilt from finalGenresList; with none selected both return to
                                // their defaults.
                                int genreListSize = finalGenresList.size();
                                FiltresZona.Filtres.Genre genreSpinner = genreList.get(0);

                                if (genreListSize == 0) {
                                    genreSpinner.nameGenre = getResources().getString(R.string.text_filtres_genres_position_0);
                                    finalIdGenreStroke = "[]";

                                } else {
                                    String stringGenres = getString(R.string.text_filtres_genres);
                                    // Label is the count followed by the genres string, for
                                    // example 2 selected gives "2" plus text_filtres_genres.
                                    genreSpinner.nameGenre = genreListSize + stringGenres;
                                    finalIdGenreStroke = "[";
                                }

                                // Example: ids 5 then 12 give [ then ["5", then ["5","12"], with
                                // the element at size minus 1 closing the bracket.
                                for (int i = 0; i < finalGenresList.size(); i++) {
                                    FiltresZona.Filtres.Genre genreItem = (FiltresZona.Filtres.Genre) finalGenresList.get(i);
                                    String idGenreItem = genreItem.idGenre;
                                    String quotedIdGenre = "\"" + idGenreItem + "\"";


                                    if (i == genreListSize - 1) {
                                        finalIdGenreStroke = finalIdGenreStroke + quotedIdGenre + "]";

                                    } else {
                                        finalIdGenreStroke = finalIdGenreStroke + quotedIdGenre + ",";
                                    }
                                }
                                // Redraws the rows so ticks and the count label update.
                                adapterGenre.notifyDataSetChanged();

                            }
                        });
                        spinnerGenre.setAdapter(adapterGenre);
                        // The arrow image opens the spinner as well.
                        imageViewArrowGenre.setOnClickListener(v-> spinnerGenre.performClick());

                        //нулевая позиция
                        countryList.add(0, new FiltresZona.Filtres.Country(getResources().getString(R.string.text_filtres_countrys_position_0),"0", false));
                        AdapterFilterCheckboxSpinner adapterCountry = new AdapterFilterCheckboxSpinner(new ArrayList<Object>(countryList), finalCountryList, "country" ,MainActivity.this);
                        // Mirrors the genre listener but works on finalCountryList and
                        // finalIdCountryStroke.
                        adapterCountry.setSpinnerClickListener((selectItem, countChecked)->{
                            FiltresZona.Filtres.Country country = countryList.get(selectItem);

                            //прекретить логику, если первый активировался
                            if (!country.idCountry.equals("0")) {

                                String nameCountry = country.nameCountry;
                                String idCountry = country.idCountry;

                                // A ticked country is unticked and its entry, matched by both name
                                // and id, is removed from the selection.
                                if (country.isChecked) {
                                    //Выбрано - убрать из списка
                                    country.isChecked = false;

                                    for (int i = 0; i < finalCountryList.size(); i++) {
                                        FiltresZona.Filtres.Country countryItem = (FiltresZona.Filtres.Country) finalCountryList.get(i);
                                        String nameCountryItem = countryItem.nameCountry;
                                        String idCountryItem = countryItem.idCountry;

                                        if (nameCountryItem.equals(nameCountry) && idCountryItem.equals(idCountry)) {
                                            finalCountryList.remove(i);
                                        }

                                    }

                                } else {
                                    //Не выбрано - добавить в список
                                    country.isChecked = true;

                                    if (!finalCountryList.isEmpty()) {
                                        //если массив не пуст
                                        for (int i = 0; i < finalCountryList.size(); i++) {
                                            FiltresZona.Filtres.Country countryItem = (FiltresZona.Filtres.Country) finalCountryList.get(i);
                                            String nameCountryItem = countryItem.nameCountry;
                                            String idCountryItem = countryItem.idCountry;

                                            if (!nameCountryItem.equals(nameCountry) && !idCountryItem.equals(idCountry)) {
                                                FiltresZona.Filtres.Country classCountry = new FiltresZona.Filtres.Country(nameCountry, idCountry);
                                                finalCountryList.add(classCountry);

                                                break;

                                            }

                                        }

                                    } else {
                                        // если массив пуст
                                        FiltresZona.Filtres.Country classCountry = new FiltresZona.Filtres.Country(nameCountry, idCountry);
                                        finalCountryList.add(classCountry);

                                    }
                                }

                                // Rebuilds the count label and the id string from
                                // finalCountryList.
                                int countryListSize = finalCountryList.size();
                                FiltresZona.Filtres.Country countrySpinner = countryList.get(0);

                                if (countryListSize == 0) {
                                    countrySpinner.nameCountry = getResources().getString(R.string.text_filtres_countrys_position_0);
                                    finalIdCountryStroke = "[]";

                                } else {
                                    String stringCountry = getString(R.string.text_filtres_countrys);
                                    countrySpinner.nameCountry = countryListSize + stringCountry;
                                    finalIdCountryStroke = "[";
                                }

                                // Country ids go in without quotes: ids 3 and 7 give [3,7].
                                for (int i = 0; i < finalCountryList.size(); i++) {
                                    FiltresZona.Filtres.Country countryItem = (FiltresZona.Filtres.Country) finalCountryList.get(i);
                                    String idCountryItem = countryItem.idCountry;


                                    if (i == countryListSize - 1) {
                                        finalIdCountryStroke = finalIdCountryStroke + idCountryItem + "]";

                                    } else {
                                        finalIdCountryStroke = finalIdCountryStroke + idCountryItem + ",";
                                    }
                                }

                                adapterCountry.notifyDataSetChanged();
                            }

                        });
                        spinnerCountry.setAdapter(adapterCountry);
                        imageViewArrowCountry.setOnClickListener(v-> spinnerCountry.performClick());

                        // Sort items come from the filtered sortingList, so positions match the
                        // lookup in onItemSelected.
                        AdapterFilter adapterSort = new AdapterFilter(new ArrayList<Object>(sortingList), MainActivity.this);
                        spinnerSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                FiltresZona.Sorting sort = sortingList.get(position);
                                // Stores the chosen sort id for the next filter body.
                                currentSorting = sort.idSorting;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        spinnerSorting.setAdapter(adapterSort);
                        imageViewArrowSort.setOnClickListener(v->spinnerSorting.performClick());

                   }

               }catch (NullPointerException nullExc){
                   // Any null met while the spinners are set up lands here; the spinner listeners
                   // run later, outside this try.
                   nullExc.printStackTrace();
               }

            }

            @Override
            public void onFailure(Call<FiltresZona> call, Throwable t) {

            }
        });
    }

    /**
     * Bus event that opens the details screen for the given id; a null or empty id is ignored.
     */
    @Subscribe
    public void getIdKinopoisk(EventsBus.IdKs idKs){
        if (idKs.idks != null && !idKs.idks.equals("")){

            Intent intent = new Intent(this, VideoDetailsActivity.class);
            intent.putExtra(VideoDetailsActivity.IDKS, idKs.idks);
            // Adds the new-task flag to the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Subscribe
    public void setToolbar(EventsBus.Toolbar title){

        // View.post runs the change on the main thread from the toolbar's queue, even when the
        // event was posted from another thread.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(title.titleToolbar);
                toolbar.setSubtitle(title.subTitileToolbar);
            }
        });
    }

    /**
     * Hides the bottom bar (GONE) while isScroll is true and shows it again otherwise.
     */
    @Subscribe
    public void hideNav(EventsBus.ScrollRecycler scroll){
        if (scroll.isScroll){
            bottomNavigation.setVisibility(View.GONE);
        } else{
            bottomNavigation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.getLogCat("onDestroy");

        // Unregistering here mirrors the register call and the observer added in onCreate, so
        // neither the bus nor the process lifecycle keeps a reference to a destroyed activity.
        GlobalBus.getBus().unregister(this);
        // Removes the same observer instance that onCreate stored in appOpenAdObserver.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(appOpenAdObserver);

        //удалить сверхбаннер
        Ads.clearAppOpenAd();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // History is saved only when the setting is on, before another screen (Settings can clear
        // it) comes up. For example, the queries "a" and "b" are stored as
        // {"lastSearches":["a","b"]}, since Gson drops the null text field. suggSet holds
        // them even when the search bar was never opened in this session.
        if (Const.isSaveSuggSearch){
            SearchObject searchObject = new SearchObject(new ArrayList<>(suggSet));
            jsonSugg = new Gson().toJson(searchObject);
            // Same key that onResume reads back.
            prefManager.setString("search_history_list",jsonSugg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the drawer highlight for the screen shown, after returning from another
        // activity.
        adapterNavigation.setSelected(bottomMenuId);

        // Settings are reread on every resume, so changes made elsewhere apply here; both default
        // to true.
        Const.isSaveSuggSearch = prefManager.getBoolean("search_history",true);
        Const.isHistory = prefManager.getBoolean("history", true);

        // An empty stored value clears suggSet; otherwise the stored queries are merged into it
        // with addAll, so entries already in memory stay as well.
        jsonSugg = prefManager.getString("search_history_list","");
        if (!jsonSugg.equals("")){
            SearchObject objectSearch = new Gson().fromJson(jsonSugg, SearchObject.class);
            suggSet.addAll(objectSearch.lastSearches);
        } else{
            suggSet.clear();
        }
    }

    /**
     * Gson shape of the stored history; only lastSearches is ever set, and text stays null.
     */
    private static class SearchObject{
        public SearchObject(List lastSearches){
            this.lastSearches = lastSearches;
        }

        public String text ;
        public List lastSearches;
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by exitApp, and the default back handling is not called.
        exitApp();
    }

    /**
     * Back steps, in order: close an open filter card; otherwise pop the back stack when it holds
     * more than one entry; otherwise require a second press within 2000 ms to finish.
     */
    public void exitApp() {
        // выход из приложения
        if (cardViewFiltres.getVisibility() == View.VISIBLE){
            cardFiltres();
        } else {
            // After a pop the bar is set to item 0, whatever screen the popped-to entry holds.
            if (fm.getBackStackEntryCount() > 1) {
                // отображает предыдущий фрагмент
                fm.popBackStack();
                bottomNavigation.setCurrentActiveItem(0);
            } else {
                // Example: a press at t shows the toast and stores t; a press at t+1500 finishes,
                // while one at t+2500 shows the toast again.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(this, getString(R.string.msg_toast_exit), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }
            }
        }
    }
}
