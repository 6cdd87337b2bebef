/*
 * Compound share panel with two images, a status label, a description line with a progress
 * spinner, and three share buttons. Callers store text and an image resource with setShareContent
 * and setShareMedia. On each button click, those values go into the UMSocialController singleton,
 * which then posts to that button's platform key. changeShareView sets the images and the starting
 * visibility, and changeDescriptionInfo later swaps the spinner for the loaded description.
 */
package com.welvitor.nbt.apps.bus.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.UMSocialController;

public class BusCustomShareView extends LinearLayout{

    private ImageView sharedImg1;
    private ImageView sharedImg2;

    private TextView stateTextView;
    private TextView descriptionTextView;
    private ProgressBar progressBar;

    /**
     * Read at click time, not at construction, so a later setShareContent call changes what the
     * next click shares; null until set.
     */
    private String contentStr;
    /**
     * Image resource id for the share; stays 0 until setShareMedia is called.
     */
    private int imgId;

    /**
     * Dispatches on the clicked view's id. The middle button fills content through
     * setQQZoneShareContent, the other two through setShareContentAndMedia, and each then posts
     * with its own platform key.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.bus_custom_share_to_sina_btn:
                    UMSocialController.getInstance().setShareContentAndMedia(contentStr, imgId);
                    UMSocialController.getInstance().postShareToFriend("sina");
                    break;
                case R.id.bus_custom_share_to_qq_btn:
                    UMSocialController.getInstance().setQQZoneShareContent(contentStr, imgId);
                    UMSocialController.getInstance().postShareToFriend("qq");
                    break;
                case R.id.bus_custom_share_to_tenxun_btn:
                    UMSocialController.getInstance().setShareContentAndMedia(contentStr, imgId);
                    UMSocialController.getInstance().postShareToFriend("tenxun");
                    break;
            }
        }
    };

    public BusCustomShareView(Context context) {
        super(context);
        // Passing this with attach set to true makes the inflated panel a child of this view, so
        // the findViewById lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.bus_custom_share_help_layout, this, true);
        sharedImg1 = (ImageView) view.findViewById(R.id.bus_custom_share_img1);
        sharedImg2 = (ImageView) view.findViewById(R.id.bus_custom_share_img2);

        stateTextView = (TextView) view.findViewById(R.id.investigate_info_submit_state_textview);
        descriptionTextView = (TextView) view.findViewById(R.id.bus_custom_share_description_textview);
        progressBar = (ProgressBar) view.findViewById(R.id.bus_custom_share_progressBar1);

        view.findViewById(R.id.bus_custom_share_to_sina_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.bus_custom_share_to_qq_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.bus_custom_share_to_tenxun_btn).setOnClickListener(clickListener);

        // Configures the shared social controller with this context on every construction of the
        // view.
        UMSocialController.getInstance().umSocialConfig(context);
    }

    public BusCustomShareView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Each flag acts in one direction only. A false isShowStatueLabel hides the label, and a true
     * isRequestDescription shows the spinner and hides the description. The opposite values leave
     * visibility as it already was.
     */
    public void changeShareView(int imgRes1, int imgRes2, boolean isShowStatueLabel, boolean isRequestDescription){
        sharedImg1.setImageResource(imgRes1);
        sharedImg2.setImageResource(imgRes2);
        if(!isShowStatueLabel){
            stateTextView.setVisibility(View.GONE);
        }
        if(isRequestDescription){
            progressBar.setVisibility(View.VISIBLE);
            descriptionTextView.setVisibility(View.GONE);
        }
    }
    /**
     * Ends the loading state begun by changeShareView with isRequestDescription true: hides the
     * spinner, then shows and fills the description.
     */
    public void changeDescriptionInfo(String description){
        progressBar.setVisibility(View.GONE);
        descriptionTextView.setVisibility(View.VISIBLE);
        descriptionTextView.setText(description);
    }

    public void setShareContent(String content){
        this.contentStr = content;
    }

    public void setShareMedia(int imgId){
        this.imgId = imgId;
    }
}
