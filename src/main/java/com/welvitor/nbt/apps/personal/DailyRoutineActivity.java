/*
 * This screen manages a user's daily commute settings. It has two collapsible sections, one for
 * going to work and one for going home, and a list of company and home entries. onCreate wires the
 * views and then calls requestData, whose server reply fills workObj and homeObj and enables or
 * greys the two delete buttons. Each section's setting button first makes sure home and company
 * are both saved locally, then opens a child screen; when that screen returns OK, the data is
 * fetched again. Location edits go through a map screen and refresh only the list adapter, and
 * both network calls share one progress dialog.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.HomeCompanyObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日常出行的主页面
 */
public class DailyRoutineActivity extends BaseActivity
{
    /**
     * Set to this activity in onCreate; the anonymous callbacks use it to show dialogs and read
     * strings and colours.
     */
    private Context context;// 本页面的上下文对象
    private UserConfig userConfig;// 储存了此app的用户登录和个人信息
    private String TAG = "DailyRoutineActivity";// 标识
    private ProgressDialog loadingDialog;
    private ExpandableListView list;// 附加历史记录要用到的显示列
    private DailyRoutineAdapter mAdapter;// 附加历史记录的适配器
    /**
     * Both setting screens use this same request code, so onActivityResult cannot tell which one
     * returned; either way it refetches everything.
     */
    private static int REGIST_CODE = 189;// 发送提交请求时的返回标识
    private Button delWorkBtn ,delHomeBtn ;//在设置中的删按钮
    /**
     * workObj holds the reply entry whose TYPE is "1", and homeObj holds the entry with any other
     * TYPE. Null means nothing is set, which disables the matching delete button and opens the
     * setting screen without extras.
     */
    JSONObject workObj =null ,homeObj =null;//  服务端返回的数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_daily_routine);

        userConfig = UserConfig.getInstance(this);
        // This must run before requestData, because the reply callback uses delWorkBtn, delHomeBtn
        // and mAdapter, which are only assigned during view setup.
        initViewEvents();

