/*
 * Lets the user enter a plate number and pick a small or large vehicle, then sends it by SMS to a
 * number chosen from the SIM's IMSI prefix and keeps a history of successful sends in SQLite. The
 * submit handler builds cphm and msg, and sendMsg checks dbHelper.isRefused before confirming.
 * SendMessage then sends the text and waits for the sent-status broadcast, which saves the row and
 * reloads the list. The fields msg, cphm and type are shared by the list click, the submit handler
 * and the broadcast receiver, so the receiver saves whatever values they hold when the result
 * arrives.
 */
package com.welvitor.nbt.apps.park;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;

import java.util.Map;

public class ParkingAssistantActivity extends BaseActivity{
	
	private static final int ITEM_DELETE = 1;
	private static final String TAG = "ParkingAssistant";
	/**
	 * The two vehicle rows act as a drop-down: they are always shown or hidden together.
	 */
	private LinearLayout llSmall;
	private LinearLayout llBig;
	private Button spinner = null;
	private ImageView areaTextView = null;
	private ImageView imageView = null;
	private EditText numberEdit = null;
	private ParkingAssistantAdapter listAdapter;
	private ParkingAssistantDBHelper dbHelper = null;
	
	private String type;
	private String cphm;
	private String msg;
	private ProgressDialog progressDialog;
	/**
	 * Request code that onActivityResult checks before reloading the history list.
	 */
	private static int SIGNIN_CODE = 10086;
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_parking_assistant);
		dbHelper = new ParkingAssistantDBHelper(this);
		initView();
		initEvents();
	}
	 
	@Override
    public void onResume(){
    	super.onResume();
	}
	
	@Override
    public void onPause(){
    	super.onPause();
	}
	
	/**
	 * The row listeners use spinner and imageView, which are assigned further down; this works
	 * because clicks can only arrive after initView returns.
	 */
	private void initView(){
		
		llSmall = (LinearLayout) findViewById(R.id.ll_car_A);
		llSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A row can only be clicked while visible, so this normally takes the else branch
				// and closes the drop-down after setting the label.
				spinner.setText(getString(R.string.vehicle_type_small));
				if(llSmall.getVisibility()==View.GONE){
					llSmall.setVisibility(View.VISIBLE);
					llBig.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.icon_bus_009);
				}else{
					llSmall.setVisibility(View.GONE);
					llBig.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.icon_bus_007);
				}
			}
			
		});
		llBig = (LinearLayout) findViewById(R.id.ll_car_B);
		llBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				spinner.setText(getString(R.string.vehicle_type_big));
				if(llSmall.getVisibility()==View.GONE){
					llSmall.setVisibility(View.VISIBLE);
					llBig.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.icon_bus_009);
				}else{
					llSmall.setVisibility(View.GONE);
					llBig.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.icon_bus_007);
				}
			}
			
		});
		areaTextView= (ImageView) findViewById(R.id.parking_assistant_area);
		numberEdit = (EditText)findViewById(R.id.parking_assistant_numberEdit);
		spinner = (Button) findViewById(R.id.parking_assistant_spinner);
		imageView = (ImageView) findViewById(R.id.parking_assistant_image2);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.vehicle_type_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Toggles both rows together and swaps imageView between two drawables to match
				// the open or closed state.
				if(llSmall.getVisibility()==View.GONE){
					llSmall.setVisibility(View.VISIBLE);
					llBig.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.icon_bus_009);
				}else{
					llSmall.setVisibility(View.GONE);
					llBig.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.icon_bus_007);
				}
				
			}
		});
		ListView historyListView = (ListView)findViewById(R.id.parking_assistant_listView);
		// History comes from the database newest first, because getDate orders by _id descending.
		listAdapter = new ParkingAssistantAdapter(mContext,dbHelper.getDate()); 
		historyListView.setAdapter(listAdapter);
		
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(id!=-1){
					// Loads the stored row into the shared fields, so a later submit overwrites
					// them again from the edit text and button label.
					Map<String, String> map = ((ParkingAssistantAdapter)parent.getAdapter()).getItem(position);
					msg = map.get("msg");
					cphm = map.get("cphm");
					type = map.get("type");
					if("A".equals(type)){
						
					}
					// Drops the first character, which is the area prefix added on submit, so
					// "浙A12345" is shown as "A12345".
					numberEdit.setText(cphm.substring(1, cphm.length()));
				}
			}});
		// Long-pressing a history row opens the menu built in onCreateContextMenu.
		registerForContextMenu(historyListView);
		
	}
	
	@Override   
	 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {  
	   menu.setHeaderTitle("请选择操作");   
	   menu.add(0, ITEM_DELETE, 0, "删除");   
	 }  
	  
	 @Override  
	 public boolean onContextItemSelected(MenuItem item) {  
		 // Maps the menu position to the adapter row, deletes that row by its stored id ("" if the
		 // id key is absent), and reloads the whole list from the database rather than removing
		 // the item from the adapter.
		 AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();   
		 int position = menuInfo.position;
		 switch (item.getItemId()) {  
		 case ITEM_DELETE:   
			 Object _idObj = listAdapter.getItem(position).get("id");
			 String id = _idObj != null ? _idObj.toString() : "";
			 dbHelper.delete(id);
			 listAdapter.setItems(dbHelper.getDate());
			 listAdapter.notifyDataSetChanged();
			 
			 break;  
		  
		 }  
		 // Returns false for every item, including after a delete.
		 return false;   
	 }  
	
	/**
	 * Sets up the title bar: back finishes the screen, the right text opens a bundled HTML help
	 * page in WebViewContentActivity, and the submit view validates and sends.
	 */
	private void initEvents(){
		
		View back = findViewById(R.id.app_left_textview);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ParkingAssistantActivity.this.finish();	
			}}		
		);
		
		TextView titleTv = (TextView)findViewById(R.id.app_title_textview);
		titleTv.setText(getString(R.string.grid_view_item18));	
		
		TextView info = (TextView)findViewById(R.id.app_right_textview);
		info.setText(getString(R.string.instructions));
		info.setVisibility(View.VISIBLE);
		info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ParkingAssistantActivity.this,WebViewContentActivity.class);
				intent.putExtra("url", "file:///android_asset/parkingAssistantNotice.html");
				intent.putExtra("title", getString(R.string.grid_view_item18));
				startActivity(intent);
			}}
		);	

		View resetBtn = findViewById(R.id.parking_assistant_submit);
		resetBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String plateNumber;
				String area = "浙";
				plateNumber = numberEdit.getText().toString();
				// Empty input gets a prompt, a value rejected by VerifyUtil.isPlateNumber2 gets an
				// error, and only a valid plate reaches sendMsg.
				if(plateNumber == null||plateNumber.length() == 0){
					Window.info(ParkingAssistantActivity.this, getString(R.string.please_input_other_plateNumber));
				}else{
					if(VerifyUtil.isPlateNumber2(plateNumber)){
						String str = spinner.getText().toString();
						// Type is "A" only when the button text equals the small-vehicle label;
						// any other text becomes "B".
						type = "A";
						if(getResources().getString(R.string.vehicle_type_small).equals(str)){//小型车
							type = "A";
						}else{
							type = "B";
						}
						// Example: plate "A12345" with the small-vehicle label gives cphm
						// "浙A12345" and msg "浙A12345A".
						cphm = new StringBuffer(area).append(plateNumber).toString();
						msg = new StringBuffer(cphm).append(type).toString();
						
						sendMsg();
					}else{
						Window.info(ParkingAssistantActivity.this,getString(R.string.other_plateNumber_error));			
					}
				}
				
			}
		});
	}
	
	/**
	 * If the same msg was saved less than ten minutes ago, only a notice is shown. Otherwise,
	 * confirming the dialog looks up the target number and sends, and cancelling does nothing.
	 */
	private void sendMsg(){
		Log.d(TAG,msg);		
		Log.d(TAG,cphm);
		Log.d(TAG,type);
		
		if(dbHelper.isRefused(msg)){
			Window.confirm_ex(this, getString(R.string.title2), 
					getString(R.string.wait_ten_minutes), getString(R.string.sure));
		}else{
			Window.confirm(this, getString(R.string.title9), getString(R.string.need_send_message), 
					new Callback(){
				@Override
				public void handle(Object data) {
					String phone = getTelNumber();
					// An empty number means the IMSI was null or had an unmatched prefix, and both
					// cases are reported as a SIM problem.
					if(phone==null||phone.length()<=0){
						Window.info(ParkingAssistantActivity.this, "请确认sim卡是否插入或者sim卡暂时不可用！");
						return;
					}
					try{
						SendMessage(phone);
					}catch (RuntimeException e){
						Log.e(TAG, "发送消息失败");
						hideProgress();
						Window.info(ParkingAssistantActivity.this, "请确认sim卡是否插入或者sim卡暂时不可用！");
					}
				}
				
				@Override
				public void error(Object data) {
					
				}
			},
			
			new Callback(){
				@Override
				public void handle(Object data) {
					
				}
				
				@Override
				public void error(Object data) {
					
				}
			},
			getString(R.string.sure),getString(R.string.cancel));
		}
		
	}
	
	/**
	 * Shows a progress dialog first; the receiver is registered before sending so the sent-status
	 * broadcast for SENT_SMS_ACTION cannot be missed.
	 */
	private void SendMessage(String addr) {
		showProgress();
		// 获取短信管理器
		android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();

		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sendIntent = PendingIntent.getBroadcast(this, 0,
				sentIntent, 0);
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(ParkingAssistantActivity.this, "短信发送成功",Toast.LENGTH_LONG).show();
						// History is written only on RESULT_OK, so isRefused's ten-minute window
						// counts only sends the system reported as successful.
						dbHelper.saveHistory(msg, cphm, type);
						
						listAdapter.setItems(dbHelper.getDate());
						listAdapter.notifyDataSetChanged();
						break;
					case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
						Window.info(ParkingAssistantActivity.this, "当前网络不可用");
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
				    	Window.info(ParkingAssistantActivity.this, "当前网络不可用");
				    	break;	
					// A null-PDU result ends without any message to the user.
					case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
						break;
					case android.telephony.SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
					case android.telephony.SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE:
					case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case android.telephony.SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED:
					case android.telephony.SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED:
					default:
						Window.info(ParkingAssistantActivity.this, "短信发送失败");
						break;

				}
				// Runs after every result code, so the receiver handles one broadcast and the
				// progress dialog always closes.
				unregisterReceiver(this);
				hideProgress();
			}
		};
		registerReceiver(receiver, new IntentFilter(SENT_SMS_ACTION));
		// 发送短信
		try {
			smsManager.sendTextMessage(addr, null, msg, sendIntent, null);
		} catch (RuntimeException e) {
			// Unregisters here because no broadcast will come to do it if the send call throws.
			unregisterReceiver(receiver);
			throw e;
		}
	}
	@Override   
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		    if (requestCode == SIGNIN_CODE) {
		    	listAdapter.setItems(dbHelper.getDate());
		    	listAdapter.notifyDataSetChanged();	        
		    }
	} 
	/**
	 * Returns mobile_number for prefixes 46000 and 46002, and not_mobile_number for 46001 and
	 * 46003. Any other prefix keeps the initial "", and a null IMSI returns "" as well.
	 */
	private String getTelNumber(){
		
		String smsMessageSendNumber=""; 
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		String imsi = tm.getSubscriberId(); 
		  
		if (imsi != null) { 
		    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
		    	//中国移动 
		    	Log.d(TAG,"中国移动"); 
		    	smsMessageSendNumber = getResources().getString(R.string.mobile_number);
		    	 
		    } else if (imsi.startsWith("46001")) { 
		       //中国联通
		    	Log.d(TAG,"中国联通"); 
		    	smsMessageSendNumber = getResources().getString(R.string.not_mobile_number);
		    } else if (imsi.startsWith("46003")) { 
		    	//中国电信
		    	Log.d(TAG,"中国电信"); 
		    	smsMessageSendNumber = getResources().getString(R.string.not_mobile_number);
		    } 
		} else { 
		    return "";
		}
		 		
		return smsMessageSendNumber;
	}
	private boolean is100086(){
		
		boolean smsMessageSendNumber = false;; 
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		String imsi = tm.getSubscriberId(); 
		  
		if (imsi != null) { 
			// True only when the IMSI exists and starts with 46000 or 46002.
			smsMessageSendNumber = (imsi.startsWith("46000") || imsi.startsWith("46002"))?true:false;
		    
		}
		 		
		return smsMessageSendNumber;
	}
	/**
	 * sim卡是否可用
	 */
	public boolean isCanUseSim() {
	        try {
	                TelephonyManager mgr = (TelephonyManager) this
	                                .getSystemService(Context.TELEPHONY_SERVICE);
	                // Returns true only for SIM_STATE_READY; any exception during the lookup falls
	                // through to false.
	                return TelephonyManager.SIM_STATE_READY == mgr
	                                .getSimState();
	        } catch (Exception e) {
	                e.printStackTrace();
	        }
	        return false;
	}
	 /**
	  * 加载提示框
	  */
	 private void showProgress(){
		 // Dismisses any earlier dialog first so the field never loses track of one still on
		 // screen.
		 hideProgress();
		 progressDialog = Window.progressDialog(this, null, getString(R.string.please_wait), null);
		 progressDialog.show();
	 }
	 
	 /**
	  *  取消加载提示框
	  */
	 private void hideProgress(){
		 // The null check lets this run more than once, for example from both the receiver and the
		 // error path, without failing.
		 if(progressDialog != null){
			 progressDialog.dismiss();
			 progressDialog = null;
		 }
	 }
	 
}
