/*
 * Drives the login screen as the view side of a presenter: button taps are forwarded to
 * LoginPresenter, and openOTP and openMainActivity are the LoginMvpView callbacks that move the
 * flow on. Login can take two steps: the first tap sends username and password; once openOTP
 * reveals the OTP field and sets isOTPSend, later taps send username and OTP instead, until
 * openMainActivity clears the flag and moves to HomeActivity. Saved credentials from
 * AppPreferencesHelper prefill the form, and the social icons open links supplied by
 * ResponseString. Leaving with Back takes two presses within two seconds.
 */
package com.Seltelin.puf.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.home.HomeActivity;

import life.sabujak.roundedbutton.RoundedButton;

public class LoginActivity extends BaseActivity implements LoginMvpView {

    private LoginPresenter mPresenter;

    private EditText mUsernameEditText, mPasswordEditText, mOtpEditText;
    private RoundedButton btnLogin;
    private Switch chkRm;
    ImageView mainimge;
    private AppPreferencesHelper session;
    ImageView tweter, google, fb;

    /**
     * Selects what the login button sends: false means credentials, true means an OTP. Set by
     * openOTP and cleared by openMainActivity.
     */
    private boolean isOTPSend = false;

    private TextView txtForgotPwd, txtVersion;
    /**
     * Time in milliseconds of the last Back press that showed the toast; it starts at 0, so the
     * first press never exits.
     */
    private long backpresstime;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        mUsernameEditText = findViewById(R.id.et_email);
        mPasswordEditText = findViewById(R.id.et_password);
        mOtpEditText = findViewById(R.id.et_otp);
        btnLogin = findViewById(R.id.btn_server_login);
        chkRm = findViewById(R.id.checkBox);
        txtForgotPwd = findViewById(R.id.txt_forgot_pwd);
        txtVersion = findViewById(R.id.version_detail);

        tweter = (ImageView)findViewById(R.id.tewter);
        google = (ImageView)findViewById(R.id.google);
        fb = (ImageView)findViewById(R.id.fb);

        // The version label is a fixed string rather than a value read at runtime.
        txtVersion.setText("Version : 2.6");

        // The presenter receives this activity as its view together with a new interactor.
        mPresenter = new LoginPresenter(this, new LoginInteractor());

        session = new AppPreferencesHelper(this);

        // Username and password are prefilled from the stored preference values under these two
        // keys.
        mUsernameEditText.setText(session.getStrValue("PREF_KEY_CURRENT_USER_NAME"));
        mPasswordEditText.setText(session.getStrValue("PREF_KEY_CURRENT_USER_PASSWORD"));

        // The remember switch mirrors whether a username was stored; with one present, focus goes
        // to the login button so a single tap can sign in.
        if (session.getStrValue("PREF_KEY_CURRENT_USER_NAME").isEmpty()) {
            chkRm.setChecked(false);
        } else {
            chkRm.setChecked(true);
            btnLogin.requestFocus();
        }


        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built before the check, but the activity is started only for a
                // non-empty link; the other two icons follow the same pattern.
                String fb = ResponseString.getfbid();
                Intent in=new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(fb));
                if (!fb.isEmpty()) startActivity(in);

            }

        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ig = ResponseString.getigid();
                Intent in=new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(ig));
                if (!ig.isEmpty()) startActivity(in);

            }

        });

        tweter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tw = ResponseString.gettwid();

                Intent in=new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(tw));
                if (!tw.isEmpty()) startActivity(in);


            }
        });


        // One button serves both steps, and isOTPSend decides which presenter method gets the
        // input.
        btnLogin.setOnClickListener(v -> {
            if (!isOTPSend) {
                // The switch state is passed along so the presenter can decide whether to keep the
                // credentials.
                mPresenter.onServerLoginClick(LoginActivity.this, mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString(), chkRm.isChecked());
            } else {
                mPresenter.onOTPClick(LoginActivity.this, mUsernameEditText.getText().toString(), mOtpEditText.getText().toString());
            }
        });

        txtForgotPwd.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class)));

        // Touching the right drawable shows the password while pressed
        mPasswordEditText.setOnTouchListener((v, event) -> {
            // Index 2 is the right-hand entry of the left, top, right, bottom array returned by
            // getCompoundDrawables.
            final int DRAWABLE_RIGHT = 2;

            // A press on the drawable unmasks the text and the release masks it again; both are
            // consumed by returning true, while touches elsewhere return false so normal editing
            // keeps working.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (mPasswordEditText.getRight() - mPasswordEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getRawX() >= (mPasswordEditText.getRight() - mPasswordEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    return true;
                }
            }
            return false;
        });

    }

    @Override
    public void openMainActivity() {
        // Resets the OTP step and hides its field before leaving for HomeActivity.
        isOTPSend = false;
        mOtpEditText.setText("");
        mOtpEditText.setVisibility(View.GONE);

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        // finish removes the login screen, so Back from the home screen does not return to it.
        finish();
    }

    @Override
    public void openOTP(String message) {
        // From now on the login button sends the OTP instead of the password.
        isOTPSend = true;
        mOtpEditText.setVisibility(View.VISIBLE);
        ShowSuccessDialog(LoginActivity.this, message, null);
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the presenter before the base teardown runs.
        mPresenter = null;
        super.onDestroy();
    }

    /**
     * Has the View-parameter signature that a layout onClick attribute requires.
     */
    public void openEnquiry(View view) {
        startActivity(new Intent(LoginActivity.this, EnquiryActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Exits only when the previous press was under 2000 ms ago: a press at t stores t, and a
        // second one at t + 1500 satisfies t + 2000 > t + 1500, while one at t + 2500 shows the
        // toast again and restarts the window.
        if (backpresstime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Please Press Back Again To Exit", Toast.LENGTH_SHORT).show();
            backpresstime = System.currentTimeMillis();
        }
    }

}
