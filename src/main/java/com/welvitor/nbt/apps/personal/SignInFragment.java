/*
 * Runs the sign-in screen: a user name and password form, a register button that opens
 * RegistActivity for a result, and QQ, Sina and Weibo buttons that only show a Toast. Both a
 * manual sign-in and the autoLogin result from registration call signInUtil.signIn with an MD5
 * password and one shared Callback. When RESULT.success is "true", the callback stores the account
 * in UserConfig and marks the user logged in. It then returns the user data to the host activity,
 * finishes it and posts a login event on EventBus. Other replies and errors are shown in a dialog,
 * and onDestroy deletes the QQ and SINA authorizations and releases UMShareAPI.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.util.MD5Util;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.UMSocialController;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends Fragment{

	private String TAG = "MyCarEditFragment";
	private Context context;

	private EditText edtUser;
	private EditText edtPsd;
	private ProgressDialog progressDialog;
	private boolean isOauth;
	/**
	 * When non-null, this is saved as the account alias and sent as the name in the login event;
	 * otherwise the server's loginName is used for both.
	 */
	private String oauthName;
	/**
	 * Request code for RegistActivity, matched in onActivityResult to pick out that screen's
	 * result.
	 */
	private static int REGIST_CODE = 123;
	/**
	 * Built lazily by getCallback and shared by every sign-in request, so its handlers read
	 * oauthName and the dialog as they are when the reply arrives.
	 */
	private Callback callback;
	private SignInUtil signInUtil;
	private UMSocialService mController = null;
	private UMShareAPI mShareAPI;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity passed in is kept as context, so the callbacks can build dialogs and read
		// strings.
		context = activity;
		UMSocialController.getInstance().umSocialConfig(activity);
		mController = UMSocialController.getInstance().getUMSocialController();
		signInUtil = SignInUtil.getInstance(getActivity());
		mShareAPI = UMShareAPI.get(context);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// No parent is passed, so the view is not attached here; the Fragment attaches the view it
		// returns.
		View view = inflater.inflate(R.layout.activity_sign_in_fragment, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// View lookups happen here because findViewById goes through getView(), which is only set
		// once onCreateView has returned.
		initViewEvents();
	}
	private void initViewEvents() {
		edtUser = (EditText)findViewById(R.id.edt_user);
		edtPsd = (EditText)findViewById(R.id.edt_psd);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all five buttons and branches on the id of the clicked view.
				switch (v.getId()) {
					//点击QQ第三方接口登录
					case R.id.button_qq:

						Toast.makeText(getActivity(), "\t服务暂停，正在维护中......", Toast.LENGTH_LONG).show();
						break;
					//点击登录按钮
					case R.id.btn_sign_in:

						String userName = edtUser.getText().toString();
						String password = edtPsd.getText().toString();
						// Only emptiness is checked here; length and format rules are applied at
						// registration.
						if (userName == null || userName.length() == 0) {
							Window.info(getActivity(), getString(R.string.user_name_is_required));
							return;
						}

						if (password == null || password.length() == 0) {
							Window.info(getActivity(), getString(R.string.password_is_required));
							return;
						}
						// The dialog is shown before the request, and the password is MD5-hashed
						// the same way RegistActivity hashes it.
						isOauth = false;
						showProgress();
						signInUtil.signIn(userName, MD5Util.encrypt(password), getCallback());


						break;

					//点击注册按钮
					case R.id.btn_register:
						Intent i = new Intent(getActivity(), RegistActivity.class);
						// The result comes back to onActivityResult with REGIST_CODE.
						startActivityForResult(i, REGIST_CODE);

						break;


					case R.id.button_sina:

						Toast.makeText(getActivity(), "\t服务暂停，正在维护中......", Toast.LENGTH_LONG).show();

						break;
					case R.id.button_weibo:

						Toast.makeText(getActivity(), "\t服务暂停，正在维护中......", Toast.LENGTH_LONG).show();

						break;
				}
			}
		};
		View signInBtn = findViewById(R.id.btn_sign_in);
		signInBtn.setOnClickListener(onClickListener);
		View registerBtn = findViewById(R.id.btn_register);
		registerBtn.setOnClickListener(onClickListener);

		findViewById(R.id.button_sina).setOnClickListener(onClickListener);
		findViewById(R.id.button_qq).setOnClickListener(onClickListener);
		findViewById(R.id.button_weibo).setOnClickListener(onClickListener);

	}

	/**
	 * Sends a third-party sign-in through signInUtil, using the same shared callback as password
	 * sign-in.
	 */
	private void oauthLogin(String oauthName,String oauthType){
		signInUtil.signInOauth(oauthName, oauthType, getCallback());
	}

	private  void getUserInfo(SHARE_MEDIA platform,String Type){


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult: " +requestCode);
		// Every result is forwarded to UMShareAPI before the registration check below.
		UMShareAPI.get(context).onActivityResult(requestCode,resultCode,data);
		// 注册成功后自动登录（RegistActivity返回的用户名和已加密的密码）
		if (requestCode == REGIST_CODE && resultCode == Activity.RESULT_OK && data != null
				&& data.getBooleanExtra("autoLogin", false)) {
			// Follows the same steps as the sign-in button: reset isOauth, show the dialog, then
			// send the request with the shared callback.
			isOauth = false;
			showProgress();
			signInUtil.signIn(data.getStringExtra("userName"), data.getStringExtra("password"), getCallback());
		}
	}

	/**
	 * Valid only after onCreateView, since getView() returns null before that.
	 */
	private View findViewById(int id) {
		return getView().findViewById(id);
	}

	/**
	 * A single dialog is reused, and the isShowing check stops a second request from showing it
	 * twice.
	 */
	private void showProgress(){
		progressDialog = getProgressDialog();
		if(!progressDialog.isShowing()) progressDialog.show();
	}
	private void hideProgress(){
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
	}

	/**
	 * Created on first use with the logining message and kept for the fragment's life;
	 * hideProgress dismisses it but never clears the field.
	 */
	private ProgressDialog getProgressDialog(){
		if(progressDialog == null) progressDialog = Window.progressDialog(context, null,
				context.getString(R.string.logining), null);
		return progressDialog;
	}

	private Callback getCallback(){
		if(callback == null) callback = new Callback() {

			@Override


			public void handle(Object obj) {
				try{
					JSONObject jo = null;
					String s = obj.toString();
					try {
						jo = new JSONObject(s);
						JSONObject RESULT = jo.getJSONObject("RESULT");

						// success is read as a string and compared with "true". A missing RESULT
						// or success key throws JSONException, and the raw reply is shown instead.
						if (RESULT.getString("success").equals("true")) {
							String pubUserId = jo.getString("PUB_USER_ID");
							String loginName = jo.getString("LOGIN_NAME");
							// TEL and E_MAIL are optional: when a key is absent or JSON null, the
							// value stays an empty string.
							String tel = "";
							if(!jo.isNull("TEL")){
								tel = jo.getString("TEL");
							}
							String E_MAIL = "";
							if(!jo.isNull("E_MAIL")){
								E_MAIL = jo.getString("E_MAIL");
							}
							UserConfig userConfig = UserConfig.getInstance(context);
							// The last argument is the alias: oauthName when it is set, otherwise
							// loginName.
							if(oauthName != null){
								userConfig.saveUserInfo(loginName,//用户名
										jo.getString("PASSWORD"),//密码
										true,
										tel,//手机号
										E_MAIL,//邮箱
										oauthName);
							}else{
								userConfig .saveUserInfo(loginName,//用户名
										jo.getString("PASSWORD"),//密码
										true,
										tel,//手机号
										E_MAIL,//邮箱
										loginName);//别名
							}

							// The user id, the logged flag and the method "NBT" are saved before
							// the host activity is finished.
							userConfig.saveUserId(pubUserId);
							userConfig.setLogged(true);
							userConfig.saveSigninMethod("NBT");

							Intent intent = new Intent();
							intent.putExtra("PUB_USER_ID",pubUserId);
							intent.putExtra("LOGIN_NAME",userConfig.getOauthName());
							intent.putExtra("TEL",tel);
							intent.putExtra("E_MAIL",E_MAIL);
							// The host activity gets the user data as its result and is finished;
							// the event below is still posted, because the code keeps running
							// after finish().
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();

							// Posts a BusAndBikeCollectionInfo with TYPE "login" and the chosen
							// name, so EventBus subscribers learn of the sign-in.
							if(oauthName != null){
								BusAndBikeCollectionInfo bl =new BusAndBikeCollectionInfo();
								bl.setTYPE("login");
								bl.setPOINTNAME(oauthName);
								EventBus.getDefault().post(bl);

							}else{
								BusAndBikeCollectionInfo bl =new BusAndBikeCollectionInfo();
								bl.setTYPE("login");
								bl.setPOINTNAME(loginName);
								EventBus.getDefault().post(bl);
							}
							return;

						} else {
							// The server's message is shown when present; otherwise the generic
							// wrong user name or password string is used.
							String message ;
							if(!RESULT.isNull("message")){
								message = RESULT.getString("message");
							} else{
								message = context.getResources().getString(R.string.userName_or_password_is_error);
							}

							Window.confirm_ex(context, context.getString(R.string.title2),
									message, context.getString(R.string.sure));
						}
					} catch (JSONException e) {
						Window.confirm_ex(context, context.getString(R.string.title2), s,
								context.getString(R.string.sure));
						e.printStackTrace();
					}
				}finally{
					// The finally block hides the dialog on every path of handle, including the
					// success return.
					hideProgress();
				}

			}

			@Override


			public void error(Object obj) {
				// A transport failure shows a generic message and hides the dialog.
				Window.confirm_ex(context, context.getString(R.string.title2),
						context.getString(R.string.message2), context.getString(R.string.sure));
				hideProgress();
			}
		};
		return callback;
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the QQ and then the SINA authorization, whose listeners only log, and then
		// releases UMShareAPI.
		UMShareAPI.get(context).deleteOauth(getActivity(),SHARE_MEDIA.QQ,new UMAuthListener() {
			/**
			 * @desc 第三方平台SDK执行登录回调前的初始化方法，授权开始的回调
			 *
			 * @param platform 平台名称
			 */
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Log.d("onDestroy" , "onStart: ");
			}

			/**
			 * @func
			 * @desc  成功的回调
			 *
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param data 用户名
			 */
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				Log.d("onDestroy" , "onComplete: ");
			}

			/**
			 * @func
			 * @desc 失败的回调
			 *
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param t 原因
			 */
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Log.d("onDestroy" , "onError: ");
			}

			/**
			 * @func
			 * @desc 授权取消的回调
			 *
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 */
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Log.d("onDestroy" , "onCancel: ");
			}
		});

		UMShareAPI.get(context).deleteOauth(getActivity(),SHARE_MEDIA.SINA,new UMAuthListener() {
			/**
			 * @desc 第三方平台SDK执行登录回调前的初始化方法，授权开始的回调
			 *
			 * @param platform 平台名称
			 */
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Log.d("onDestroy" , "onStart: ");
			}

			/**
			 * @func
			 * @desc  成功的回调
			 *
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param data 用户名
			 */
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				Log.d("onDestroy" , "onComplete: ");
			}

			/**
			 * @func
			 * @desc 失败的回调
			 *
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param t 原因
			 */
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Log.d("onDestroy" , "onError: ");
			}

			/**
			 * @func
			 * @desc 授权取消的回调
			 *
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 */
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Log.d("onDestroy" , "onCancel: ");
			}
		});

		UMShareAPI.get(context).release();
	}
}
