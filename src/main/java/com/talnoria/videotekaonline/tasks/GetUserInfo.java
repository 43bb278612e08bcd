/*
 * Fetches a user's profile JSON while a progress dialog is shown, then opens ProfileUserActivity
 * with name, email, image and password as Intent extras. The dialog is created in onPreExecute and
 * closed first thing in onPostExecute, before the reply is checked. A null or empty reply and any
 * JSON error end in the same loading-error toast and no navigation.
 */
package com.talnoria.videotekaonline.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.ProfileUserActivity;
import com.talnoria.videotekaonline.tools.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo extends AsyncTask<String, Void, String> {

    private AlertDialog alertDialog;
    private final Context context;

    public GetUserInfo(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Kept in a field so onPostExecute, which runs on the UI thread after the fetch, can close
        // it.
        alertDialog = Tools.showProgress(context);
    }

    @Override
    protected String doInBackground(String... params) {
        return Tools.getJSONString(params[0]);
    }

    @Override
    protected void onPostExecute(String strJson) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        try {
            if (strJson != null && strJson.length() != 0) {
                // Expects {"result":[{...}]} and reads only the first element; an empty array
                // makes getJSONObject(0) throw, which lands in the catch below.
                JSONArray jsonArray = new JSONObject(strJson).getJSONArray("result");

                JSONObject objJson = jsonArray.getJSONObject(0);
                // getString throws when a key is missing, so all four keys must be present or no
                // screen opens.
                String strName = objJson.getString("name");
                String strEmail = objJson.getString("email");
                String strImage = objJson.getString("image");
                String strPassword = objJson.getString("password");

                Intent intent = new Intent(context, ProfileUserActivity.class);
                intent.putExtra("name", strName);
                intent.putExtra("email", strEmail);
                // The image travels under "user_image", not "image", so the receiving screen must
                // read that key.
                intent.putExtra("user_image", strImage);
                intent.putExtra("password", strPassword);
                context.startActivity(intent);

            } else {
                Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
