/*
 * Loads a parcel tracking page into a WebView. The address is built from the code and orderNumber
 * intent extras and handed, together with the WebView, to a WebPageLoader.
 */
package com.welvitor.nbt.apps.express;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.web.WebPageLoader;

/**
 * 物流查询结果页面
 *
 */
public class ExpressListActivity extends BaseActivity {
    
    private Context activityContext = null;
    
    private WebView webView = null;
    private WebPageLoader webPageLoader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The results are shown in a web page instead of a native list.
        setContentView(R.layout.common_webview_layout);
        
        activityContext = this;
        
        // initViews must run first, because it finds the WebView that the loader is given.
        initViews();
        
        StringBuffer sBuffer = new StringBuffer();
        // The company code and order number chosen in ExpressActivity select the tracking page.
        sBuffer.append("http://m.kuaidi100.com/index_all.html?");
        sBuffer.append("type=").append(getIntent().getStringExtra("code"));
        sBuffer.append("&postid=").append(getIntent().getStringExtra("orderNumber"));
        webPageLoader = new WebPageLoader(this, sBuffer.toString(), webView);
        webPageLoader.load();
    }
    
    
    /**
     * activity在可见时获焦
     */
    @Override
    protected void onResume() {

        super.onResume();
    }
    
    
    @Override
    public void onPause() {

        super.onPause();
    }
    
    
    /**
     * 初始化View中显示内容
     */
    private void initViews() {
        
        webView = (WebView)findViewById(R.id.common_webview);
        WebSettings webSet = webView.getSettings();
        // Zoom is turned on with the built-in controls, so the page can be enlarged inside the
        // WebView.
        webSet.setSupportZoom(true);
        webSet.setBuiltInZoomControls(true);

        TextView backButton = (TextView) findViewById(R.id.app_left_textview);
        // A text view in the title bar acts as the back button.
        backButton.setOnClickListener(new BackClickListener(this));
        
        TextView titleView = (TextView)findViewById(R.id.app_title_textview);
        titleView.setText(getString(R.string.grid_view_item11));
    }
}
