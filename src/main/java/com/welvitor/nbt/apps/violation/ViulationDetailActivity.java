/*
 * Screen that fetches one page of records from the remote service and lists them. onCreate reads
 * the extras produced by getBundle, and initViewEvents sets up the header and an adapter over an
 * empty JSONArray, then calls requestData. requestData shows a blocking progress dialog and sends
 * a request built by ProtocolSpliceMaster through HttpUtil. The callback appends the DATALIST
 * objects to the adapter's own array and refreshes the list, shows an alert when there are no
 * rows, and dismisses the dialog. alert closes the activity when its button is pressed.
 */
package com.welvitor.nbt.apps.violation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违章详情
 *
 */
public class ViulationDetailActivity extends BaseActivity {
    /**
     * Keys shared with getBundle; build the extras with getBundle so that onCreate finds every
     * value.
     */
    public static String PARAM_HPHM = "HPHM";
    public static String PARAM_HPZL = "HPZL";
    public static String PARAM_SFZMHM = "SFZMHM";
    public static String PARAM_CARFRAME_NUMBER = "PARAM_CARFRAME_NUMBER";
    public static String PARAM_DATE_START = "DATE_START";
    public static String PARAM_DATE_END = "DATE_END";
    
    /**
     * Only page 1 with 20 rows is ever requested, so later pages are not loaded.
     */
    private static int PAGE_INDEX = 1;
    private static int PAGE_SIZE = 20;
    
    private ListView listView;
    private ViulationDetailAdapter adapter;
    
    private String hphm;
    private String hpzl;
    private String sfzmhm;
    private String carframeNumber;
    private String dateStart;
    private String dateEnd;
    
    /**
     * Created by requestData and dismissed and nulled in each callback path.
     */
    private ProgressDialog progressDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_detail);
        
        this.context = this;
        // getExtras is used without a null check, so this activity must be started with extras,
        // for example from getBundle.
        Bundle bundle = this.getIntent().getExtras();
        this.hphm = bundle.getString(PARAM_HPHM);
        Log.d(PARAM_HPHM, this.hphm);
        this.hpzl = bundle.getString(PARAM_HPZL);
        Log.d(PARAM_HPZL, this.hpzl);
        this.sfzmhm = bundle.getString(PARAM_SFZMHM);
        Log.d(PARAM_SFZMHM, this.sfzmhm);
        this.carframeNumber = bundle.getString(PARAM_CARFRAME_NUMBER);
        this.dateStart = bundle.getString(PARAM_DATE_START);
        Log.d(PARAM_DATE_START, this.dateStart);
        this.dateEnd = bundle.getString(PARAM_DATE_END);
        Log.d(PARAM_DATE_END, this.dateEnd);
        
        this.initViewEvents();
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
     * 绑定事件
     */
    private void initViewEvents(){
        View back = findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViulationDetailActivity.this.finish();
            }
        });
        TextView title = ((TextView) findViewById(R.id.app_title_textview));
        title.setText(this.getString(R.string.grid_view_item14));
        
        
        this.listView = (ListView)findViewById(R.id.violation_detail_list);
        
        // Starts empty; requestData appends the fetched rows into this same array.
        this.adapter = new ViulationDetailAdapter(this,new JSONArray());
        this.listView.setAdapter(this.adapter);
        
        this.requestData(this.hphm, this.hpzl, this.sfzmhm, this.carframeNumber, this.dateStart, this.dateEnd, PAGE_INDEX, PAGE_SIZE);
    }
    
    public static Bundle getBundle(String hphm,String hpzl,String sfzmhm,String carframeNumber,String dateStart,String dateEnd){
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_HPHM, hphm);
        bundle.putString(PARAM_HPZL, hpzl);
        bundle.putString(PARAM_SFZMHM, sfzmhm);
        bundle.putString(PARAM_CARFRAME_NUMBER, carframeNumber);
        bundle.putString(PARAM_DATE_START, dateStart);
        bundle.putString(PARAM_DATE_END, dateEnd);
        return bundle;
    }
    
    public void requestData(String hphm,String hpzl,String sfzmhm,String carframeNumber,String dateStart,String dateEnd,int pageIndex,int pageSize){
        // The last two arguments make the dialog indeterminate and not cancelable, so the user
        // waits until a callback dismisses it.
        this.progressDialog = ProgressDialog.show(this.context, null, this.context.getString(R.string.please_wait),true,  false);
        
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance()
        .spliceRoadTrafficOffenseList(hphm, hpzl, sfzmhm, carframeNumber, dateStart, dateEnd, pageIndex, pageSize), new Callback() {    
            @Override
            public void handle(Object obj) {
                try {
                    // This is the adapter's live array, so put appends in place. A second
                    // requestData call would add rows after the existing ones.
                    JSONArray items = ViulationDetailActivity.this.adapter.getItems();
                    String jsonStr = obj.toString();
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // A missing or null DATALIST adds nothing; with no earlier rows, this
                        // leads to the empty-result alert below.
                        if(!jsonObj.isNull("DATALIST")){
                            JSONArray jsonArray = jsonObj.getJSONArray("DATALIST");
                            for(int index = 0;index < jsonArray.length();index ++){
                                JSONObject json = jsonArray.getJSONObject(index);
                                items.put(json);
                            }
                        }
                        if(items.length() > 0){
                            // setItems passes back the same array; notifyDataSetChanged is what
                            // makes the ListView redraw.
                            ViulationDetailActivity.this.adapter.setItems(items);
                            ViulationDetailActivity.this.adapter.notifyDataSetChanged();
                        }
                        else{
                            // With no rows, the alert finishes the activity once it is confirmed.
                            ViulationDetailActivity.this.alert(ViulationDetailActivity.this.context, "没有相应的违章记录");
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON leaves the list unchanged and shows a
                        // failure dialog.
                        Window.confirm_ex(ViulationDetailActivity.this.context,
                                ViulationDetailActivity.this.context
                                        .getString(R.string.title2),
                                "获取数据失败请稍候重试",
                                ViulationDetailActivity.this.context
                                        .getString(R.string.sure));
                        e.printStackTrace();
                    }
                } finally{
                    // Placed in finally so the dialog is dismissed even if the handling above
                    // throws something other than JSONException.
                    ViulationDetailActivity.this.progressDialog.dismiss();
                    ViulationDetailActivity.this.progressDialog = null;
                }
            }
            @Override
            public void error(Object obj) {
                // Transport failure: show a dialog, then dismiss the progress dialog, just as the
                // success path does.
                Window.confirm_ex(ViulationDetailActivity.this.context,
                        ViulationDetailActivity.this.context
                                .getString(R.string.title2),
                        ViulationDetailActivity.this.context
                                .getString(R.string.message2),
                        ViulationDetailActivity.this.context
                                .getString(R.string.sure));
                ViulationDetailActivity.this.progressDialog
                        .dismiss();
                ViulationDetailActivity.this.progressDialog = null;
            }
        });
    }
    
    /**
     * Shows a modal dialog that cannot be cancelled, so the only way out is the button, which
     * closes this activity. Any Throwable raised while building or showing the dialog is printed
     * and ignored.
     */
    public void alert(Context context,String msg){
        String title = context.getString(R.string.title2);
        String btn_context = context.getString(R.string.sure);
        
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setPositiveButton(btn_context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ViulationDetailActivity.this.finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }
    
}
