/*
 * Shows one pilot plan as a list of label/value rows. onCreate reads the PilotPlanInfo passed as
 * the "info" extra by PilotplanActivity.onItemClick. initView then wires the back button and the
 * title and calls getData, which turns the plan into twelve rows and binds them to the list.
 */
package com.welvitor.nbt.apps.pilotplan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.pilotplan.adapter.PilotPlanDetailAdapter;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PilotplanDetailActivity extends BaseActivity {
    private TextView backBtn;
    private TextView title;
    private ListView listview;
    private Context context;
    private PilotPlanInfo info;
    /**
     * One map per row, each holding a detailName label, taken from a string resource, and the
     * matching detailValue, taken from info.
     */
    private List<Map<String,String>> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilotplan_detail);
        context = this;
        // getData calls this object's getters without a null check, so the activity must be
        // started with the "info" extra.
        info = (PilotPlanInfo)getIntent().getSerializableExtra("info");
        datalist = new ArrayList<Map<String,String>>();
        initView();
    }

    private void initView(){
        backBtn = (TextView)findViewById(R.id.app_left_textview);
        title = (TextView)findViewById(R.id.app_title_textview);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getString(R.string.pilotplan_detail));
        listview = (ListView)findViewById(R.id.pilotplan_detail_listview);
        getData();
    }

    /**
     * The order of the blocks below is the display order. To add a row, create a new map with the
     * same two keys at the position wanted. Each row needs its own map because the list keeps
     * references, so reusing one map would make every row show its last values.
     */
    private void getData(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("detailName",getString(R.string.shipNameEn));
        map.put("detailValue",info.getShipNameEn());
        datalist.add(map);

        Map<String,String> map1 = new HashMap<String,String>();
        map1.put("detailName",getString(R.string.shipNameCh));
        map1.put("detailValue",info.getShipNameCh());
        datalist.add(map1);

        Map<String,String> map2 = new HashMap<String,String>();
        map2.put("detailName",getString(R.string.dockName));
        map2.put("detailValue",info.getDockName());
        datalist.add(map2);

        Map<String,String> map3 = new HashMap<String,String>();
        map3.put("detailName",getString(R.string.berthSn));
        map3.put("detailValue",info.getBerthSn());
        datalist.add(map3);

        Map<String,String> map4 = new HashMap<String,String>();
        map4.put("detailName",getString(R.string.enterAndExit));
        map4.put("detailValue",info.getEnterAndExit());
        datalist.add(map4);

        Map<String,String> map5 = new HashMap<String,String>();
        map5.put("detailName",getString(R.string.planArrivalTime));
        map5.put("detailValue",info.getPlanArrivalTime());
        datalist.add(map5);

        Map<String,String> map6 = new HashMap<String,String>();
        map6.put("detailName",getString(R.string.arrivalTime));
        map6.put("detailValue",info.getArrivalTime());
        datalist.add(map6);

        Map<String,String> map7 = new HashMap<String,String>();
        map7.put("detailName",getString(R.string.planDepartureTime));
        map7.put("detailValue",info.getPlanDepartureTime());
        datalist.add(map7);

        Map<String,String> map8 = new HashMap<String,String>();
        map8.put("detailName",getString(R.string.departureTime));
        map8.put("detailValue",info.getDepartureTime());
        datalist.add(map8);

        Map<String,String> map9 = new HashMap<String,String>();
        map9.put("detailName",getString(R.string.planState));
        map9.put("detailValue",info.getPlanState());
        datalist.add(map9);

        Map<String,String> map10 = new HashMap<String,String>();
        map10.put("detailName",getString(R.string.pilotState));
        map10.put("detailValue",info.getPilotState());
        datalist.add(map10);

        Map<String,String> map11 = new HashMap<String,String>();
        map11.put("detailName",getString(R.string.comments));
        map11.put("detailValue",info.getComments());
        datalist.add(map11);

        // The rows are complete before the adapter is created and bound, so no later change
        // notification is needed.
        PilotPlanDetailAdapter adapter = new PilotPlanDetailAdapter(context,datalist);
        listview.setAdapter(adapter);
    }
}
