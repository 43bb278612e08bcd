/*
 * Shows a paged grid of videos from one of five sources chosen by the type argument: the normal
 * film or serial catalogue, a top-250 list, the user's favourites, a word search, or a filter
 * search whose JSON body is passed in as the search word. onCreateView builds the grid, the image
 * preloader and the listeners, then calls request() when nothing is loaded yet; request() shows a
 * loading state, waits one second, checks the network and dispatches by type to one fetch method.
 * Each fetch enqueues a Retrofit call whose callback adds results through the adapter, records the
 * totals that onLoadMore uses, hides the loaders and shows either the list or an empty or failed
 * view. videoList is handed to both the adapter and the preload model provider, and the fragment
 * reads its size after each insert. onLoadMore advances offset for item-based sources or page for
 * page-based ones and fetches the next chunk.
 */
package com.talnoria.videotekaonline.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.AdapterVideo;
import com.talnoria.videotekaonline.api.Api;
import com.talnoria.videotekaonline.api.RestAdapter;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.models.FavVideoList;
import com.talnoria.videotekaonline.models.KinopoiskApi;
import com.talnoria.videotekaonline.models.VideoZonaList;
import com.talnoria.videotekaonline.tools.EventsBus;
import com.talnoria.videotekaonline.tools.GlobalBus;
import com.talnoria.videotekaonline.tools.MyPreloadModelProvide;
import com.talnoria.videotekaonline.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVideo extends Fragment implements AdapterVideo.OnLoadMoreListener, AdapterVideo.OnItemClickListener {

    /**
     * Lives as long as the fragment, not its view, so the items survive the view being destroyed
     * and made again; only pull-to-refresh clears it.
     */
    private List<Object> videoList = new ArrayList<>();
    private AdapterVideo adapterVideo;
    private MyApplication myApplication;
    private Unbinder unbinder;
    private boolean isSerial;
    /**
     * allPages and countVideo hold the totals from the last response and bound onLoadMore;
     * failedPage records the offset or page of the last failed call. offset counts items for
     * NORMAL, SEARCH and SEARCH_BY_FILTER, while page is 1-based and drives TOP250 and FAVORIT.
     */
    private int allPages, failedPage, countVideo, offset = 0, limit = 59, page = 1;
    /**
     * For SEARCH, searchWord is the plain query; for SEARCH_BY_FILTER it is the whole JSON request
     * body, whose "offset": value is rewritten in place when paging or refreshing.
     */
    private String userId, typeVideo, searchWord;
    private RequestBody requestBody;

    /**
     * Values of the TYPE argument that request() and onLoadMore switch on; TOP250 is also sent as
     * the list name in the top-250 request.
     */
    public static final String FAVORIT = "favorite";
    public static final String NORMAL = "normal";
    public static final String SEARCH = "search";
    /**
     * Bundle keys read back in onCreate.
     */
    public static final String SEARCHWORD = "searchWord";
    public static final String SEARCH_BY_FILTER = "searchFilter";
    public static final String TOP250 = "TOP_250_BEST_FILMS";
    public static final String SERIAL = "serial";
    public static final String TYPE = "type";

    /**
     * These fields are set by FragmentVideo_ViewBinding in onCreateView and set to null again in
     * onDestroyView.
     */
    @BindView(R.id.recyclerViewVideo)
    RecyclerView recyclerViewVideo;
    @BindView(R.id.progressMore)
    LinearProgressIndicator progressMore;
    @BindView(R.id.linerShimmer)
    LinearLayout linerShimmer;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noItemSearch)
    View noItem;
    @BindView(R.id.noItemFavorite)
    View noItemFavorite;
    @BindView(R.id.no_item_message)
    TextView textViewNoItem;
    @BindView(R.id.failed)
    View failedItem;
    @BindView(R.id.noNetwork)
    View noNetwork;
    @BindView(R.id.retryNetwork)
    MaterialButton btnRetryNetwork;
    @BindView(R.id.retryServer)
    MaterialButton btnRetryServer;

    /**
     * Factory for the browsing types; no search word is stored, so SEARCH and SEARCH_BY_FILTER
     * made this way fetch nothing.
     */
    public static FragmentVideo newInstance(String type, boolean isSerial) {
        Bundle args = new Bundle();
        FragmentVideo fragmentFilms = new FragmentVideo();
        args.putString(TYPE, type);
        args.putBoolean(SERIAL, isSerial);
        fragmentFilms.setArguments(args);
        return fragmentFilms;
    }

    /**
     * Factory for the two search types; SERIAL is not stored, so isSerial reads as false.
     */
    public static FragmentVideo newInstance(String type, String word) {
        Bundle args = new Bundle();
        FragmentVideo fragmentFilms = new FragmentVideo();
        args.putString(TYPE, type);
        args.putString(SEARCHWORD, word);
        fragmentFilms.setArguments(args);
        return fragmentFilms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type, the serial flag and the search word keep their defaults.
        if (getArguments() != null) {
            typeVideo = getArguments().getString(TYPE);
            isSerial = getArguments().getBoolean(SERIAL);
            searchWord = getArguments().getString(SEARCHWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        ButterKnife.setDebug(true);
        myApplication = MyApplication.getInstance();

        // Glide preloads images for up to 12 items ahead of the scroll position, taking models
        // from videoList and sizes from the bound item views.
        ViewPreloadSizeProvider<Object> viewPreloadSizeProvider = new ViewPreloadSizeProvider<>();
        MyPreloadModelProvide myPreloadModelProvide = new MyPreloadModelProvide(videoList, getActivity());
        RecyclerViewPreloader<Object> preloader = new RecyclerViewPreloader<>(Glide.with(getActivity()), myPreloadModelProvide, viewPreloadSizeProvider, 12);

        recyclerViewVideo.setHasFixedSize(true);
        // The column count comes from Const.countVideoView; the grid scrolls vertically and is not
        // reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), Const.countVideoView, LinearLayoutManager.VERTICAL, false);

        recyclerViewVideo.setLayoutManager(mLayoutManager);

        // The adapter reports clicks and the need for more items through the two listeners
        // registered just below.
        adapterVideo = new AdapterVideo(videoList, getActivity(), recyclerViewVideo);
        recyclerViewVideo.setAdapter(adapterVideo);
        recyclerViewVideo.addOnScrollListener(preloader);
        adapterVideo.setmOnItemClickListener(this);
        adapterVideo.setOnLoadMoreListener(this);

        // Read once per view creation; requestFav needs it to be non-null and non-empty.
        userId = myApplication.getLoginUserId();

        // onScrolled posts an event on every callback, with isScroll true only for vertical
        // movement, and reaching the idle state posts false, so bus subscribers can follow whether
        // the grid is scrolling.
        recyclerViewVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                EventsBus.ScrollRecycler event = new EventsBus.ScrollRecycler();
                if (dy != 0) {
                    event.isScroll = true;
                }
                GlobalBus.getBus().post(event);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventsBus.ScrollRecycler event = new EventsBus.ScrollRecycler();
                    event.isScroll = false;
                    GlobalBus.getBus().post(event);
                }
            }
        });

        // Both retry buttons rerun request() with the current offset and page. Because onLoadMore
        // advances them before fetching, a failed next chunk is asked for again rather than
        // skipped.
        btnRetryNetwork.setOnClickListener(v -> request());

        btnRetryServer.setOnClickListener(v -> request());

        // Pull-to-refresh restarts from the first item or page. Both counters must be reset before
        // request(), because request() reads them; the filter body carries the offset as well.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (SEARCH_BY_FILTER.equals(typeVideo)) {
                // Only the exact text "offset": followed by the current number is matched. For
                // example, with offset 120 the body's "offset":120 becomes "offset":0.
                searchWord = searchWord.replace("\"offset\":" + offset, "\"offset\":0");
            }
            offset = 0;
            page = 1;
            // The adapter is told before the new request so it stops showing rows that have been
            // removed from the list.
            videoList.clear();
            adapterVideo.notifyDataSetChanged();
            request();
        });

        // A view made again on the way back (the fragment stayed in the back stack) shows the
        // videos already loaded instead of asking for the first page once more.
        if (videoList.isEmpty()) {
            request();
        } else {
            // Hides the shimmer and the bottom progress bar; with items already present nothing
            // else needs to change.
            errorState();
        }

        return view;
    }

    /**
     * Favourites need a logged-in user with a non-empty id; otherwise the favourites empty view
     * shows a login message and the shimmer started by loadState is hidden.
     */
    public void requestFav() {
        if (myApplication.isUserLogin() && userId != null && !(userId.equals(""))) {
            getFavoritesFilms(userId, isSerial, page);
        } else {
            Tools.showViewError(true, recyclerViewVideo, noItemFavorite);
            textViewNoItem.setText(getString(R.string.msg_snackbar_fav_no_login));
            linerShimmer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null. Response callbacks that arrive later find null
        // views, which is why errorState(), failedResponse() and request() check for null.
        unbinder.unbind();
    }

    /**
     * loadState(offset) picks the full shimmer for a first load (offset 0) or the bottom bar
     * otherwise. The fetch runs one second later on the looper of the calling thread, and the null
     * check stops it if the view was destroyed during that wait. TOP250 and FAVORIT are fetched by
     * page, the other types by offset.
     */
    private void request() {
        loadState(offset);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerViewVideo == null) {
                    return;
                }
                if (Tools.isConnect(getActivity())) {
                    switch (typeVideo) {
                        case NORMAL:
                            getVideoListNormal(offset, isSerial);
                            break;
                        case TOP250:
                            getTop250fromKinopoisk(page);
                            break;
                        case FAVORIT:
                            requestFav();
                            break;
                        case SEARCH:
                            if (searchWord != null && !(searchWord.equals(""))) {
                                getSearchVideoByWord(offset, searchWord);
                            }
                            break;
                        case SEARCH_BY_FILTER:
                            if (searchWord != null && !(searchWord.equals(""))) {
                                requestBody = RequestBody.create(searchWord, MediaType.parse("application/json"));
                                getSearchVideoByFiltres(requestBody);
                            }
                            break;
                    }
                } else {
                    // No connection: the no-network view, whose button calls request() again,
                    // replaces the list, and the loaders are hidden.
                    Tools.showViewError(true, recyclerViewVideo, noNetwork);
                    errorState();
                }
            }
        }, 1000);
    }

    /**
     * Fetches one page of the top-250 list from the Kinopoisk base URL; pagesCount is stored in
     * allPages so that onLoadMore stops after the last page. An empty list after insertion shows
     * the no-item view.
     */
    private void getTop250fromKinopoisk(int number) {
        Api api = RestAdapter.createAPI(Const.urlApiKinopoisk);
        Call<KinopoiskApi> kinopoiskCall = api.getTop250fromKinopoisk(TOP250, page);
        kinopoiskCall.enqueue(new Callback<KinopoiskApi>() {
            @Override
            public void onResponse(@NonNull Call<KinopoiskApi> call, @NonNull Response<KinopoiskApi> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            KinopoiskApi kinopoiskApi = response.body();
                            allPages = kinopoiskApi.pagesCount;
                            adapterVideo.insertTop250(kinopoiskApi.kinopoiskList);
                            errorState();
                            if (!(videoList.size() == 0)) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
                            }
                        }
                    } else {
                        // A non-successful HTTP status and a NullPointerException raised while
                        // applying the body (for example from a view nulled by onDestroyView) both
                        // end in the failed state.
                        failedResponse(number);
                    }
                } catch (NullPointerException e) {
                    failedResponse(number);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<KinopoiskApi> call, @NonNull Throwable t) {
                failedResponse(page);
            }
        });
    }

    /**
     * Fetches one page of the user's favourite serials or films, chosen by isSerial, using the
     * page field. It stores the page count for onLoadMore and the item total for the tab badge.
     */
    private void getFavoritesFilms(String id, boolean isSerial, int number) {
        Api api = RestAdapter.createAPI("https://new.catalog-host.example/admin/");
        Call<FavVideoList> call;
        if (isSerial) {
            call = api.getFavoritesSerials(id, page);
        } else {
            call = api.getFavoritesFilms(id, page);
        }
        call.enqueue(new Callback<FavVideoList>() {
            @Override
            public void onResponse(@NonNull Call<FavVideoList> call, @NonNull Response<FavVideoList> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            FavVideoList favVideoList = response.body();
                            adapterVideo.insertVideoFavorite(favVideoList.favVideoList);
                            allPages = favVideoList.countPages;
                            countVideo = favVideoList.count;
                            // The total is posted even when it is 0, so a refresh clears a badge
                            // left from before. Tab index 1 is the serials tab and 0 is the films tab.
                            EventsBus.Badges badges = new EventsBus.Badges();
                            badges.number = countVideo;
                            badges.tabIndex = isSerial ? 1 : 0;
                            GlobalBus.getBus().post(badges);
                            errorState();
                            if (!(videoList.size() == 0)) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                // The shared message view gets serial- or film-specific text when
                                // the favourites list is empty.
                                Tools.showViewError(true, recyclerViewVideo, noItemFavorite);
                                if (isSerial) {
                                    textViewNoItem.setText(R.string.text_no_favorite_serials_found);
                                } else {
                                    textViewNoItem.setText(R.string.text_no_favorite_films_found);
                                }
                            }
                        }
                    } else {
                        failedResponse(number);
                    }
                } catch (NullPointerException e) {
                    failedResponse(number);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FavVideoList> call, @NonNull Throwable t) {
                failedResponse(number);
            }
        });
    }

    /**
     * Posts the JSON filter body built from searchWord. countMovies becomes countVideo, which
     * bounds onLoadMore, and failures record the current offset.
     */
    public void getSearchVideoByFiltres(RequestBody requestBody) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> videoListCall = api.getSearchVideoByFiltres(requestBody);
        videoListCall.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(@NonNull Call<VideoZonaList> call, @NonNull Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        // The local videoList hides the field of the same name, which is why the
                        // size check below goes through FragmentVideo.this.
                        VideoZonaList videoList = response.body();
                        if (videoList != null) {
                            countVideo = videoList.countMovies;
                            adapterVideo.insertVideoZona(videoList.zonaVideoList);
                            errorState();
                            if (!(FragmentVideo.this.videoList.size() == 0)) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
                            }
                        }
                    } else {
                        failedResponse(offset);
                    }
                } catch (NullPointerException e) {
                    failedResponse(offset);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoZonaList> call, @NonNull Throwable t) {
                failedResponse(offset);
                errorState();
            }
        });
    }

    /**
     * number is the item offset; each call asks for Const.countVideoByPage items of
     * Const.zonaSourceType.
     */
    private void getSearchVideoByWord(int number, String word) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> searchVideoListCall = api.getZonaSearchVideo(word, number, Const.countVideoByPage, Const.zonaSourceType);
        searchVideoListCall.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(@NonNull Call<VideoZonaList> call, @NonNull Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        VideoZonaList videoList = response.body();
                        if (videoList != null) {
                            countVideo = videoList.countMovies;
                            adapterVideo.insertVideoZona(videoList.zonaVideoList);
                            errorState();
                            if (!(FragmentVideo.this.videoList.size() == 0)) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
                            }
                        }
                    } else {
                        failedResponse(number);
                    }
                } catch (NullPointerException e) {
                    failedResponse(number);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoZonaList> call, @NonNull Throwable t) {
                failedResponse(number);
            }
        });
    }

    /**
     * Same offset paging as the word search, but against the serials or movies listing chosen by
     * isSerial.
     */
    private void getVideoListNormal(int number, boolean isSerial) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> videoListCall;
        if (isSerial) {
            videoListCall = api.getZonaSerials(number, Const.countVideoByPage, Const.zonaSourceType);
        } else {
            videoListCall = api.getZonaMovies(number, Const.countVideoByPage, Const.zonaSourceType);
        }
        videoListCall.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(@NonNull Call<VideoZonaList> call, @NonNull Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        VideoZonaList videoList = response.body();
                        if (videoList != null) {
                            countVideo = videoList.countMovies;
                            adapterVideo.insertVideoZona(videoList.zonaVideoList);
                            errorState();
                            if (!(FragmentVideo.this.videoList.size() == 0)) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
                            }
                        }
                    } else {
                        failedResponse(number);
                    }
                } catch (NullPointerException e) {
                    failedResponse(number);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoZonaList> call, @NonNull Throwable t) {
                failedResponse(number);
            }
        });
    }

    /**
     * Only the first request of an empty list (offset 0) shows the shimmer; later ones show the
     * bar below the grid. It also hides all three error views and stops the pull-to-refresh
     * spinner. It touches views without null checks, so it must run while the view is bound.
     */
    private void loadState(int number) {
        if (number == 0) {
            linerShimmer.setVisibility(View.VISIBLE);
            progressMore.setVisibility(View.GONE);
        } else {
            progressMore.setVisibility(View.VISIBLE);
            linerShimmer.setVisibility(View.GONE);
        }
        Tools.showViewError(false, recyclerViewVideo, noNetwork);
        Tools.showViewError(false, recyclerViewVideo, noItem);
        Tools.showViewError(false, recyclerViewVideo, failedItem);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Null-safe, because it is also reached from callbacks after onDestroyView; it runs after
     * successes too, not only after errors.
     */
    private void errorState() {
        if (progressMore != null) {
            progressMore.setVisibility(View.GONE);
        }
        if (linerShimmer != null) {
            linerShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Records where the failure happened and shows the failed view, whose retry button reruns
     * request(); the view is skipped when it is already unbound.
     */
    private void failedResponse(int number) {
        failedPage = number;
        if (failedItem != null) {
            Tools.showViewError(true, recyclerViewVideo, failedItem);
        }
        errorState();
    }

    /**
     * Item-based types fetch more while the last reported total exceeds the offset. With a total
     * of 130 and a page size of 60, calls go out at offsets 60, 120 and 180, and then the check
     * 130 > 180 fails.
     */
    @Override
    public void onLoadMore() {
        switch (typeVideo) {
            case NORMAL:
                if (countVideo > offset) {
                    progressMore.setVisibility(View.VISIBLE);
                    offset += Const.countVideoByPage;
                    getVideoListNormal(offset, isSerial);
                }
                break;
            case TOP250:
                // page grows before the check, so with allPages 3 pages 2 and 3 are fetched and
                // the call that moves to 4 does nothing. offset is bumped as well so that a retry
                // through request() shows the bottom bar instead of the shimmer.
                page = page + 1;
                offset = offset + 1;
                if (page <= allPages) {
                    progressMore.setVisibility(View.VISIBLE);
                    getTop250fromKinopoisk(page);
                }
                break;
            case FAVORIT:
                // Same page bound as the top-250 list, but offset stays unchanged.
                page = page + 1;
                if (page <= allPages) {
                    progressMore.setVisibility(View.VISIBLE);
                    getFavoritesFilms(userId, isSerial, page);
                }
                break;
            case SEARCH:
                if (countVideo > offset) {
                    progressMore.setVisibility(View.VISIBLE);
                    offset += Const.countVideoByPage;
                    getSearchVideoByWord(offset, searchWord);
                }
                break;
            case SEARCH_BY_FILTER:
                if (countVideo > offset) {
                    progressMore.setVisibility(View.VISIBLE);
                    String newOffset;
                    // the filter JSON carries the offset, so it is rewritten for the next page
                    String currentOffset = "\"offset\":" + offset;
                    offset += Const.countVideoByPage;
                    newOffset = "\"offset\":" + offset;
                    // For example, with offset 0 and a page size of 60, "offset":0 in the body
                    // becomes "offset":60 before the new body is sent.
                    searchWord = searchWord.replace(currentOffset, newOffset);
                    RequestBody requestBody = RequestBody.create(searchWord, MediaType.parse("application/json"));
                    getSearchVideoByFiltres(requestBody);
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object obj) {

    }
}
