/*
 * Shows the settings screen. It has a list of entries from Settings.getSettings, three switches
 * for history, search history and push notifications, and two images that clear stored histories.
 * Switch changes are saved through PrefManager, and the history and search switches are also
 * copied into static flags in Const. The switches start from those Const flags and the saved push
 * preference. List taps open other screens, an about dialog or a share sheet, chosen by the
 * entry's nameapp.
 */
package com.talnoria.videotekaonline.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.AdapterSettings;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.bd.RealmController;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.models.Settings;
import com.talnoria.videotekaonline.tools.PrefManager;
import com.talnoria.videotekaonline.tools.Tools;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements AdapterSettings.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.switchHistory)
    SwitchMaterial switchHistory;
    @BindView(R.id.switchSearch)
    SwitchMaterial switchSearch;
    @BindView(R.id.switchPush)
    SwitchMaterial switchPush;
    @BindView(android.R.id.content)
    View view;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;
    @BindView(R.id.imageClearHistory)
    ImageView imageClearHistory;
    @BindView(R.id.imageClearHistorySearch)
    ImageView imageClearHistorySearch;

    /**
     * Filled once in onCreate, and the adapter receives this same list.
     */
    private List<Settings> settingsList = new ArrayList<>();
    private AdapterSettings adapterSettings;
    private boolean isFirst = true;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Tools.initToolbar(this, toolbar, getResources().getString(R.string.toolbar_title_settings));
        Ads.loadBannerAd(this, relativeLayout);

        prefManager = new PrefManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        settingsList.addAll(Settings.getSettings());
        adapterSettings = new AdapterSettings(settingsList, this);
        adapterSettings.setOnItemClickListener(this);
        recyclerView.setAdapter(adapterSettings);

        // Listeners are attached before the setChecked calls below. Restoring a checked state
        // therefore also runs onCheckedChanged, which writes the same value back to preferences.
        // isPressed is false then, so no snackbar appears.
        switchHistory.setOnCheckedChangeListener(this);
        switchPush.setOnCheckedChangeListener(this);
        switchSearch.setOnCheckedChangeListener(this);

        imageClearHistory.setOnClickListener(view -> {
            // Clears the stored history through RealmController. this.view is the content root,
            // not the tapped image whose lambda parameter shadows the name.
            RealmController.init(SettingsActivity.this).cleanHistory();
            Tools.showSnackbar(this.view, getString(R.string.msg_snackbar_clear_history));
        });

        imageClearHistorySearch.setOnClickListener(view -> {
            // Search history is stored as a single preference string, so writing an empty string
            // clears it.
            prefManager.setString("search_history_list", "");
            Tools.showSnackbar(this.view, getString(R.string.msg_snackbar_clear_search));
        });

        switchHistory.setChecked(Const.isHistory);
        switchSearch.setChecked(Const.isSaveSuggSearch);
        // Push defaults to on when no value has been saved.
        switchPush.setChecked(prefManager.getBoolean("push", true));
    }

    @Override
    public void onItemClick(View view, Settings settings, int position) {
        // Entries with a null nameapp are ignored. Otherwise the name is compared with each
        // Settings constant in turn.
        if (settings.nameapp != null) {

            if (settings.nameapp.equals(Settings.SETTING_VIDEO)) {
                // The video-settings entry opens this same activity again on top of itself.
                startActivity(new Intent(this, SettingsActivity.class));
            }

            if (settings.nameapp.equals(Settings.PRAVO)) {
                Intent intent = new Intent(this, PrivacyPolicy.class);
                // The TYPE extra tells PrivacyPolicy which text to show. It is true for this entry
                // and false for the privacy policy entry.
                intent.putExtra(PrivacyPolicy.TYPE, true);
                startActivity(intent);
            }

            if (settings.nameapp.equals(Settings.PRIVACY_POLICY)) {
                Intent intent = new Intent(this, PrivacyPolicy.class);
                intent.putExtra(PrivacyPolicy.TYPE, false);
                startActivity(intent);
            }

            if (settings.nameapp.equals(Settings.ABOUT_APP)) {
                aboutDialog();
            }

            if (settings.nameapp.equals(Settings.SHARE_SETTINGS)) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);

                // Const.shareMode chooses between a store link built from the package name and a
                // fixed text from resources.
                if (Const.shareMode) {
                    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_gp)
                            + " https://play.google.com/store/apps/details?id=" + getPackageName());
                } else {
                    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_sait));
                }
                share.setType("text/plain");
                startActivity(share);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void aboutDialog() {
        // Inflated with a null parent because the dialog provides its own container.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_about, null);
        TextView appVersionView = view.findViewById(R.id.appVersion);
        try {
            // If the package lookup fails, the version view keeps the text from the layout.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersionView.setText(getResources().getString(R.string.app_version) + " " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // setCancelable(false) means back presses and outside touches leave the dialog open, so
        // only the OK button closes it.
        new MaterialAlertDialogBuilder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves all three switches, and the view id tells them apart.
        switch (buttonView.getId()){
            case R.id.switchHistory:
                // isPressed separates a user's tap from the setChecked calls in onCreate.
                // Snackbars and OneSignal calls follow only a touch, while the preference write
                // below runs either way.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_history_on));
                    } else {
                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_history_off));
                    }
                }
                prefManager.setBoolean("history", isChecked);
                // the app follows the switch at once, not only from MainActivity's next resume
                Const.isHistory = isChecked;
                break;

            case R.id.switchPush:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_push_on));
                        // Enable push notification
                        OneSignal.getUser().getPushSubscription().optIn();
                    } else {
                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_push_off));
                        // Disable push
                        OneSignal.getUser().getPushSubscription().optOut();
                    }
                }
                // Saved even when the subscription was not changed, so a restored state is written
                // back unchanged.
                prefManager.setBoolean("push", isChecked);
                break;

            case R.id.switchSearch:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_search_on));
                    } else {
                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_search_off));
                    }
                }
                // The preference and Const.isSaveSuggSearch change together, matching how
                // switchSearch was set from Const in onCreate.
                prefManager.setBoolean("search_history", isChecked);
                Const.isSaveSuggSearch = isChecked;
                break;
        }
    }
}
