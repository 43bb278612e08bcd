/*
 * Declares every HTTP call the app makes as a Retrofit interface, grouped by target server.
 * RestAdapter builds the same interface once for each base URL, so only the calls meant for a
 * server are used against it. Paths have no leading slash and resolve relative to the base URL;
 * for example, ".../admin/" plus "api/settings" gives ".../admin/api/settings". GET calls send
 * their arguments in the query string, FormUrlEncoded POSTs send form fields, the two JSON POSTs
 * take a ready-built RequestBody, and Path values are put into the path. Typed results are parsed
 * by the Gson converter.
 */
package com.talnoria.videotekaonline.api;

import com.talnoria.videotekaonline.models.Comments;
import com.talnoria.videotekaonline.models.FavVideoList;
import com.talnoria.videotekaonline.models.FilmixVideo;
import com.talnoria.videotekaonline.models.FiltresZona;
import com.talnoria.videotekaonline.models.KinopoiskApi;
import com.talnoria.videotekaonline.models.Settings;
import com.talnoria.videotekaonline.models.Value;
import com.talnoria.videotekaonline.models.Vibix;
import com.talnoria.videotekaonline.models.VideoAllohaList;
import com.talnoria.videotekaonline.models.VideoCdnList;
import com.talnoria.videotekaonline.models.VideoKinoboxList;
import com.talnoria.videotekaonline.models.VideoZonaList;
import com.talnoria.videotekaonline.models.ZonaSourceType;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's server calls. Each base URL is given to RestAdapter.createAPI by the caller: the admin
 * servers (".../admin/"), the catalogue (Const.zonaApiBaseUrl), the film database
 * (Const.urlApiKinopoisk, Const.urlApiKinopoiskForStaff) and the player providers.
 */
public interface Api {

    // admin server: settings, favourites, comments

    @GET("api/settings")
    Call<Settings> getSettingsApp(@Query("package_name") String packageName);

    /**
     * These fields describe the favourite that the server stores. id is the video's id as an int,
     * and the boolean serial is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("api/favorite_add")
    Call<Value> addFavorite(@Field("user_id") String userId, @Field("user_name") String userName,
                            @Field("cover") String cover, @Field("year") String year,
                            @Field("name") String name, @Field("id") int id,
                            @Field("rating") String rating, @Field("serial") boolean isSerial,
                            @Field("name_base") String nameBase);

    /**
     * The favourite is identified only by user id and video id.
     */
    @FormUrlEncoded
    @POST("api/favorite_remove")
    Call<Value> delFavorite(@Field("user_id") String userId, @Field("id") int id);

    /**
     * The answer comes back as a Value; how it encodes yes or no is set by the server.
     */
    @GET("api/favorite_check")
    Call<Value> checkFavorite(@Query("user_id") String userId, @Query("id") int id);

    /**
     * Films and serials are listed by separate endpoints, and each is paged by the page number.
     */
    @GET("api/favorites_films")
    Call<FavVideoList> getFavoritesFilms(@Query("user_id") String userId, @Query("page") int page);

    @GET("api/favorites_serials")
    Call<FavVideoList> getFavoritesSerials(@Query("user_id") String userId, @Query("page") int page);

    /**
     * film_id is sent as a String here, while the favourite calls take the id as an int.
     */
    @GET("api/comments")
    Call<Comments> getComments(@Query("film_id") String filmId);

    @FormUrlEncoded
    @POST("api/comment_send")
    Call<Value> sendComment(@Field("film_id") String filmId, @Field("user_id") String userId,
                            @Field("content") String content, @Field("date_time") String dateTime,
                            @Field("film_name") String filmName);

    /**
     * Edits an existing comment by its id; the date_time field is sent along with the new content.
     */
    @FormUrlEncoded
    @POST("api/comment_update")
    Call<Value> updateComment(@Field("comment_id") String commentId, @Field("date_time") String dateTime,
                              @Field("content") String content);

