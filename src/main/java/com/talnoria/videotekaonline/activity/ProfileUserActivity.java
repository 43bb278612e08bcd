/*
 * Shows and edits the user's profile. Name, email and password arrive as intent extras and fill
 * the form, and the avatar is loaded from the server by its file name. Tapping the change-image
 * view opens a chooser between picking an image and taking a photo into a temp file. The result
 * callback decodes the image with Glide and then uploads it as a base64 multipart post. The avatar
 * name in strImage is shared by the first load, the upload's old_image field and the server reply,
 * which replaces it. Save and delete pass URL-encoded requests to separate tasks, and delete runs
 * only after a confirmation dialog.
 */
package com.talnoria.videotekaonline.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tasks.MyTaskDeleteProfile;
import com.talnoria.videotekaonline.tasks.MyTaskUpdateProfile;
import com.talnoria.videotekaonline.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUserActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.profile_image)
    ImageView imageProfile;
    @BindView(R.id.change_image)
    ImageView imageChangeProfile;
    @BindView(R.id.edt_email)
    TextInputEditText textEmail;
    @BindView(R.id.edt_user)
    TextInputEditText textName;
    @BindView(R.id.edt_password)
    TextInputEditText textPassword;
    @BindView(R.id.btn_save)
    AppCompatButton buttonSave;
    @BindView(R.id.btn_del_profile)
    AppCompatButton buttonDelete;
    /**
     * Bound to the window's content root and used as the anchor for the offline snackbar.
     */
    @BindView(android.R.id.content)
    View parenView;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;

    /**
     * Values from the launching intent. Each is null when its extra is absent, and setText(null)
     * then leaves the field empty.
     */
    private String strName;
    private String strPassword;
    private String strEmail;
    /**
     * Progress dialog opened when an image comes back. The upload callbacks dismiss it on failure
     * and on response.
     */
    private AlertDialog alertDialog;
    /**
     * Camera output file. It is reset and recreated on each tap of the change-image view, and read
     * back when the camera reply carries no data Uri.
     */
    private File tempFile;
    private Uri uri;
    /**
     * Last bitmap decoded by Glide. uploadImageToServer reads this field instead of taking a
     * parameter, so it must be set before the upload starts.
     */
    private Bitmap bitmapImage;
    private MyApplication myApplication;
    /**
     * Server-side avatar file name. It starts as the intent extra, is sent as old_image on upload
     * and is replaced by new_image_name from a good reply, so a second upload in the same session
     * names the newer file.
     */
    private String strImage;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Both chooser routes launched below return here.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled pick is ignored and no dialog is shown.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        alertDialog = Tools.showProgress(ProfileUserActivity.this);
                        // If the reply Intent holds a Uri, the image came from the picker.
                        // Otherwise it is treated as a camera shot written into tempFile.
                        if (result.getData() != null && result.getData().getData() != null) {
                            uri = result.getData().getData();
                            if (uri != null) {
                                Glide.with(ProfileUserActivity.this)
                                        .asBitmap()
                                        .load(uri)
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_user_account_white)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                bitmapImage = resource;
                                                imageProfile.setImageBitmap(bitmapImage);
                                                uploadImageToServer();
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            }

                        } else {

                            // tempFile is null when creating it failed, and then no image is
                            // loaded or uploaded.
                            if (tempFile != null) {
                                Glide.with(ProfileUserActivity.this)
                                        .asBitmap()
                                        .load(tempFile)
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_user_account_white)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                bitmapImage = resource;
                                                imageProfile.setImageBitmap(bitmapImage);
                                                uploadImageToServer();
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            }
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must follow setContentView, because the binder looks each view up in the
        // window's decor view.
        ButterKnife.bind(this);

        Ads.loadBannerAd(this, relativeLayout);
        Tools.initToolbar(this, toolbar, getResources().getString(R.string.toolbar_title_profile));

        if (getIntent() != null) {
            strName = getIntent().getStringExtra("name");
            strEmail = getIntent().getStringExtra("email");
            strPassword = getIntent().getStringExtra("password");
            strImage = getIntent().getStringExtra("user_image");
        }

        myApplication = MyApplication.getInstance();
        textName.setText(strName);
        textEmail.setText(strEmail);
        textPassword.setText(strPassword);

        // Only a non-empty name is fetched. Spaces become %20, so "my avatar.png" is requested as
        // "my%20avatar.png". Otherwise the layout's default image stays.
        if (strImage != null && !strImage.equals("")) {
            Glide.with(ProfileUserActivity.this)
                    .load("http://media.example/admin//upload/avatar/" + strImage.replace(" ", "%20"))
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_account_white)
                    .into(imageProfile);
        }

        imageChangeProfile.setOnClickListener(view -> {
            // The picker is limited to openable image content.
            Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
            pickPhoto.setType("image/*");

            // Строим другое намерение - съёмка изображения
            Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The temp file and output Uri are prepared only when some app can handle the camera
            // intent.
            if (takePhoto.resolveActivity(getPackageManager()) != null) {
                // Если есть способ обработать полученное намерение, создадим временный файл
                tempFile = null;
                try {
                    tempFile = createTempImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Если файл удалось создать...
                if (tempFile != null) {
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.talnoria.videotekaonline.fileprovider", tempFile);

                    // Необходимо дать разрешение на чтение и запись в этот файл приложению с камерой
                    List<ResolveInfo> resInfoList = getPackageManager()
                            .queryIntentActivities(takePhoto, PackageManager.MATCH_DEFAULT_ONLY);
                    // Every camera app that could answer gets read and write access to the content
                    // Uri, because the file sits in private storage other apps cannot open
                    // directly.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        grantUriPermission(resolveInfo.activityInfo.packageName, photoURI,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }

            }

            // The chooser lists the picker's targets with the camera intent added as an extra
            // first choice.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, pickPhoto);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Выбор изображения");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ takePhoto });
            pickImageLauncher.launch(chooserIntent);
        });

        buttonSave.setOnClickListener(view -> {
            // When offline, only a snackbar is shown and nothing is sent.
            if (!Tools.isConnect(ProfileUserActivity.this)) {
                Tools.showSnackbar(parenView, getString(R.string.msg_offline));
            } else {
                // Each field is URL-encoded so spaces or ampersands stay inside their parameter.
                // For example, "Ann & Bo" is sent as "Ann%20%26%20Bo".
                new MyTaskUpdateProfile(ProfileUserActivity.this)
                        .execute("https://media.example/admin//api/update_user_profile/?user_id="
                                + myApplication.getLoginUserId()
                                + "&name=" + Uri.encode(textName.getText().toString())
                                + "&email=" + Uri.encode(textEmail.getText().toString())
                                + "&password=" + Uri.encode(textPassword.getText().toString())
                        );
            }
        });

        buttonDelete.setOnClickListener(view -> new MaterialAlertDialogBuilder(ProfileUserActivity.this)
                .setTitle(getResources().getString(R.string.dialog_delete_title))
                .setMessage(getResources().getString(R.string.dialog_delete_message))
                .setPositiveButton(getResources().getString(R.string.dialog_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms. The task also receives the
                                // application object, which supplies the login id.
                                new MyTaskDeleteProfile(ProfileUserActivity.this, myApplication)
                                        .execute("https://media.example/admin//api/delete_user/?user_id="
                                                + myApplication.getLoginUserId());
                            }
                        })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show());
    }

    /**
     * Создаём временный файл для изображения
     *
     * @return Временный файл
     */
    private File createTempImage() throws IOException {
        // The prefix is img_ plus a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile
        // adds its own unique part and .jpg, so two shots in the same second still get different
        // files. An IOException goes to the caller, which leaves tempFile null.
        String tempImg = "img_";
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = tempImg + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", getFilesDir());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadImageToServer() {
        // The form carries the user id, the bitmap as a base64 string and the previous file name
        // under old_image.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", myApplication.getLoginUserId())
                .addFormDataPart("image", Tools.encodeTobase64(bitmapImage))
                .addFormDataPart("old_image", strImage)
                .build();

        Request request = new Request.Builder()
                .url("https://media.example/admin//api/update_user_photo")
                .addHeader("Content-Type", "image/png")
                .addHeader("Content-Transfer-Encoding", "base64")
                .post(requestBody)
                .build();

        // enqueue runs the call off the main thread, so both callbacks show their Toasts through
        // runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // The dialog is closed on failure just as on a response.
                if (alertDialog != null)
                    alertDialog.dismiss();
                runOnUiThread(() -> Toast.makeText(ProfileUserActivity.this,
                        R.string.msg_toast_error_loading, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (alertDialog != null)
                    alertDialog.dismiss();

                // A non-successful status or a missing body ends here with no message to the user.
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body at once, and the body cannot be read a second
                    // time.
                    String responseData = response.body().string();
                    Tools.getLogCat(responseData);

                    try {
                        // a value left by an earlier request must not decide this one
                        Const.GET_SUCCESS_MSG = -1;
                        JSONObject jsonRootObject = new JSONObject(responseData);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                        // With several entries, the last one decides both the flag and the new
                        // name. An empty array leaves the flag at -1, so no toast is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Const.GET_SUCCESS_MSG = jsonObject.getInt("success");
                            // Keeping the new name makes the next upload send it as old_image.
                            strImage = jsonObject.getString("new_image_name");
                        }

                        // Only a success value of 1 shows the confirmation. Any other value, or a
                        // JSONException, ends with nothing shown to the user.
                        if (Const.GET_SUCCESS_MSG == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ProfileUserActivity.this,
                                            R.string.msg_toast_update_image_profile, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closing releases the response on both the successful and the unsuccessful path.
                response.close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
