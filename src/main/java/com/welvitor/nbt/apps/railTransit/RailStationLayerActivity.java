/*
 * Shows a floor-layer image for the station named in the intent, first in a UcityImageView that
 * loads it by station name. Tapping that view copies its drawable into a bitmap, hands the bitmap
 * to a DragImageView, hides the first view and shows the enlarged layer. A global layout listener
 * reads layout02's size and the status-bar height so the drag view knows its usable area. This has
 * to wait for layout, because view sizes are zero before it.
 */
package com.welvitor.nbt.apps.railTransit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.railTransit.view.DragImageView;

import stationlayer.com.ucity.android.stationlayer.view.UcityImageView;

public class RailStationLayerActivity extends BaseActivity {

    private RelativeLayout layout_img;
    private LinearLayout layout02;
    private TextView title;
    private DragImageView dragImageView;
    private UcityImageView ucityImageView;

    private ViewTreeObserver viewTreeObserver;

    /**
     * 获取到的布局的高
     */
    private int window_height;
    /**
     * 获取到的布局的宽
     */
    private int window_width;
    /**
     * 状态栏的高
     */
    private int state_height;
    private String stationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railstation_layer);
        initView();
    }

    private void initView() {
        stationName = getIntent().getStringExtra("stationName");
        title = (TextView) findViewById(R.id.app_title_textview);
        title.setText(stationName);
        findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        layout_img = (RelativeLayout) findViewById(R.id.layout_img);
        layout_img.setVisibility(View.GONE);// 默认不显示放大的图片层
        dragImageView = (DragImageView) findViewById(R.id.div_main);
        dragImageView.setmActivity(this);
        layout02 = (LinearLayout) findViewById(R.id.layout02);
        viewTreeObserver = dragImageView.getViewTreeObserver();

        // 为了得到布局的宽高，为视图绑定一个全局布局监听
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                window_width = layout02.getWidth();
                window_height = layout02.getHeight(); // 获取布局的高
                // The listener runs on every layout pass but applies the size only once: the first
                // pass with a non-zero width records the visible frame's top as the status-bar
                // height. For example, a 1080×1800 layout with a top of 60 gives the drag view
                // 1080×1740. If the frame top is 0, the condition stays true and later passes
                // measure again.
                if (window_width != 0 && state_height == 0) {
                    // 获取状态栏高度
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                    dragImageView.setScreen_H(window_height - state_height);
                    dragImageView.setScreen_W(window_width);
                }
            }
        });

        ucityImageView = (UcityImageView) findViewById(R.id.ucity_ImageView);
        ucityImageView.setImageByStationName(stationName, this);
        ucityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = ucityImageView.getDrawable();
                Bitmap bitmap = drawableToBitmap(drawable);
                dragImageView.setImageBitmap(bitmap);
                ucityImageView.setVisibility(View.GONE);
                layout_img.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Renders the drawable at its intrinsic size. Non-opaque drawables get ARGB_8888 to keep
     * alpha, and opaque ones get RGB_565 at half the bytes per pixel. A drawable without an
     * intrinsic size reports -1, which createBitmap rejects. setBounds changes the passed
     * drawable's own bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


}
