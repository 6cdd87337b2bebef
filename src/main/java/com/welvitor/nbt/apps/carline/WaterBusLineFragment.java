/*
 * Shows the water-bus route list. On the first view creation it makes the adapter and fetches all
 * routes once, showing a progress dialog until the request ends. The parsed result fills the
 * adapter, or a toast or info dialog reports no data or a failure. Each row formats a route's
 * name, hours and interval, price, stops and phone numbers through string resources.
 */
package com.welvitor.nbt.apps.carline;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.WaterPortLineResult;
import com.welvitor.nbt.obj.WaterPortLineResult.PortLineInfo;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 水上巴士-航线：航线名称、运营时间、间隔、票价、停靠站点与电话
 */
public class WaterBusLineFragment extends Fragment {

  private Context context;
  private LineAdapter adapter;
  private ProgressDialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    context = getActivity();
    View view = inflater.inflate(R.layout.activity_water_line, container, false);
    ListView listView = (ListView) view.findViewById(R.id.water_bus_line_listView);
    // The adapter outlives the view, so the line list is fetched only once.
    if (adapter == null) {
      adapter = new LineAdapter();
      initialData();
    }
    listView.setAdapter(adapter);
    return view;
  }

  public void initialData() {
    // The dialog field is set here and cleared by both callbacks, so it is non-null only while a
    // request is in flight.
    progressDialog = Window.progressDialog(context, null, getString(R.string.please_wait), null);
    progressDialog.show();
    AsyncHttpUtil.portLineList(getActivity(), new BaseJsonHttpResponseHandler<WaterPortLineResult>() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
          WaterPortLineResult response) {
        // A missing body or missing list counts as "no data". The adapter keeps its earlier
        // contents, which is empty on the first load.
        if (response == null || response.getDATA_LIST() == null) {
          Toast.makeText(context, R.string.no_bus_data, Toast.LENGTH_LONG).show();
        } else {
          adapter.setData(response.getDATA_LIST());
        }
        // Dismissed on both the success and the empty path so the wait dialog never stays up.
        progressDialog.dismiss();
        progressDialog = null;
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          String rawJsonData, WaterPortLineResult response) {
        progressDialog.dismiss();
        progressDialog = null;
        Window.info(context, getString(R.string.message2));
      }

      @Override
      protected WaterPortLineResult parseResponse(String rawJsonData, boolean isFailure)
          throws Throwable {
        // Turns the raw body into a WaterPortLineResult for both success and failure callbacks; a
        // parse error propagates as the Throwable.
        return (WaterPortLineResult) JsonUtil.jsonToBean(rawJsonData, WaterPortLineResult.class);
      }
    });
  }

  private class LineAdapter extends BaseAdapter {
    private ArrayList<PortLineInfo> data;

    /**
     * Takes the list by reference and redraws.
     */
    public void setData(ArrayList<PortLineInfo> data) {
      this.data = data;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // Before the first successful load, data is null and the list is empty.
      return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
      return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Inflated with no parent view.
        convertView = LayoutInflater.from(context).inflate(R.layout.water_bus_line_item, null);
      }
      PortLineInfo info = data.get(position);
      ((TextView) convertView.findViewById(R.id.water_line_name)).setText(info.getPORT_LINE_NAME());
      ((TextView) convertView.findViewById(R.id.water_line_time)).setText(
          getString(R.string.water_bus_line_time, info.getSTART_TIME(), info.getEND_TIME(), info.getINTERVAL_TIME()));
      ((TextView) convertView.findViewById(R.id.water_line_price)).setText(
          getString(R.string.water_bus_line_price, info.getPRICE()));
      ((TextView) convertView.findViewById(R.id.water_line_station)).setText(
          getString(R.string.water_bus_line_station, info.getSTATION()));
      ((TextView) convertView.findViewById(R.id.water_line_phone)).setText(
          getString(R.string.water_bus_line_phone, info.getSERV_NBR(), info.getCOMPLAINT_NBR()));
      return convertView;
    }
  }
}
