/*
 * Login screen. The sign-in button runs the annotation-driven Validator over the email and
 * password fields, and only on success sends the credentials through MyTaskLoginNormal. The other
 * buttons open registration or password recovery, and a failed rule shows its message on the
 * offending field. Listeners and the validator are set up in onCreate after ButterKnife has bound
 * the views.
 */
package com.talnoria.videotekaonline.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.tasks.MyTaskLoginNormal;
import com.talnoria.videotekaonline.tools.Tools;
import com.talnoria.videotekaonline.tools.validation.Rule;
import com.talnoria.videotekaonline.tools.validation.Validator;
import com.talnoria.videotekaonline.tools.validation.annotation.Email;
import com.talnoria.videotekaonline.tools.validation.annotation.Password;
import com.talnoria.videotekaonline.tools.validation.annotation.Required;
import com.talnoria.videotekaonline.tools.validation.annotation.TextRule;

public class UserLoginActivity extends AppCompatActivity implements Validator.ValidationListener, View.OnClickListener {

	/**
	 * The order values number the rules across both fields: the email's presence and format are 1
	 * and 2, ahead of the password's 3 to 5.
	 */
	@BindView(R.id.edt_email)
	@Required(order = 1)
	@Email(order = 2, message = "Введите правильный адрес электронной почты")
	TextInputEditText edtEmail;

	/**
	 * The password must be present, pass the Password rule, and have at least 6 characters, as
	 * rules 3, 4 and 5.
	 */
	@BindView(R.id.edt_password)
	@Required(order = 3)
	@Password(order = 4, message = "Введите действительный пароль")
	@TextRule(order = 5, minLength = 6, message = "Введите пароль правильно")
	TextInputEditText edtPassword;

	@BindView(R.id.btn_update)
	Button btnSingIn;

	@BindView(R.id.btn_create)
	TextView btnSignUp;

	@BindView(R.id.txt_forgot)
	TextView textViewforgot;

	private Validator validator;
	private MyApplication myApplication;

	@BindView(R.id.relativeLayoutAd)
	RelativeLayout relativeLayout;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(android.R.id.content)
	View parenView;

	private String strEmail;
	private String strPassword;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_new);
		ButterKnife.bind(this);
		myApplication = MyApplication.getInstance();
		btnSingIn.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
		textViewforgot.setOnClickListener(this);
		validator = new Validator(this);
		validator.setValidationListener(this);

		Tools.initToolbar(this, toolbar, getString(R.string.toolbar_title_login));
		Ads.loadBannerAd(this, relativeLayout);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// btn_create falls through to registration at the bottom, btn_update starts validation,
		// txt_forgot opens recovery, and any other id does nothing.
		if (id != R.id.btn_create) {
			if (id != R.id.btn_update) {
				if (id == R.id.txt_forgot) {
					Intent i = new Intent(this, ForgotPasswordActivity.class);
					// If ForgotPasswordActivity is already in the task, the activities above it
					// are cleared instead of another copy being stacked on top.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					return;
				}
				return;
			}
			validator.validateAsync();
			// The login type is saved as soon as validation starts, before its result is known.
			myApplication.saveType("normal");
			return;
		}
		startActivity(new Intent(this, UserRegisterActivity.class));
	}


	@Override
	public void onValidationFailed(View view, Rule<?> rule) {
		String message = rule.getFailureMessage();
		// Only text inputs get focus and an inline error; a failure reported on any other view
		// shows nothing.
		if (view instanceof TextInputEditText) {
			view.requestFocus();
			((EditText) view).setError(message);
		}
	}

	@Override
	public void onValidationSucceeded() {
		strEmail = this.edtEmail.getText().toString();
		strPassword = this.edtPassword.getText().toString();
		// The email and password are URL-encoded into the query. Without a connection, a snackbar
		// appears on the content view and no request is made.
		if (Tools.isConnect(this)) {
			new MyTaskLoginNormal(this, myApplication, strEmail).execute("https://api.example/admin//api/get_user_login/?email=" + Uri.encode(strEmail) + "&password=" + Uri.encode(strPassword));
		} else {
			Tools.showSnackbar(parenView, getString(R.string.msg_offline));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow reports android.R.id.home and is handled like Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
