/*
 * Full-screen viewer that shows one bundled guide image in a zoomable PhotoView, chosen by the
 * title passed in the launching intent; the title is also shown in the header, and the left header
 * control closes the screen.
 */
package com.welvitor.nbt.apps.railTransit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class RailPictureActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_image_layout);

        TextView mTitle = (TextView) findViewById(R.id.app_title_textview);
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        findViewById(R.id.app_left_textview).setOnClickListener(this);

        PhotoView photoView = (PhotoView) findViewById(R.id.rail_photoview);

        // 设置显示图片的显示配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.umeng_socialize_share_pic)
                .showImageOnFail(R.drawable.umeng_socialize_share_pic)
                .cacheInMemory(false).cacheOnDisk(false).build();
        // The title also selects the image: only an exact match with the elevator-guide string
        // shows that picture, and any other title shows the toilet guide. The intent must carry a
        // title extra, since equals is called on it. With both caches off, each launch loads the
        // asset again, and an empty or failed load shows the placeholder drawable.
        if (title.equals(getString(R.string.rail_elevator_guide)))
        {
            ImageLoader.getInstance().displayImage("assets://elevatorguide.jpg",
                    photoView, options);
        }
        else
        {
            ImageLoader.getInstance().displayImage("assets://toiletguide.jpg", photoView,
                    options);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.app_left_textview:
                finish();
                break;

            default:
                break;
        }
    }
}
