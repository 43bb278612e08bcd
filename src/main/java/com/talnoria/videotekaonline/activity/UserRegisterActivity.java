/*
 * Registration screen using the same validate-then-request flow as login. The signup button starts
 * asynchronous validation of name, email and password, numbered as rules 1 to 7. Success sends a
 * registration request through MyTaskRegister. The login link replaces this screen with
 * UserLoginActivity, and the terms link opens PrivacyPolicy.
 */
package com.talnoria.videotekaonline.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tasks.MyTaskRegister;
import com.talnoria.videotekaonline.tools.Tools;
import com.talnoria.videotekaonline.tools.validation.Rule;
import com.talnoria.videotekaonline.tools.validation.Validator;
import com.talnoria.videotekaonline.tools.validation.annotation.Email;
import com.talnoria.videotekaonline.tools.validation.annotation.Password;
import com.talnoria.videotekaonline.tools.validation.annotation.Required;
import com.talnoria.videotekaonline.tools.validation.annotation.TextRule;

public class UserRegisterActivity extends AppCompatActivity implements Validator.ValidationListener, View.OnClickListener {

	@BindView(R.id.edt_email)
	@Required(order = 3)
	@Email(order = 4, message = "Проверьте правильность email")
	TextInputEditText edtEmail;
	/**
	 * The full name is trimmed and must be 3 to 35 characters long. Its rules carry orders 1 and
	 * 2, the lowest on the form.
	 */
	@BindView(R.id.edt_user)
	@Required(order = 1)
	@TextRule(order = 2, minLength = 3, maxLength = 35, message = "Enter Valid Full Name", trim = true)
	TextInputEditText edtFullName;
	/**
	 * Password rules are 5 to 7: it must be present, pass the Password rule, and have at least 6
	 * characters.
	 */
	@BindView(R.id.edt_password)
	@Required(order = 5)
	@Password(order = 6, message = "Введите правильный пароль")
	@TextRule(order = 7, minLength = 6, message = "Введите корректный пароль")
	TextInputEditText edtPassword;
	private String strEmail;
	private String strFullname;
	private String strPassword;

	@BindView(R.id.btn_login)
	TextView buttonLogin;
	@BindView(R.id.btn_update)
	TextView buttonSignup;
	@BindView(R.id.txt_terms)
	TextView textViewPp;


	@BindView(android.R.id.content)
	View parenView;

	private Validator validator;

	@BindView(R.id.relativeLayoutAd)
	RelativeLayout relativeLayout;
	@BindView(R.id.toolbar)
	Toolbar toolbar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register_new);
		ButterKnife.bind(this);
		buttonLogin.setOnClickListener(this);
		buttonSignup.setOnClickListener(this);
		textViewPp.setOnClickListener(this);
		validator = new Validator(this);
		validator.setValidationListener(this);
		Ads.loadBannerAd(this, relativeLayout);

		Tools.initToolbar(this, toolbar, getString(R.string.toolbar_title_reg));
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.btn_login) {
			if (id != R.id.btn_update) {
				// Any id other than the three handled ones falls through and does nothing.
				if (id == R.id.txt_terms) {
					startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
					return;
				}
				return;
			}
			validator.validateAsync();
			return;
		}
		// finish closes this screen, so Back from the new login screen does not return to
		// registration.
		startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
		finish();
	}

	@Override
	public void onValidationSucceeded() {
		// The name is URL-encoded here, while the email and password are encoded where the URL is
		// built.
		strFullname = Uri.encode(edtFullName.getText().toString());
		strEmail = edtEmail.getText().toString();
		strPassword = edtPassword.getText().toString();
		if (Tools.isConnect(this)) {
			// Besides the fields, the request carries the fixed user type "normal", the package
			// name and Const.market. The task also receives the email field itself.
			new MyTaskRegister(this, edtEmail).execute("https://api.example/admin//api/user_register/?user_type=normal&name=" + strFullname + "&email=" + Uri.encode(strEmail) + "&password=" + Uri.encode(strPassword) + "&app=" + getPackageName() + "&market=" + Const.market);
		} else {
			Tools.showSnackbar(parenView, getString(R.string.msg_offline));
		}
	}

	@Override
	public void onValidationFailed(View view, Rule<?> rule) {
		String message = rule.getFailureMessage();
		// As on login, only text inputs receive focus and the rule's message as an inline error.
		if (view instanceof TextInputEditText) {
			view.requestFocus();
			((EditText) view).setError(message);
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
