/*
 * Shows the saved vehicles from the violation-history store as a list and routes the user to add,
 * edit, query or delete them. initView wires the title bar and the add button, then posts initList
 * to the main thread's handler, so the list is loaded from DatabaseBox after the current setup
 * step. Tapping a row opens the query-condition screen with that row's plate, plate type, frame
 * number and ID card values. Long-pressing a row opens a context menu for edit or delete. Add and
 * edit both start the add-car screen under the same request code, and a successful result reloads
 * the list through refreshData, as a delete does.
 */
package com.welvitor.nbt.apps.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.List;
import java.util.Map;

public class ViulationQueryActivity extends BaseActivity {
    /**
     * Request code shared by both add-car launches, so onActivityResult treats new and edited
     * vehicles alike.
     */
    private static final int SIGNIN_CODE = 998;
    private Activity context;
    private LinearLayout add;
    private ListView list;
    private ViulationQueryAdapter adapter;
    private Handler mHandler;

    /**
     * These values must match the item ids given to menu.add in onCreateContextMenu, because
     * onContextItemSelected switches on them.
     */
    private final static int ITEM_MODIFY = 1;
    private final static int ITEM_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_violation_query);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        View back = findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                context.finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.app_title_textview);
        title.setText(getString(R.string.grid_view_item14));

        add = (LinearLayout) findViewById(R.id.violation_query_add_car);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViulationAddCarActivity.class);
                startActivityForResult(intent, SIGNIN_CODE);
            }
        });

        // Returns false so the touch is not consumed and the click listener set just above still
        // fires.
        add.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        add.setBackgroundResource(R.drawable.rounded_corners_list10);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        add.setBackgroundResource(R.drawable.rounded_corners_list10);
                        break;
                }
                return false;
            }
        });
        
        // Looper.myLooper() here is the UI thread's looper because onCreate runs there. Posting
        // defers initList until the current message, including onCreate, has finished, and keeps
        // the list work on the thread that owns the views.
        mHandler = new Handler(Looper.myLooper());
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                initList();
            }
        });

    }

    /**
     * Looks up the list view, fills the adapter from the stored rows and attaches tap and
     * long-press handling. The list and adapter fields are first set here, so refreshData depends
     * on this having run.
     */
    private void initList() {
        list = (ListView) findViewById(R.id.violation_query_list);
        
        List<Map<String, Object>> items = DatabaseBox.getInstance().getViulationHistoryOperator()
                .getDate();
        // A null or empty result hides the list, but the adapter is still created with it, so
        // later refreshes have an adapter to update.
        if (items == null || items.size() == 0) {
            list.setVisibility(View.GONE);
        }
        adapter = new ViulationQueryAdapter(this, items);  
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // Each missing map value becomes an empty string, so the next screen always
                // receives four non-null strings.
                Map<String, Object> data = adapter.getItem(position);
                String hphm = "";
                String hpzl = "";
                String carframeNumber = "";
                String sfzmhm = "";

                Object plateNumber = data.get("plateNumber");
                if (plateNumber != null) {
                    hphm = plateNumber.toString();
                }

                Object hpzlObj = data.get("hpzl");
                if (hpzlObj != null) {
                    hpzl = hpzlObj.toString();
                }

                Object sfzmhmObj = data.get("idCard");
                if (sfzmhmObj != null) {
                    sfzmhm = sfzmhmObj.toString();
                }
                Object carFrameNumberObj = data.get("carframeNumber");
                if (carFrameNumberObj != null) {
                    carframeNumber = carFrameNumberObj.toString();
                }

                Intent intent = new Intent(context, ViulationQueryConditionActivity.class);
                Bundle bundle = ViulationQueryConditionActivity.getBundle(hphm, hpzl, carframeNumber, sfzmhm);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        // After this call, a long-press on a row raises onCreateContextMenu below.
        registerForContextMenu(list);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("请选择操作");
        // The ids 1 and 2 given here are the values of ITEM_MODIFY and ITEM_DELETE.
        menu.add(0, 1, 0, "编辑");
        menu.add(0, 2, 1, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the adapter index of the long-pressed row, and both edit and delete use
        // it.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        switch (item.getItemId()) {
            case ITEM_MODIFY:
                Map<String, Object> data = adapter.getItem(position);
                String id = "";
                String hphm = "";
                String hpzl = "";
                String engineNumber = "";
                String carframeNumber = "";
                String sfzmhm = "";

                // Unlike the tap handler, edit also reads the row's id and engine number, because
                // the add-car bundle takes them.
                Object plateNumber = data.get("id");
                if (plateNumber != null) {
                    id = plateNumber.toString();
                }

                Object plateNumber2 = data.get("plateNumber");
                if (plateNumber2 != null) {
                    hphm = plateNumber2.toString();
                }

                Object hpzlObj = data.get("hpzl");
                if (hpzlObj != null) {
                    hpzl = hpzlObj.toString();
                }

                Object engineNumberObj = data.get("engineNumber");
                if (engineNumberObj != null) {
                    engineNumber = engineNumberObj.toString();
                }

                Object carFrameNumberObj = data.get("carframeNumber");
                if (carFrameNumberObj != null) {
                    carframeNumber = carFrameNumberObj.toString();
                }

                Object sfzmhmObj = data.get("idCard");
                if (sfzmhmObj != null) {
                    sfzmhm = sfzmhmObj.toString();
                }

                Intent intent = new Intent(context, ViulationAddCarActivity.class);
                Bundle bundle = ViulationAddCarActivity.getBundle(id, hphm, hpzl, sfzmhm, engineNumber,
                        carframeNumber);
                intent.putExtras(bundle);
                startActivityForResult(intent, SIGNIN_CODE);
                break;
            case ITEM_DELETE:
                remove(position);
                break;
        }
        // Returns false whichever item was chosen, whether or not a case handled it.
        return false;
    }

    /**
     * Deletes by the row's "id" value, or by an empty string when that value is absent. It then
     * reloads the whole list from storage instead of removing the one row from the adapter.
     */
    public void remove(int position) {
        Map<String, Object> data = adapter.getItem(position);
        String id = "";
        Object plateNumber2 = data.get("id");
        if (plateNumber2 != null) {
            id = plateNumber2.toString();
        }
        DatabaseBox.getInstance().getViulationHistoryOperator().delete(id);
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the request code matches, the result is RESULT_OK and a result Intent
        // is present. Backing out of the add-car screen therefore leaves the list as it is.
        if (requestCode == SIGNIN_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    refreshData();
                }

            }
        }
    }

    /**
     * Re-reads every row from storage and shows the list only when there is at least one row. It
     * hands the new list to the adapter before notifying it, so the rows redraw with the new data.
     */
    private void refreshData() {
        List<Map<String, Object>> data = DatabaseBox.getInstance().getViulationHistoryOperator().getDate();
        if (data == null || data.size() == 0) {
            list.setVisibility(View.GONE);
        }else{
            list.setVisibility(View.VISIBLE);
        }
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    public void toastShow(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
