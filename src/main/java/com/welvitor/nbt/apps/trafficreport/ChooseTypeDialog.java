package com.welvitor.nbt.apps.trafficreport;

import android.os.Bundle;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * Activity shown as a dialog that lets the user pick a report type; each button gets its own
 * listener, constructed with this activity.
 */
public class ChooseTypeDialog extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The layout must be set before setupButtons, since findViewById returns null until the
		// content view exists.
		setupLayout();
		setupButtons();
	}
	
	public void setupLayout()
	{	
		setContentView(R.layout.activity_traffic_report_center_dialog);
	}
	
	public void setupButtons()
	{	
		//初始化按钮
		Button cancel=(Button) this.findViewById(R.id.trafficreport_choosedialog_cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
		
		Button duche=(Button) this.findViewById(R.id.trafficreport_choosetype_duche);
		duche.setOnClickListener(new DucheClickListener(this));
		
		Button shigu=(Button) this.findViewById(R.id.trafficreport_choosetype_shigu);
		shigu.setOnClickListener(new ShiguClickListener(this));


		Button shigong=(Button) this.findViewById(R.id.trafficreport_choosetype_shigong);
		shigong.setOnClickListener(new ShigongClickListener(this));

		Button jinggao=(Button) this.findViewById(R.id.trafficreport_choosetype_jinggao);
		jinggao.setOnClickListener(new JinggaoClickListener(this));
	}
}
