/*
 * Shows the user's car on a Baidu map with a fixed polyline and a fan of composer buttons leading
 * to the car's sub-screens. onCreate runs the IRule steps in order: initDataSet sets the car point
 * pt1, initView builds the views, map, car marker and line, and initEvent attaches click handlers.
 * initView depends on pt1 being set first. The map view's lifecycle is forwarded in onPause,
 * onResume and onDestroy, and onDestroy marks it destroyed before destroying it. areButtonsShowing
 * tracks whether the composer buttons are expanded or collapsed.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.map.MyMapView;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.view.animation.ComposerButtonAnimation;

import java.util.ArrayList;

/**
 * 我的车界面
 *
 */
public class MyCarActivity extends BaseActivity implements IRule {

    private MyMapView mapView = null;
    private MyLocationOverlay mLocationOverlay = null;
    private ItemizedOverlay<OverlayItem> mOverlay;
    private ArrayList<OverlayItem> mItems = null;
    /**
     * The car position, set in initDataSet. It is used both for the marker and as the map centre.
     */
    private GeoPoint pt1;
    private OverlayItem mCurItem = null;
    private LocationData locData;
    private PopupOverlay pop;
    private View popupView;
    /**
     * Request code passed when opening the car list screen.
     */
    private int CAR_MANAGER_CODE = 3564;
    private View composerButtonsShowHideButton;
    private View composerButtonsShowHideButtonIcon;
    private ViewGroup composerButtonsWrapper;

    private Animation rotateStoryAddButtonIn;
    private Animation rotateStoryAddButtonOut;

    /**
     * False while the composer buttons are collapsed; each toggle flips it.
     */
    private boolean areButtonsShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar_main_layout);
        initDataSet();
        initView();
        initEvent();
    }


    /**
     * Adds the line from drawLine in its own GraphicsOverlay on top of the existing overlays, then
     * refreshes so it appears at once.
     */
    public void addCustomElements() {
        GraphicsOverlay gOverlay = new GraphicsOverlay(mapView);
        mapView.getOverlays().add(gOverlay);
        gOverlay.setData(drawLine());
        mapView.refresh();
    }

    /**
     * Builds a four-point polyline from fixed decimal coordinates. Each coordinate is scaled by
     * 1E6 and cast to int, which drops any fraction. The local pt1 shadows the field, so the car
     * position is unchanged.
     */
    public Graphic drawLine() {
        double mLat = 29.876891;
        double mLon = 121.565520;

        int lat = (int) (mLat * 1E6);
        int lon = (int) (mLon * 1E6);
        GeoPoint pt1 = new GeoPoint(lat, lon);
        //第一个点

        mLat = 29.872945;
        mLon = 121.564792;
        lat = (int) (mLat * 1E6);
        lon = (int) (mLon * 1E6);
        GeoPoint pt2 = new GeoPoint(lat, lon);

        mLat = 29.873736;
        mLon = 121.560741;
        lat = (int) (mLat * 1E6);
        lon = (int) (mLon * 1E6);
        GeoPoint pt3 = new GeoPoint(lat, lon);
        mLat = 29.874167;
        mLon = 121.555082;
        lat = (int) (mLat * 1E6);
        lon = (int) (mLon * 1E6);
        GeoPoint pt4 = new GeoPoint(lat, lon);

        //构建Geometry

        Geometry lineGeometry = new Geometry();
        //设置坐标
        GeoPoint[] linePoints = new GeoPoint[]{pt1, pt2, pt3, pt4};
        lineGeometry.setPolyLine(linePoints);

        //设置样式
        Symbol lineSymbol = new Symbol();
        // Color is an inner class, so it is created through the Symbol instance. Channels are 0 to
        // 255; here alpha is 200 and the line width is 5.
        Symbol.Color lineColor = lineSymbol.new Color();
        lineColor.red = 156;
        lineColor.green = 206;
        lineColor.blue = 255;
        lineColor.alpha = 200;
        lineSymbol.setLineSymbol(lineColor, 5);

        //生成Graphic对象
        Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
        return lineGraphic;
    }

    private void initMapView() {
        mapView = (MyMapView) findViewById(R.id.mycar_main_mapview);
        // 开启点击，设置缩放比例
        mapView.getController().enableClick(true);
        mapView.getController().setZoom(16.0F);
    }

    private void addOverlayToMap() {
        /** 叠加数据 */
        mOverlay = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(
                R.drawable.icon_mycar_car/*指定marker图标*/), mapView);
        //第一个地址坐标点
        OverlayItem item1 = new OverlayItem(pt1, null,null);

        mOverlay.addItem(item1);


        // Filled after addItem, so the list holds the car item.
        mItems = new ArrayList<OverlayItem>();
        mItems.addAll(mOverlay.getAllItem());


        // The overlay is not attached if the map was already destroyed.
        if (!mapView.isDestoryed()) {
            mapView.getOverlays().add(mOverlay);
            mapView.refresh();
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before destroy, so isDestoryed checks see the map as gone.
        mapView.setDestoryed(true);
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void initContent() {

    }

    @Override
    public void initView() {
        // Order matters. The composer views come first, then the map, then the marker overlay,
        // which needs mapView and pt1. Centring on pt1 follows, and the polyline overlay is added
        // last so it sits above the marker.
        setUpViews();
        initMapView();
        addOverlayToMap();
        if (!mapView.isDestoryed()) {

            mapView.getController().setCenter(pt1);
            mapView.refresh();
        }
        addCustomElements();

    }

    @Override
    public void initDataSet() {
        // GeoPoint takes latitude then longitude as E6 integers. This must run before initView,
        // which reads pt1.
        pt1 = new GeoPoint(29874671, 121552134);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.mycar_main_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mycar_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCarActivity.this, MyCarListActivity.class);
                startActivityForResult(intent, CAR_MANAGER_CODE);
            }
        });
        findViewById(R.id.composer_button_refuel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent(MyCarActivity.this, MyCarRefuelActivity.class);
				MyCarActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.composer_button_dashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent(MyCarActivity.this, MyCarDashBoardActivity.class);
				startActivity(intent);
            }
        });
        findViewById(R.id.composer_button_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("汽车定位界面");
            }
        });
        findViewById(R.id.composer_button_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent(MyCarActivity.this, MyCarRouteRecordActivity.class);
				startActivity(intent);
            }
        });
        findViewById(R.id.composer_button_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent(MyCarActivity.this, MyCarHistoryActivity.class);
				startActivity(intent);
            }
        });
    }

    @Override
    public void initHandler() {

    }

    private void setUpViews() {
        rotateStoryAddButtonIn = AnimationUtils.loadAnimation(this, R.anim.rotate_story_add_button_in);
        rotateStoryAddButtonOut = AnimationUtils.loadAnimation(this, R.anim.rotate_story_add_button_out);

        composerButtonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
        composerButtonsShowHideButton = findViewById(R.id.composer_buttons_show_hide_button);
        composerButtonsShowHideButtonIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);

        registerComposerButtonListeners();
    }

    private void registerComposerButtonListeners() {
        composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleComposerButtons();
            }
        });
    }

    /**
     * The direction comes from the current flag, which is flipped only after both animations
     * start, so the next click reverses them.
     */
    private void toggleComposerButtons() {
        // 1 收起按钮，0 展开按钮
        if (areButtonsShowing) {
            ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
            composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
        } else {
            ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
            composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
        }

        areButtonsShowing = !areButtonsShowing;
    }

	@Override
	public void initView(View v) {

	}
}