    @FormUrlEncoded
    @POST("api/comment_delete")
    Call<Value> deleteComment(@Field("comment_id") String commentId);

    // catalogue

    @GET("catalog/movies")
    Call<VideoZonaList> getZonaMovies(@Query("offset") int offset, @Query("limit") int limit,
                                      @Query("source_types") String sourceTypes);

    /**
     * Paging uses offset and limit. For example, offset 60 with limit 30 asks for the third page
     * of 30.
     */
    @GET("catalog/serials")
    Call<VideoZonaList> getZonaSerials(@Query("offset") int offset, @Query("limit") int limit,
                                       @Query("source_types") String sourceTypes);

    /**
     * word is the search text; Retrofit URL-encodes it into the query string.
     */
    @GET("catalog/search")
    Call<VideoZonaList> getZonaSearchVideo(@Query("word") String word, @Query("offset") int offset,
                                           @Query("limit") int limit, @Query("source_types") String sourceTypes);

    @GET("catalog/filters")
    Call<FiltresZona> getFiltresValue();

    // body: {"filter":{countries, genres, ratingFrom, ratingTo, yearFrom, yearTo}, limit, offset, sortBy}
    @POST("catalog/filter")
    Call<VideoZonaList> getSearchVideoByFiltres(@Body RequestBody body);

    // body: {"rels":"<JSON array of the video's rels, as a string>", "id":..., "short":false}
    @POST("catalog/relations")
    Call<VideoZonaList> getSequels(@Body RequestBody body);

    /**
     * Looks up the playable sources for a film database id, limited to the listed source types.
     */
    @GET("catalog/sources")
    Call<ZonaSourceType> getVideoSources(@Query("kinopoisk_id") String idKinopoisk,
                                         @Query("source_types") String sourceTypes);

    /**
     * The zid argument replaces {zid} in the path.
     */
    @GET("catalog/link/{zid}")
    Call<VideoZonaList.ZonaVideoLink> getVideoLink(@Path("zid") String zid);

    /**
     * Call<Void> throws away the response body, so only the response status and headers can be
     * used.
     */
    @GET("catalog/time")
    Call<Void> getTime();

    // film database

    @GET("films/top")
    Call<KinopoiskApi> getTop250fromKinopoisk(@Query("type") String type, @Query("page") int page);

    /**
     * Returned as a raw ResponseBody with no Gson model applied, so the caller parses the JSON
     * itself.
     */
    @GET("films/{id}")
    Call<ResponseBody> getVideoInfoFromKinopoisk(@Path("id") String id);

    /**
     * The response is a bare JSON array, which is parsed straight into a list of actors.
     */
    @GET("staff")
    Call<List<KinopoiskApi.Actor>> getActorsFromKinopoisk(@Query("filmId") String filmId);

    // players

    @GET("alloha/movie")
    Call<VideoAllohaList> getDetailsAllohaVideo(@Query("token") String token, @Query("kp") String idKinopoisk);

    /**
     * The response is also a bare JSON array, with one entry per player.
     */
    @GET("kinobox/players")
    Call<List<VideoKinoboxList.KinoboxPlayer>> getKinoboxPlayersList(@Query("kinopoisk") String idKinopoisk);

    @GET("videocdn/short")
    Call<VideoCdnList> getCdnInfoVideoByKinopoiskId(@Query("api_token") String token,
                                                    @Query("kinopoisk_id") String idKinopoisk);

    /**
     * The film database id fills the {kp} segment of the path.
     */
    @GET("vibix/videos/kp/{kp}")
    Call<Vibix> getVideoLinkFromVibix(@Path("kp") String idKinopoisk);

    /**
     * The id goes into the path, and the device token is sent as a query parameter.
     */
    @GET("filmix/post/{id}")
    Call<FilmixVideo> getDetailsFilmixVideo(@Path("id") String id, @Query("user_dev_token") String token);
}
