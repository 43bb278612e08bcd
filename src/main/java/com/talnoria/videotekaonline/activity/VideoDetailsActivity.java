/*
 * Shows the detail screen for one film or series, fills it from whichever id or object the
 * launching intent carries, and lets the user play, favourite, share and comment on it. onCreate
 * picks the data path: an id extra or a favourite, search or history object triggers
 * getVideoInfoFromKinopoisk and getActorsFromKinopoisk, while a VideoZonaList.ZonaVideo fills the
 * fields directly and asks getSequels for related titles. Rendering happens in showInfoVideo,
 * which reads the shared string fields. The play button opens a sources dialog where
 * getSearchVideo starts several asynchronous requests that all append to the shared sourceList,
 * and picking a row opens a player screen and may store a HistoryRealm entry. Favourite and
 * comment calls go to one admin API whose Value replies count as success only when their value is
 * "1".
 */
package com.talnoria.videotekaonline.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluejamesbond.text.DocumentView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.ActorAdapter;
import com.talnoria.videotekaonline.adapters.AdapterComment;
import com.talnoria.videotekaonline.adapters.AdapterVideo;
import com.talnoria.videotekaonline.adapters.SourceAdapter;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.api.RestAdapter;
import com.talnoria.videotekaonline.bd.HistoryRealm;
import com.talnoria.videotekaonline.bd.RealmController;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.models.Comments;
import com.talnoria.videotekaonline.models.FilmFav;
import com.talnoria.videotekaonline.models.FilmixVideo;
import com.talnoria.videotekaonline.models.KinopoiskApi;
import com.talnoria.videotekaonline.models.Source;
import com.talnoria.videotekaonline.models.Value;
import com.talnoria.videotekaonline.models.Vibix;
import com.talnoria.videotekaonline.models.VideoAllohaList;
import com.talnoria.videotekaonline.models.VideoCdnList;
import com.talnoria.videotekaonline.models.VideoKinoboxList;
import com.talnoria.videotekaonline.models.VideoZonaList;
import com.talnoria.videotekaonline.models.ZonaSourceType;
import com.talnoria.videotekaonline.tools.PrefManager;
import com.talnoria.videotekaonline.tools.Tools;
import com.nex3z.notificationbadge.NotificationBadge;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsActivity extends AppCompatActivity {

	/**
	 * Intent extra keys: VIDEO carries a Serializable of one of the four types tested in onCreate,
	 * while IDKS carries a bare id string that takes precedence when it is non-empty.
	 */
	public static final String VIDEO = "video";
	public static final String IDKS = "idks";

	/**
	 * Bound to the window's content root and used as the anchor view for the favourite and like
	 * snackbars.
	 */
	@BindView(android.R.id.content)
	View parenView;
	@BindView(R.id.toolbar)
	MaterialToolbar toolbar;
	@BindView(R.id.image_view_activity_movie_cover)
	ImageView imageViewPoster;
	@BindView(R.id.text_view_activity_movie_title)
	TextView textViewTitle;
	@BindView(R.id.text_view_activity_movie_year)
	TextView textViewYear;
	@BindView(R.id.text_view_activity_movie_genres)
	TextView textViewGenres;
	@BindView(R.id.text_view_activity_movie_duration)
	TextView textViewDuration;
	@BindView(R.id.text_view_activity_movie_country)
	TextView textViewCountry;
	@BindView(R.id.text_view_activity_movie_imdb_rating)
	TextView textViewRatingImdb;
	@BindView(R.id.text_view_activity_movie_ks_rating)
	TextView textViewRatingKs;
	@BindView(R.id.text_view_activity_movie_rating)
	TextView textViewRatingZona;
	@BindView(R.id.text_view_activity_movie_description)
	DocumentView textViewDescription;
	@BindView(R.id.floating_action_button_activity_movie_play)
	FloatingActionButton buttonPlay;
	@BindView(R.id.floating_action_button_activity_movie_comment)
	FloatingActionButton buttonComments;
	@BindView(R.id.recycle_view_activity_activity_movie_cast)
	RecyclerView recyclerViewActors;
	@BindView(R.id.recycle_view_activity_activity_movie_sequels)
	RecyclerView recyclerViewSequels;
	@BindView(R.id.recycle_view_activity_activity_movie_more_movies)
	RecyclerView recyclerViewRecommend;
	@BindView(R.id.linear_layout_activity_movie_country)
	LinearLayout linerCountry;
	@BindView(R.id.linear_layout_activity_movie_runtime)
	LinearLayout linerRuntime;

	@BindView(R.id.linear_layout_activity_movie_year)
	LinearLayout linerYear;
	@BindView(R.id.linear_layout_activity_movie_ks)
	LinearLayout linerKsRating;
	@BindView(R.id.linear_layout_activity_movie_imdb)
	LinearLayout linerImRating;
	@BindView(R.id.linear_layout_activity_rating)
	LinearLayout linerRating;
	@BindView(R.id.linear_layout_movie_activity_rate)
	LinearLayout linerLike;
	@BindView(R.id.linerOne)
	LinearLayout linerOne;
	@BindView(R.id.linear_layout_movie_activity_trailer)
	LinearLayout linerTrailer;
	@BindView(R.id.linear_layout_activity_movie_cast)
	LinearLayout linerActors;

	@BindView(R.id.linear_layout_activity_movie_sequels)
	LinearLayout linerSequels;
	@BindView(R.id.linear_layout_activity_movie_more_movies)
	LinearLayout linerRecommend;
	@BindView(R.id.linear_layout_movie_activity_trailer_clicked)
	LinearLayout linerClickTrailer;
	@BindView(R.id.nativeAd)
	RelativeLayout relativeLayoutNativeAd;
	@BindView(R.id.relativeLayoutAd)
	RelativeLayout relativeLayoutAd;
	/**
	 * Its number is set from the comment count each time loadTextComments gets an "ok" reply.
	 */
	@BindView(R.id.badge)
	NotificationBadge commentsBagde;
	@BindView(R.id.image_view_activity_movie_my_list)
	ImageView imageViewFav;
	@BindView(R.id.progress_bar_activity_movie_my_list)
	ProgressBar progressBarFav;
	@BindView(R.id.shareVideo)
	ImageView imageViewShareVideo;

	/**
	 * idKs is the id sent with every info, source, favourite and comment request, and the
	 * favourite calls run it through Integer.parseInt. comment_id holds the comment being edited,
	 * streamZonaId and filmixId keep keys found by getVideoSources, and voice, iframe and nameBase
	 * record the last chosen source for the history entry.
	 */
	private String idKs, linkTrailer, comment_id, streamZonaId, filmixId, userId, poster, nameBase, voice, iframe;
	private MyApplication myApplication;
	private PrefManager prefManager;
	private RealmController realmController;
	private TextView textViewCountComments;
	/**
	 * isUpdateComment is raised by the adapter's edit action and decides whether the next send
	 * updates or creates a comment; isFavorite mirrors the server and only changes after a "1"
	 * reply.
	 */
	private boolean isUpdateComment, isFavorite;
	private ImageView imageViewNoComments;

	/**
	 * These start as empty strings so the equals("") checks in getVideoInfoFromKinopoisk can tell
	 * which values an earlier source has already filled.
	 */
	private String titleVideo = "", originalTitleVideo = "", yearVideo = "", durationVideo = "",
			ratingZona = "", ratingKs = "", ratingImdb = "", descriptionVideo = "", country = "", genres = "";

	private boolean isSerial;

	/**
	 * Kept as Object because the intent may hold any of four unrelated types; onCreate tells them
	 * apart with an instanceof chain.
	 */
	private Object objectVideo;

	/**
	 * Element type is Object because actorList receives zona actor objects, KinopoiskApi.Actor
	 * items or plain strings depending on the data path; the adapter is built once over this list,
	 * so it is changed in place and then notified.
	 */
	private List<Object> actorList = new ArrayList<>();
	private List<Object> zonaRelationsList = new ArrayList<>();
	private List<Object> zonaRecommendsList = new ArrayList<>();
	private List<Object> countries = new ArrayList<>();
	private List<Object> genress = new ArrayList<>();
	private ActorAdapter actorAdapter;

	/**
	 * Shared by all source requests of one dialog round; each reply appends to it, and it is
	 * cleared when the dialog opens or the refresh button is pressed.
	 */
	private List<Source> sourceList = new ArrayList<>();
	private SourceAdapter sourceAdapter;
	/**
	 * Last count reported by loadTextComments; zero switches the dialog to its empty state in
	 * updateCountComments.
	 */
	private int commentsCount = 0;
	/**
	 * Final and only cleared and refilled, so an AdapterComment built over it later sees the same
	 * list.
	 */
	private final List<Comments.Comment> commentList = new ArrayList<>();
	private AdapterComment adapterComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		// Binding must come right after setContentView, before any of the @BindView fields are
		// touched below.
		ButterKnife.bind(this);
		prefManager = new PrefManager(this);
		// Read once per screen; the source click handler checks Const.isHistory before writing a
		// history entry.
		Const.isHistory = prefManager.getBoolean("history", true);
		loadAdsActivity();
		// Used only when a source is picked, to store the HistoryRealm record.
		realmController = RealmController.init(this);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle("");
		}
		// Hidden until getTrailer finds a non-empty trailer link.
		linerTrailer.setVisibility(GONE);
		myApplication = MyApplication.getInstance();
		userId = myApplication.getLoginUserId();

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The actor list and adapter are wired up before the intent branches, since the zona
		// branch adds actors at once and getActorsFromKinopoisk adds them when its reply arrives.
		actorList.clear();
		recyclerViewActors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recyclerViewActors.setHasFixedSize(true);
		actorAdapter = new ActorAdapter(actorList);
		recyclerViewActors.setAdapter(actorAdapter);

		try {
			if (getIntent() != null) {
				// A non-empty IDKS extra wins: the screen is then filled only from the network and
				// the sequel and recommendation rows are hidden because no relation data exists on
				// this path.
				idKs = getIntent().getStringExtra(IDKS);
				if (idKs != null && !idKs.equals("")) {
					Tools.getLogCat("idks:" + idKs);
					getVideoInfoFromKinopoisk(idKs);
					getActorsFromKinopoisk(idKs);
					linerSequels.setVisibility(GONE);
					linerRecommend.setVisibility(GONE);
				} else {
					// Each branch copies what its object holds; the favourite, search and history
					// branches leave the rest to getVideoInfoFromKinopoisk, which only fills
					// fields that are still empty, while the zona branch has every field and
					// renders immediately.
					objectVideo = getIntent().getSerializableExtra(VIDEO);
					if (objectVideo instanceof VideoZonaList.ZonaVideo) {
						VideoZonaList.ZonaVideo zonaVideo = (VideoZonaList.ZonaVideo) objectVideo;
						titleVideo = zonaVideo.name;
						originalTitleVideo = zonaVideo.originalName;
						yearVideo = zonaVideo.year;
						descriptionVideo = zonaVideo.description;
						country = zonaVideo.countries;
						ratingKs = zonaVideo.ksRating;
						ratingImdb = zonaVideo.imdbRating;
						ratingZona = zonaVideo.zonaRating;
						durationVideo = zonaVideo.duration;
						poster = zonaVideo.poster;
						genres = zonaVideo.genres;
						// From here on idKs is the zona object's id, used for the trailer,
						// comments, favourites and source lookups.
						idKs = zonaVideo.id;
						isSerial = zonaVideo.isSerial;

						actorList.addAll(zonaVideo.actorZonaVideoList);
						if (actorList.size() != 0) {
							actorAdapter.notifyDataSetChanged();
						} else linerActors.setVisibility(GONE);
						// An empty poster falls back to the object's cover image.
						if (poster.equals("")) {
							poster = zonaVideo.coverUrl;
						}
						// An empty localized title falls back to the original title when that one
						// exists.
						if (titleVideo.equals("") && !originalTitleVideo.equals("")) {
							titleVideo = originalTitleVideo;
						}

						List<VideoZonaList.Rels> rels = new ArrayList<>(zonaVideo.rels);
						if (rels.size() != 0) {
							// "rels" is sent as a JSON array encoded inside a JSON string, so its quotes are escaped
							String rmi = "\\\"rmi\\\"";
							String mi = "\\\"mi\\\"";
							String r = "\\\"r\\\"";
							String p = "\\\"p\\\"";

							String relsItems = "";
							// Items are joined with commas and no trailing comma; one rel with rmi
							// 5, mi 7, r 1 and p 0 becomes a single object with those four escaped
							// keys and values, wrapped in brackets below.
							for (int i = 0; i < rels.size(); i++) {
								VideoZonaList.Rels rel = rels.get(i);
								if (i < rels.size() - 1) {
									relsItems = relsItems + "{" + rmi + ":" + rel.rmi + "," + mi + ":" + rel.mi + "," + r + ":" + rel.r + "," + p + ":" + rel.p + "},";
								} else
									relsItems = relsItems + "{" + rmi + ":" + rel.rmi + "," + mi + ":" + rel.mi + "," + r + ":" + rel.r + "," + p + ":" + rel.p + "}";
							}
							String relsArray = "[" + relsItems + "]";

							// For an id of 123 the body is an object whose "rels" is the bracketed
							// string, with "id":123 and "short":false; idKs is inserted without
							// quotes, so it goes out as a JSON number.
							getSequels(RequestBody.create("{\"rels\":\"" + relsArray + "\",\"id\":" + idKs + ",\"short\":" + false + "}", MediaType.parse("application/json")));
						} else {
							linerSequels.setVisibility(GONE);
							linerRecommend.setVisibility(GONE);
						}
						// Renders straight away, because this branch already holds every field
						// that showInfoVideo reads.
						showInfoVideo();

					} else if (objectVideo instanceof FilmFav) {
						FilmFav filmFav = (FilmFav) objectVideo;
						titleVideo = filmFav.nameRus;
						poster = filmFav.cover;
						// The favourite's numeric id becomes the string form used by all requests.
						idKs = String.valueOf(filmFav.id);
						isSerial = filmFav.serial;
						getVideoInfoFromKinopoisk(idKs);
						getActorsFromKinopoisk(idKs);
						linerSequels.setVisibility(GONE);
						linerRecommend.setVisibility(GONE);

					} else if (objectVideo instanceof KinopoiskApi.Kinopoisk) {
						KinopoiskApi.Kinopoisk kinopoisk = (KinopoiskApi.Kinopoisk) objectVideo;
						titleVideo = kinopoisk.nameRus;
						poster = kinopoisk.cover;
						idKs = kinopoisk.idKinopoisk;
						ratingKs = kinopoisk.rating;
						durationVideo = kinopoisk.runtime;
						yearVideo = kinopoisk.year;
						getVideoInfoFromKinopoisk(idKs);
						getActorsFromKinopoisk(idKs);
						linerSequels.setVisibility(GONE);
						linerRecommend.setVisibility(GONE);

					} else if (objectVideo instanceof HistoryRealm) {
						HistoryRealm historyRealm = (HistoryRealm) objectVideo;
						titleVideo = historyRealm.getName();
						poster = historyRealm.getPoster();
						idKs = historyRealm.getId();
						ratingKs = historyRealm.getRating();
						yearVideo = historyRealm.getYear();
						durationVideo = historyRealm.getRuntime();
						// History stores the serial flag as text, so "true" (any case) gives true
						// and any other value gives false.
						isSerial = Boolean.parseBoolean(historyRealm.getIsSerial());
						getVideoInfoFromKinopoisk(idKs);
						getActorsFromKinopoisk(idKs);
						linerSequels.setVisibility(GONE);
						linerRecommend.setVisibility(GONE);
					}
				}
				// Both run for every branch with the resolved idKs: the trailer link and the
				// comment list load in parallel with the info requests.
				getTrailer(idKs);
				loadTextComments(idKs, null);
			}

			// Favourite state is fetched only for a logged-in user with a non-empty id, and idKs
			// must be numeric here because of Integer.parseInt.
			if (myApplication.isUserLogin()) {
				if (userId != null && !userId.equals("")) {
					checkFavoritePost(userId, Integer.parseInt(idKs));
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException on any intent path is only logged; the screen keeps whatever
			// was set before the throw and the listeners below are still attached.
			e.printStackTrace();
		}

		actorAdapter.setActorItemListener(new ActorAdapter.ActorItemListener() {
			@Override
			public void clickActor(String nameActor) {

			}
		});
		// The play button is shown only when the "sng" preference is true; it defaults to false,
		// so the button starts hidden.
		Const.isSng = prefManager.getBoolean("sng", false);
		if (!Const.isSng) {
			buttonPlay.setVisibility(GONE);
		} else buttonPlay.setVisibility(VISIBLE);
		buttonPlay.setOnClickListener(view -> {
			// The ads warning appears before the sources dialog until the user ticks its checkbox,
			// which stores "dialog_ads" as true.
			Const.isDialogAds = prefManager.getBoolean("dialog_ads", false);
			if (!Const.isDialogAds) showDialogWarningAds();
			else {
				showDialogButtonPlay();
			}
		});
		buttonComments.setOnClickListener(view -> {

			showCommentsDialog();
		});
		linerClickTrailer.setOnClickListener(view -> {
			Intent i = new Intent(this, WebviewActivity.class);
			// The trailer link is handed to WebviewActivity under the "url" key with "&autoplay"
			// appended verbatim.
			i.putExtra("url", linkTrailer + "&autoplay");
			startActivity(i);
		});
		linerLike.setOnClickListener(view -> Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_click_like)));

		// Toggles the favourite against the server based on the current isFavorite; without a
		// login or user id only a snackbar is shown.
		imageViewFav.setOnClickListener(view -> {
			if (myApplication.isUserLogin()) {
				if (userId != null && !userId.equals("")) {
					if (isFavorite) {
						delFavoritePost(userId, Integer.parseInt(idKs));
					} else {
						// User name and rating are sent as empty strings and the type as "zona"
						// for every title added from this screen.
						addFavoritePost(userId, "", poster, yearVideo, titleVideo,
								Integer.parseInt(idKs), "", isSerial, "zona");
					}
				} else Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_no_login));
			} else Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_no_login));
		});
		// The share text is a film or series string resource followed by idKs, sent as plain text
		// through ACTION_SEND without a chooser.
		imageViewShareVideo.setOnClickListener(view -> {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			if (isSerial) {
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_serial) + idKs);
			} else {
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_film) + idKs);
			}
			share.setType("text/plain");
			startActivity(share);
		});
	}

	/**
	 * The banner loads at once; post defers the native ad load to a later pass of the main thread,
	 * after the current onCreate work has finished.
	 */
	private void loadAdsActivity() {
		Ads.loadBannerAd(this, relativeLayoutAd);
		relativeLayoutNativeAd.post(new Runnable() {
			@Override
			public void run() {
				Ads.loadNativeAds(VideoDetailsActivity.this, relativeLayoutNativeAd);
			}
		});
	}

	/**
	 * Hides the soft keyboard from whichever view has focus; with nothing focused it does nothing.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Each value is either written to its view or hides its row; since nothing here sets a row
	 * back to VISIBLE, a row hidden by an early call stays hidden even if a later reply fills the
	 * value. Genres hide only their text view, not a surrounding row.
	 */
	@SuppressLint("SetTextI18n")
	private void showInfoVideo() {
		textViewTitle.setText(titleVideo);
		if (yearVideo != null && !yearVideo.equals("")) {
			textViewYear.setText(yearVideo);
		} else linerYear.setVisibility(GONE);

		if (country != null && !country.equals(""))
			textViewCountry.setText(country);
		else linerCountry.setVisibility(GONE);

		if (genres != null && !genres.equals(""))
			textViewGenres.setText(genres);
		else textViewGenres.setVisibility(GONE);

		if (durationVideo != null && !durationVideo.equals("")) {
			textViewDuration.setText(durationVideo);
		} else linerRuntime.setVisibility(GONE);

		if (ratingImdb != null && !ratingImdb.equals(""))
			textViewRatingImdb.setText(ratingImdb);
		else linerImRating.setVisibility(GONE);

		if (ratingKs != null && !ratingKs.equals(""))
			textViewRatingKs.setText(ratingKs);
		else linerKsRating.setVisibility(GONE);

		// The literal "null" is also rejected, which is what org.json's getString returns for a
		// JSON null such as a missing critics rating.
		if (ratingZona != null && (!ratingZona.equals("")) && (!ratingZona.equals("null")))
			textViewRatingZona.setText(ratingZona);
		else linerRating.setVisibility(GONE);

		if (descriptionVideo != null && (!descriptionVideo.equals("")))
			textViewDescription.setText(descriptionVideo);
		else textViewDescription.setVisibility(GONE);

		// The same placeholder is shown while loading and when the load fails, so an empty or
		// broken poster URL still leaves an image in place.
		Glide.with(this)
				.load(poster)
				.placeholder(R.drawable.placeholder)
				.apply(new RequestOptions())
				.error(R.drawable.placeholder)
				.into(imageViewPoster);
	}

	/**
	 * Two icon states follow isFavorite; callers change the flag first and then call this.
	 */
	private void updateIconFavorite() {
		if (isFavorite) imageViewFav.setImageResource(R.drawable.icon_fav_2);
		else imageViewFav.setImageResource(R.drawable.icon_fav_1);
	}

	/**
	 * Shows the small progress bar, then treats only an HTTP success whose body value is "1" as
	 * added; every other reply goes through onFailure with a null throwable, so it hides progress
	 * and shows the error snackbar.
	 */
	private void addFavoritePost(String userId, String user_name, String cover, String year,
								 String name, int idKs, String rating, boolean isSerial, String type) {
		progressBarFav.setVisibility(VISIBLE);
		Call<Value> valueCall = RestAdapter.createAPI("https://new.films-catalog.example/admin/").addFavorite(userId, user_name, cover, year,
				name, idKs, rating, isSerial, type);
		valueCall.enqueue(new Callback<Value>() {
			@Override
			public void onResponse(Call<Value> call, Response<Value> response) {
				if (response.isSuccessful()) {
					if (response.body() != null) {
						String value = response.body().value;
						if (value.equals("1")) {
							isFavorite = true;
							Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_added));
							updateIconFavorite();
							progressBarFav.setVisibility(GONE);
							return;
						}
					}
				}
				// Reached for non-2xx codes, an empty body or a value other than "1", reusing the
				// failure branch so progress is always hidden.
				onFailure(call, null);
			}

			@Override
			public void onFailure(Call<Value> call, Throwable t) {
				Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_add_error));
				progressBarFav.setVisibility(GONE);
			}
		});
	}

	/**
	 * Mirror of addFavoritePost: success ("1") clears isFavorite and swaps the icon, anything else
	 * ends in the removal error snackbar.
	 */
	private void delFavoritePost(String userId, int idKs) {
		progressBarFav.setVisibility(VISIBLE);
		Call<Value> valueCall = RestAdapter.createAPI("https://new.films-catalog.example/admin/").delFavorite(userId, idKs);
		valueCall.enqueue(new Callback<Value>() {
			@Override
			public void onResponse(Call<Value> call, Response<Value> response) {
				if (response.isSuccessful()) {
					if (response.body() != null) {
						String value = response.body().value;
						if (value.equals("1")) {
							isFavorite = false;
							Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_removed));
							updateIconFavorite();
							progressBarFav.setVisibility(GONE);
							return;
						}
					}
				}
				onFailure(call, null);
			}

			@Override
			public void onFailure(Call<Value> call, Throwable t) {
				Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_rem_error));
				progressBarFav.setVisibility(GONE);
			}
		});
	}

	/**
	 * Silent check with no progress bar; any value other than "1" means not a favourite, while
	 * HTTP errors and failures leave the icon untouched.
	 */
	private void checkFavoritePost(String userId, int idKs) {
		Call<Value> valueCall = RestAdapter.createAPI("https://new.films-catalog.example/admin/").checkFavorite(userId, idKs);
		valueCall.enqueue(new Callback<Value>() {
			@Override
			public void onResponse(Call<Value> call, Response<Value> response) {
				if (response.isSuccessful()) {
					if (response.body() != null) {
						String value = response.body().value;
						if (value.equals("1")) {
							isFavorite = true;
						} else isFavorite = false;
						updateIconFavorite();
					}
				}
			}

			@Override
			public void onFailure(Call<Value> call, Throwable t) {
			}
		});
	}

	/**
	 * The dialog cannot be dismissed by touching outside; OK continues to the sources dialog
	 * whatever the checkbox says, and every checkbox change writes "dialog_ads" so the choice
	 * takes effect on the next play tap.
	 */
	private void showDialogWarningAds() {
		View view = LayoutInflater
				.from(VideoDetailsActivity.this)
				.inflate(R.layout.include_dialog_warning_ads, null, false);
		MaterialCheckBox checkBoxAds = view.findViewById(R.id.checkbox);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyDialogMat);
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		alertDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				showDialogButtonPlay();
			}
		});
		alertDialog.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		alertDialog.show();
		checkBoxAds.addOnCheckedStateChangedListener(new MaterialCheckBox.OnCheckedStateChangedListener() {
			@Override
			public void onCheckedStateChangedListener(@NonNull MaterialCheckBox checkBox, int state) {
				prefManager.setBoolean("dialog_ads", checkBox.isChecked());
			}
		});

	}

	/**
	 * Builds a new full-screen dialog anchored to the bottom on each open, with a fresh
	 * AdapterComment over the shared commentList, so reopening shows the comments already loaded
	 * without a new request. The input field is shown only to a logged-in user with a non-empty
	 * id; others see the no-user text instead.
	 */
	@SuppressLint("SetTextI18n")
	private void showCommentsDialog() {

		View view_comment = LayoutInflater
				.from(VideoDetailsActivity.this)
				.inflate(R.layout.dialog_comment, null, false);
		RecyclerView recyclerViewComments = view_comment.findViewById(R.id.recycler_view_comment_dialog_comments);
		// Stored in fields rather than locals so updateCountComments and later comment loads can
		// update the dialog while it is open.
		textViewCountComments = view_comment.findViewById(R.id.text_view_comment_dialog_count);
		ImageView imageViewClose = view_comment.findViewById(R.id.image_view_comment_dialog_close);
		imageViewNoComments = view_comment.findViewById(R.id.image_view_comment_dialog_empty);
		ProgressBar progressBarAddComments = view_comment.findViewById(R.id.progress_bar_comment_dialog_add_comment);
		TextInputLayout textInputLayout = view_comment.findViewById(R.id.textInput);
		TextInputEditText editTextComments = view_comment.findViewById(R.id.edCommentMessage);
		TextView textViewNoComment = view_comment.findViewById(R.id.textViewNoUser);

		final Dialog commentsDialog = new Dialog(this, R.style.Theme_Dialog);
		final Window window = commentsDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		commentsDialog.setContentView(view_comment);


		recyclerViewComments.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		recyclerViewComments.setHasFixedSize(true);
		adapterComment = new AdapterComment(VideoDetailsActivity.this, commentList);
		recyclerViewComments.setAdapter(adapterComment);
		// Uses commentsCount from the last loadTextComments reply, so the label is right even
		// before any new request.
		updateCountComments();
		if (myApplication.isUserLogin()) {
			if (userId != null && !userId.equals("")) {
				textViewNoComment.setVisibility(GONE);
				textInputLayout.setVisibility(View.VISIBLE);
			} else {
				textViewNoComment.setVisibility(View.VISIBLE);
				textInputLayout.setVisibility(GONE);
			}
		} else {
			textViewNoComment.setVisibility(View.VISIBLE);
			textInputLayout.setVisibility(GONE);
		}

		commentsDialog.show();

		imageViewClose.setOnClickListener(view1 -> commentsDialog.dismiss());
		// The input's start icon acts as the send button; text of 6 characters or fewer, such as
		// "abcdef", is rejected, and 7 or more is accepted.
		textInputLayout.setStartIconOnClickListener(view1 -> {
			if (editTextComments.getText().toString().equals("")) {
				Tools.showSnackbar(view_comment, getString(R.string.msg_snackbar_comment_empty));
			} else if (editTextComments.getText().toString().length() <= 6) {
				Tools.showSnackbar(view_comment, getString(R.string.msg_snackbar_comment_small));
			} else {
				// A null comment_id forces the create path even if isUpdateComment is still set;
				// after an update the id is cleared so the next send creates a new comment.
				if (comment_id == null) isUpdateComment = false;
				if (isUpdateComment) {
					updateComment(comment_id, editTextComments, progressBarAddComments, view_comment);
					comment_id = null;
				} else {
					sendComment(editTextComments, progressBarAddComments, view_comment);
				}
				hideKeyboard();
				// The field is emptied at once; the request callbacks clear it again and reload
				// the list on success.
				editTextComments.setText(null);
			}
		});

		//Edit or delete a comment
		adapterComment.setActionButtonsComments(new AdapterComment.ActionButtonsComments() {

			@Override
			public void editComment(Comments.Comment comment) {
				// Puts the field into edit mode: focuses it, fills it with the old text and
				// remembers the comment id, so the next send becomes updateComment.
				isUpdateComment = true;
				editTextComments.setFocusableInTouchMode(true);
				editTextComments.requestFocus();
				editTextComments.setText(comment.content);
				comment_id = comment.commentId;
			}

			@Override
			public void deleteComment(Comments.Comment comment) {
				deleteMyComment(comment.commentId, progressBarAddComments, view_comment);
			}
		});
	}

	//Update comments count
	@SuppressLint("SetTextI18n")
	private void updateCountComments() {
		// With a count of 0 the no-comments text and image show; a count of 5 gives the count
		// label followed by " (5)".
		if (commentsCount == 0) {
			textViewCountComments.setText(getString(R.string.text_no_comments));
			imageViewNoComments.setVisibility(VISIBLE);
		} else {
			textViewCountComments.setText(getString(R.string.text_comments_count) + " (" + commentsCount + ")");
			imageViewNoComments.setVisibility(GONE);
		}
	}

	//Dialog of select a playing source and play it
	private void showDialogButtonPlay() {
		// Builds a full-screen bottom dialog listing playable sources gathered by getSearchVideo
		// for idKs.
		View view = LayoutInflater
				.from(VideoDetailsActivity.this)
				.inflate(R.layout.dialog_sources, null, false);
		RecyclerView recyclerView_source = view.findViewById(R.id.recycle_view_activity_dialog_sources);
		LinearLayout linerProgress = view.findViewById(R.id.linerProgress);
		FloatingActionButton buttonClose = view.findViewById(R.id.buttonClose);
		FloatingActionButton buttonUpdate = view.findViewById(R.id.buttonRefresh);
		TextView textViewNoItems = view.findViewById(R.id.textViewNoItem);
		textViewNoItems.setVisibility(GONE);

		final Dialog sourcesDialog = new Dialog(this, R.style.Theme_Dialog);
		final Window window = sourcesDialog.getWindow();
		// Not cancelable, so an outside touch does nothing; the key listener below handles the
		// back key.
		sourcesDialog.setCancelable(false);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		sourcesDialog.setContentView(view);

		// Each open starts with an empty list and a new adapter, which sourceAdapter then points
		// at for all request callbacks.
		sourceList.clear();
		sourceAdapter = new SourceAdapter(sourceList);
		recyclerView_source.setHasFixedSize(true);
		recyclerView_source.setLayoutManager(new LinearLayoutManager(this));
		recyclerView_source.setAdapter(sourceAdapter);

		// Starts every enabled source request; their replies arrive in any order and each one
		// appends to sourceList.
		getSearchVideo(linerProgress, textViewNoItems, idKs);

		buttonClose.setOnClickListener(view1 -> sourcesDialog.dismiss());
		// Refresh empties the list and starts a new round; replies from the previous round that
		// arrive later still append to the same list.
		buttonUpdate.setOnClickListener(view1 -> {
			sourceList.clear();
			getSearchVideo(linerProgress, textViewNoItems, idKs);
		});
		sourcesDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true for every key consumes all key events; only back actually closes
				// the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return true;
			}
		});
		sourcesDialog.show();

		sourceAdapter.setOnclickListener(new SourceAdapter.OnclickListener() {
			@Override
			public void itemClick(Source source) {
				// The chosen link and its quality text are kept in fields so the history entry
				// below can store them.
				iframe = source.url;
				voice = source.quality;

				// For "kinobox" rows the provider's sourceName is recorded instead of "kinobox";
				// other rows record their base.
				if (source.base.equals("kinobox")) nameBase = source.sourceName;
				else nameBase = source.base;

				// "zona" links play in ExoPlayerActivity; the web-based bases open WebviewActivity
				// with the link under "url". A base matching no case opens nothing but still
				// reaches the history step and closes the dialog.
				switch (source.base) {
					case "zona":
						Intent i = new Intent(VideoDetailsActivity.this, ExoPlayerActivity.class);
						i.putExtra(ExoPlayerActivity.VIDEO_URL, source.url);
						startActivity(i);
						break;
					case "videocdn":
					case "alloha":
					case "vibix":
					case "filmix":
					case "kinobox":
						Intent intent = new Intent(VideoDetailsActivity.this, WebviewActivity.class);
						intent.putExtra("url", iframe);
						startActivity(intent);

						break;
				}

				// When history is enabled, one record built from the current screen fields plus
				// the chosen source is passed to RealmController.
				if (Const.isHistory) {
					HistoryRealm history = new HistoryRealm();
					history.setId(idKs);
					history.setName(titleVideo);
					history.setIframe(iframe);
					history.setPoster(poster);
					history.setVoice(voice);
					history.setIsSerial(String.valueOf(isSerial));
					history.setYear(yearVideo);
					history.setRating(ratingKs);
					history.setNameBase(nameBase);
					history.setRuntime(durationVideo);

					realmController.addToHistoryVideo(history);
				}
				sourcesDialog.dismiss();
			}
		});
	}

	/**
	 * ViewPump wraps the base context so its interceptors apply to every view inflated in this
	 * activity.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	/**
	 * Sends the edited text with a timestamp in the yyyy-MM-dd HH:mm:ss pattern, formatted in the
	 * device's default locale and time zone.
	 */
	private void updateComment(String id, TextInputEditText editTextComment, ProgressBar progressBar, View view) {
		progressBar.setVisibility(VISIBLE);
		String dateFormat24 = "yyyy-MM-dd HH:mm:ss";
		String dateTime = new SimpleDateFormat(dateFormat24).format(new Date());
		Call<Value> valueCall = RestAdapter.createAPI("https://new.films-catalog.example/admin/").updateComment(id, dateTime, editTextComment.getText().toString());
		valueCall.enqueue(new Callback<Value>() {
			@Override
			public void onResponse(Call<Value> call, Response<Value> response) {
				try {
					if (response.isSuccessful()) {
						if (response.body() != null) {
							String success = response.body().value;
							// The result is shown after a 1000 ms delay; on "1" the list is
							// emptied and reloaded through loadTextComments with the same progress
							// bar, which keeps it spinning until the reload finishes.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(GONE);
									if (success.equals("1")) {
										Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_update));
										editTextComment.setText(null);
										commentList.clear();
										loadTextComments(idKs, progressBar);
									} else
										Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_update_error));
								}
							}, 1000);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Value> call, Throwable t) {
				progressBar.setVisibility(GONE);
				Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_update_error));
			}
		});
	}

	//Load comments
	private void loadTextComments(String film_id, ProgressBar progressBar) {
		// The progress bar is null for the first load from onCreate, when no comments dialog
		// exists yet.
		if (progressBar != null) progressBar.setVisibility(VISIBLE);
		Call<Comments> commentsCall = RestAdapter.createAPI("https://new.films-catalog.example/admin/").getComments(film_id);
		commentsCall.enqueue(new Callback<Comments>() {
			@Override
			public void onResponse(Call<Comments> call, Response<Comments> response) {
				try {
					if (response.isSuccessful()) {
						if (progressBar != null) progressBar.setVisibility(GONE);
						Comments comments = response.body();
						if (comments != null) {
							// Only status "ok" replaces the data: the count goes to the field, to
							// the "comments_count" preference and to the badge, and the list is
							// refilled in place.
							if (comments.status.equals("ok")) {
								commentsCount = comments.count;
								prefManager.setInt("comments_count", commentsCount);
								commentList.clear();
								commentList.addAll(comments.comments);
								commentsBagde.setNumber(commentsCount);
								// adapterComment stays null until the comments dialog has been
								// opened once, so the first load only fills the list.
								if (adapterComment != null) {
									adapterComment.notifyDataSetChanged();
								}
							}
						}
						// Runs after every successful HTTP reply, even when the status is not
						// "ok", refreshing the label from the current count.
						updateCountComments();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Comments> call, Throwable t) {
			}
		});
	}

	/**
	 * Deletes by id; after the same 1000 ms delay a "1" reply empties and reloads the list,
	 * anything else shows the delete error.
	 */
	private void deleteMyComment(String comment_id, ProgressBar progressBar, View view) {
		progressBar.setVisibility(VISIBLE);
		Call<Value> callback = RestAdapter.createAPI("https://new.films-catalog.example/admin/").deleteComment(comment_id);
		callback.enqueue(new Callback<Value>() {
			@Override
			public void onResponse(Call<Value> call, Response<Value> response) {
				try {
					if (response.isSuccessful()) {
						if (response.body() != null) {
							String success = response.body().value;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(GONE);
									if (success.equals("1")) {
										Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_delete));
										commentList.clear();
										loadTextComments(idKs, progressBar);
									} else
										Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_delete_error));
								}
							}, 1000);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Value> call, Throwable t) {
				progressBar.setVisibility(GONE);
				Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_delete_error));
			}
		});
	}

	//Send new comment
	private void sendComment(TextInputEditText comment_content, ProgressBar progressBar, View view) {
		// Posts idKs, userId, the text, a yyyy-MM-dd HH:mm:ss timestamp and the title; success
		// follows the same delayed reload as update and delete.
		progressBar.setVisibility(VISIBLE);
		String dateFormat24 = "yyyy-MM-dd HH:mm:ss";
		String dateTime = new SimpleDateFormat(dateFormat24).format(new Date());
		Call<Value> valueCall = RestAdapter.createAPI("https://new.films-catalog.example/admin/").sendComment(idKs,
				userId, comment_content.getText().toString(), dateTime, titleVideo);
		valueCall.enqueue(new Callback<Value>() {
			@Override
			public void onResponse(Call<Value> call, Response<Value> response) {
				try {
					if (response.isSuccessful()) {
						if (response.body() != null) {
							String success = response.body().value;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(GONE);
									if (success.equals("1")) {
										Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_send));
										comment_content.setText(null);
										commentList.clear();
										loadTextComments(idKs, progressBar);
									} else
										Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_send_error));
								}
							}, 1000);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Value> call, Throwable t) {
				progressBar.setVisibility(GONE);
				Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_send_error));
			}
		});
	}

	/**
	 * Fills the sequel and recommendation rows from one reply; each row is shown only if its list
	 * is non-empty, and a network failure hides both.
	 */
	private void getSequels(RequestBody body) {
		Call<VideoZonaList> sequelsCall = RestAdapter.createAPI(Const.zonaApiBaseUrl).getSequels(body);
		sequelsCall.enqueue(new Callback<VideoZonaList>() {
			@Override
			public void onResponse(Call<VideoZonaList> call, Response<VideoZonaList> response) {
				try {
					if (response.isSuccessful()) {
						VideoZonaList sequelsList = response.body();
						if (sequelsList != null) {
							zonaRelationsList.clear();
							zonaRecommendsList.clear();
							zonaRelationsList.addAll(sequelsList.zonaRelationsList);
							zonaRecommendsList.addAll(sequelsList.zonaRecommendsList);

							if (zonaRelationsList.size() != 0) {
								AdapterVideo adapterVideo = new AdapterVideo(zonaRelationsList, VideoDetailsActivity.this, 1);
								linerSequels.setVisibility(View.VISIBLE);
								recyclerViewSequels.setHasFixedSize(true);
								recyclerViewSequels.setLayoutManager(new LinearLayoutManager(VideoDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
								recyclerViewSequels.setAdapter(adapterVideo);
							} else linerSequels.setVisibility(GONE);
							if (zonaRecommendsList.size() != 0) {
								AdapterVideo adapterRecommend = new AdapterVideo(zonaRecommendsList, VideoDetailsActivity.this, 1);
								linerRecommend.setVisibility(View.VISIBLE);
								recyclerViewRecommend.setHasFixedSize(true);
								recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(VideoDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
								recyclerViewRecommend.setAdapter(adapterRecommend);
							} else linerRecommend.setVisibility(GONE);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<VideoZonaList> call, Throwable t) {
				linerSequels.setVisibility(GONE);
				linerRecommend.setVisibility(GONE);
			}
		});
	}

	/**
	 * The Const flags choose which providers are asked; getTime runs on every call and leads to
	 * the zona and filmix lookups. Each reply with nothing to add may show the empty label, and
	 * getTime hides it at the start of each round.
	 */
	private void getSearchVideo(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {

		if (Const.isAllohaLinks) getSearchVideoLinkFromAlloha(linerProgress, textViewNoItems, idKs);

		if (Const.isKinoboxLinks) getSearchVideoLinkFromKinobox(linerProgress, textViewNoItems, idKs);

		if (Const.isVideoCdnLinks) getSearchVideoLinkFromCdn(linerProgress, textViewNoItems, idKs);

		if (Const.isVibixLinks) getSearchVideoFromVibix(linerProgress, textViewNoItems, idKs);

		getTime(linerProgress, textViewNoItems, idKs);
	}

	/**
	 * Adds one "kinobox" row per player whose iframe link is non-empty, after the provider filter
	 * below.
	 */
	private void getSearchVideoLinkFromKinobox(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {
		linerProgress.setVisibility(VISIBLE);

		Call<List<VideoKinoboxList.KinoboxPlayer>> kinoboxListCall = RestAdapter.createAPI(Const.domenKinoboxApi).getKinoboxPlayersList(idKs);
		kinoboxListCall.enqueue(new Callback<List<VideoKinoboxList.KinoboxPlayer>>() {
			@Override
			public void onResponse(Call<List<VideoKinoboxList.KinoboxPlayer>> call, Response<List<VideoKinoboxList.KinoboxPlayer>> response) {
				try {
					if (response.isSuccessful()) {
						List<VideoKinoboxList.KinoboxPlayer> kinoboxPlayers = response.body();
						if (kinoboxPlayers.size() > 0) {
							for (int i = 0; i < kinoboxPlayers.size(); i++) {
								VideoKinoboxList.KinoboxPlayer kinoboxPlayer = kinoboxPlayers.get(i);
								String source = kinoboxPlayer.source;
								String iframeUrl = kinoboxPlayer.iframeUrl;

								List<VideoKinoboxList.KinoboxPlayer.Translations> translations = new ArrayList<>();
								translations.addAll(kinoboxPlayer.translations);
								// Translation names are joined with commas and no trailing comma:
								// ["A","B","C"] gives "A,B,C", one name gives just that name, and
								// none gives "".
								String voices = "";
								for (int t = 0; t < translations.size(); t++) {
									if (t == 0) {
										voices = translations.get(t).name;
										if (translations.size() > 1) voices = voices + ",";
									} else if (t == translations.size() - 1) {
										voices = voices + translations.get(t).name;
									} else {
										voices = voices + translations.get(t).name + ",";
									}
								}

								// With both flags every player is kept; with only
								// isAllohaKinoboxLinks, names containing "videocdn" in any case
								// are skipped; with only isVideoCdnKinoboxLinks, names containing
								// "alloha" are skipped; with neither, both are skipped. A player
								// named "VideoCDN" is therefore dropped when only the first flag
								// is set.
								if (iframeUrl != null && !iframeUrl.equals("")) {

									if (Const.isAllohaKinoboxLinks && Const.isVideoCdnKinoboxLinks) {
										sourceList.add(new Source(titleVideo, "kinobox", source, "", voices, iframeUrl));
									} else if (Const.isAllohaKinoboxLinks) {
										if (!source.toLowerCase().contains("videocdn"))
											sourceList.add(new Source(titleVideo, "kinobox", source, "", voices, iframeUrl));
									} else if (Const.isVideoCdnKinoboxLinks) {
										if (!source.toLowerCase().contains("alloha"))
											sourceList.add(new Source(titleVideo, "kinobox", source, "", voices, iframeUrl));
									} else if (!source.toLowerCase().contains("alloha") && !source.toLowerCase().contains("videocdn"))
										sourceList.add(new Source(titleVideo, "kinobox", source, "", voices, iframeUrl));
								}
							}
							// Refreshes the list when any row exists from any source so far,
							// otherwise shows the empty label.
							if (sourceList.size() != 0) sourceAdapter.notifyDataSetChanged();
							else textViewNoItems.setVisibility(VISIBLE);
						}
						linerProgress.setVisibility(GONE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<List<VideoKinoboxList.KinoboxPlayer>> call, Throwable t) {
				linerProgress.setVisibility(GONE);
			}
		});
	}

	/**
	 * Keeps only people whose professionKey is "ACTOR" and appends them to the shared actor list;
	 * a NullPointerException while reading hides the cast row.
	 */
	private void getActorsFromKinopoisk(String movieId) {
		Call<List<KinopoiskApi.Actor>> actorCall = RestAdapter.createAPI(Const.urlApiKinopoiskForStaff).getActorsFromKinopoisk(movieId);
		actorCall.enqueue(new Callback<List<KinopoiskApi.Actor>>() {
			@Override
			public void onResponse(Call<List<KinopoiskApi.Actor>> call, Response<List<KinopoiskApi.Actor>> response) {
				try {
					if (response.isSuccessful()) {
						if (response.body() != null) {
							List<KinopoiskApi.Actor> actorList_big = new ArrayList<>(response.body());
							for (int i = 0; i < actorList_big.size(); i++) {
								if (actorList_big.get(i).professionKey.equals("ACTOR"))
									actorList.add(actorList_big.get(i));
							}
							if (actorList.size() != 0) actorAdapter.notifyDataSetChanged();
							else linerActors.setVisibility(GONE);
						}
					}
				} catch (NullPointerException e) {
					linerActors.setVisibility(GONE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<List<KinopoiskApi.Actor>> call, Throwable t) {
			}
		});
	}

	/**
	 * Parses the raw JSON reply by hand and then renders through showInfoVideo.
	 */
	@SuppressLint("SetTextI18n")
	private void getVideoInfoFromKinopoisk(String idVideo) {
		Call<ResponseBody> responseBodyCall = RestAdapter.createAPI(Const.urlApiKinopoisk).getVideoInfoFromKinopoisk(idVideo);
		responseBodyCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.isSuccessful()) {
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							// responseBody.string() reads the whole body, which can be done only
							// once per response.
							JSONObject object = new JSONObject(responseBody.string());
							// Description, IMDb rating and critics rating are always replaced;
							// poster, year, title, duration and the second rating are filled only
							// when the intent did not supply them.
							descriptionVideo = object.getString("description");
							if (poster == null || poster.equals("")) {
								poster = object.getString("posterUrl");
							}
							if (yearVideo.equals("")) {
								yearVideo = object.getString("year");
							}
							if (titleVideo.equals("")) {
								titleVideo = object.getString("nameRu");
							}
							// filmLength counts minutes: 135 gives hour 2 and minutes 15,
							// formatted with the hour and minute labels.
							if (durationVideo.equals("") && !object.isNull("filmLength")) {
								int runTime = object.getInt("filmLength");
								int hour = runTime / 60;
								int minutes = runTime - (hour * 60);
								durationVideo = hour + " ч. " + minutes + " мин.";
								Tools.getLogCat(durationVideo);
							}
							// Country names are appended to the current value with commas between
							// them, so [A, B] added to an empty field gives "A,B"; genres below
							// follow the same rule.
							if (object.has("countries")) {
								JSONArray jsonArrayCountry = object.getJSONArray("countries");
								for (int i = 0; i < jsonArrayCountry.length(); i++) {
									JSONObject jsonObjectCountry = jsonArrayCountry.getJSONObject(i);
									if (i < jsonArrayCountry.length() - 1)
										country = country + jsonObjectCountry.getString("country") + ",";
									else country = country + jsonObjectCountry.getString("country");
								}
							}
							if (object.has("genres")) {
								JSONArray jsonArrayGenres = object.getJSONArray("genres");
								for (int i = 0; i < jsonArrayGenres.length(); i++) {
									JSONObject jsonObjectGenre = jsonArrayGenres.getJSONObject(i);
									if (i < jsonArrayGenres.length() - 1)
										genres = genres + jsonObjectGenre.getString("genre") + ",";
									else genres = genres + jsonObjectGenre.getString("genre");
								}
							}


							ratingImdb = object.getString("ratingImdb");
							ratingZona = object.getString("ratingFilmCritics");
							if (ratingKs.equals(""))
								ratingKs = object.getString("ratingKinopoisk");
							showInfoVideo();

						}
					}
				} catch (NullPointerException | JSONException | IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	/**
	 * Fills year, runtime, ratings, country and description from one details reply, overwriting
	 * any earlier values, then renders.
	 */
	@SuppressLint("SetTextI18n")
	private void getVideoInfoFromAlloha(String idVideo) {
		Call<VideoAllohaList> allohaCall = RestAdapter.createAPI(Const.domenAllohaApi).getDetailsAllohaVideo(Const.allohaApiKey, idVideo);
		allohaCall.enqueue(new Callback<VideoAllohaList>() {
			@Override
			public void onResponse(Call<VideoAllohaList> call, Response<VideoAllohaList> response) {
				try {
					if (response.isSuccessful()) {
						VideoAllohaList infoVideo = response.body();
						if (infoVideo != null) {
							yearVideo = infoVideo.filmAlloha.year;
							durationVideo = infoVideo.filmAlloha.time;
							ratingKs = infoVideo.filmAlloha.ratingKinopoisk;
							ratingImdb = infoVideo.filmAlloha.ratingImdb;
							country = infoVideo.filmAlloha.country;
							descriptionVideo = infoVideo.filmAlloha.description;
							// The actor text is split on commas, so "A,B" adds the two strings "A"
							// and "B" to the shared actor list.
							List<String> actors = new ArrayList<>(Arrays.asList(infoVideo.filmAlloha.actors.split(",")));
							actorList.addAll(actors);
							if (actorList.size() != 0) actorAdapter.notifyDataSetChanged();
							else linerActors.setVisibility(GONE);
							showInfoVideo();
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<VideoAllohaList> call, Throwable t) {
			}
		});
	}

	/**
	 * Uses the same details call as getSearchVideoLinkFromAlloha but reads only the trailer link,
	 * showing the trailer row when it is non-empty.
	 */
	private void getTrailer(String idVideo) {
		Call<VideoAllohaList> allohaCall = RestAdapter.createAPI(Const.domenAllohaApi).getDetailsAllohaVideo(Const.allohaApiKey, idVideo);
		allohaCall.enqueue(new Callback<VideoAllohaList>() {
			@Override
			public void onResponse(Call<VideoAllohaList> call, Response<VideoAllohaList> response) {
				try {
					if (response.isSuccessful()) {
						VideoAllohaList infoTrailer = response.body();
						if (infoTrailer != null) {
							linkTrailer = infoTrailer.filmAlloha.iframeTrailer;
							if (linkTrailer != null && !linkTrailer.equals(""))
								linerTrailer.setVisibility(View.VISIBLE);
							else linerTrailer.setVisibility(GONE);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<VideoAllohaList> call, Throwable t) {
			}
		});
	}

	/**
	 * Adds at most one "vibix" row, when the reply's iframe link is non-empty.
	 */
	private void getSearchVideoFromVibix(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {
		linerProgress.setVisibility(VISIBLE);
		Call<Vibix> vibixCall = RestAdapter.createAPI(Const.domenVibixApi).getVideoLinkFromVibix(idKs);
		vibixCall.enqueue(new Callback<Vibix>() {
			@Override
			public void onResponse(Call<Vibix> call, Response<Vibix> response) {
				try {
					if (response.isSuccessful()) {
						linerProgress.setVisibility(GONE);
						Vibix vibix = response.body();
						if (vibix != null) {
							String url = vibix.iframeUrl;
							// The source is added only for a non-empty link; a null or empty one
							// leaves sourceList unchanged.
							if (url != null && !url.equals(""))
								sourceList.add(new Source(titleVideo, "vibix", "", "", url));
						}
						if (sourceList.size() != 0) sourceAdapter.notifyDataSetChanged();
						else textViewNoItems.setVisibility(VISIBLE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Vibix> call, Throwable t) {
				linerProgress.setVisibility(GONE);
			}
		});
	}

	/**
	 * Only the first entry of the reply becomes a source, with its translation as the quality
	 * text.
	 */
	private void getSearchVideoLinkFromCdn(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {
		linerProgress.setVisibility(VISIBLE);
		Call<VideoCdnList> cdnCall = RestAdapter.createAPI(Const.domenCdnApi).getCdnInfoVideoByKinopoiskId(Const.videoCdnApiKey, idKs);
		cdnCall.enqueue(new Callback<VideoCdnList>() {
			@Override
			public void onResponse(Call<VideoCdnList> call, Response<VideoCdnList> response) {
				try {
					if (response.isSuccessful()) {
						linerProgress.setVisibility(GONE);
						VideoCdnList infoVideo = response.body();
						if (infoVideo != null && infoVideo.cdnVideoList.size() != 0) {
							List<VideoCdnList.FilmCdn> filmCdnList = new ArrayList<>(infoVideo.cdnVideoList);
							String iframeUrl = filmCdnList.get(0).iframeLink;
							String quality = filmCdnList.get(0).trans;
							if (!iframeUrl.contains("https")) iframeUrl = "https:" + iframeUrl;
							if (iframeUrl != null && !iframeUrl.equals(""))
								sourceList.add(new Source(titleVideo, "videocdn", "", quality, iframeUrl));
						}
						if (sourceList.size() != 0) sourceAdapter.notifyDataSetChanged();
						else textViewNoItems.setVisibility(VISIBLE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<VideoCdnList> call, Throwable t) {
				linerProgress.setVisibility(GONE);
			}
		});
	}

	/**
	 * Adds at most one "alloha" row, using the reply's quality, translation and iframe link.
	 */
	private void getSearchVideoLinkFromAlloha(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {
		linerProgress.setVisibility(VISIBLE);
		Call<VideoAllohaList> allohaCall = RestAdapter.createAPI(Const.domenAllohaApi).getDetailsAllohaVideo(Const.allohaApiKey, idKs);
		allohaCall.enqueue(new Callback<VideoAllohaList>() {
			@Override
			public void onResponse(Call<VideoAllohaList> call, Response<VideoAllohaList> response) {
				try {
					if (response.isSuccessful()) {
						VideoAllohaList infoVideo = response.body();
						if (infoVideo != null) {
							String quality = infoVideo.filmAlloha.quality;
							String voice = infoVideo.filmAlloha.translation;
							String iframe = infoVideo.filmAlloha.iframe;
							if (iframe != null && !iframe.equals(""))
								sourceList.add(new Source(titleVideo, "alloha", quality, voice, iframe));
						}
						if (sourceList.size() != 0) sourceAdapter.notifyDataSetChanged();
						else textViewNoItems.setVisibility(VISIBLE);
						linerProgress.setVisibility(GONE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<VideoAllohaList> call, Throwable t) {
				linerProgress.setVisibility(GONE);
			}
		});
	}

	/**
	 * Given the zona stream key, adds an "LQ" row and then an "HD" row, each only when its link is
	 * non-empty.
	 */
	private void getSearchVideoLink(LinearLayout linerProgress, TextView textViewNoItems, String zid) {
		linerProgress.setVisibility(VISIBLE);
		Call<VideoZonaList.ZonaVideoLink> searchVideoLinkCall = RestAdapter.createAPI(Const.zonaApiBaseUrl).getVideoLink(zid);
		searchVideoLinkCall.enqueue(new Callback<VideoZonaList.ZonaVideoLink>() {
			@Override
			public void onResponse(Call<VideoZonaList.ZonaVideoLink> call, Response<VideoZonaList.ZonaVideoLink> response) {
				try {
					if (response.isSuccessful()) {
						linerProgress.setVisibility(GONE);
						VideoZonaList.ZonaVideoLink videoLink = response.body();
						if (videoLink != null) {
							// LQ is added before HD, so it lists first among this reply's rows.
							String lqLink = videoLink.lqLink;
							if (lqLink != null && !lqLink.equals("")) {
								sourceList.add(new Source(titleVideo, "zona", "LQ", "", lqLink));
							}
							String hdLink = videoLink.hdLink;
							if (hdLink != null && !hdLink.equals("")) {
								sourceList.add(new Source(titleVideo, "zona", "HD", "", hdLink));
							}
						}
						if (sourceList.size() != 0) sourceAdapter.notifyDataSetChanged();
						else textViewNoItems.setVisibility(VISIBLE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<VideoZonaList.ZonaVideoLink> call, Throwable t) {
				linerProgress.setVisibility(GONE);
			}
		});

	}

	/**
	 * Reads the zona source types for idKs and starts the stream and filmix lookups for whichever
	 * keys were found.
	 */
	private void getVideoSources(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {
		Call<ZonaSourceType> sourceTypeCall = RestAdapter.createAPI(Const.zonaApiBaseUrl).getVideoSources(idKs, Const.zonaSourceType);
		sourceTypeCall.enqueue(new Callback<ZonaSourceType>() {
			@Override
			public void onResponse(Call<ZonaSourceType> call, Response<ZonaSourceType> response) {
				try {
					if (response.isSuccessful()) {
						ZonaSourceType sourceType = response.body();
						if (sourceType != null) {
							List<ZonaSourceType.SourceType> sourceTypeList = new ArrayList<>(sourceType.sourceTypeList);
							for (int i = 0; i < sourceTypeList.size(); i++) {
								// Type id 1 gives the stream key and type id 3 the filmix key; if
								// a type repeats, the last match wins.
								if (sourceTypeList.get(i).sourceTypeId == 1) {
									streamZonaId = sourceTypeList.get(i).downloadLinkKey;
								} else if (sourceTypeList.get(i).sourceTypeId == 3) {
									filmixId = sourceTypeList.get(i).downloadLinkKey;
								}
							}

							// The keys live in fields, so a key found in an earlier round stays
							// set and is used again if a later reply lacks it.
							if (streamZonaId != null && !streamZonaId.equals(""))
								getSearchVideoLink(linerProgress, textViewNoItems, streamZonaId);

							if (filmixId != null && !filmixId.equals(""))
								getSearchVideoLinkFromFilmix(linerProgress, textViewNoItems, filmixId);

						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ZonaSourceType> call, Throwable t) {

			}
		});
	}

	/**
	 * Takes only the first movie entry of the reply and adds one "filmix" row with its link and
	 * translation.
	 */
	private void getSearchVideoLinkFromFilmix(LinearLayout linerProgress, TextView textViewNoItems, String filmixId) {
		linerProgress.setVisibility(VISIBLE);
		Call<FilmixVideo> filmixVideoCall = RestAdapter.createAPI(Const.domenFilmixApi).getDetailsFilmixVideo(filmixId, "");
		filmixVideoCall.enqueue(new Callback<FilmixVideo>() {
			@Override
			public void onResponse(Call<FilmixVideo> call, Response<FilmixVideo> response) {
				try {
					if (response.isSuccessful()) {
						linerProgress.setVisibility(GONE);
						FilmixVideo video = response.body();
						if (video != null) {
							List<FilmixVideo.PlayerLinks.Movie> movieList = new ArrayList<>(video.playerLinks.movieList);
							String linkVideo = movieList.get(0).linkVideo;
							// The greedy pattern replaces everything from the first "[" to the
							// last "]" with "_720": "video[480,720].mp4" becomes "video_720.mp4";
							// a link without brackets stays as it is.
							String quality = linkVideo.replaceAll("\\[.*\\]", "_720");
							String translate = movieList.get(0).translationVideo;
							sourceList.add(new Source(titleVideo, "filmix", quality, translate, linkVideo));
						}
						if (sourceList.size() != 0) sourceAdapter.notifyDataSetChanged();
						else textViewNoItems.setVisibility(VISIBLE);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<FilmixVideo> call, Throwable t) {

			}
		});
	}

	/**
	 * Clears the empty label, shows progress, and only after a successful reply moves on to
	 * getVideoSources; the reply body is not read, and a failure leaves the progress state as the
	 * other requests set it.
	 */
	private void getTime(LinearLayout linerProgress, TextView textViewNoItems, String idKs) {
		textViewNoItems.setVisibility(GONE);
		linerProgress.setVisibility(View.VISIBLE);
		Call<Void> voidTime = RestAdapter.createAPI(Const.zonaApiBaseUrl).getTime();
		voidTime.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				// Only a 2xx reply continues the zona chain; other codes end it without touching
				// the views.
				if (response.isSuccessful()) {
					getVideoSources(linerProgress, textViewNoItems, idKs);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {

			}
		});
	}
}
