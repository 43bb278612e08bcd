/*
 * Sends a profile update, closes the progress dialog as soon as the reply arrives, then reads the
 * "success" code into the static Const.GET_SUCCESS_MSG. A code of 1 shows a confirmation dialog
 * and anything else a toast. Unlike the other tasks it has no setResult step and no navigation, so
 * the user stays on the current screen.
 */
package com.talnoria.videotekaonline.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tools.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskUpdateProfile extends AsyncTask<String, Void, String> {

    private AlertDialog alertDialog;
    private final Context context;

    public MyTaskUpdateProfile(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        alertDialog = Tools.showProgress(context);

    }

    @Override
    protected String doInBackground(String... params) {
        return Tools.getJSONString(params[0]);
    }

    @Override
    protected void onPostExecute(String strJson) {
        super.onPostExecute(strJson);

        // Closed up front for every outcome, so none of the branches below needs to close it.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        if (strJson != null && strJson.length() != 0) {
            // a value left by an earlier request must not decide this one
            Const.GET_SUCCESS_MSG = -1;
            try {
                JSONObject objJson = new JSONObject(strJson);
                JSONArray jsonArray = objJson.getJSONArray("result");

                // Each entry overwrites the code, so only the last one counts.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJsonA = jsonArray.getJSONObject(i);
                    Const.GET_SUCCESS_MSG = objJsonA.getInt("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty array or a parse failure before any entry leaves -1, which ends in the
            // toast.
            if (Const.GET_SUCCESS_MSG == 1) {
                // Passes null for the title, so the dialog shows only the message.
                Tools.showDialog(context, null, context.getResources().getString(R.string.dialog_update_profile));
            } else {
                Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
        }
    }
}
