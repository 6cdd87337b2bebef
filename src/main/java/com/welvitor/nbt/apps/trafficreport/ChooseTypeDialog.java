/*
 * Offers four report types and a cancel button. Each type button carries a fixed label into
 * chooseType, which starts TypeDealDialog with that label under the CHOOSETYPE extra and then
 * finishes this activity, so backing out of the next screen does not land here again.
 */
package com.welvitor.nbt.apps.trafficreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.FinishClickListener;

public class ChooseTypeDialog extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// setupLayout must run first, because the findViewById calls in setupButtons return null
		// until a content view is set.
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
		// Cancel hands this activity to FinishClickListener and adds no behaviour of its own.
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

	/**
	 * 打开所选类型的上报页，并关闭本页
	 */
	final void chooseType(String type) {
		Intent intent = new Intent(this, TypeDealDialog.class);
		// The label is the only extra sent, so the receiving screen must read it with this same
		// CHOOSETYPE key.
		intent.putExtra("CHOOSETYPE", type);
		startActivity(intent);
		finish();
	}

	static class CancelClickListener extends FinishClickListener {
		CancelClickListener(ChooseTypeDialog dialog) {
			super(dialog);
		}
	}

	/**
	 * 选中一种上报类型
	 */
	static class TypeClickListener implements View.OnClickListener {
		private final ChooseTypeDialog dialog;
		private final String type;

		TypeClickListener(ChooseTypeDialog dialog, String type) {
			this.dialog = dialog;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			dialog.chooseType(type);
		}
	}

	static class DucheClickListener extends TypeClickListener {
		DucheClickListener(ChooseTypeDialog dialog) {
			super(dialog, "堵车");
		}
	}

	static class ShiguClickListener extends TypeClickListener {
		ShiguClickListener(ChooseTypeDialog dialog) {
			super(dialog, "事故");
		}
	}

	static class ShigongClickListener extends TypeClickListener {
		ShigongClickListener(ChooseTypeDialog dialog) {
			super(dialog, "施工");
		}
	}

	static class JinggaoClickListener extends TypeClickListener {
		JinggaoClickListener(ChooseTypeDialog dialog) {
			super(dialog, "危险");
		}
	}
}
