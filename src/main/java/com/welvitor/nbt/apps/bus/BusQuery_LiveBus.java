/*
 * Shows one bus line's stations for a chosen direction, marks where buses are in near real time,
 * and lets the user read arrival estimates and save or remove stations as favorites. onCreate
 * reads the line and direction from the intent extras or from a favorite held in IntentObj and
 * queues the line-info request. That response reaches parseLineInfo through handler, which fills
 * mData, points the real-time task at the line's id and starts a loop that repeats the real-time
 * request every 10 seconds; onResume starts the loop and onPause stops it. Each real-time response
 * resets every station in initState and then marks matching stations in parseRealTimeInfo. Tapping
 * a row fetches arrival times through parseDurTime, and tapping the row's image adds or removes a
 * favorite and posts the change on EventBus. currentInfo is the shared gate: polling, refresh,
 * favorite lookups and the map all wait for it to be non-null, and switching direction clears it.
 */
package com.welvitor.nbt.apps.bus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.FeedbackActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.adapter.RealTimeBusStationAdapter;
import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusAdInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusLineInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusStationsInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvResult;
import com.welvitor.nbt.apps.bus.obj.WeiBoInfoObj;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.taxi.view.MarqueeText;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.common.http.requestobj.CollectBusStationsParameters;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;
import com.welvitor.nbt.obj.IntentObj;
import com.welvitor.nbt.obj.QueryUserStationObj;
import com.welvitor.nbt.obj.QueryUserStationsResult;
import com.welvitor.nbt.obj.RealTimeDuraInfo;
import com.welvitor.nbt.obj.RealTimeDuraInfoResult;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate runs the IRule steps in a fixed order: initContent builds the requests and the shared
 * list, initView binds the views and the adapter, initEvent attaches the listeners. Responses
 * posted to handler are handled only after onCreate returns, so they find the views already bound.
 */
public class BusQuery_LiveBus extends BaseActivity implements IRule{

	/**
	 * Message codes for handler: line-info response, real-time response, a polling tick and the
	 * favorites lookup. The literals 9900 and 9901 used elsewhere show and dismiss the progress
	 * dialog.
	 */
	private static final int MSG_LINEINFO_PARSE = 0 ;
	private static final int MSG_REALTIMEINFO_PARSE = 1 ;
	private static final int MSG_REALTIME_LOOP = 2 ;
    private static final int MSG_REALTIME_QUERYUSERBUS = 3 ;

    /**
     * Polling interval in milliseconds: 1000*10 = 10000, so a real-time request goes out about
     * every 10 seconds while the loop runs.
     */
    private static final int MSG_DELAY_TIME = 1000*10 ;
	
	/**
	 * Holds the one-shot help flag read in onResume; it is assigned at the end of initContent,
	 * which runs before onResume.
	 */
	private PopWindowSharedPreferenceManager mFlagManager ;

	private String userid ;
	/**
	 * Reused request for line info; operationOfGoAndBack swaps its parameters for the other
	 * direction and queues the same task again instead of building a new one.
	 */
	private RequestTask task_getLineInfo ;
	/**
	 * Reused request for bus positions. It is built with an empty line id and gets the real id,
	 * name and flag only in parseLineInfo, which is also the first place it is sent.
	 */
	private RequestTask task_getRealTimeInfo ;
	/**
	 * Loaded line. It is null until parseLineInfo succeeds and again after clearLineInfo; the
	 * loop, refresh, favorites lookup, favorite toggling, arrival requests and the map all check
	 * it first.
	 */
	private RealTimeBusLineInfo currentInfo = null ;
	/**
	 * Ad picked at random from the line's common and line ads, attached to each station that has
	 * no station ads of its own.
	 */
	private RealTimeBusAdInfo currentAdInfo = null ;

	/**提示栏中的广告*/
	private ArrayList<RealTimeBusTipAdvInfo> tipAdsResult ;

	/**提示栏中的默认提示*/
	private ArrayList<RealTimeBusTipAdvInfo> tipTipsResult ;
	
	private TextView btn_back ;
    /**
     * 返程
     */
	private TextView btn_goandback ;
    private Button btn_feedback ;
    private Button btn_map ;
    private Button btn_setting ;
    private ImageButton btn_refresh ;

	/**
	 * Image button showing the current direction; it and btn_goandback both call
	 * operationOfGoAndBack.
	 */
	private ImageButton btn_goAndBack ;
	
	private ListView mListView ;
	
	/**
	 * Station rows. The same list instance is handed to the adapter, so it is changed in place
	 * with clear and addAll and followed by notifyDataSetChanged or refresh.
	 */
	private ArrayList<RealTimeBusStationsInfo> mData ;
	private RealTimeBusStationAdapter mAdapter ;
	
	/**
	 * Direction sent with every line request: 1 forward and 2 return, matching the start and end
	 * swap in parseLineInfo. Any other incoming value is turned into 1.
	 */
	private int currentFlag = 1 ;
	
	private TextView mLineName ;
	private TextView mLineTime ;
	private TextView mLIneStart ;
	private TextView mLineEnd ;

	private boolean isReady = false ;

    /**
     * Line name from the extras or the favorite, reused when the direction is switched.
     */
    private String line_name;

    /**
     * Scrolling tip bar. Both responses in requestTipAdv write its text, so whichever arrives last
     * is what shows.
     */
    private MarqueeText tip ;

    /**
     * True only when the line-change feed returned at least one status; read by the tip listener
     * set in initEvent.
     */
    private boolean busLineChgStatus = false;

	/**
	 * One progress dialog shared by the requests on this screen; many paths show it and several
	 * dismiss it.
	 */
	private ProgressDialog progressDialog ;

