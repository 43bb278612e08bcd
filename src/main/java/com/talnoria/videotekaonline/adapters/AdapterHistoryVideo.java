/*
 * Binds history records to rows of item_video_history: poster, title, year, rating, voiceover and
 * base name are shown when present and hidden when empty, and taps on the row, the play button and
 * the delete button are passed to an ActionButtonsListener. For a logged-in user, each bind asks
 * the server whether that video is a favorite and records the answer in favoriteIds, a set shared
 * by all rows. The heart button toggles the favorite by sending a delete or add request, chosen by
 * that set. Every request is sent with Retrofit enqueue, and its callback updates the view holder
 * captured when the row was bound.
 */
package com.talnoria.videotekaonline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.viewholders.HistoryVideoViewHolder;
import com.talnoria.videotekaonline.api.RestAdapter;
import com.talnoria.videotekaonline.bd.HistoryRealm;
import com.talnoria.videotekaonline.models.Value;
import com.talnoria.videotekaonline.tools.Tools;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* Адаптер для истории видео.
В этом адаптере получаем поля из записей истории
и отображаем их на макете item_video_history.
 */
public class AdapterHistoryVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly, so the caller must
     * notify the adapter after changing it.
     */
    private List<HistoryRealm> list;
    private final Context context;
    private ActionButtonsListener actionButtonsListener;
    /**
     * Post ids the server has reported or confirmed as favorites. Only network callbacks fill it,
     * so until a check returns, an id is absent and a heart tap sends an add request.
     */
    private final Set<Integer> favoriteIds = new HashSet<>();
    private MyApplication myApplication;
    /**
     * Copied from MyApplication during a bind while the user is logged in. The click handler also
     * checks isUserLogin, because this value stays set after the user logs out.
     */
    private String userId;

    public void setActionButtonsListener(ActionButtonsListener actionButtonsListener) {
        this.actionButtonsListener = actionButtonsListener;
    }

    public AdapterHistoryVideo(Context context, List<HistoryRealm> data) {
        this.context = context;
        this.list = data;
        myApplication = MyApplication.getInstance();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false: the row takes its layout params from the RecyclerView, which
        // attaches the view itself.
        return new HistoryVideoViewHolder((LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_history, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only HistoryVideoViewHolder.
        onBind(list.get(i), (HistoryVideoViewHolder) viewHolder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // заполняем элемент списка данными из записи истории
    public void onBind(HistoryRealm historyRealm, HistoryVideoViewHolder viewHolder) {
        String imgUrl = historyRealm.getPoster();
        final String title = historyRealm.getName();
        String voiceover = historyRealm.getVoice();
        String year = historyRealm.getYear();
        String rating = historyRealm.getRating();
        String nameBase = historyRealm.getNameBase();
        String iframe = historyRealm.getIframe();
        // Parsed with Integer.parseInt for favorite calls, so for a logged-in user an id that is
        // not numeric throws NumberFormatException during the check or on a heart tap.
        final String id = historyRealm.getId();
        String isSerial = historyRealm.getIsSerial();

        // проверяем, если пользователь зарегистрирован,
        // то получаем его id
        if (myApplication.isUserLogin()) {
            userId = myApplication.getLoginUserId();
        }
        // проверяем есть ли в избранном, только для зарегистрирвоанного
        if (myApplication.isUserLogin() && userId != null && !userId.equals("")) {
            // One request per bind. The icon is only set in the response, so it keeps its previous
            // image until the response arrives.
            checkFavoritePost(myApplication.getLoginUserId(), Integer.parseInt(id), viewHolder);
        }

        // добавить-удалить фильм в избранное на сайте
        viewHolder.imageViewFav.setOnClickListener(v -> {
            // если пользователь вошел, то удаляем из избранного или добавляем в него
            if (myApplication.isUserLogin() && userId != null && !userId.equals("")) {
                // Example: if id "42" is in favoriteIds, a delete request is sent. If it is
                // absent, including when the check failed or has not returned, an add request is
                // sent.
                if (favoriteIds.contains(Integer.parseInt(id))) {
                    delFavoritePost(userId, Integer.parseInt(id), viewHolder);
                } else {
                    // userName and rating are sent as empty strings. isSerial goes through
                    // Boolean.parseBoolean, so only "true" (in any case) gives true, and null or
                    // any other text gives false.
                    addFavoritePost(userId, "", imgUrl,
                            year, title, Integer.parseInt(id), "", Boolean.parseBoolean(isSerial), nameBase, viewHolder);

                }
            } else
                // если пользователь отсутсвует, выводим snackbar
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_no_login));
        });

        // если у записи есть постер, то загружаем изображение
        if (imgUrl != null && !imgUrl.equals("")) {
            // The placeholder is shown while loading and also if the load fails.
            Glide.with(context).load(imgUrl).placeholder(R.drawable.poster_placeholder).apply(new RequestOptions()).error(R.drawable.poster_placeholder).into(viewHolder.imageViewposter);
        } else {
            // Clearing cancels any pending load into this recycled view, so an older poster cannot
            // replace the placeholder later.
            Glide.with(context).clear(viewHolder.imageViewposter);
            viewHolder.imageViewposter.setImageResource(R.drawable.poster_placeholder);
        }
        // если заголовок фильма не пустой, то устанавливаем
        if (title != null && !title.equals("")) {
            viewHolder.textViewNameVideo.setText(title);
            viewHolder.textViewNameVideo.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the row collapses the missing field. A recycled row also
            // hides the previous title this way. The next fields follow the same rule.
            viewHolder.textViewNameVideo.setVisibility(View.GONE);
        }

        // если поле не пустое, то получим год выхода фильма
        if (year != null && !year.equals("")) {
            viewHolder.textViewYear.setText(year);
            viewHolder.textViewYear.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewYear.setVisibility(View.GONE);
        }

        // если поле не пустое, то устанавливаем его для рейтинга фильма
        if (rating != null && !rating.equals("")) {
            viewHolder.textViewRating.setText(rating);
            viewHolder.textViewRating.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewRating.setVisibility(View.GONE);
        }

        // если поле с озвучкой не пустое, то получаем его.
        if (voiceover != null && !voiceover.equals("")) {
            viewHolder.textViewVoice.setText(voiceover);
            viewHolder.textViewVoice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewVoice.setVisibility(View.GONE);
        }

        // если имя базы не пустое, то показываем его
        if (nameBase != null && !nameBase.equals("")) {
            viewHolder.textNameBase.setText(nameBase);
            viewHolder.textNameBase.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textNameBase.setVisibility(View.GONE);
        }

        // нажатие на элемент списка передаем слушателю вместе с записью истории
        viewHolder.linearLayout.setOnClickListener(v -> {
            // The listener is read when the tap happens, so one set after binding still gets the
            // tap. With no listener set, the tap is ignored.
            if (actionButtonsListener != null)
                actionButtonsListener.clickLiner(historyRealm);
        });

        // по нажатию на кнопку воспроизведения передаем слушателю iframe видео
        viewHolder.buttonPlay.setOnClickListener(v -> {
            if (actionButtonsListener != null)
                actionButtonsListener.playMore(iframe);
        });

        // по нажатию на кнопку удаления передаем слушателю id записи истории
        viewHolder.deleteHistory.setOnClickListener(v -> {
            if (actionButtonsListener != null)
                actionButtonsListener.deleteHistory(id);
        });
    }

    //  обновляем изображения для кнопки добавления/удаления избранного
    private void updateIconFavorite(ImageView imageViewFav, int idPost) {
        // icon_fav_2 marks a favorite, and icon_fav_1 marks any other post.
        if (favoriteIds.contains(idPost))
            imageViewFav.setImageResource(R.drawable.icon_fav_2);
        else
            imageViewFav.setImageResource(R.drawable.icon_fav_1);
    }

    // проверяем id видео: если оно есть в избранном, то
    // его id в favoriteIds, иначе нет
    private void checkFavoritePost(String userId, int idPost, HistoryVideoViewHolder viewHolder) {
        // A new API client is created for each check.
        Call<Value> call = RestAdapter.createAPI("https://films-api.example/admin/").checkFavorite(userId, idPost);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The value "1" means favorite. Any other value removes the id, so a stale
                    // entry is cleared.
                    if (response.body().value.equals("1")) {
                        favoriteIds.add(idPost);
                    } else {
                        favoriteIds.remove(idPost);
                    }
                    updateIconFavorite(viewHolder.imageViewFav, idPost);
                }
            }

            // On failure, the set and the icon stay as they were.
            @Override
            public void onFailure(Call<Value> call, Throwable t) {
            }
        });
    }

    // если id видео в favoriteIds, то удаляем его из избранного
    private void delFavoritePost(String userId, int idPost, HistoryVideoViewHolder viewHolder) {
        // The progress bar stays visible until the success branch or onFailure hides it.
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        Call<Value> call = RestAdapter.createAPI("https://films-api.example/admin/").delFavorite(userId, idPost);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the value "1" counts as removed. Any other value, an unsuccessful HTTP
                    // status, or an empty body falls through to onFailure.
                    if (response.body().value.equals("1")) {
                        favoriteIds.remove(idPost);
                        Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_removed));
                        updateIconFavorite(viewHolder.imageViewFav, idPost);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return;
                    }
                }
                // null is passed as the Throwable, and onFailure does not read it. The user sees
                // the remove-error snackbar and the progress bar is hidden.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                // This runs for network errors and for server refusals.
                viewHolder.progressBar.setVisibility(View.GONE);
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_rem_error));
            }
        });
    }

    // если postId видео нет в favoriteIds, то добавляем его в избранное
    private void addFavoritePost(String userId, String userName, String img, String year, String title,
                                 int postId, String rating, boolean isSerial, String nameBase, HistoryVideoViewHolder viewHolder) {
        // Mirrors delFavoritePost, but sends the fields the server stores for the favorite.
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        Call<Value> call = RestAdapter.createAPI("https://films-api.example/admin/").addFavorite(userId, userName, img, year, title, postId, rating, isSerial, nameBase);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().value.equals("1")) {
                        favoriteIds.add(postId);
                        Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_added));
                        updateIconFavorite(viewHolder.imageViewFav, postId);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return;
                    }
                }
                // A value other than "1" or a failed response is reported as an add error through
                // onFailure.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Tools.showSnackbar(viewHolder.linearLayout, context.getString(R.string.msg_snackbar_fav_add_error));
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        });
    }


    /* Интерфейс для обработки нажатий в элементе списка истории
     */
    public interface ActionButtonsListener {
        /**
         * Receives the iframe string stored in the record.
         */
        void playMore(String iframe);

        /**
         * Receives the whole record, for a tap anywhere on the row.
         */
        void clickLiner(HistoryRealm historyRealm);

        /**
         * Receives the record's id string. Removing the row from the list is left to the listener.
         */
        void deleteHistory(String id);
    }

}
