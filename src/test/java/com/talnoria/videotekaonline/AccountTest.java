/*
 * Robolectric tests that drive the login, register, forgot-password and profile screens through
 * their views: they tap drawer rows and buttons, type into fields, then check dialogs, field
 * errors, toasts, the drawer's entries and the state of the shared server object. The static
 * helpers at the top wrap each of these interactions. Validation, requests and their results
 * finish asynchronously, so waitFor keeps polling until the expected screen state appears. Adding
 * a path to the server's down or garbled list makes that API path fail or answer with a page, and
 * its users and avatars maps show what the app stored.
 */
package com.talnoria.videotekaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.talnoria.videotekaonline.activity.ForgotPasswordActivity;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.ProfileUserActivity;
import com.talnoria.videotekaonline.activity.UserLoginActivity;
import com.talnoria.videotekaonline.activity.UserRegisterActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Login, register, forgot password and profile, started from the drawer. */
public class AccountTest extends AppTestBase {

    /** Taps the drawer item with this label. */
    static void drawer(Activity main, String label) {
        RecyclerView list = main.findViewById(R.id.navigation_list);
        // Only the rows currently laid out are searched, and row i is taken to be child i, so the
        // label must be visible in the drawer list.
        int i = drawerItems(main).indexOf(label);
        assertTrue("no drawer item " + label, i >= 0);
        list.getChildAt(i).findViewById(R.id.linearLayout_main_adapter).performClick();
    }

