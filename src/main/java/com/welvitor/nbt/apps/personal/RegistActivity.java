/*
 * Collects registration fields from a form, checks them one by one in the submit handler, and on
 * success sends a registration request. The request carries the MD5-hashed password, the
 * push-service user and channel ids, and the app version name. A progress dialog covers the
 * request until the callback closes it. A JSON reply without errorDesc finishes the screen with
 * RESULT_OK and an Intent holding the user name, the hashed password and an autoLogin flag, so the
 * caller can sign in. An errorDesc, a non-JSON reply or a transport error is shown in a confirm
 * dialog, and the screen stays open.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.MD5Util;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.push.PushServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    /**
     * The form fields are looked up once in initEvents and read again on each submit tap; they
     * stay null until onCreate has set the layout.
     */
    private TextView userNameTV = null;

    private TextView passwordTV = null;

    private TextView confirmPasswordTV = null;

    private TextView phoneNumberTV = null;

    private TextView emailTV = null;

    /**
     * Created in regist for each request and set back to null by the callback once the reply or
     * error arrives.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // initEvents must run after setContentView, because its findViewById calls look up views
        // in that layout.
        initEvents();
    }

    /**
     * Wires the back view to finish() and the submit view to the chain of checks that ends in
     * regist.
     */
    private void initEvents() {
        ((TextView) findViewById(R.id.app_title_textview)).setText(R.string.register);
        View back = findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        userNameTV = (TextView) findViewById(R.id.regist_username);
        passwordTV = (TextView) findViewById(R.id.regist_password);
        confirmPasswordTV = (TextView) findViewById(R.id.regist_confirm_password);
        phoneNumberTV = (TextView) findViewById(R.id.regist_phone_number);
        emailTV = (TextView) findViewById(R.id.regist_email);

        View regist = findViewById(R.id.regist_submit);
        regist.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Checks run in this order: name, password, confirmation, password format, phone,
                // email. The first failure shows its message and returns, so each tap shows at
                // most one message.
                String userName = userNameTV.getText().toString();
                if (userName == null || userName.length() == 0) {
                    Window.info(RegistActivity.this, getString(R.string.user_name_is_required));
                    return;
                }
                // The length must be 3 to 10 characters inclusive: "ab" (2) and "abcdefghijk" (11)
                // are rejected, and "abc" passes.
                if ((userName.length() > 10) || (userName.length() < 3)) {
                    Window.info(RegistActivity.this, getString(R.string.user_name_length_over));
                    return;
                }
                String password = passwordTV.getText().toString();
                if (password == null || password.length() == 0) {
                    Window.info(RegistActivity.this, getString(R.string.password_is_required));
                    return;
                }

                String confirmPassword = confirmPasswordTV.getText().toString();
                // A mismatch clears both password fields, so the user has to retype both.
                if (confirmPassword == null || !password.equals(confirmPassword)) {
                    Window.info(RegistActivity.this, getString(R.string.password_is_different));
                    passwordTV.setText("");
                    confirmPasswordTV.setText("");
                    return;
                }

                // The format is tested only after the two entries match; failing it also clears
                // both fields.
                if (!VerifyUtil.checkPassword(password)) {
                    Window.info(RegistActivity.this, getString(R.string.password_formatter_error));
                    passwordTV.setText("");
                    confirmPasswordTV.setText("");
                    return;
                }

                String phoneNumber = phoneNumberTV.getText().toString();
                if (phoneNumber == null || phoneNumber.length() == 0) {
                    Window.info(RegistActivity.this, getString(R.string.phone_num_is_required));
                    return;
                }
                if (!VerifyUtil.checkMobileNO(phoneNumber)) {
                    Window.info(RegistActivity.this, getString(R.string.phone_num_format));
                    return;
                }

                String email = emailTV.getText().toString();
                if (email == null || email.length() == 0) {
                    Window.info(RegistActivity.this, getString(R.string.email_is_required));
                    return;
                }
                if (!VerifyUtil.checkMail(email)) {
                    Window.info(RegistActivity.this, getString(R.string.email_format));
                    return;
                }

                // Only the MD5 hash of the password goes on to regist and into the result Intent.
                regist(userName, MD5Util.encrypt(password), phoneNumber, email);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void regist(final String userName, final String password, final String phoneNumber,
                        final String email) {
        // The push-service ids and the version name are added to the registration body next to the
        // form fields.
        String clientUserId = PushServiceConfig.getInstance().getUSERID();
        String  channelId =   PushServiceConfig.getInstance().getChannelID();
        String versionName = null;
        PackageInfo localPackageInfo = null;
        try {
            // Flag 0 asks for no extra package data; only versionName is read from the result.
            localPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = localPackageInfo.versionName;

        // The dialog is shown before the request starts and is dismissed by either callback
        // method.
        progressDialog = Window.progressDialog(RegistActivity.this, null,
                getString(R.string.please_wait), null);
        progressDialog.show();
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster
                        .getInstance().spliceRegistList(userName, password, phoneNumber, email, clientUserId,channelId,versionName),
                new Callback() {

                    @Override

                    public void handle(Object obj) {
                        try {
                            JSONObject jo = null;
                            String s = obj.toString();
                            try {
                                jo = new JSONObject(s);

                                // A non-null errorDesc means registration failed: its text is
                                // shown, and the early return still passes through the finally
                                // block that closes the dialog.
                                if (!jo.isNull("errorDesc")) {
                                    Window.confirm_ex(RegistActivity.this,
                                            getString(R.string.title2),
                                            jo.getString("errorDesc"), getString(R.string.sure));
                                    return;
                                }

                                Intent intent = new Intent();
                                // 接下来进行自动登陆
                                intent.putExtra("userName", userName);
                                // This password is already the MD5 hash, so the receiver can pass
                                // it to sign-in as it is.
                                intent.putExtra("password", password);
                                intent.putExtra("autoLogin", true);
                                setResult(Activity.RESULT_OK, intent);
                                RegistActivity.this.finish();
                            } catch (JSONException e) {
                                Window.confirm_ex(RegistActivity.this, getString(R.string.title2),
                                        s, getString(R.string.sure));
                                e.printStackTrace();
                            }
                        } finally {
                            // The finally block closes the dialog on every path of handle,
                            // including the errorDesc return.
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override


                    public void error(Object obj) {
                        // On a transport failure a generic message is shown, and the dialog is
                        // closed here because handle does not run.
                        Window.confirm_ex(RegistActivity.this, getString(R.string.title2),
                                getString(R.string.message2), getString(R.string.sure));
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                });

    }

}
