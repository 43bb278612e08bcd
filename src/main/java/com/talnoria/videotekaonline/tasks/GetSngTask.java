/*
 * Fetches one URL off the UI thread and sets Const.isSng from the reply, saving it together with a
 * cleared first-launch flag in preferences. It opens MainActivity and finishes the calling screen
 * whether or not a reply arrived. The Context passed in must be an Activity because of the cast in
 * onPostExecute.
 */
package com.talnoria.videotekaonline.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tools.PrefManager;
import com.talnoria.videotekaonline.tools.Tools;

public class GetSngTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final PrefManager pref;

    public GetSngTask(Context context) {
        this.context = context;
        pref = new PrefManager(context);
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the URL, so executing with no arguments throws before any request is made.
        return Tools.getJSONString(params[0]);
    }

    @Override
    protected void onPostExecute(String strJson) {
        // do UI work here
        super.onPostExecute(strJson);

        if (strJson != null) {
            // A plain substring test: a reply such as {"sng":"yes"} gives true, and any reply
            // without "yes" anywhere gives false.
            Const.isSng = strJson.contains("yes");

            pref.setBoolean("sng", Const.isSng);

            Const.isFirstLaunch = false;
            pref.setBoolean("first", Const.isFirstLaunch);
        }

        // without an answer nothing is stored, so the next launch asks again
        context.startActivity(new Intent(context, MainActivity.class));
        ((Activity) context).finish();
    }
}
