/*
 * Lists every function from the local database in a four-column grid. Tapping a cell flips its
 * visibility code between A and B, writes it back through FuctionsOperator and redraws that cell.
 * It then posts an EventBus event so the home screen can rebuild its modules.
 */
package com.welvitor.nbt;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.adapter.AllAppListAdapter;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.FuctionsOperator;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 更多：列出全部功能，点一下在"首页显示"(VISIBILITY A) 与"不显示"(B) 之间切换，
 * 存库后通知首页重建功能模块（TYPE reload_modules）。
 */
public class AllAppListActivity extends BaseActivity {

	/**
	 * Taken when the activity object is built, so DatabaseBox must already hold the database; the
	 * application's onCreate arranges that before any activity exists.
	 */
	private FuctionsOperator fo = DatabaseBox.getInstance().getFuctionsOperator();
	private AllAppListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_app_list_layout);

		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.all_app_title);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ArrayList<FuctionsModel> data = fo.queryAllFuctionsByVisibility();
		// A null query result becomes an empty list, so the grid shows no cells instead of
		// failing.
		if (data == null) {
			data = new ArrayList<FuctionsModel>();
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.all_app_recyclerview);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		adapter = new AllAppListAdapter(this, data);
		recyclerView.setAdapter(adapter);
		adapter.setmOnItemClickListener(new AllAppListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The cast needs the adapter to have put the cell's FuctionsModel in the view tag.
				// Any value other than A, including null, becomes A.
				FuctionsModel obj = (FuctionsModel) view.getTag();
				obj.setvisibility("A".equals(obj.getvisibility()) ? "B" : "A");
				// Saved before the redraw and the event, so anything that reloads from the
				// database already sees the new value.
				fo.updateFuctionsById(obj);
				adapter.notifyItemChanged(position);

				BusAndBikeCollectionInfo info = new BusAndBikeCollectionInfo();
				info.setTYPE("reload_modules");
				EventBus.getDefault().post(info);
			}
		});
	}
}
