/*
 * Opens a parcel's tracking page in a web view. onCreate reads the carrier code, name and parcel
 * number from the intent extras. initView wires the back button and calls requestData, which asks
 * the remote service for a page address using a key, the carrier code and the parcel number. The
 * reply body is treated as that address and handed to a WebBrowser. The WebBrowser's own progress
 * dialog covers the page load, while this activity's request dialog is closed.
 */
package com.welvitor.nbt.apps.express;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.WebBrowser;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.Window;

/**
 * 快递查询WEB界面
 *
 */
public class ExpressWebActivity extends BaseActivity{
	private String TAG = "ExpressWebActivity";
	private WebView webview;
	private Listener listener = null;
	private WebBrowser wb;
	private String com = null;
	private String com_name = null;
	private String com_no = null;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.express_web);
		
		Bundle bundle = getIntent().getExtras();
		this.com = null;
        this.com_name = null;
        this.com_no = null;
		if (bundle != null){
			this.com = bundle.getString("code");
			this.com_name = bundle.getString("company");
			this.com_no = bundle.getString("orderNumber");
		}
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		Button back = (Button) findViewById(R.id.express_web_back);
		this.listener = new Listener();
		back.setOnClickListener(this.listener);
		this.webview = (WebView) findViewById(R.id.express_webView);
	    this.requestData();
	}
	
	/**
	 * 请求数据
	 */
	private void requestData() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.kuaidi100.com/applyurl");
		// The key, carrier code and parcel number are appended to the query as they are, without
		// encoding, in that order.
		sb.append("?key=").append("YOUR_KUAIDI100_KEY")
		  .append("&com=").append(com)
		  .append("&nu=").append(com_no)
		;
		
		mDialog = Window.progressDialog(this, null, this.getString(R.string.please_wait), null);
		mDialog.show();
		
		HttpUtil.sendMsg(sb.toString(), null, new com.welvitor.nbt.common.Callback() {
			
			@Override
			public void handle(Object object) {
				// The whole reply text is used as the page address without any parsing.
				String url = object.toString();
				wb = new WebBrowser(ExpressWebActivity.this, url, webview);
		        wb.createBrowser();
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
			}

			@Override
			public void error(Object object) {
				// On failure only the dialog is closed. The web view stays blank and this activity
				// shows no message.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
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

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
	/**
	 * 按钮监听类
	 */
	class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The browser's dialog is dismissed before finishing, because it can still be showing
			// if the page never reached full progress.
			if (wb != null && wb.getProgressDialgo() != null) {
				wb.getProgressDialgo().dismiss();
			}
			finish();
		}
	}


}