        // The progress dialog is shown here and closed in either callback, so the screen stays
        // blocked until the server answers or fails.
        requestData();// 获取数据
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViewEvents() {

        // 标题名
        TextView tv_app_title = (TextView) findViewById(R.id.app_title_textview);
        tv_app_title.setText(R.string.left_list_item6);

        // 点击返回，结束本页面
        View leftView = findViewById(R.id.app_left_textview);
        leftView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DailyRoutineActivity.this.finish();
            }
        });

        // The three setup steps touch separate views, so their order does not matter to each
        // other.
        initGoToWork();// 初始化“出门上班设置”的相关属性

        initGoHome();// 初始化“下班回家设置”的相关属性

        initExpandableList();// 初始化附加历史记录的最近出行显示列
    }

    /**
     * 初始化出门上班设置中的存在的所有属性
     */
    private void initGoToWork(){
        View workSettingTitle = (View) findViewById(R.id.daily_routine_work_setting_title);
        View workSettingView = findViewById(R.id.daily_routine_work_setting_tool);
        ImageView imgView = (ImageView) findViewById(R.id.daily_routine_imageView);
        // The buffer pairs the collapsible body with its arrow icon. Storing it as the title's tag
        // lets one shared onTitleClickListener serve both sections.
        setViewBuffer buf = new setViewBuffer(workSettingView,imgView);
        workSettingTitle.setTag(buf);
        workSettingTitle.setOnClickListener(onTitleClickListener);
        delWorkBtn = (Button) findViewById(R.id.daily_routine_del_button);
        // The tag "1" matches the server's TYPE for the work entry and is passed unchanged to
        // deleteData.
        delWorkBtn.setTag("1");
        delWorkBtn.setOnClickListener(delBtnOnClickListener);
        View setWorkBtn = (View) findViewById(R.id.daily_routine_setting_button);
        setWorkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the screen only if checkSetting passes; otherwise a prompt to set
                // home or company appears instead.
                goToWorkSetting();//弹出出门上班设置的信息
            }
        });
    }
    /**
     * 初始化下班回家设置中的存在的所有属性
     */
    private void initGoHome(){
        View homeSettingTitle = (View) findViewById(R.id.daily_routine_home_setting_title);
        View homeSettingViiew = findViewById(R.id.daily_routine_home_setting_tool);
        ImageView imgView = (ImageView) findViewById(R.id.daily_routine_home_imageView);
        setViewBuffer buf = new setViewBuffer(homeSettingViiew,imgView);
        homeSettingTitle.setTag(buf);
        homeSettingTitle.setOnClickListener(onTitleClickListener);
        delHomeBtn = (Button) findViewById(R.id.daily_routine_home_del_button);
        // The tag "2" marks the home entry; deleteData passes it to the server as the type to
        // clear.
        delHomeBtn.setTag("2");
        delHomeBtn.setOnClickListener(delBtnOnClickListener);
        View setHomeBtn = (View) findViewById(R.id.daily_routine_home_setting_button);
        setHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is gated by checkSetting in the same way as the work section.
                goHomeSetting();//弹出下班回家设置的信息
            }
        });
    }

    //折叠和展开
    private View.OnClickListener onTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must carry a setViewBuffer tag, which only the two title views get.
            // A body that is VISIBLE collapses to GONE with icon_bus_007; a GONE or INVISIBLE body
            // becomes VISIBLE with icon_bus_009.
            setViewBuffer buf = (setViewBuffer) v.getTag();
            View settingView = buf.settingView;
            boolean showFlag = settingView.getVisibility() == View.VISIBLE;
            ImageView imgView = buf.imgView;
            if(showFlag){
                settingView.setVisibility(View.GONE);
                imgView.setImageResource(R.drawable.icon_bus_007);
            }else{
                settingView.setVisibility(View.VISIBLE);
                imgView.setImageResource(R.drawable.icon_bus_009);
            }
        }
    };
    /**
     * 删除按钮必点击后触发的点击事件
     */
    private View.OnClickListener delBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is read here and captured as final so the confirm callback can use it later.
            final String flag = (String)v.getTag();// flag:"1"上班，"2"回家

            // Only the first callback's handle calls deleteData. The second callback and both
            // error methods are empty, so declining leaves everything unchanged.
            Window.confirm(context, context.getString(R.string.title2),
                    context.getString(R.string.delete_record),
                    new com.welvitor.nbt.common.Callback() {
                @Override
                public void handle(Object msg) {
                    deleteData(flag);// 删除所选
                }
                @Override
                public void error(Object msg) {
                }
            }, new com.welvitor.nbt.common.Callback()
            {
                @Override
                public void handle(Object msg) {
                }
                @Override
                public void error(Object msg) {
                }
            }, context.getString(R.string.sure),
                    context.getString(R.string.cancel));
        }
    };

    /**
     * 检查家或公司是否设置过,若果未设置会提示去设置
     * @return 家和公司是否都设置过的标志位
     */
    private boolean checkSetting(){
        // The result stays false whenever a prompt is shown. The dialog does not block, so the
        // caller gets false right away, and the user must tap the setting button again after
        // saving a location.
        boolean result =false;
        HomeCompanyObj homeObj = DatabaseBox.getInstance().getHomeCompanyHistoryOperator()
                .getDate(Config.TYRE_MY_HOME);// 获得家的设置信息

        HomeCompanyObj companyObj ;
        // Home is checked before company, so at most one prompt appears per call. For example,
        // with home saved but no company, the company prompt shows and the method returns false.
        if (null == homeObj)
        {
            Window.confirm(context, context.getString(R.string.title2),
                    context.getString(R.string.travel_prompt2),
                    new com.welvitor.nbt.common.Callback() {
                @Override
                public void handle(Object msg) {
                    // mapSetting starts the map screen with request code 1112; its OK result
                    // reloads the list adapter.
                    mapSetting(context.getString(R.string.my_home), Config.TYRE_MY_HOME);
                }
                @Override
                public void error(Object msg) {
                }
            }, null, context.getString(R.string.sure),
                    context.getString(R.string.cancel));

        } else {
            companyObj = DatabaseBox.getInstance().
                    getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_COMPANY);// 获得公司的设置信息
            if (null == companyObj)
            {
                Window.confirm(context, context.getString(R.string.title2),
                        context.getString(R.string.travel_prompt3),
                        new com.welvitor.nbt.common.Callback() {
                    @Override
                    public void handle(Object msg) {
                        mapSetting(context.getString(R.string.my_company), Config.TYRE_MY_COMPANY);
                    }
                    @Override
                    public void error(Object msg) {
                    }
                }, null, context.getString(R.string.sure),
                        context.getString(R.string.cancel));

            } else {
                result =true;
            }
        }

        return result;
    }


    /**
     * 点击 “设置”   转到 出门上班设置 的Activity，并带着班设置的数据
     */
    private void goToWorkSetting(){
        // The child screen opens only when both home and company are already saved locally.
        if(checkSetting()) {

            Intent intent = new Intent(DailyRoutineActivity.this, DailyRoutineGoToWorkSettingActivity.class);
            // With no work entry from the last reply, the intent carries no extras at all.
            if(workObj!=null) {
                JSONObject obj = workObj;
                if (obj != null) {
                    Bundle bundle = new Bundle();
                    // These defaults stay in the bundle when a read throws. If ACTION_TIME reads
                    // fine but UPDATE_TS is missing, the server's time is sent with the default
                    // timestamp.
                    String actionTime = "08:00";
                    String updateTs = "1111111";
                    try {
                        actionTime = obj.getString("ACTION_TIME");
                        updateTs = obj.getString("UPDATE_TS");
                    } catch (JSONException e) {
                        Log.d("挂了", "获得json数据时异常");
                        e.printStackTrace();
                    }
                    bundle.putString("ACTION_TIME", actionTime);
                    bundle.putString("UPDATE_TS", updateTs);
                    intent.putExtras(bundle);
                }
            }
            // A RESULT_OK return with this code makes onActivityResult call requestData, so the
            // delete buttons match what was saved.
            this.startActivityForResult(intent, REGIST_CODE);// 打开出门上班的Activity

        }
    }
    /**
     * 点击 “设置”   转到 下班回家设置 的Activity，并带着班设置的数据
     */
    private void goHomeSetting(){
        if(checkSetting()) {

            Intent intent = new Intent(DailyRoutineActivity.this, DailyRoutineGoHomeSettingActivity.class);
            // This is the same as the work path but reads homeObj, which holds the entry whose
            // TYPE was not "1".
            if(homeObj!=null) {
                JSONObject obj = homeObj;
                if (obj != null) {
                    Bundle bundle = new Bundle();
                    String actionTime = "08:00";
                    String updateTs = "1111111";
                    try {
                        actionTime = obj.getString("ACTION_TIME");
                        updateTs = obj.getString("UPDATE_TS");
                    } catch (JSONException e) {
                        Log.d("挂了", "获得json数据时异常");
                        e.printStackTrace();
                    }
                    bundle.putString("ACTION_TIME", actionTime);
                    bundle.putString("UPDATE_TS", updateTs);
                    intent.putExtras(bundle);
                }
            }
            // This shares REGIST_CODE with the work screen, so either result causes the same full
            // refetch.
            this.startActivityForResult(intent, REGIST_CODE);// 打开下班回家的Activity

        }
    }

    /**
     * 子Activity回传数据时出发的方法
     * @param reqCode,
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        // Both request-code checks below are independent ifs; any other code or a cancelled result
        // does nothing here.
        super.onActivityResult(reqCode, resultCode, data);
        // 出门上班, 下班回家
        if (reqCode == REGIST_CODE && resultCode == Activity.RESULT_OK) {

            // Refetching rebuilds workObj and homeObj from scratch rather than patching them from
            // the child's result data.
            requestData();// 重新请求数据
        }
        // 修改公司或家的位置
        if (reqCode == 1112 && resultCode == Activity.RESULT_OK) {

            // Code 1112 comes only from mapSetting. mAdapter is created during onCreate, so it is
            // set by the time a result arrives.
            mAdapter.refreshData();// 重新加载历史列表中的数据
        }
    }

    /**
     * 向服务器请求数据 QUERY_WORKDAY_FLAG
     */
    private void requestData() {
        String userId = userConfig.getUserID();// 用户的id
        // Every path through both callbacks ends in hideProgress: the error method directly, and
        // handle through its finally block.
        showProgress();
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
                ProtocolSpliceMaster.getInstance().spliceQueryWorkDayInfoList(userId),
                new com.welvitor.nbt.common.Callback() {

                    @Override
                    public void error(Object msg) {

                        // On a network failure, workObj, homeObj and the button states keep their
                        // previous values.
                        Window.confirm_ex(context,  context.getString(R.string.title2),
                                context.getString(R.string.message2),
                                context.getString(R.string.sure));

                        hideProgress();
                    }

                    @Override
                    public void handle(Object msg) {
                        try {
                            String json = msg.toString();

                            // Both are cleared before parsing, so an entry missing from the reply
                            // leaves its object null and its delete button disabled.
                            workObj=null;
                            homeObj=null;

                            JSONObject jsobject = null;
                            try {
                                jsobject = new JSONObject(json);
                                // isNull is true when the key is absent or JSON null. In that case
                                // both objects stay null and both delete buttons are greyed.
                                if (!jsobject.isNull("QUERY_WORKDAY_FLAG")) {
                                    JSONArray array = jsobject.getJSONArray("QUERY_WORKDAY_FLAG");
                                    // If several entries share a type, the later one overwrites
                                    // the earlier. A TYPE of "1" goes to workObj and any other
                                    // value, such as "2", goes to homeObj.
                                    for (int ii = 0; ii < array.length(); ii++) {

                                        // A missing TYPE throws JSONException, which skips the
                                        // button updates below and shows the raw reply instead.
                                        String type = array.getJSONObject(ii).getString("TYPE");

                                        if("1".equals(type)){
                                            workObj = array.getJSONObject(ii);
                                            // The title is written into the array's own JSON
                                            // object, which is the object stored in workObj.
                                            workObj.put("title","出门上班");
                                        }else{
                                            homeObj = array.getJSONObject(ii);
                                            homeObj.put("title","下班回家");
                                        }

                                    }
                                }
                                //设置删掉的按钮的禁用与启用
                                if(workObj==null){
                                    delWorkBtn.setEnabled(false);
                                    delWorkBtn.setTextColor(context.getResources().getColor(R.color.gray));
                                }else{
                                    delWorkBtn.setEnabled(true);
                                    delWorkBtn.setTextColor(context.getResources().getColor(R.color.black));
                                }
                                if(homeObj==null){
                                    delHomeBtn.setEnabled(false);
                                    delHomeBtn.setTextColor(context.getResources().getColor(R.color.gray));
                                }else{
                                    delHomeBtn.setEnabled(true);
                                    delHomeBtn.setTextColor(context.getResources().getColor(R.color.black));
                                }
                            } catch (JSONException e) {
                                // The whole unparsed reply text becomes the dialog message.
                                Window.confirm_ex(context,  context.getString(R.string.title2),
                                        json,//提示错误
                                        context.getString(R.string.sure));
                                e.printStackTrace();
                            }

                        }  finally {
                            // This runs whether parsing succeeded or failed.
                            hideProgress();
                            // The adapter loads at most once through here: later replies skip the
                            // refresh once isLoaded reports true. The error callback never
                            // triggers this load.
                            if (mAdapter != null && !mAdapter.isLoaded()) {
                                mAdapter.refreshData();// 重新加载历史列表中的数据
                            }
                        }
                    }
                });
    }
    /**
     * 向服务器发送数据删除请求CLEAR_WORKDAY_FLAG
     * @param type 删除的是哪一个（出门上班OR下班回家）
     */
    private void deleteData(final String type) {
        String userId = userConfig.getUserID();// 用户的id
        showProgress();
        // The request carries the tag value "1" or "2" from the delete button along with the user
        // id.
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
                ProtocolSpliceMaster.getInstance().spliceClearWorkDayInfoList(userId,type),
                new com.welvitor.nbt.common.Callback() {
                    @Override
                    public void error(Object msg) {

                        Window.confirm_ex(context,  context.getString(R.string.title2),
                                context.getString(R.string.message2),
                                context.getString(R.string.sure));

                        hideProgress();
                    }

                    @Override
                    public void handle(Object msg) {
                        try {
                            String json = msg.toString();

                            JSONObject jsobject = null;
                            try {
                                jsobject = new JSONObject(json);
                                // The reply is expected to hold an array whose first element has a
                                // RESULT object with RETURN_CODE and optional RETURN_STR. An empty
                                // array causes no action.
                                if (!jsobject.isNull("CLEAR_WORKDAY_FLAG")) {
                                    JSONArray array = jsobject.getJSONArray("CLEAR_WORKDAY_FLAG");
                                    if(array.length()>0) {
                                        JSONObject RESULT = array.getJSONObject(0).getJSONObject("RESULT");
                                        // The -1 default treats a RESULT without RETURN_CODE as a
                                        // failure.
                                        int returnCode = -1;
                                        if(!RESULT.isNull("RETURN_CODE")){
                                            Log.d("returnCode", RESULT.getString("RETURN_CODE"));
                                            returnCode = Integer.parseInt(RESULT.getString("RETURN_CODE"));
                                        }
                                        Log.d("returnCode", returnCode+"");
                                        // A code of 0 or more counts as success. For example, "-2"
                                        // shows RETURN_STR if present and otherwise shows nothing.
                                        if(returnCode<0){//返回码小于0为失败
                                            if (!RESULT.isNull("RETURN_STR")) {
                                                Window.confirm_ex(context,  context.getString(R.string.title2),
                                                        RESULT.getString("RETURN_STR"),//提示后台返回的错误信息
                                                        context.getString(R.string.sure));
                                            }
                                        }else{//否则为成功

                                            Log.d( "refreshData", "refreshData");
                                            // This TYPE comes from the top level of the reply, not
                                            // from the type argument. "1" clears work and any
                                            // other value clears home.
                                            String type = jsobject.getString("TYPE");
                                            if("1".equals(type)){
                                                // On success, local state changes directly without
                                                // calling requestData again.
                                                workObj = null;
                                                delWorkBtn.setEnabled(false);
                                                delWorkBtn.setTextColor(context.getResources().getColor(R.color.gray));
                                            }else{
                                                homeObj = null;
                                                delHomeBtn.setEnabled(false);
                                                delHomeBtn.setTextColor(context.getResources().getColor(R.color.gray));
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Window.confirm_ex(context,  context.getString(R.string.title2),
                                        json,//提示错误
                                        context.getString(R.string.sure));
                                e.printStackTrace();
                            }

                        }  finally {
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * 打开地图设置页面
     * 统一的上班和回家的地址设置
     */
    private void mapSetting(String title, String type)
    {
        // The child screen reads the title and type from the bundle; the result comes back with
        // request code 1112.
        Intent regIntent = new Intent(context,
                MapCommonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Callers in this class pass Config.TYRE_MY_HOME or Config.TYRE_MY_COMPANY.
        bundle.putString("type", type);//  此标识用来区分那个条目的设置过程
        regIntent.putExtras(bundle);

        this.startActivityForResult(regIntent, 1112);// 打开公司或家的位置设置
    }

    /**
     * 初始化附加历史记录的显示列
     */
    private void initExpandableList(){

        // The view reference is looked up on every call, even though the adapter is built only
        // once.
        list = (ExpandableListView) findViewById(R.id.daily_routine_expandableList);//ExpandableListView的引用

        // The guard keeps a single adapter, so its listener and loaded state survive a repeated
        // call.
        if(mAdapter==null){

            mAdapter = new DailyRoutineAdapter(this, initialData());//创建ExpandableList的数据适配器
            mAdapter.setSettingListener(new DailyRoutineAdapter.SettingListener() {
                @Override
                public void onSet(Map<String, Object> data) {
                    // data is one of the group maps built by initialData. A TYPE equal to
                    // TYRE_MY_COMPANY gets the company title, and every other value gets the home
                    // title.
                    Object obj = data.get("TYPE");
                    if(obj != null){
                        String type = obj.toString();
                        String title;
                        if(Config.TYRE_MY_COMPANY.equals(type)){
                            title = getString(R.string.my_company);//如果是公司，标题为“我的公司”
                        }else{
                            title = getString(R.string.my_home);//否则标题为“我的家”
                        }
                        mapSetting(title, type);//弹出地图设置页面
                    }
                }
            });

        }


        // Passing null removes the default group expand indicator.
        list.setGroupIndicator(null);//去掉分组图标
        list.setAdapter(mAdapter);//为每一个ExpandableListView父列表单元添加数据适配器

    }

    /**
     * 初始化本listView的父ListView的数据
     */
    private ArrayList<Map<String, Object>> initialData()
    {
        // The list order is company first, then home, and each map has a TYPE key and a TITLE key.
        ArrayList<Map<String, Object>> myHomeAndCompany = new ArrayList<Map<String, Object>>();

        Map<String, Object> groupData_company = new HashMap<String, Object>();//Map集合
        groupData_company.put("TYPE", Config.TYRE_MY_COMPANY);
        groupData_company.put("TITLE", getResources().getString(R.string.my_company));
        myHomeAndCompany.add(groupData_company);//添加“我的公司”

        Map<String, Object> groupData_home = new HashMap<String, Object>();
        groupData_home.put("TYPE", Config.TYRE_MY_HOME);
        groupData_home.put("TITLE", getResources().getString(R.string.my_home));
        myHomeAndCompany.add(groupData_home);//添加“我的家”

        return myHomeAndCompany;
    }

    /**
     * 显示等待
     */
    public void showProgress(){

        // One dialog is created lazily and reused. If a second request starts while the first is
        // pending, it shares the dialog, and the first hideProgress closes it for both.
        loadingDialog = getProgressDialog();
        if(!loadingDialog.isShowing())
            loadingDialog.show();
    }
    /**
     * 隐藏圈圈
     */
    public void hideProgress(){
        // The null check makes a hide before any show do nothing.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    /**
     * 获取等待
     * @return
     */
    private ProgressDialog getProgressDialog(){
        if(loadingDialog == null){
            // The dialog is built only on first use with the "please wait" message, and later
            // calls return the same instance.
            loadingDialog =  Window.progressDialog(context, null, getString(R.string.please_wait), null);
        }
        return loadingDialog;
    }

    /**
     * This is a non-static holder whose two fields are read by onTitleClickListener from the title
     * view's tag.
     */
    class setViewBuffer{
        public View settingView;
        public ImageView imgView;
        public setViewBuffer(View view,ImageView img){
            settingView = view;
            imgView = img;
        }
    }
}
