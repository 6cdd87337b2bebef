/*
 * Shows the details of one train passed in through the intent. onCreate reads the parcelable
 * "ticket_info" extra and then calls initView, which fills each view once with the train number,
 * the start and end stations with their times, the duration, the operator and one value per seat
 * class. The back text only finishes the page.
 */
package com.welvitor.nbt.apps.train;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.obj.TrainTicketInfo;

/**
 *@Description:车次详细信息页面
 */
public class TrainDetailActivity extends BaseActivity {
	private TextView titleText;				//标题文本
	private TrainTicketInfo ticketInfo;		//某一有票的车次信息
	private TextView startText;				//始发站
	private TextView endText;				//终到站
	private TextView timeText; 				//运行时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_detail);
		
		// The launching intent must carry extras with "ticket_info", since initView uses
		// ticketInfo without checking it.
		ticketInfo = (TrainTicketInfo) getIntent().getExtras().getParcelable("ticket_info");
		initView();
	}
	
	 @Override
	 public void onResume() {
		 super.onResume();
	 }

	@Override
	public void onPause() {
		super.onPause();
	}
	
	 /**
	 *@Description:初始化界面
	 */
	private void initView(){
		
		//标题
		titleText = (TextView) findViewById(R.id.app_title_textview);
		// The title bar shows the train number in place of a fixed title.
		titleText.setText(ticketInfo.gettrainNo());
		//始发站
		startText = (TextView) findViewById(R.id.train_detail_start_text);
		// Each endpoint view holds the station and its time on two lines.
		startText.setText(ticketInfo.getstPlace()+"\n"+ticketInfo.getstTime());
		//终到站
		endText = (TextView) findViewById(R.id.train_detail_end_text);
		endText.setText(ticketInfo.getedPlace()+"\n"+ticketInfo.getedTime());
		//运行时间
		timeText = (TextView) findViewById(R.id.train_detail_time_text);
		timeText.setText(ticketInfo.getdura());
		//运营公司
		TextView businessText = (TextView) findViewById(R.id.train_detail_business);
		businessText.setText(ticketInfo.getbusiness());
		//特等座
		TextView classTText = (TextView) findViewById(R.id.train_detail_class_t);
		// Each seat-class getter's string is shown unchanged in its own view, with no formatting
		// or fallback here.
		classTText.setText(ticketInfo.getclassT());
		//一等座
		TextView class1Text = (TextView) findViewById(R.id.train_detail_class1);
		class1Text.setText(ticketInfo.getclass1());
		//二等座 
		TextView class2Text = (TextView) findViewById(R.id.train_detail_class2);
		class2Text.setText(ticketInfo.getclass2());
		//高级软卧
		TextView grSleepText = (TextView) findViewById(R.id.train_detail_gr_sleep);
		grSleepText.setText(ticketInfo.getgrSleep());
		//软卧
		TextView rSleepText = (TextView) findViewById(R.id.train_detail_r_sleep);
		rSleepText.setText(ticketInfo.getrSleep());
		//硬卧
		TextView ySleepText = (TextView) findViewById(R.id.train_detail_y_sleep);
		ySleepText.setText(ticketInfo.getySleep());
		//软座
		TextView rSitText = (TextView) findViewById(R.id.train_detail_r_sit);
		rSitText.setText(ticketInfo.getrSit());
		//硬座
		TextView ySitText = (TextView) findViewById(R.id.train_detail_y_sit);
		ySitText.setText(ticketInfo.getySit());
		//无座
		TextView nSitText = (TextView) findViewById(R.id.train_detail_n_sit);
		nSitText.setText(ticketInfo.getnSit());
		//其他
		TextView otherText = (TextView) findViewById(R.id.train_detail_other);
		otherText.setText(ticketInfo.getother());
		
		 TextView  back = (TextView) findViewById(R.id.app_left_textview);
		 // Finishes without setting a result, so nothing is passed back to the opener.
		 back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
