/*
 * Email login: fetches the URL and parses each "result" entry into the static
 * Const.GET_SUCCESS_MSG and, for entries without "msg", the user's name, id and image. setResult
 * then maps the code: 0 means wrong credentials, 2 a disabled account, and 1 saves the login,
 * attaches the email to the OneSignal user, opens MainActivity and finishes this screen. Any other
 * code shows a toast. The email saved on success comes from the constructor, not from the reply.
 */
package com.talnoria.videotekaonline.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tools.Tools;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskLoginNormal extends AsyncTask<String, Void, String> {

    private AlertDialog alertDialog;
    private final Context context;
    private final MyApplication myApplication;
    /**
     * Only strEmail is set by the caller; the other three stay null unless an entry without "msg"
     * supplies them.
     */
    private String strEmail;
    private String strUserId;
    private String strName;
    private String strImage;

    public MyTaskLoginNormal(Context context, MyApplication application, String strEmail) {
        this.context = context;
        this.myApplication = application;
        this.strEmail = strEmail;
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

        if (strJson != null && strJson.length() != 0) {
            // a value left by an earlier request must not decide this one
            Const.GET_SUCCESS_MSG = -1;

            try {
                JSONObject objJson = new JSONObject(strJson);
                JSONArray jsonArray = objJson.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // An entry carrying "msg", such as {"success":0,"msg":"..."}, is read as a
                    // status only and leaves the user fields untouched.
                    if (c.has("msg")) {
                        Const.GET_SUCCESS_MSG = c.getInt("success");
                    } else {
                        // The code is stored before the three strings are read, so a missing
                        // "name", "user_id" or "normal" throws with that code already set.
                        Const.GET_SUCCESS_MSG = c.getInt("success");
                        strName = c.getString("name");
                        strUserId = c.getString("user_id");
                        strImage = c.getString("normal");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            setResult();
        } else {
            alertDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
        }
    }

    public void setResult() {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        // The codes come from the server: 0 is a login failure, 2 a disabled account, 1 success,
        // and -1 (no usable entry) falls to the final toast.
        if (Const.GET_SUCCESS_MSG == 0) {

            Tools.showDialog(context, context.getResources().getString(R.string.dialog_whops), context.getResources().getString(R.string.dialog_login_failed));

        } else if (Const.GET_SUCCESS_MSG == 2) {

            Tools.showDialog(context, context.getResources().getString(R.string.dialog_whops), context.getResources().getString(R.string.dialog_login_disabled));

        } else if (Const.GET_SUCCESS_MSG == 1) {
            // The login state and user details are persisted before this screen finishes, so
            // MainActivity starts already logged in.
            myApplication.saveIsLogin(true);
            myApplication.saveLogin(strUserId, strName, strEmail);
            // Adds the typed email as an email subscription on the current OneSignal user.
            OneSignal.getUser().addEmail(strEmail);
            Toast.makeText(context, R.string.dialog_login_success, Toast.LENGTH_LONG).show();
            context.startActivity(new Intent(context, MainActivity.class));
            ((Activity) context).finish();

        } else {
            Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
        }
    }

}
