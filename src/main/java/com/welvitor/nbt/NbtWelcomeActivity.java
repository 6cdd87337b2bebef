/*
 * Shows the welcome screen with the app version and a badge for the distribution channel read from
 * the manifest's UMENG_CHANNEL metadata. Each onResume clears pending messages and schedules a
 * delayed message to mHandler: what 2 after 1 s when the guide flag is set, otherwise what 1 after
 * 2 s. The handler then starts the guide or the main activity and finishes this one. onStop
 * removes pending messages so that a hidden screen does not navigate. CheckNetwork offers the
 * system settings or closing when there is no connection.
 */
package com.welvitor.nbt;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.Window;

import java.io.IOException;
import java.io.InputStream;

public class NbtWelcomeActivity extends BaseActivity {

	private NbtWelcomeActivity self = this;
	private String TAG = "NbtWelcomeActivity";

	//定义自己的handler ，在其中接受消息并处理
	private Handler mHandler = new Handler(){
		// Message what 1 goes to the main activity, what 2 to the guide page, and any other value
		// is ignored.
		public void handleMessage(Message msg){
			switch( msg.what){
			case 1 :  //跳转
				goHome();
				break;
			case 2 :  //跳转
				goGuide();
				break;
			default :
				break;
			}
			super.handleMessage(msg);
		}
	};

	//onCreate方法是页面第一次加载时调用。无论何时第一次进去页面该方法都会被调用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index); //索引页面作为欢迎页面

		TextView verNo = (TextView)findViewById(R.id.index_verno_textView);
		ImageView channelIcon = (ImageView) findViewById(R.id.channel_icon);
		
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			verNo.setText(getString(R.string.version_no) + "  " + pi.versionName);
			
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String channel = appInfo.metaData.getString("UMENG_CHANNEL");
			// The badge is made visible first and hidden again only when no channel name matches;
			// matching ignores case and checks the names in order.
			channelIcon.setVisibility(View.VISIBLE);
			if (channel.equalsIgnoreCase(getString(R.string.jifeng))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_jifeng.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.yingyonghui))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_yingyonghui.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.anzhuo))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_anzhuo.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.youyi))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_youyi.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.Nduo))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_nduo.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.xiaomi))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_xiaomi.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.wandoujia))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_wandoujia.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.anzhi))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_anzhi.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.mumayi))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_mumayi.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.kaiqi))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_kaiqi.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.tengxun))) {
				channelIcon
						.setImageBitmap(getImageFromAssetsFile("images/channel_tengxun.png"));
			}  else if (channel.equalsIgnoreCase(getString(R.string.baohe))) {
				channelIcon .setImageBitmap(getImageFromAssetsFile("images/channel_360.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.baidu))) {
				channelIcon .setImageBitmap(getImageFromAssetsFile("images/channel_baidu.png"));
			} else if (channel.equalsIgnoreCase(getString(R.string.leshangdian))) {
				channelIcon .setImageBitmap(getImageFromAssetsFile("images/leshangdian.png"));
			} else {
				// An unknown channel shows no badge, not an empty space.
				channelIcon.setVisibility(View.GONE);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private Bitmap getImageFromAssetsFile(String fileName)
	{
		// Returns null when the asset cannot be opened, and the ImageView then shows no image.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}	

	protected boolean CheckNetwork()
	{
		// Returns the connection state from the base activity; when there is no connection, a
		// confirm dialog is also shown.
		boolean flag = super.getNetworkConnectionState();
		if(flag == false)
		{

			Window.confirm(self, getString(R.string.title1),
					getString(R.string.message1),
					new Callback() {

						@Override
						public void handle(Object obj) {
							// API levels above 10 open the general settings screen; older levels
							// open the wireless settings screen.
							if (Build.VERSION.SDK_INT > 10) {
								self.startActivity(new Intent(Settings.ACTION_SETTINGS));
							} else {
								self.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
							}
						}

                        @Override
                        public void error(Object obj) {

                        }

                    },
					new Callback() {
						@Override
						public void handle(Object obj) {
							// Choosing the second option closes the welcome screen.
							self.finish();
						}

                        @Override
                        public void error(Object obj) {

						}

                    });

		}
		return flag;
	}


	
	protected void goPage(){
		// The guide page is chosen when its flag is set and is reached sooner (1 s) than the main
		// screen (2 s).
		if(PopWindowSharedPreferenceManager.getInstance(this).getGuidPageFlag()){
				mHandler.sendEmptyMessageDelayed( 2 , 1000) ;//引导页
		}else{
			mHandler.sendEmptyMessageDelayed( 1 , 2000); //延长dely秒后发送一个空消息给handler
		}
	}

	/**页面跳转函数*/
	private void goGuide(){
		Intent intent = new Intent( self, NbtTravelTypeGuideActivity.class);
		self.startActivity(intent);
		// Finishing here keeps the welcome screen out of the back stack.
		self.finish(); //结束本页面
	}

	private void goHome(){
		Intent mainIntent = new Intent(self, NbtMainActivity.class);

		//启动mainActivity
		self.startActivity(mainIntent);
		//finish 掉自己		
		self.finish();
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Drops the pending navigation message; onResume schedules it again.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// goPage runs on every resume, so returning to this screen restarts the delayed
		// navigation.
		mHandler.removeCallbacksAndMessages(null);
		goPage();		
	}

}
