/*
 * Lists stored push messages from the local database and reloads them on every resume, so the list
 * always matches the store. Tapping an entry marks it read in the adapter and passes its push id,
 * jump target and content to PushEventFilter. The right title button deletes all stored messages
 * and empties the list, and the left button opens NbtMainActivity and finishes this screen. A
 * result for SINFIN_CODE reloads the list if the user is logged in, and any other result code
 * finishes the screen.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.adapter.MsgBoxAdapter;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.PushMessageOperator;
import com.welvitor.push.PushDataExtend;
import com.welvitor.push.PushEventFilter;

import java.util.ArrayList;
import java.util.List;

public class MsgBoxActivity extends BaseActivity {

	private ListView list;
	
	private MsgBoxAdapter adapter;
	
	private static int SINFIN_CODE = 9683;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_msg_box);
		initViewEvents();		
	}
	
	@Override
	public void onResume() {
		
		// The adapter built in initViewEvents is refilled in place rather than replaced, so
		// onCreate must run first. The first resume therefore loads the same data a second time.
		adapter.getItems().clear();
	  	adapter.getItems().addAll(getDate());
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initViewEvents() {
		TextView title = (TextView)findViewById(R.id.app_title_textview);
		title.setText(R.string.left_list_item2);
		View back = findViewById(R.id.app_left_textview);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MsgBoxActivity.this, NbtMainActivity.class);
				startActivity(intent);
				MsgBoxActivity.this.finish();
			}
		});
		
		list = (ListView)findViewById(R.id.listView_msg_box);
		
		adapter = new MsgBoxAdapter(this, getDate());
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PushDataExtend push = adapter.getItem(position);
				// The flag is set before notifyDataSetChanged so the redrawn row already shows the
				// item as read when the event is dispatched.
				adapter.getItem(position).setReaded(true);		
				adapter.notifyDataSetChanged();
				PushEventFilter.eventFilter(MsgBoxActivity.this, push.getPushId(), push.getJumpTo(), push.getContent());
			}
			
		});
		
		TextView clear = (TextView)findViewById(R.id.app_right_textview);
		clear.setText(getString(R.string.clear));
		clear.setVisibility(View.VISIBLE);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PushMessageOperator operator = DatabaseBox.getInstance().getPushMessageOperator();
				// The rows are deleted from the database before the adapter is cleared, so the
				// next onResume reload stays empty.
				operator.deleteAllMessage();
				adapter.getItems().clear();
				adapter.notifyDataSetChanged();
			}
		});
		
	}
	
	private List<PushDataExtend> getDate() {
		List<PushDataExtend> results = new ArrayList<PushDataExtend>();	
		PushMessageOperator operator = DatabaseBox.getInstance().getPushMessageOperator();
		// When the query returns null, an empty list is returned instead, so callers can add or
		// set the result without a null check.
		if(operator.queryALLReadMessage() != null) {
			results = operator.queryALLReadMessage();
		}
		return results;
	}
	
	// 是否登录
	private boolean checkLogIn() {
		SignInUtil util = SignInUtil.getInstance(this);
		return util.autoLogin();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("fanhuile", "返回");
		// Only results for SINFIN_CODE are handled here; other request codes go only to the
		// superclass.
		if (requestCode == SINFIN_CODE) {
			Log.d("fanhuile", "登录返回");
			if(resultCode == Activity.RESULT_OK) {
				Log.d("fanhuile", "登录返回成功");
				if(UserConfig.getInstance(this).isLogged()) {
					adapter.setItems(getDate());
					adapter.notifyDataSetChanged();
				}
								
			} else {
				Log.d("fanhuile", "登录返回失败");
				finish();
			}
		
		}
	}

}
