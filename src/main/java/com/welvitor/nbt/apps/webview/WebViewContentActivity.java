/*
 * Shows a detail page in a MyWebView. onCreate reads the content, body, url and title extras from
 * the launching intent, and initView then picks one source to load. The title-bar back arrow and
 * the hardware back key both step back through web history first, and they leave the activity only
 * when there is no history left. Resume, pause and destroy are passed on to the web view.
 */
package com.welvitor.nbt.apps.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.base.ProgressViewListener;
import com.welvitor.nbt.apps.view.MyWebView;

/**
 * 
 * @Description: 正文显示
 *
 */
public class WebViewContentActivity extends BaseActivity implements View.OnClickListener,ProgressViewListener{
	private String content;//需要显示的内容详情
	private String body;//网页内容
	private String url;//网页url，不为空时优先加载
	private String title;
	
	private MyWebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_layout);
		content = getIntent().getStringExtra("content");
		body = getIntent().getStringExtra("body");
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if(title==null){
			title = getString(R.string.details);
		}
		initProgressView();
		initView();
	}
	
	public void initView(){
		findViewById(R.id.app_title_ll).setVisibility(View.VISIBLE);
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		((TextView)findViewById(R.id.app_title_textview)).setText(title);
		webview=(MyWebView) this.findViewById(R.id.myWebview);
		webview.setProgressViewListener(this);
		// Sources are tried in the order url, content, body, and only the first non-null one is
		// loaded; if all three are absent the page stays empty.
		if(url!=null){
			webview.setUrl(url);
		}else if(content!=null){
			webview.setContent(content);
		}else if(body!=null){
			webview.loadDatas(body);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_left_textview:
			// webViewGoBack returns false when there was nothing to go back to, and only then does
			// the activity close.
			if(!webview.webViewGoBack()){
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		webview.webViewResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webview.webViewPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webview.webViewDestroy();
	}
	
	@Override
	//按返回键时，网页可后退则先后退
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when the web view actually stepped back; otherwise the
		// default handling runs, which normally finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.webViewGoBack()) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
