/*
 * Loads one attraction by the id passed in the starting intent and lays out its image, facts,
 * phone numbers, summary, address and traffic guide. onCreate reads the id and title extras, shows
 * the title at once and calls queryTourismDetail. Only a successful response sets tourismInfo and
 * calls showTourismInfo, and every other view-building method depends on that field. The summary
 * and guide sections each hold one TextView, rebuilt collapsed or expanded as their arrow buttons
 * flip a Boolean tag. The location button hands the coordinates and contact fields to
 * TourismMapActivity.
 */
package com.welvitor.nbt.apps.tourism;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.TourismDetailResult;
import com.welvitor.nbt.obj.TourismInfo;

import org.apache.http.Header;

public class TourismDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout summaryLL;
    private LinearLayout guideLL;
    private String title;
    /**
     * Set only by a successful detail response. showTourismInfo, the expand and shrink methods and
     * the location click all read it, and the click handlers that use it are registered only after
     * it is set.
     */
    private TourismInfo tourismInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tourism_detail_layout);

        // id stays null when there is no intent, and it is still sent to the query as null.
        String id = null;
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
        }

        initProgressView();
        initView();
        queryTourismDetail(id);
    }

    private void initView() {
        findViewById(R.id.app_left_textview).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);

        titleTextView.setText(title);
    }

    /**
     * Must run only after tourismInfo is set. These views are filled here and not in initView
     * because their contents come from the response.
     */
    private void showTourismInfo() {
        ImageView imgView = (ImageView) findViewById(R.id.tourism_detail_img);
        // The image URL is the configured service base followed by the servlet path from the
        // response. One placeholder drawable covers loading, an empty URL and failure, and the
        // image is cached in memory but not on disk.
        String imgPath = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL_V2 + tourismInfo.getservletPath();
        ImageLoader.getInstance().displayImage(imgPath, imgView, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.umeng_socialize_share_pic)
                .showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
                .showImageOnFail(R.drawable.umeng_socialize_share_pic)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build());

        LinearLayout priceLL = (LinearLayout) findViewById(R.id.tourism_detail_price_ll);
        // Each row is appended to the container in this order: opening time, suggested tour time,
        // ticket price, then the phone row.
        addChildView(priceLL, getString(R.string.tourism_open_time),tourismInfo.getopeningTime());
        addChildView(priceLL,getString(R.string.tourism_suggestion),tourismInfo.gettourTime());
        addChildView(priceLL,getString(R.string.tourism_price),tourismInfo.getticket());
        addPhoneChildView(priceLL,getString(R.string.inquiries_phone),tourismInfo.getservPhone());

        summaryLL = (LinearLayout) findViewById(R.id.tourism_summay_ll);
        ImageView summaryExtendBtn = (ImageView) findViewById(R.id.tourism_summary_extend_btn);
        // The tag records whether the section is expanded. It starts false to match the collapsed
        // text built next, and onClick casts it back to boolean.
        summaryExtendBtn.setTag(false);
        shrinkSummaryInfo();
        summaryExtendBtn.setOnClickListener(this);

        findViewById(R.id.tourism_location_btn).setOnClickListener(this);
        TextView addressTextView = (TextView) findViewById(R.id.tourism_address_textview);
        addressTextView.setText(tourismInfo.getscenicAddr());

        guideLL = (LinearLayout) findViewById(R.id.tourism_detail_ll);
        ImageView guideExtendBtn = (ImageView) findViewById(R.id.tourism_guide_extend_btn);
        // Same expanded-state tag as the summary, starting collapsed to match shrinkGuideInfo.
        guideExtendBtn.setTag(false);
        shrinkGuideInfo();
        guideExtendBtn.setOnClickListener(this);
    }

    /**
     * Inflates a two-text row: the title followed by a colon, then the value, both in the same
     * grey.
     */
    private void addChildView(LinearLayout parent, String title, String content) {
        View childView = LayoutInflater.from(this).inflate(R.layout.one_textview_type,null);
        TextView title1 = (TextView) childView.findViewById(R.id.text_view_title1);
        title1.setText(title + "：");
        title1.setTextColor(Color.parseColor("#898989"));

        TextView title2 = (TextView) childView.findViewById(R.id.text_view_title2);
        title2.setTextColor(Color.parseColor("#898989"));
        title2.setText(content);

        parent.addView(childView);
    }

    /**
     * Builds the phone row. The number string is split on '/', and each part becomes its own
     * clickable entry whose tag holds that number so the listener can read it back. Two numbers
     * joined by one '/' give two entries. A null or empty string gives the title with no numbers.
     */
    private void addPhoneChildView(LinearLayout parent, String title, String content) {
        View childView = LayoutInflater.from(this).inflate(R.layout.one_item_phone_style,null);
        TextView title1 = (TextView) childView.findViewById(R.id.text_view_title1);
        title1.setText(title + "：");
        title1.setTextColor(Color.parseColor("#898989"));

        LinearLayout phonell = (LinearLayout) childView.findViewById(R.id.phone_linearlayout);
        if(content != null && !"".equals(content)) {
            String[] phoneNumber = content.split("/");
            if(phoneNumber != null) {
                for(String phone:phoneNumber) {
                    View phoneView = LayoutInflater.from(this).inflate(R.layout.tourism_phone_item_layout,null);
                    ((TextView)phoneView.findViewById(R.id.phone_textview)).setText(phone);
                    phoneView.setTag(phone);
                    phoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String number = (String) view.getTag();
                            Window.callPhoneConfirm(TourismDetailActivity.this,number);
                        }
                    });

                    phonell.addView(phoneView);
                }
            }
        }

        parent.addView(childView);

    }

    /**
     * Expanded summary: the full description with no line limit, replacing whatever child
     * summaryLL held before.
     */
    private void extendSummayInfo() {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#656565"));
        textView.setTextSize(15F);
        textView.setText(tourismInfo.getscenicDesc());

        summaryLL.removeAllViews();
        summaryLL.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Collapsed summary: at most three lines, ending in an ellipsis when the text is cut. Like the
     * expanded form, it clears the container first, so it always holds exactly one TextView.
     */
    private void shrinkSummaryInfo() {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#656565"));
        textView.setTextSize(15F);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(tourismInfo.getscenicDesc());

        summaryLL.removeAllViews();
        summaryLL.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Expanded guide: the full traffic text, replacing the container's single child.
     */
    private void extendGuideInfo() {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#656565"));
        textView.setTextSize(15F);
        textView.setText(tourismInfo.gettraffic());

        guideLL.removeAllViews();
        guideLL.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Collapsed guide: a single line, ellipsized at the end.
     */
    private void shrinkGuideInfo() {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#656565"));
        textView.setTextSize(15F);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(tourismInfo.gettraffic());

        guideLL.removeAllViews();
        guideLL.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_left_textview: {
                finish();
                break;
            }

            case R.id.tourism_summary_extend_btn: {
                // true means the section is expanded, so it is shrunk, the tag is cleared and the
                // first background is restored. false does the reverse and shows the up arrow.
                boolean flag = (boolean) view.getTag();
                if (flag) {
                    shrinkSummaryInfo();
                    view.setTag(false);
                    view.setBackgroundResource(R.drawable.icon_bus_009);
                } else {
                    extendSummayInfo();
                    view.setTag(true);
                    view.setBackgroundResource(R.drawable.arrow_up);
                }
                break;
            }

            case R.id.tourism_location_btn: {
                // Both coordinates must be non-zero to open the map. A zero in either one is
                // treated as a missing location and shows a message instead.
                if (tourismInfo.getgeoLat() != 0 && tourismInfo.getgeoLon() != 0) {
                    Intent intent = new Intent(this, TourismMapActivity.class);
                    intent.putExtra("geo_lat", tourismInfo.getgeoLat());
                    intent.putExtra("geo_lng", tourismInfo.getgeoLon());
                    intent.putExtra("title", tourismInfo.getscenicName());
                    intent.putExtra("address", tourismInfo.getscenicAddr());
                    intent.putExtra("tel", tourismInfo.getservPhone());
                    startActivity(intent);
                } else {
                    Window.info(this, getString(R.string.tourism_location_failed));
                }

                break;
            }

            case R.id.tourism_guide_extend_btn: {
                boolean flag = (boolean) view.getTag();
                if (flag) {
                    shrinkGuideInfo();
                    view.setTag(false);
                    view.setBackgroundResource(R.drawable.icon_bus_009);
                } else {
                    extendGuideInfo();
                    view.setTag(true);
                    view.setBackgroundResource(R.drawable.arrow_up);
                }
                break;
            }
        }
    }

    /**
     * A failure shows a generic message. A response whose success flag is false only hides the
     * spinner and leaves the screen without details.
     */
    private void queryTourismDetail(String id) {
        showProgressView();

        AsyncHttpUtil.qryTourismDetail(this,id, "api/touristAttractions/getTouristAttractions.json", new BaseJsonHttpResponseHandler<TourismDetailResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, TourismDetailResult errorResponse) {
                dismissProgressView();
                Window.info(TourismDetailActivity.this, getString(R.string.message2));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, TourismDetailResult response) {
                dismissProgressView();

                if (response.getsuccess()) {
                    tourismInfo = response.getscenic();
                    showTourismInfo();
                }
            }

            @Override
            protected TourismDetailResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                // Converts the raw body into TourismDetailResult for both callbacks.
                return (TourismDetailResult) JsonUtil.jsonToBean(rawResponse, TourismDetailResult.class);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as context, after the base teardown.
        AsyncHttpUtil.cancelRequest(this);
    }
}
