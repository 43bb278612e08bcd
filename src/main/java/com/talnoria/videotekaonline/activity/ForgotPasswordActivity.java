/*
 * Collects an email address, checks it with a Validator driven by the field's annotations, and
 * starts a password-reset request. A click on the button starts asynchronous validation, and the
 * result comes back through onValidationFailed or onValidationSucceeded. On success, and only when
 * Tools.isConnect reports a connection, a MyTaskForgot is run with a request address that carries
 * the encoded email. Without a connection, a snackbar on the content root shows the offline
 * message instead.
 */
package com.talnoria.videotekaonline.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.tasks.MyTaskForgot;
import com.talnoria.videotekaonline.tools.Tools;
import com.talnoria.videotekaonline.tools.validation.Rule;
import com.talnoria.videotekaonline.tools.validation.Validator;
import com.talnoria.videotekaonline.tools.validation.annotation.Email;
import com.talnoria.videotekaonline.tools.validation.annotation.Required;

public class ForgotPasswordActivity extends AppCompatActivity implements Validator.ValidationListener, View.OnClickListener {

    private String strEmail;
    /**
     * The Validator reads these annotations; the order values rank Required (1) ahead of Email
     * (2), and the Email rule supplies its own failure text.
     */
    @BindView(R.id.etUserName)
    @Required(order = 1)
    @Email(order = 2, message = "Проверьте правильность email")
    EditText edtEmail;
    @BindView(R.id.btnForgot)
    Button buttonForgot;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Validator validator;
    /**
     * android.R.id.content is the activity's content root, used here as the snackbar's anchor
     * view.
     */
    @BindView(android.R.id.content)
    View parenView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forgot);

        ButterKnife.bind(this);
        Tools.initToolbar(this, toolbar, getString(R.string.toolbar_title_forgot_password));
        Ads.loadBannerAd(this, relativeLayout);

        // The listener is set before the click handler is attached, so validation results always
        // have a receiver.
        validator = new Validator(this);
        validator.setValidationListener(this);
        buttonForgot.setOnClickListener(this);
    }

    /**
     * Метод onClick обработчик кликов
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Returns at once; the outcome arrives later in one of the two callbacks below.
        validator.validateAsync();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // Only an EditText gets focus and an inline error message; a failing view of any other
        // kind produces no visible feedback.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        }
    }

    @Override
    public void onValidationSucceeded() {
        strEmail = edtEmail.getText().toString();
        if (Tools.isConnect(this)) {
            String forgot_url = "https://service.example/admin//api/forgot_password/?email=" + Uri.encode(strEmail);
            new MyTaskForgot(ForgotPasswordActivity.this, edtEmail).execute(forgot_url);
        } else {
            Tools.showSnackbar(parenView, getString(R.string.msg_offline));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
