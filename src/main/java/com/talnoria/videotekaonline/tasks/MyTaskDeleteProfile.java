/*
 * Sends a delete-profile request and reads the integer "value" from the reply; 1 clears the saved
 * login flag, shows a success toast, finishes the current activity and opens MainActivity with
 * CLEAR_TOP. Any other value shows the error toast. On a parsed reply the outcome is held back
 * 2000 ms while the progress dialog stays up, whereas a null, empty or unparsable reply closes the
 * dialog at once. The Context must be an Activity for the cast in the success path.
 */
package com.talnoria.videotekaonline.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskDeleteProfile extends AsyncTask<String, Void, String> {

    private AlertDialog alertDialog;
    private final Context context;
    private final MyApplication myApplication;

    public MyTaskDeleteProfile(Context context, MyApplication application) {
        this.context = context;
        this.myApplication = application;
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

            try {
                JSONObject objJson = new JSONObject(strJson);
                // getInt throws JSONException when "value" is missing or not numeric, which sends
                // control to the catch without scheduling the delayed block.
                int success = objJson.getInt("value");

                // The no-argument Handler binds to the current thread's Looper; onPostExecute runs
                // on the main thread, so the lambda runs there about 2 s later, using the captured
                // success value.
                new Handler().postDelayed(() -> {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                    if (success == 1) {
                        myApplication.saveIsLogin(false);
                        Toast.makeText(context, context.getString(R.string.dialog_delete_success), Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();
                        Intent intent = new Intent(context, MainActivity.class);
                        // With CLEAR_TOP, an existing MainActivity in the back stack has the
                        // activities above it removed instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
                    }

                }, 2000);

            } catch (JSONException e) {
                e.printStackTrace();
                // The error paths close the dialog immediately, skipping the 2 s delay used for a
                // parsed reply.
                alertDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
            }
        } else {
            alertDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.msg_toast_error_loading), Toast.LENGTH_LONG).show();
        }
    }
}