    static List<String> drawerItems(Activity main) {
        RecyclerView list = main.findViewById(R.id.navigation_list);
        List<String> names = new ArrayList<>();
        // Titles come from the laid-out children only, so an entry scrolled out of view is missing
        // from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_nav_title)).getText().toString());
        }
        return names;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for a shown dialog with this message. */
    static AlertDialog dialog(int message) {
        // The message id is resolved to text once. The wait then compares that text with the
        // message view of the latest dialog, which must also still be showing.
        String text = MyApplication.getInstance().getString(message);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return m != null && m.getText().toString().equals(text);
        });
        // The dialog is fetched again after the wait; the cast fails for any dialog that is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the field's error. */
    static void error(Activity activity, int id, String message) {
        TextView field = activity.findViewById(id);
        // The error may be set only after asynchronous validation posts back, so the helper polls
        // until one appears.
        waitFor(() -> field.getError() != null);
        assertEquals(message, field.getError().toString());
        // Clearing the error makes the next call on the same field wait for a fresh error, instead
        // of passing at once on this stale one.
        field.setError(null);
    }

    private boolean sent(String api) {
        synchronized (server.requests) {
            // Scans the recorded request paths while holding the list's lock; the result is true
            // if any path contains /api/ followed by the given name.
            return server.requests.stream().anyMatch(r -> r.contains("/api/" + api));
        }
    }

    private UserLoginActivity openLogin() {
        MainActivity main = launch();
        // The drawer offers this login entry only while no one is logged in.
        drawer(main, "Войти в аккаунт");
        return next(main);
    }

    /** Logs in with the form; returns the MainActivity it opens. */
    private static MainActivity logIn(UserLoginActivity login, String email, String password) {
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, password);
        // btn_update submits the form; on success, the next started activity must be MainActivity,
        // as the return type expects.
        tap(login, R.id.btn_update);
        return next(login);
    }

    @Test
    public void loginFromDrawer() {
        UserLoginActivity login = openLogin();
        MainActivity main = logIn(login, "anna@mail.example", "anna123");
        // The drawer is rebuilt after login, so the test waits for the profile entry before
        // checking that the logout entry is present and the login entry is gone.
        waitFor(() -> drawerItems(main).contains("Профиль"));
        assertTrue(drawerItems(main).contains("Выйти из аккаунта"));
        assertFalse(drawerItems(main).contains("Войти в аккаунт"));
        assertTrue(login.isFinishing());
        // The server's first account has id 1, and its e-mail is handed to the OneSignal push
        // user.
        assertEquals("1", MyApplication.getInstance().getLoginUserId());
        assertEquals(List.of("anna@mail.example"), OneSignal.getUser().emails);
    }

    @Test
    public void loginFieldRulesAndRefusals() {
        UserLoginActivity login = openLogin();
        // Tapped with both fields empty, the email field fails first, with the Required rule's
        // fixed message.
        tap(login, R.id.btn_update);
        error(login, R.id.edt_email, "Заполните это поле");
        type(login, R.id.edt_email, "anna@mail");
        type(login, R.id.edt_password, "anna123");
        tap(login, R.id.btn_update);
        // Once there is text, an address whose domain lacks a dot fails with the email field's own
        // message.
        error(login, R.id.edt_email, "Введите правильный адрес электронной почты");
        type(login, R.id.edt_email, "anna@mail.example");
        type(login, R.id.edt_password, "anna1");
        tap(login, R.id.btn_update);
        // A five-character password is refused on the device, and the sent check below confirms
        // that no login request went out.
        error(login, R.id.edt_password, "Введите пароль правильно");
        assertFalse(sent("get_user_login"));

        // A well-formed but wrong password reaches the server and yields the login-failed dialog,
        // which is dismissed before the next attempt.
        type(login, R.id.edt_password, "anna124");
        tap(login, R.id.btn_update);
        dialog(R.string.dialog_login_failed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(login, R.id.edt_email, "boris@mail.example");
        type(login, R.id.edt_password, "boris123");
        tap(login, R.id.btn_update);
        // This account exists but is refused with the disabled dialog rather than the failed one.
        dialog(R.string.dialog_login_disabled);
        // Neither refusal logs anyone in, starts an activity or sets an e-mail on the push user.
        assertFalse(MyApplication.getInstance().isUserLogin());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(OneSignal.getUser().emails.isEmpty());
    }

    @Test
    public void registerThenLogin() {
        UserLoginActivity login = openLogin();
        tap(login, R.id.btn_create);
        UserRegisterActivity register = next(login);
        type(register, R.id.edt_user, "Вера");
        type(register, R.id.edt_email, "vera@mail.example");
        type(register, R.id.edt_password, "vera123");
        tap(register, R.id.btn_update);
        // Confirming the success dialog leads to a fresh login screen, which next returns.
        dialog(R.string.dialog_register_success).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserLoginActivity again = next(register);
        MainActivity main = logIn(again, "vera@mail.example", "vera123");
        waitFor(() -> drawerItems(main).contains("Профиль"));
        // The new account's stored name is looked up by the id the app now holds as logged in.
        assertEquals("Вера", server.users.get(MyApplication.getInstance().getLoginUserId()).get("name").getAsString());
    }

    @Test
    public void registerFieldRulesAndTakenEmail() {
        UserLoginActivity login = openLogin();
        tap(login, R.id.btn_create);
        UserRegisterActivity register = next(login);
        // A name padded with spaces is refused with the name field's message, while the plain name
        // on the next try passes.
        type(register, R.id.edt_user, "  Ян ");
        type(register, R.id.edt_email, "anna@mail.example");
        type(register, R.id.edt_password, "anna123");
        tap(register, R.id.btn_update);
        error(register, R.id.edt_user, "Enter Valid Full Name");
        type(register, R.id.edt_user, "Анна");
        type(register, R.id.edt_email, "anna.mail.example");
        tap(register, R.id.btn_update);
        error(register, R.id.edt_email, "Проверьте правильность email");
        type(register, R.id.edt_email, "anna@mail.example");
        // A four-character password is refused, and none of the three field errors sends a
        // register request.
        type(register, R.id.edt_password, "anna");
        tap(register, R.id.btn_update);
        error(register, R.id.edt_password, "Введите корректный пароль");
        assertFalse(sent("user_register"));

        // With valid fields, the e-mail already belongs to account 1: the exists dialog shows, the
        // e-mail field is emptied, and the server still holds two users.
        type(register, R.id.edt_password, "anna123");
        tap(register, R.id.btn_update);
        dialog(R.string.dialog_register_exist);
        assertEquals("", ((TextView) register.findViewById(R.id.edt_email)).getText().toString());
        assertEquals(2, server.users.size());
    }

    @Test
    public void forgotPassword() {
        UserLoginActivity login = openLogin();
        tap(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = next(login);
        // The same dotless address that login refuses is refused here too, again without sending a
        // request.
        type(forgot, R.id.etUserName, "anna@mail");
        tap(forgot, R.id.btnForgot);
        error(forgot, R.id.etUserName, "Проверьте правильность email");
        assertFalse(sent("forgot_password"));
        // An address the server doesn't know gets its own dialog, which is dismissed before the
        // next try.
        type(forgot, R.id.etUserName, "nobody@mail.example");
        tap(forgot, R.id.btnForgot);
        dialog(R.string.dialog_forgot_email_not_found).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(forgot, R.id.etUserName, "anna@mail.example");
        tap(forgot, R.id.btnForgot);
        // A known address succeeds, and confirming the success dialog opens the login screen.
        dialog(R.string.dialog_forgot_success_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(forgot) instanceof UserLoginActivity);
    }

    /** Taps the button with the server down: the progress goes and the error toast shows. */
    private static void failsWithToast(Activity activity, int button) {
        // Counting toasts before the tap lets the wait tell a new toast from earlier ones. The
        // latest dialog, the progress dialog, must also be gone.
        int toasts = ShadowToast.shownToastCount();
        tap(activity, button);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
        // The newest toast must be the generic loading-error text.
        assertEquals(activity.getString(R.string.msg_toast_error_loading), ShadowToast.getTextOfLatestToast());
    }

    /** Logs in with valid fields while the server fails: the error toast shows and nobody is logged in. */
    private static void loginFailsWithToast(UserLoginActivity login) {
        type(login, R.id.edt_email, "anna@mail.example");
        type(login, R.id.edt_password, "anna123");
        failsWithToast(login, R.id.btn_update);
        assertFalse(MyApplication.getInstance().isUserLogin());
    }

    @Test
    public void loginRegisterForgotWithTheServerDown() {
        UserLoginActivity login = openLogin();
        // The entry /admin/api/ covers every API path beneath it, so login, register and forgot
        // all fail.
        server.down.add("/admin/api/");
        loginFailsWithToast(login);
        tap(login, R.id.btn_create);
        UserRegisterActivity register = next(login);
        type(register, R.id.edt_user, "Вера");
        type(register, R.id.edt_email, "vera@mail.example");
        type(register, R.id.edt_password, "vera123");
        failsWithToast(register, R.id.btn_update);
        // The forgot link is tapped on the login screen, which stays open beneath the registration
        // screen.
        tap(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = next(login);
        type(forgot, R.id.etUserName, "anna@mail.example");
        failsWithToast(forgot, R.id.btnForgot);
    }

    private ProfileUserActivity openProfile() {
        // Logging in before MainActivity launches gives its drawer the profile entry.
        loginAsAnna();
        MainActivity main = launch();
        drawer(main, "Профиль");
        return next(main);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileLoadSaveAndAvatar() throws Exception {
        ProfileUserActivity profile = openProfile();
        // The form is filled from the server's record for user 1.
        assertEquals("Анна", ((TextView) profile.findViewById(R.id.edt_user)).getText().toString());
        assertEquals("anna@mail.example", ((TextView) profile.findViewById(R.id.edt_email)).getText().toString());
        assertEquals("anna123", ((TextView) profile.findViewById(R.id.edt_password)).getText().toString());

        type(profile, R.id.edt_user, "Анна К.");
        type(profile, R.id.edt_password, "secret77");
        // Saving sends the edited name and password, which the server's record then holds.
        tap(profile, R.id.btn_save);
        dialog(R.string.dialog_update_profile);
        assertEquals("Анна К.", server.users.get("1").get("name").getAsString());
        assertEquals("secret77", server.users.get("1").get("password").getAsString());

        pickImage(profile, Color.BLUE);
        // The upload counts as done once the user's image name has changed from anna.png.
        waitFor(() -> !server.users.get("1").get("image").getAsString().equals("anna.png"));
        String first = server.users.get("1").get("image").getAsString();
        // Exactly one avatar is stored, and it is stored under the new name.
        assertEquals(List.of(first), new ArrayList<>(server.avatars.keySet()));
        byte[] png = server.avatars.get(first);
        // Pixel (20, 20) is the middle of the 40 by 40 PNG that writePng makes.
        assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(20, 20));
        // Waiting for the success toast makes sure the first upload has finished before the second
        // pick starts.
        waitFor(() -> profile.getString(R.string.msg_toast_update_image_profile).equals(ShadowToast.getTextOfLatestToast()));
        // the next picture replaces the one just uploaded, by its new name
        pickImage(profile, Color.RED);
        waitFor(() -> !server.users.get("1").get("image").getAsString().equals(first));
        String second = server.users.get("1").get("image").getAsString();
        assertEquals(List.of(second), new ArrayList<>(server.avatars.keySet()));
        // a photo: the camera writes the file it was handed and hands back no picture's uri
        int uploaded = ShadowToast.shownToastCount();
        takePhoto(profile, Color.YELLOW);
        // Done when the image name changed, a new toast appeared and the progress dialog is gone.
        waitFor(() -> !server.users.get("1").get("image").getAsString().equals(second) && ShadowToast.shownToastCount() > uploaded
                && !ShadowDialog.getLatestDialog().isShowing());
        png = server.avatars.get(server.users.get("1").get("image").getAsString());
        assertEquals(Color.YELLOW, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(20, 20));
        // with the server down the progress goes all the same, and the error is told
        server.down.add("/admin/api/update_user_photo");
        int toasts = ShadowToast.shownToastCount();
        pickImage(profile, Color.GREEN);
        // Three uploads succeeded before this point, so a fourth update_user_photo request means
        // the failing one was sent.
        waitFor(() -> server.requests.stream().filter(r -> r.contains("update_user_photo")).count() >= 4
                && ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(profile.getString(R.string.msg_toast_error_loading), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the picture, and the picker hands back a PNG of that colour. */
    private static void pickImage(ProfileUserActivity profile, int color) throws Exception {
        tap(profile, R.id.change_image);
        // Tapping the picture starts a chooser for a result, and the test answers that chooser
        // directly.
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The colour is part of the file name, so each pick writes a separate file.
        File file = new File(profile.getFilesDir(), "picked" + color + ".png");
        writePng(file, color);
        Uri uri = Uri.fromFile(file);
        // The result carries the file's uri as data, as a gallery pick does.
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Taps the picture with a camera app on the device, which writes a PNG of that colour to the profile's photo file. */
    private static void takePhoto(ProfileUserActivity profile, int color) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering an activity for image capture makes a camera app appear installed on the
        // device.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(profile, R.id.change_image);
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        // By the time the chooser opens, the app must have created exactly one img_ file in its
        // files dir; that is the file the camera is handed.
        File[] photos = profile.getFilesDir().listFiles((dir, name) -> name.startsWith("img_"));
        assertEquals(1, photos.length);
        writePng(photos[0], color);
        // The empty result intent carries no uri, so the picture has to come from the app's own
        // photo file.
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
    }

    private static void writePng(File file, int color) throws Exception {
        // A 40 by 40 ARGB bitmap filled with one colour and saved as PNG, so the colour comes back
        // exact when decoded.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPageInPlaceOfTheAnswerIsAnErrorWhateverTheRequestBeforeSaid() {
        // the profile's save succeeds; then the login's answer is a page, not JSON
        ProfileUserActivity profile = openProfile();
        tap(profile, R.id.btn_save);
        // The first save succeeds, and its dialog is dismissed.
        dialog(R.string.dialog_update_profile).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the login flag directly makes openLogin find the login entry in the drawer.
        MyApplication.getInstance().saveIsLogin(false);
        UserLoginActivity login = openLogin();
        // From now on this path answers with a page instead of JSON, so login must fail with the
        // toast even though the previous answer was a success.
        server.garbled.add("/admin/api/get_user_login");
        loginFailsWithToast(login);

        // the save succeeds again; then its own answer is a page
        ProfileUserActivity again = openProfile();
        tap(again, R.id.btn_save);
        dialog(R.string.dialog_update_profile).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save has just succeeded; from here its answer is a page, and the same button must
        // now give the error toast.
        server.garbled.add("/admin/api/update_user_profile");
        failsWithToast(again, R.id.btn_save);
    }

    @Test
    public void deleteAccountLogsOut() {
        ProfileUserActivity profile = openProfile();
        // With delete_user down, the toast count is taken once the confirmation dialog is up;
        // confirming then leads to the error toast, and the user stays logged in.
        server.down.add("/admin/api/delete_user");
        tap(profile, R.id.btn_del_profile);
        int toasts = ShadowToast.shownToastCount();
        dialog(R.string.dialog_delete_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MyApplication.getInstance().isUserLogin());
        // Once the server is back, confirming deletes user 1, logs out, finishes the profile
        // screen and opens MainActivity, whose drawer offers login again.
        server.down.clear();
        tap(profile, R.id.btn_del_profile);
        dialog(R.string.dialog_delete_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = next(profile);
        assertFalse(server.users.containsKey("1"));
        assertFalse(MyApplication.getInstance().isUserLogin());
        assertTrue(profile.isFinishing());
        assertTrue(drawerItems(main).contains("Войти в аккаунт"));
    }
}