    /**
     * Favorite that opened this screen; parseLineInfo uses it once to open that station's arrival
     * times and then sets it to null.
     */
    private BusQueryLiveInfo mMainPageIntentInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // userid must be read before initContent, because the first line-info request built there
        // includes it.
        userid = UserConfig.getInstance(this).getUserID();
        initContent();
		initView();
        initEvent();
		// The tip and line-change requests go out last because their callbacks write to tip, which
		// initView assigns.
		requestTipAdv();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.busquery_livebus_layout);
		// The dialog is created before any request is queued, since the error path and the parsers
		// dismiss it.
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));
		Bundle bundle = this.getIntent().getExtras();
		mData = new ArrayList<RealTimeBusStationsInfo>();
		// Extras path: getInt returns 0 when flagsx is absent, and the check below turns that into
		// direction 1.
		if(bundle != null){
			line_name = bundle.getString("line_name");
			
			int tempflag = bundle.getInt("flagsx");
			
			if(tempflag == 1 || tempflag == 2){
				currentFlag = tempflag ;
			}else{
				currentFlag = 1 ;
			}
			
			// Building the line task also queues it. The real-time task is only built here and
			// waits for parseLineInfo.
			initGetLineInfoTask(line_name,currentFlag);
			initGetRealTimeInfo(line_name,currentFlag);
		}

        // 从收藏点击进来的
        if (IntentObj.getIntentBusLiveInfo() != null) {
            // The favorites path runs after the extras path. When both exist it overrides
            // line_name and currentFlag, then builds and queues a second pair of tasks, which the
            // fields now point to.
            mMainPageIntentInfo = IntentObj.getIntentBusLiveInfo();
            line_name = mMainPageIntentInfo.getmLineName();

            // The static holder is emptied right away so that a later opening of this screen does
            // not pick up the same favorite.
            IntentObj.setIntentBusLiveInfo(null);

            int tempflag = mMainPageIntentInfo.getFlagsx();

            if(tempflag == 1 || tempflag == 2){
                currentFlag = tempflag ;
            }else{
                currentFlag = 1 ;
            }

            initGetLineInfoTask(line_name,currentFlag);
            initGetRealTimeInfo(line_name,currentFlag);
        }

		mFlagManager = PopWindowSharedPreferenceManager.getInstance(this);
	}
	
	/**
	 * Builds the position request with an empty line id and binds it to taskListener_live; nothing
	 * is sent here.
	 */
	private void initGetRealTimeInfo(String line_name,int flag){

		task_getRealTimeInfo = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
									.httpRequest(ProtocolSpliceMaster.getInstance().spliceGetRealTimeInfo("", line_name, flag)).build() ;
		task_getRealTimeInfo.setTaskListener(taskListener_live);
		
	}
	
	/**
	 * Builds the line-info request from userid, the line name and the direction, binds it to
	 * taskListener and queues it at once.
	 */
	private void initGetLineInfoTask(String line_name,int flag){
        task_getLineInfo = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
								.httpRequest(ProtocolSpliceMaster.getInstance().spliceGetRealTimeBusLineInfo(userid, 0, line_name, flag)).build() ;
		task_getLineInfo.setTaskListener(taskListener);
		
		// 发送请求
		sendRequest();
	}
	
	@Override
	public void initView() {
		btn_back = (TextView)findViewById(R.id.app_left_textview);
        btn_refresh = (ImageButton)findViewById(R.id.busquery_live_line_refresh) ;
		btn_goandback = (TextView)findViewById(R.id.app_right_textview);
		// The right title text doubles as a second direction toggle.
		btn_goandback.setVisibility(View.VISIBLE);
		btn_goandback.setText(getString(R.string.busquery_return));

        ((TextView)findViewById(R.id.app_title_textview)).setText(getString(R.string.busquery_live_title));

        btn_goAndBack = (ImageButton)findViewById(R.id.busquery_live_button_change) ;

        mListView = (ListView)findViewById(R.id.busquery_live_lv);
		mLineName = (TextView)findViewById(R.id.busquery_live_line_name);
		mLineTime = (TextView)findViewById(R.id.busquery_live_line_time);
		mLIneStart = (TextView)findViewById(R.id.busquery_live_line_start);
		mLineEnd = (TextView)findViewById(R.id.busquery_live_line_end);
		
		// The adapter is given mData itself, so later changes to the list appear after a notify.
		mAdapter = new RealTimeBusStationAdapter(this,mData);

		mListView.setAdapter(mAdapter);
		
		btn_goAndBack.setAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonanim));

        btn_feedback = (Button)findViewById(R.id.busquery_live_button_feedback);
        btn_map = (Button)findViewById(R.id.busquery_live_button_map);
        btn_setting = (Button)findViewById(R.id.busquery_live_button_set) ;

        tip = (MarqueeText)findViewById(R.id.busquery_live_tip_txt) ;

	}

	@Override
	public void initView(View view) {
		
	}

	@Override
	public void initDataSet() {
		
	}

	/**
	 * handler 在字段声明处建立（主线程），轮询由 onResume 启动、onPause 停止，此处无需再建
	 */
	@Override
	public void initHandler() {

	}

	@Override
	public void initEvent() {

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusQuery_LiveBus.this,FeedbackActivity.class));
            }
        });


        /**地图*/
        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentMap();


            }
        });

        /**设置*/
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusQuery_LiveBus.this,BusQueryNotifySetting.class));


            }
        });
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BusQuery_LiveBus.this.finish();
			}
		});
		
		btn_goandback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    operationOfGoAndBack();
			}
		});

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh works only once a line is loaded. It drops the pending tick and sends
                // one now; that tick queues a real-time request and reschedules the next one 10
                // seconds out, so the timer restarts from the tap. parseRealTimeInfo dismisses the
                // dialog shown here.
                if(currentInfo != null){
                    handler.removeMessages(MSG_REALTIME_LOOP);
                    handler.sendEmptyMessage(MSG_REALTIME_LOOP);
                    // The user id is read again so that a login made since the screen opened is
                    // used by later requests.
                    userid = UserConfig.getInstance(BusQuery_LiveBus.this).getUserID();
                    progressDialog.show();

                }

            }
        });
		
		btn_goAndBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    operationOfGoAndBack();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// showBusTime runs before the introduce toggle; both take the tapped position as
				// the row index in mData.
				showBusTime(position);
				mAdapter.changeIntroduceImageVisable(position);
			}
		});


        // A view keeps one click listener, so this one stays only if the ad response in
        // requestTipAdv sets none of its own. While it stays, a line-change notice opens the
        // change page.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(busLineChgStatus) {
                    String url = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL_V2 + "busLineChg.htm";
                    Intent intent = new Intent(BusQuery_LiveBus.this, WebViewContentActivity.class);

                    intent.putExtra("url", url);
                    intent.putExtra("title", "详细信息");
                    startActivity(intent);
                }
            }
        });
	}

    /**
     * 切换往返程
     */
	private void operationOfGoAndBack(){


        // Flips 1 to 2 or 2 to 1, and passes -1 to close any open detail rows before the old rows
        // are cleared.
        if(currentFlag == 1) {
            currentFlag = 2;
            btn_goAndBack.setImageResource(R.drawable.busquery_live_back);

            mAdapter.changeImageVisable(-1);
            mAdapter.changeIntroduceImageVisable(-1);

        } else{
            currentFlag = 1;
            btn_goAndBack.setImageResource(R.drawable.busquery_live_go);

            mAdapter.changeImageVisable(-1);
            mAdapter.changeIntroduceImageVisable(-1);
        }

        progressDialog.show();
        // clearLineInfo sets currentInfo to null, so polling ticks send nothing until the other
        // direction's line info comes back and parseLineInfo restarts the loop.
        clearLineInfo() ;
        // The same task object gets the new direction's parameters and is queued again.
        task_getLineInfo.setParamList(ProtocolSpliceMaster.getInstance().spliceGetRealTimeBusLineInfo(userid, 0, line_name, currentFlag));
        sendRequest();

	}
	
	/**
	 * Listener for the line-info task. Only errors and responses are handled, and both go through
	 * handler so parsing and view changes run on the handler's thread.
	 */
	TaskListener taskListener = new TaskListener() {
		
		@Override
		public void onTaskStart() {
			
		}
		
		@Override
		public void onSmallImageCreated(String pictureName, String filePath) {
			
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
			
		}
		
		@Override
		public void onProgressUpdate(int percent, int speed) {
			
		}
		
		@Override
		public void onFileDownloaded(String filePath, String fileMD5) {
			
		}
		
		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
			
		}

		@Override
		public void onTaskError(String error) {
			// An error only dismisses the progress dialog through code 9901; currentInfo keeps
			// whatever it held.
			handler.sendEmptyMessage(9901);
		}
		
		@Override
		public void onResponse(String response) {
		    Message msg = new Message() ;
			msg.what = MSG_LINEINFO_PARSE;
			msg.obj = response ;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Listener for the real-time task. Errors are ignored, and the next loop tick asks again.
	 */
	TaskListener taskListener_live = new TaskListener() {
		
		@Override
		public void onTaskStart() {
			
		}
		
		@Override
		public void onSmallImageCreated(String pictureName, String filePath) {
			
		}

		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {
			
		}
		
		@Override
		public void onProgressUpdate(int percent, int speed) {
			
		}
		
		@Override
		public void onFileDownloaded(String filePath, String fileMD5) {
			
		}
		
		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {
			
		}

		@Override
		public void onTaskError(String error) {
		    
		}
		
		@Override
		public void onResponse(String response) {
		    Message msg = new Message() ;
			msg.what = MSG_REALTIMEINFO_PARSE ;
			msg.obj = response ;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created while the activity is constructed, so it runs on that thread's looper, and every
	 * case below, including responses posted by the task listeners, is handled there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_LINEINFO_PARSE :
					parseLineInfo((String)msg.obj);
					break ;
				case MSG_REALTIMEINFO_PARSE :
					// Every station's state and count are reset before marking, because isStation
					// only adds to them; without the reset the counts would keep growing with each
					// poll.
					initState() ;
					parseRealTimeInfo((String)msg.obj);
					break ;
                // The tick reschedules itself every time, so the chain runs until onPause removes
                // it. Each place that starts a chain (onResume, refresh, parseLineInfo) removes
                // pending ticks first, so two chains never run at once.
                case MSG_REALTIME_LOOP :
                    if(currentInfo != null){
                        sendRequest_live();
                    }
                    sendEmptyMessageDelayed(MSG_REALTIME_LOOP,MSG_DELAY_TIME);
                    break ;
                // The favorites lookup runs only with a loaded line, since its request reads
                // currentInfo's id, flag and name.
                case MSG_REALTIME_QUERYUSERBUS :
                    if(currentInfo != null){
                        requestueryUserStations();
                    }
                    break ;

			    case 9900:
                    progressDialog.show();
                    break;

                case 9901:
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
				default :
					break ;
			}
			super.handleMessage(msg);
		}

    };

    /**
     * 初始化数据状态
     */
	private void initState(){
		// Clears what the previous poll marked.
		for(RealTimeBusStationsInfo single : mData){
			single.setState("");
			single.setStationCount(0);
		}
	}
	
	private void parseRealTimeInfo(String responseData){  
		// Each array entry carries a station rank STRANK and a POSITION.
		JSONArray array = ProtocolSplitMaster.getInstance().splitRealTimeInfo(responseData);
		if(array != null){
			try {
				// For each entry, the first station with the same STRANK is marked and the search
				// stops. Example: two entries with STRANK 5 and POSITION 1 mark station 5 as "已到达"
				// and call addCount twice. POSITION 0 gives "正开往", and any other position matches
				// but changes nothing.
				for(int i = 0 ; i < array.length() ; i++){
					JSONObject obj = array.getJSONObject(i);
					for(RealTimeBusStationsInfo single : mData){
						if(isStation(obj.getInt("STRANK"), single, obj.getInt("POSITION"))){
							break ;
						}
					}
				}
			} catch (JSONException e) {
				// A malformed entry ends the loop, but stations already marked keep their marks.
				e.printStackTrace();
			}
		}
		 
		// A null array still refreshes the list, which initState just cleared, and the dialog is
		// dismissed either way.
		mAdapter.notifyDataSetChanged();
		
		if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
	}
	
	private void parseLineInfo(String responseData){
		if(responseData != null){
			try{
				// splitDesData turns the raw response into JSON text; a null result leaves
				// currentInfo unchanged.
				String mstr = ProtocolSplitMaster.getInstance().splitDesData(responseData);
				if(mstr != null){
					JSONObject obj = new JSONObject(mstr);
					// Only the BUS_LINE value is mapped to RealTimeBusLineInfo.
					currentInfo = (RealTimeBusLineInfo)JsonUtil.jsonToBean(obj.getString("BUS_LINE"), RealTimeBusLineInfo.class) ;

					// Common ads come first, then line ads, in one list.
					ArrayList<RealTimeBusAdInfo> infos = new ArrayList<RealTimeBusAdInfo>();
					if(currentInfo.getADV_COMMON() != null){
						infos.addAll(currentInfo.getADV_COMMON());
					}
					
					if(currentInfo.getADV_LINE() != null){
						infos.addAll(currentInfo.getADV_LINE());
					}
					
					if(infos.size() != 0){
						// Random index found by rounding random()*(n-1). For n = 3 the product
						// lies in [0, 2) and rounds to 0, 1 or 2, with the two end values half as
						// likely as the middle one. For n = 1 it is always 0.
						int i = (int)Math.round(Math.random() * (infos.size() - 1));
						currentAdInfo =	infos.get(i);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}

		if(currentInfo != null){

			mLineName.setText(currentInfo.getBUS_LINE_NAME());
			
			if(currentFlag == 1){	//正向
                btn_goAndBack.setImageResource(R.drawable.busquery_live_go);
				mLIneStart.setText(currentInfo.getSTART_STATION());
				mLineEnd.setText(currentInfo.getEND_STATION());
			}else if(currentFlag == 2){
                btn_goAndBack.setImageResource(R.drawable.busquery_live_back);
				// 返程时起终点互换
				mLIneStart.setText(currentInfo.getEND_STATION());
				mLineEnd.setText(currentInfo.getSTART_STATION());
			}

			// With neither time known only the label shows; otherwise the label is followed by
			// start-end.
			if(currentInfo.getSTART_TIME() == null && currentInfo.getEND_TIME() == null){
				mLineTime.setText(getString(R.string.busquery_time));
			}else{
				mLineTime.setText(getString(R.string.busquery_time) + currentInfo.getSTART_TIME() + "-" + currentInfo.getEND_TIME());
			}

            if(currentInfo.getSTATIONS() != null) {
                // Ads are attached only when one was picked. A station with its own ADV_STATION
                // list gets a random one of those by the same rounding as above; the other
                // stations get currentAdInfo.
                if (currentAdInfo != null) {
                    for (RealTimeBusStationsInfo temp : currentInfo.getSTATIONS()) {
                        if (temp.getADV_STATION() == null) {
                            temp.setADV(currentAdInfo);
                        } else {
                            int i = (int) Math.round(Math.random() * (temp.getADV_STATION().size() - 1));
                            temp.setADV(temp.getADV_STATION().get(i));
                        }
                    }
                }

                // mData is refilled with the same station objects that currentInfo holds. That
                // lets parseDurTime edit a row through currentInfo.getSTATIONS() and still have
                // the adapter show the change.
                mData.clear();
                mData.addAll(currentInfo.getSTATIONS());

            }else{
                mData.clear();
                // No stations for this direction: the list is emptied and the user is told to look
                // at the return direction.
                Toast.makeText(this, "该线路此方向无数据，请点击返程查看", Toast.LENGTH_LONG).show();
			}
			
			mAdapter.notifyDataSetChanged();

            // Opened from a favorite: the favorite's STRANK is used as the list position to open.
            // The field is then cleared so this happens only once.
            if(mMainPageIntentInfo != null){
                showBusTime(mMainPageIntentInfo,mMainPageIntentInfo.getStrank());
                mMainPageIntentInfo = null;
            }

			// The real-time task now gets the loaded line's id, name and FLAG and is sent at once.
			// The loop is restarted with its first tick 10 seconds out, since a request has just
			// gone out.
			task_getRealTimeInfo.setParamList(ProtocolSpliceMaster.getInstance().spliceGetRealTimeInfo(
					currentInfo.getBUS_LINE_ID(), currentInfo.getBUS_LINE_NAME(), currentInfo.getFLAG()));
			
			sendRequest_live();
			handler.removeMessages(MSG_REALTIME_LOOP);
			handler.sendEmptyMessageDelayed(MSG_REALTIME_LOOP, MSG_DELAY_TIME);
			// Marks the user's saved stations on the new rows.
			handler.sendEmptyMessage(MSG_REALTIME_QUERYUSERBUS);
			
		}

		if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        handler.sendEmptyMessage(9901);
	}
	
	/**
	 * Empties the header and rows before the other direction loads. Setting currentInfo to null
	 * also stops requests from the loop, refresh and favorite actions until parseLineInfo runs
	 * again.
	 */
	private void clearLineInfo(){
		currentInfo = null ;
		mLineName.setText("");
		mLIneStart.setText("");
		mLineEnd.setText("");
		mLineTime.setText("");
		
		mData.clear();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns true whenever the ranks match, whatever the state, so parseRealTimeInfo stops at the
	 * first station of that rank. False means keep searching.
	 */
	public boolean isStation(int strank,RealTimeBusStationsInfo info,int state){
		
		boolean result = true ;
		
		if(info.getSTRANK() == strank){
			
			if(state == 0){
				info.setState("正开往");
				info.addCount();
			}
			if(state == 1 ){
				info.setState("已到达");
				info.addCount();
			}
			
		}else{
			result = false ;
		}
		return result ;
	}
	
	@Override
	public void onResume(){
		// Starts the polling chain at once; with no line loaded yet, the tick only reschedules
		// itself.
		handler.removeMessages(MSG_REALTIME_LOOP);
		handler.sendEmptyMessage(MSG_REALTIME_LOOP);
		// The help toast shows once, because the flag is turned off right after.
		if(mFlagManager.getBusNotifyHelpFlag()){
			Toast.makeText(this, R.string.busquery_station_prompt, Toast.LENGTH_LONG).show();
			mFlagManager.setBusNotifyHelpFlag(false);
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {

		// Only the polling tick is removed; other pending messages still run.
		handler.removeMessages(MSG_REALTIME_LOOP);
		super.onPause();
	}
	
	@Override
	protected void onStop() {

		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The listeners are set to null so the tasks no longer hold this screen's callbacks.
		if(task_getLineInfo != null) {
            task_getLineInfo.setTaskListener(null);
        }
		
		if(task_getRealTimeInfo != null) {
            task_getRealTimeInfo.setTaskListener(null);
        }
		
		// Asks AsyncHttpUtil to cancel requests tied to this activity.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}
	
	/**
	 * Queues the line-info task. If queuing fails, the error is only printed and no retry follows.
	 */
	private void sendRequest() {

		try {
			Requester.getRequester().addTask(task_getLineInfo);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Queues the real-time task. A failed queue is only printed; the next loop tick tries again.
	 */
	private void sendRequest_live() {

		try {
			Requester.getRequester().addTask(task_getRealTimeInfo);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Works only when the row's detail is closed. It clears the next-bus text on all rows so that
	 * only this row shows times, requests arrival times for this row, and binds the adapter's
	 * image click to toggling this row's favorite. changeImageVisable(position) runs in both
	 * cases.
	 */
	private void showBusTime(final int position){
		
		if(mAdapter.isImageVisiable(position) == false){
            final RealTimeBusStationsInfo temp = mData.get(position);

            for(RealTimeBusStationsInfo single : mData){
                single.setNextStation(null);
                single.setNnextStation(null);
            }
			 
			if(temp != null){
				
				parseDurTime(position);
				mAdapter.setImageListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        initListener(position);
					}

				});
			}

		}
		mAdapter.changeImageVisable(position);
	}

	/**
	 * 从收藏列表中进来的特殊点击事件
	 * @param src	收藏列表对象
	 * @param position	点击所在行
	 */
    private void showBusTime(final BusQueryLiveInfo src,final int position){

        // Same as the row tap, but it first checks that the favorite still fits the loaded line.
        if(mAdapter.isImageVisiable(position) == false){
            final RealTimeBusStationsInfo temp = mData.get(position);

            for(RealTimeBusStationsInfo single : mData){
                single.setNextStation(null);
                single.setNnextStation(null);
            }

            if(temp != null){ //如果收藏列表里存在的话，需要确认是否更新

                // 如果走到这里，有可能是针对线路的调整，也可能仅仅是站点的调整

                if( (!src.getmStationID().equals("0")  || src.getmStationID().equals("")) && temp.getSTATION_NAME().equals(src.getStation()) ){
                    // Reached when the favorite's station id is not "0" and the row at its STRANK
                    // has the same station name. The times are fetched, the row is opened and it
                    // is scrolled into view.
                    parseDurTime(position);
                    mAdapter.setImageListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initListener(position);
                        }

                    });

                    mAdapter.changeImageVisable(position);
                    mListView.setSelection(position);   //自动滚动
                } else {

                    // Otherwise the user is told the saved stop changed, and the favorite is
                    // removed on the server with the same service, method and 255 rank value as
                    // the removal in initListener.
                    Toast.makeText(BusQuery_LiveBus.this, "您收藏的线路站点已发生变更，请重新收藏", Toast.LENGTH_LONG).show();

                    progressDialog.show();

                    CollectBusStationsParameters parameters = new CollectBusStationsParameters(userid, src.getmLineID(), src.getmStationID(),
                            src.getFlagsx(), 255, src.getStation(), src.getmLineName(), null, null);

                    parameters.setServiceName("BusDuraService");
                    parameters.setMethodName("removeUserStation");
                    AsyncHttpUtil.deleteBusStation(BusQuery_LiveBus.this, parameters, new BaseJsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
                            Window.confirm_ex(BusQuery_LiveBus.this,
                                    getString(R.string.title2),
                                    getString(R.string.message2),
                                    getString(R.string.sure));

                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s, Object o) {
                            progressDialog.dismiss();

                            String result = String.valueOf(o);
                            // The result is compared as text: "0" is failure and "1.0" is success,
                            // "1.0" being how String.valueOf prints a Double 1, the type
                            // initListener casts the same RESULT to. Any other value shows
                            // nothing.
                            if ("0".equals(result)) {
                                Toast.makeText(BusQuery_LiveBus.this, "删除失败", Toast.LENGTH_LONG).show();
                            } else if ("1.0".equals(result)) {

                                Toast.makeText(BusQuery_LiveBus.this, "删除成功", Toast.LENGTH_LONG).show();

                                //更新站点信息
                                BusAndBikeCollectionInfo obj = new BusAndBikeCollectionInfo();
                                obj.setDeleteState(true);
                                obj.setSTATION_NAME(src.getStation());
                                obj.setLINE_ID(src.getmLineID());
                                obj.setLINE_NAME(src.getmLineName());
                                obj.setFLAGSX(src.getFlagsx());
                                obj.setSTATION_ID(src.getmStationID());
                                // The removal is posted on EventBus with deleteState true and the
                                // favorite's own ids, not the loaded row's.
                                EventBus.getDefault().post(obj);

                            }
                        }

                        @Override
                        protected Object parseResponse(String s, boolean b) throws Throwable {
                            return JsonUtil.getJsonValue(s, "RESULT");
                        }
                    });

                }

            }

        }
    }

    /**
     * 在“下一班车”点击事件某个 Item上的响应事件
     * 用来收藏或取消收藏相关线路
     * @param position	listView中的具体那一项的点击事件
     */
	private void initListener(final int position){

        // Needs a logged-in user. userid is read after the check so that a login made meanwhile is
        // used.
        if (!checkLogInState())
            return;
        userid = UserConfig.getInstance(this).getUserID();


		if(currentInfo != null){
			
			// isCollect, set by requestueryUserStations or by earlier toggles, decides between
			// adding and removing.
			final RealTimeBusStationsInfo tempInfo = mData.get(position);
			
			if(tempInfo.isCollect() == false){ //收藏
                progressDialog.show();

                // Adding sends the row's STRANK and the line's start and end stations. Removing
                // sends 255 in that place and nulls for start and end.
                CollectBusStationsParameters parameters = new CollectBusStationsParameters(userid,
                        currentInfo.getBUS_LINE_ID(), tempInfo.getSTATION_ID(), currentInfo.getFLAG(), tempInfo.getSTRANK()
                        , tempInfo.getSTATION_NAME(), currentInfo.getBUS_LINE_NAME(),
                        currentInfo.getSTART_STATION(), currentInfo.getEND_STATION());

                AsyncHttpUtil.addBusStation(this, parameters, new BaseJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
                        Window.confirm_ex(BusQuery_LiveBus.this,
                                getString(R.string.title2),
                                getString(R.string.message2),
                                getString(R.string.sure));

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s, Object o) {
                        progressDialog.dismiss();

                        if (o != null) {
                            // RESULT is cast to Double: 0 is failure, 2 means already saved and 1
                            // means saved. On 1 the row is marked and the full favorite, including
                            // start, end and STRANK, is posted on EventBus with deleteState false.
                            double result = (Double) o;

                            if (result == 0) {
                                Toast.makeText(BusQuery_LiveBus.this, "收藏失败", Toast.LENGTH_LONG).show();
                            } else if (result == 2) {
                                Toast.makeText(BusQuery_LiveBus.this, "重复收藏", Toast.LENGTH_LONG).show();
                            } else if (result == 1) {
                                RealTimeBusStationsInfo temp = mData.get(position);

                                temp.setCollect(true);

                                mAdapter.refresh(mData);

                                Toast.makeText(BusQuery_LiveBus.this, "收藏成功", Toast.LENGTH_LONG).show();

                                //更新站点信息
                                BusAndBikeCollectionInfo obj = new BusAndBikeCollectionInfo();
                                obj.setDeleteState(false);
                                obj.setSTATION_NAME(temp.getSTATION_NAME());
                                obj.setLINE_ID(currentInfo.getBUS_LINE_ID());
                                obj.setLINE_NAME(currentInfo.getBUS_LINE_NAME());
                                obj.setFLAGSX(currentInfo.getFLAG());
                                obj.setSTATION_ID(temp.getSTATION_ID());
                                obj.setSTART_NAME(currentInfo.getSTART_STATION());
                                obj.setEND_NAME(currentInfo.getEND_STATION());
                                obj.setSTRANK(temp.getSTRANK());
                                EventBus.getDefault().post(obj);
                            }
                        }
                    }

                    @Override
                    protected Object parseResponse(String s, boolean b) throws Throwable {
                        return JsonUtil.getJsonValue(s, "RESULT");
                    }
                });

            }else{	//取消收藏
				progressDialog.show();

                CollectBusStationsParameters parameters = new CollectBusStationsParameters(userid,
                        currentInfo.getBUS_LINE_ID(), tempInfo.getSTATION_ID(), currentInfo.getFLAG(), 255
                        , tempInfo.getSTATION_NAME(), currentInfo.getBUS_LINE_NAME(), null, null);

                // Removal names the service and the method explicitly, matching the removal in
                // showBusTime.
                parameters.setServiceName("BusDuraService");
                parameters.setMethodName("removeUserStation");

                AsyncHttpUtil.deleteBusStation(this, parameters, new BaseJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
                        Window.confirm_ex(BusQuery_LiveBus.this,
                                getString(R.string.title2),
                                getString(R.string.message2),
                                getString(R.string.sure));

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s, Object o) {
                        progressDialog.dismiss();

                        if (o != null) {
                            // 0 is failure and 1 is success. On success the row is unmarked and a
                            // removal event is posted without start, end or STRANK.
                            double result = (Double) o;

                            if (result == 0) {
                                Toast.makeText(BusQuery_LiveBus.this, "删除失败", Toast.LENGTH_LONG).show();
                            } else if (result == 1) {
                                RealTimeBusStationsInfo temp = mData.get(position);

                                temp.setCollect(false);

                                mAdapter.refresh(mData);

                                Toast.makeText(BusQuery_LiveBus.this, "删除成功", Toast.LENGTH_LONG).show();

                                //更新站点信息
                                BusAndBikeCollectionInfo obj = new BusAndBikeCollectionInfo();
                                obj.setDeleteState(true);
                                obj.setSTATION_NAME(temp.getSTATION_NAME());
                                obj.setLINE_ID(currentInfo.getBUS_LINE_ID());
                                obj.setLINE_NAME(currentInfo.getBUS_LINE_NAME());
                                obj.setFLAGSX(currentInfo.getFLAG());
                                obj.setSTATION_ID(temp.getSTATION_ID());
                                EventBus.getDefault().post(obj);

                            }
                        }

                    }

                    @Override
                    protected Object parseResponse(String s, boolean b) throws Throwable {
                        return JsonUtil.getJsonValue(s, "RESULT");
                    }
                });
            }
		}
	}
	
	private void parseDurTime(int position){
		// Requests arrival estimates for the station at position in currentInfo's list, which is
		// the same object as mData's row, and writes the next and next-next bus texts onto it.
		if(currentInfo != null){

			final RealTimeBusStationsInfo temp = currentInfo.getSTATIONS().get(position);
			
			// No user id is sent; the service BusInfoService and the method getEstimatedTime2 are
			// set by hand.
			CollectBusStationsParameters parameters = new CollectBusStationsParameters(null,
                    currentInfo.getBUS_LINE_ID(), temp.getSTATION_ID(), currentInfo.getFLAG(), temp.getSTRANK()
                    , temp.getSTATION_NAME(), currentInfo.getBUS_LINE_NAME(), null, null);

            parameters.setServiceName("BusInfoService");
            parameters.setMethodName("getEstimatedTime2");

            AsyncHttpUtil.requestRealTimeDuraInfo(this, parameters, new BaseJsonHttpResponseHandler<RealTimeDuraInfoResult>() {
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, RealTimeDuraInfoResult realTimeDuraInfoResult) {
                    Window.confirm_ex(BusQuery_LiveBus.this,
                            getString(R.string.title2),
                            getString(R.string.message2),
                            getString(R.string.sure));

                }

                @Override
                public void onSuccess(int i, Header[] headers, String s, RealTimeDuraInfoResult realTimeDuraInfoResult) {
                    progressDialog.dismiss();

                    if (realTimeDuraInfoResult != null) {
                        if (realTimeDuraInfoResult.getDURAS() != null && realTimeDuraInfoResult.getDURAS().size() == 1) {
                            RealTimeDuraInfo first = realTimeDuraInfoResult.getDURAS().get(0);

                            // A DURA of -1 shows the no-bus-data text.
                            if (first.getDURA() == -1) {
                                temp.setNextStation(getString(R.string.next_bus) + ": " + getString(R.string.no_bus_data));
                            } else {
                                int minute;

                                // DURA / 60 gives whole minutes, but a value from 1 to 59 is
                                // raised to 1. DURA 45 shows 1, DURA 150 shows 2, and DURA 0 shows
                                // 0.
                                if (first.getDURA() / 60 == 0 && first.getDURA() % 60 != 0)
                                    minute = 1;
                                else
                                    minute = first.getDURA() / 60;

                                temp.setNextStation(getString(R.string.next_bus) + ": " + getString(R.string.taxi_cost_prompt5) + " " + minute + getString(R.string.minute) + "(" + first.getSTATIONS() + getString(R.string.stop) + ")");
                            }

                            // With exactly one estimate, the next-next line says there is no
                            // timing data.
                            temp.setNnextStation(getString(R.string.next_next_bus) + ": " + getString(R.string.no_bus_timing_data));

                        } else if (realTimeDuraInfoResult.getDURAS() != null && realTimeDuraInfoResult.getDURAS().size() > 1) {
                            // With two or more estimates, only the first two are used, each by the
                            // same minute rule.
                            RealTimeDuraInfo first = realTimeDuraInfoResult.getDURAS().get(0);
                            RealTimeDuraInfo second = realTimeDuraInfoResult.getDURAS().get(1);

                            if (first.getDURA() == -1) { //没有车
                                temp.setNextStation(getString(R.string.next_bus) + ": " + getString(R.string.no_bus_data));
                            } else {
                                int minute;

                                if (first.getDURA() / 60 == 0 && first.getDURA() % 60 != 0)
                                    minute = 1;
                                else
                                    minute = first.getDURA() / 60;

                                temp.setNextStation(getString(R.string.next_bus) + ": " + getString(R.string.taxi_cost_prompt5) + " " + minute + getString(R.string.minute) + "(" + first.getSTATIONS() + getString(R.string.stop) + ")");
                            }

                            if (second.getDURA() == -1) { //没有车
                                temp.setNnextStation(getString(R.string.next_next_bus) + ": " + getString(R.string.no_bus_data));
                            } else {
                                int minute;

                                if (second.getDURA() / 60 == 0 && second.getDURA() % 60 != 0)
                                    minute = 1;
                                else
                                    minute = second.getDURA() / 60;

                                temp.setNnextStation(getString(R.string.next_next_bus) + ": " + getString(R.string.taxi_cost_prompt5) + " " + minute + getString(R.string.minute) + "(" + second.getSTATIONS() + getString(R.string.stop) + ")");
                            }
                        }
                    } else {
                        // A null result sets both lines to no timing data. A null or empty DURAS
                        // list leaves both texts null, as showBusTime cleared them.
                        temp.setNextStation(getString(R.string.next_bus) + ": " + getString(R.string.no_bus_timing_data));
                        temp.setNnextStation(getString(R.string.next_next_bus) + ": " + getString(R.string.no_bus_timing_data));
                    }
                    mAdapter.refresh(mData);
                }

                @Override
                protected RealTimeDuraInfoResult parseResponse(String s, boolean b) throws Throwable {

                    // The body is unwrapped with splitDesData before mapping, like the line-info
                    // response.
                    String mstr = ProtocolSplitMaster.getInstance().splitDesData(s);
                    return (RealTimeDuraInfoResult) JsonUtil.jsonToBean(mstr, RealTimeDuraInfoResult.class);
                }
            });

		}
	}
	
	/**
	 * Fetches the user's saved stations for this line and direction and copies them into the rows'
	 * collect flags.
	 */
	private void requestueryUserStations(){

        // Only the user id and the line id, flag and name are filled in; the station fields are
        // null and 255 takes the rank place.
        CollectBusStationsParameters parameters = new CollectBusStationsParameters(userid, currentInfo.getBUS_LINE_ID(),
                null, currentInfo.getFLAG(), 255, null, currentInfo.getBUS_LINE_NAME(), null, null);
        parameters.setServiceName("BusDuraService");
        parameters.setMethodName("queryUserStations");

        AsyncHttpUtil.requestQueryUserStations(this, parameters, new BaseJsonHttpResponseHandler<QueryUserStationsResult>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, QueryUserStationsResult queryUserStationsResult) {
                Window.confirm_ex(BusQuery_LiveBus.this,
                        getString(R.string.title2),
                        getString(R.string.message2),
                        getString(R.string.sure));

                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, QueryUserStationsResult queryUserStationsResult) {

                if (queryUserStationsResult != null && queryUserStationsResult.getDATALIST() != null) {
                    // Flags are cleared first so that stations no longer saved on the server lose
                    // their mark.
                    for (RealTimeBusStationsInfo single : mData) {
                        single.setCollect(false);
                    }

                    //与服务器返回的进行比较
                    for (QueryUserStationObj obj : queryUserStationsResult.getDATALIST()) {
                        String strank = obj.getSTRANK();
                        for (RealTimeBusStationsInfo single : mData) {

                            // STRANK comes back as a string and is compared with the row's number
                            // as text, e.g. "12" equals "" + 12. Only the first matching row is
                            // marked.
                            if (("" + single.getSTRANK()).equals(strank)) {
                                single.setCollect(true);
                                break;
                            }
                        }
                    }
                    mAdapter.refresh(mData);
                } else {
                    // A null result or a null list unmarks every row.
                    for (RealTimeBusStationsInfo single : mData) {
                        single.setCollect(false);
                    }
                    mAdapter.refresh(mData);
                }
            }

            @Override
            protected QueryUserStationsResult parseResponse(String s, boolean b) throws Throwable {
                return (QueryUserStationsResult) JsonUtil.jsonToBean(s, QueryUserStationsResult.class);
            }
        });
	}

    /**
     * 实时公交的广告信息
     */
	private void requestTipAdv(){

        // Two requests run side by side: tip entries and the line-change notice. Both write the
        // tip text, so the later response wins.
        AsyncHttpUtil.requestRealTimeBusTipAdv(this, "B", new BaseJsonHttpResponseHandler<RealTimeBusTipAdvResult>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, RealTimeBusTipAdvResult realTimeBusTipAdvResult) {
                Window.confirm_ex(BusQuery_LiveBus.this,
                        getString(R.string.title2),
                        getString(R.string.message2),
                        getString(R.string.sure));

                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, RealTimeBusTipAdvResult realTimeBusTipAdvResult) {

                if (realTimeBusTipAdvResult != null && realTimeBusTipAdvResult.getDATA_LIST() != null) {

                    tipAdsResult = new ArrayList<RealTimeBusTipAdvInfo>();
                    tipTipsResult = new ArrayList<RealTimeBusTipAdvInfo>();

                    for (RealTimeBusTipAdvInfo ad : realTimeBusTipAdvResult.getDATA_LIST()) {

                        // IS_DEFAULT null, empty or N (any case) makes an ad, Y makes a default
                        // tip, and any other value is dropped.
                        if (ad.getIS_DEFAULT() == null || "".equals(ad.getIS_DEFAULT()) || "N".equalsIgnoreCase(ad.getIS_DEFAULT())) {
                            tipAdsResult.add(ad);
                        } else if ("Y".equalsIgnoreCase(ad.getIS_DEFAULT())) {
                            tipTipsResult.add(ad);
                        }
                    }
                }

                // The first default tip is shown first. If ads exist, a random ad then replaces
                // its text and listener, so ads win over tips.
                if (tipTipsResult != null && tipTipsResult.size() != 0) {
                    tip.setText(tipTipsResult.get(0).getADVER_TEXT());
                    tip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click opens the URL only when it is non-null, and then reports the
                            // ad id.
                            String url = tipTipsResult.get(0).getPOPU_URL();
                            String id = tipTipsResult.get(0).getADVERT_ID();

                            if (url != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                startActivity(new Intent(BusQuery_LiveBus.this, WebViewContentActivity.class).putExtras(bundle));

                                //统计广告
                                sendAdIDToCount(id);
                            }
                        }
                    });
                }

                if (tipAdsResult != null && tipAdsResult.size() != 0) {
                    // Random ad index by the same rounding as in parseLineInfo. It is final, so
                    // the listener opens the same ad that is shown.
                    final int i = (int) Math.round(Math.random() * (tipAdsResult.size() - 1));
                    tip.setText(tipAdsResult.get(i).getADVER_TEXT());
                    tip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = tipAdsResult.get(i).getPOPU_URL();
                            String id = tipAdsResult.get(i).getADVERT_ID();

                            if (url != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                startActivity(new Intent(BusQuery_LiveBus.this, WebViewContentActivity.class).putExtras(bundle));

                                //统计广告
                                sendAdIDToCount(id);
                            }
                        }
                    });
                }

            }

            @Override
            protected RealTimeBusTipAdvResult parseResponse(String s, boolean b) throws Throwable {
                return (RealTimeBusTipAdvResult) JsonUtil.jsonToBean(s, RealTimeBusTipAdvResult.class);
            }
        });

        // Line-change notice: a successful, non-empty status list shows the first status and sets
        // busLineChgStatus; anything else clears it and restores the default tip text.
        AsyncHttpUtil.requestBusLinChgTip(BusQuery_LiveBus.this, "api/weibo/getBusData.json", new BaseJsonHttpResponseHandler<WeiBoInfoObj>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, WeiBoInfoObj weiBoInfoObj) {
                // Failure leaves busLineChgStatus as it was and shows the default tip.
                tip.setText(R.string.busquery_live_tip);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, WeiBoInfoObj weiBoInfoObj) {
                if(weiBoInfoObj != null && weiBoInfoObj.getSuccess() && weiBoInfoObj.getStatusList() != null && !weiBoInfoObj.getStatusList().isEmpty()){

                    String busLineChgInfo = weiBoInfoObj.getStatusList().get(0).getText();
                    tip.setText(busLineChgInfo);
                    busLineChgStatus = true;
                } else{
                    busLineChgStatus = false;
                    tip.setText(R.string.busquery_live_tip);
                }
            }

            @Override
            protected WeiBoInfoObj parseResponse(String s, boolean b) throws Throwable {
                return (WeiBoInfoObj) JsonUtil.jsonToBean(s, WeiBoInfoObj.class);
            }
        });

    }

    private void intentMap(){

        RealTimeBusLocationManager.getInstance().startNotify();
        Bundle bundle = new Bundle();
        // The map gets a fixed city name and the loaded line's name.
        bundle.putString("city_name", "宁波市");
        // 特殊情况下处理，10路转为10路外环
        if (currentInfo != null) {


            if("10路".equals(currentInfo.getBUS_LINE_NAME())){
                bundle.putString("line_name", "10路外环");
            } else{
                bundle.putString("line_name", currentInfo.getBUS_LINE_NAME());
            }
            Intent intent = new Intent(BusQuery_LiveBus.this, BusPathMapActivity.class);

            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            // Without a loaded line the map is not opened, and the user is asked to wait.
            Toast.makeText(BusQuery_LiveBus.this, "线路还未获取，请稍等", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Reports an ad click; the response is ignored, and parseResponse returns null.
     */
    private void sendAdIDToCount(String id){
        AsyncHttpUtil.sendAdvIDToCount(this, id, new BaseJsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, Object o) {

            }

            @Override
            protected Object parseResponse(String s, boolean b) throws Throwable {
                return null;
            }
        });
    }
}
