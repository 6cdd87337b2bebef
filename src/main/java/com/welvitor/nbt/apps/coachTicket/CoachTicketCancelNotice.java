/*
 * Shows a cancellation notice in a WebView. The page URL and screen title come from the launching
 * intent's "title" and "url" extras, and WebPageLoader loads the URL. The back control uses
 * CancelNoticeBackListener.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.web.WebPageLoader;

public class CoachTicketCancelNotice extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_ticket_cancel);
		Bundle bundle = getIntent().getExtras();
		String title = null;
		String url = null;
		// Without extras, both values stay null: the title TextView shows empty text and the
		// loader receives a null URL.
		if (bundle != null) {
			title = bundle.getString("title");
			url = bundle.getString("url");
		}
		((TextView) findViewById(R.id.app_title_textview)).setText(title);
		findViewById(R.id.app_left_textview).setOnClickListener(
				new CancelNoticeBackListener(this));
		loadCancelNotice(url);
	}

	private void loadCancelNotice(String url) {
		WebView webView = (WebView) findViewById(R.id.ticket_cancel_webview);
		WebPageLoader webPageLoader = new WebPageLoader(this, url, webView);
		webPageLoader.load();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
