/*
 * Shows the signed-in user's name, phone and email, and on submit sends a vote for the bus line
 * whose id came in the "bus_line_id" extra. The progress dialog goes up before the request and is
 * closed in both callbacks. A network failure shows an error toast. An explicit unsuccessful reply
 * shows the server's message and keeps the screen open. Any other success-callback outcome,
 * including a null parsed reply, shows a thank-you toast and closes the screen.
 */
package com.welvitor.nbt.apps.bus.custom;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BusCustomOrderResult;

import org.apache.http.Header;

public class BusCustomPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on first use and reused afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bus_custom_activity_person_info);

        initView();
    }

    private void initView() {
        findViewById(R.id.app_left_textview).setOnClickListener(this);
        ((TextView) findViewById(R.id.app_title_textview)).setText(getString(R.string.bus_custom_title4));
        ((TextView) findViewById(R.id.input_your_name_Text)).setText(UserConfig.getInstance(this).getUserName());
        ((TextView) findViewById(R.id.input_your_phone_Text)).setText(UserConfig.getInstance(this).getUserTel());
        ((TextView) findViewById(R.id.input_your_email_Text)).setText(UserConfig.getInstance(this).getUserMail());
        findViewById(R.id.person_info_submit_btn).setOnClickListener(this);
    }
    
    /**
     * Sends the vote with the user id from UserConfig and the line id from the intent. The screen
     * has no other input, so the displayed fields are not sent.
     */
    private void submitVoteInfo() {
    	showProgressDialog();
        AsyncHttpUtil.voteBusLine(this, UserConfig.getInstance(this).getUserID(),getIntent().getStringExtra("bus_line_id"),
                new BaseJsonHttpResponseHandler<BusCustomOrderResult>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BusCustomOrderResult errorResponse) {
                        closeProgressDialog();
                        Toast.makeText(BusCustomPersonInfoActivity.this, R.string.travel_prompt4, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawResponse, BusCustomOrderResult response) {
                        // Only a non-null reply with SUCCESS false counts as refused. A null reply
                        // falls through to the success branch.
                        if (response != null && !response.getSUCCESS()){
                        	Window.confirm_ex(BusCustomPersonInfoActivity.this,getString(R.string.call_taxi_info_submit_sorry),response.getMESSAGE(),getString(R.string.sure));
                        }else{
                          Toast.makeText(BusCustomPersonInfoActivity.this, R.string.bus_custom_msg27, Toast.LENGTH_LONG).show();
                          finish();
                        }
                        // This still runs after finish(), because finish() does not destroy the
                        // activity immediately.
                        closeProgressDialog();
                    }

                    @Override
                    protected BusCustomOrderResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                        // Parses both success and failure bodies into the same result type.
                        BusCustomOrderResult response = (BusCustomOrderResult) JsonUtil.jsonToBean(rawResponse, BusCustomOrderResult.class);
                        return response;
                    }
				});
    }
    
    /**
     * The dialog uses a generic progress text and is built lazily like the payment screen's.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(this, getString(R.string.dialog_title),
                    getString(R.string.progress_info), null);
        }
        progressDialog.show();
    }

    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_left_textview:
                finish();
                break;
            case R.id.person_info_submit_btn:
            	submitVoteInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests that were started with this activity as context.
        super.onDestroy();
        AsyncHttpUtil.cancelRequest(this);
    }
}
