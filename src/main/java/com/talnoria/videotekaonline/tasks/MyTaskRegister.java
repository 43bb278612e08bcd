/*
 * Registration flow: fetches the URL, stores the "success" code from the reply's "result" array in
 * the static Const.GET_SUCCESS_MSG, then setResult acts on it. 0 means the email is already
 * registered, so the field is cleared and focused for another address. 1 opens a dialog whose OK
 * button goes to UserLoginActivity and whose Cancel goes to MainActivity, each finishing this
 * screen. Any other code shows a toast. Other tasks write the same static code, so it is reset to
 * -1 before parsing.
 */
package com.talnoria.videotekaonline.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.UserLoginActivity;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tools.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskRegister extends AsyncTask<String, Void, String> {

    private AlertDialog alertDialog;
    private final Context context;
    private final EditText edtEmail;
    private ProgressDialog progressDialog;


    public MyTaskRegister(Context context, EditText edtEmail) {
        this.context = context;
        this.edtEmail = edtEmail;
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

                // Each pass overwrites the code, so only the last entry decides; an empty array
                // leaves -1 and ends in the toast.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Const.GET_SUCCESS_MSG = c.getInt("success");
                }
            } catch (NullPointerException | JSONException e) {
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

        // Must run on the UI thread because it closes a dialog and touches the EditText;
        // onPostExecute provides that.
        if (Const.GET_SUCCESS_MSG == 0) {

            Tools.showDialog(context, context.getResources().getString(R.string.dialog_whops), context.getResources().getString(R.string.dialog_register_exist));
            edtEmail.setText("");
            edtEmail.requestFocus();

        } else if (Const.GET_SUCCESS_MSG == 1) {

            // Not cancelable, so the user has to pick one of the two buttons, and each leaves this
            // screen.
            new MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.dialog_register_title)
                    .setMessage(R.string.dialog_register_success)
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        // setFlags replaces all existing flags with CLEAR_TOP alone, whereas
                        // addFlags would keep them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    })
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                        // Cancel skips the login screen and returns to MainActivity, clearing any
                        // activities above it.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    })
                    .setCancelable(false)
                    .show();

        } else {
            Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
        }
    }

}
