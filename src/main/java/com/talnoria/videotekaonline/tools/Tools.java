/*
 * Static helpers shared by the screens: snackbars and dialogs, swapping a list with its error
 * view, a progress dialog, fragment navigation into the main container, toolbar and system-bar
 * setup, a blocking GET, a connectivity check, time parsing and Base64. setToolbar touches no
 * view; it posts an EventsBus.Toolbar on GlobalBus for whichever subscriber owns the toolbar.
 * getJSONString blocks on the network, so it has to run off the main thread, where Android refuses
 * network calls. All methods are static, and the only state they share is the one OkHttpClient.
 */
package com.talnoria.videotekaonline.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Tools {

    private static final String TAG = "VideotekaOnline";
    /**
     * One client serves every request, so OkHttp can reuse its connection pool and threads across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    // isError: show errorView instead of the list
    public static void showViewError(boolean isError, RecyclerView recyclerView, View errorView) {
        // After each call exactly one of the two views is visible, and the hidden one takes no
        // space.
        if (isError) {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public static void setToolbar(String title, String subTitle) {
        EventsBus.Toolbar toolbar = new EventsBus.Toolbar();
        toolbar.titleToolbar = title;
        toolbar.subTitileToolbar = subTitle;
        // The titles reach only the subscribers registered at the moment of posting; with none
        // registered, nothing is delivered.
        GlobalBus.getBus().post(toolbar);
    }

    public static void loadFragment(FragmentActivity activity, Fragment fragment, String tag) {
        // replace removes whatever fragment is in frameLayoutContainer. Adding the transaction to
        // the back stack under the same tag lets Back restore the previous fragment. commit
        // schedules the transaction rather than running it at once.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void getLogCat(String message) {
        Log.d(TAG, message);
    }

    public static AlertDialog showProgress(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        // Converts 24 dp to pixels: at a density of 2.0 the padding is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        // The dialog can't be cancelled by the user, so the caller must keep the returned dialog
        // and dismiss it itself.
        return new MaterialAlertDialogBuilder(context)
                .setView(progressBar)
                .setCancelable(false)
                .show();
    }

    // the body of a GET, null on failure
    public static String getJSONString(String url) {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response and its body on every path, including the early
        // returns.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status or a missing body gives null, just as an exception does.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // string() reads the whole body into memory before the response is closed.
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initToolbar(AppCompatActivity activity, Toolbar toolbar, String title) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // With no action bar set, the up button and the title are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public static void showDialog(Context context, String title, String message) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no network, which gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    // "yyyy-MM-dd HH:mm:ss" -> milliseconds
    public static long timeStringtoMilis(String time) {
        // A new formatter is made on each call, because SimpleDateFormat instances are not safe to
        // share between threads; parsing uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that can't be parsed yields 0.
            return 0;
        }
    }

    public static void showUI(Activity activity) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.show(WindowInsetsCompat.Type.systemBars());
    }

    public static void hideUI(Activity activity) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        // A swipe from the edge shows the bars for a while, and they then hide again by
        // themselves.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    // asks, logs out and reopens MainActivity, whose drawer then offers login
    public static void logoutDialog(Context context, MyApplication myApplication) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.tools_logout_title)
                .setMessage(R.string.tools_logout_message)
                .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
                    // The login flag is cleared before MainActivity starts, so the new
                    // MainActivity opens logged out. The cast below requires the context to be an
                    // Activity.
                    myApplication.saveIsLogin(false);
                    ((Activity) context).finish();
                    context.startActivity(new Intent(context, MainActivity.class));
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64.DEFAULT inserts line breaks into longer output.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    // the settings' Base64 "link"
    public static String decode(String encoded) {
        // The decoded bytes are read as UTF-8 text.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
