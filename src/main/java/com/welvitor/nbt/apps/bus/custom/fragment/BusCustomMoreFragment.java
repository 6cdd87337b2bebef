/*
 * Lists five localized help topics for the bookable-bus section, and tapping one opens
 * WebViewContentActivity on a bundled HTML page. onCreateView inflates the layout and hands it to
 * initView. initView fills an ArrayAdapter with the topic strings and installs a click listener.
 * The listener maps the tapped text back to an asset URL by comparing it with the same string
 * resources.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可约车更多界面
 */
public class BusCustomMoreFragment extends Fragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.bus_custom_more_fragment, container,
                false);
        // The list must be filled before the view is returned, so the first frame already shows
        // the topics.
        initView(v);
        return v;
    }

    private void initView(View v) {
        ListView listView = (ListView) v
                .findViewById(R.id.bus_custom_more_listview);
        // Insertion order sets display order (44, 45, 46, 47, 48); the click handler matches by
        // text, not position, so reordering here needs no change below.
        List<String> data = new ArrayList<String>();
        data.add(getString(R.string.bus_custom_hint44_str));
        data.add(getString(R.string.bus_custom_hint45_str));
        data.add(getString(R.string.bus_custom_hint46_str));
        data.add(getString(R.string.bus_custom_hint47_str));
        data.add(getString(R.string.bus_custom_hint48_str));
        // Each string is rendered into item_title_textview inside the item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.bus_custom_more_list_item, R.id.item_title_textview,
                data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String url = null;
                String cTitle = null;
                // The item is the displayed string itself, so it can be compared directly against
                // the resource texts.
                String title = (String) parent.getItemAtPosition(position);
                // Matching is by text. If two resources held identical text, the earlier branch
                // would win.
                if (title.equals(getString(R.string.bus_custom_hint44_str))) {
                    url = "file:///android_asset/orderInformation.html";
                    cTitle = getString(R.string.bus_custom_hint44_str);
                } else if (title
                        .equals(getString(R.string.bus_custom_hint45_str))) {
                    // 预定规则
                    url = "file:///android_asset/bookRules.html";
                    cTitle = getString(R.string.bus_custom_hint45_str);
                } else if (title
                        .equals(getString(R.string.bus_custom_hint47_str))) {
                    url = "file:///android_asset/refund.html";
                    cTitle = getString(R.string.bus_custom_hint47_str);
                } else if (title
                        .equals(getString(R.string.bus_custom_hint48_str))) {
                    url = "file:///android_asset/passengerNotice.html";
                    cTitle = getString(R.string.bus_custom_hint48_str);
                }else if (title
                        .equals(getString(R.string.bus_custom_hint46_str))) {
                    url = "file:///android_asset/feeScale.html";
                    cTitle = getString(R.string.bus_custom_hint46_str);
                }
                // Every list entry matches one branch, so url and cTitle are set before the intent
                // is built.
                Intent intent = new Intent(getActivity(),
                        WebViewContentActivity.class);
                // The page title and asset URL travel as string extras under the keys "title" and
                // "url".
                Bundle bundle = new Bundle();
                bundle.putString("title", cTitle);
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
