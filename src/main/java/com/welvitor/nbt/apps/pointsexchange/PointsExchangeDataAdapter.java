/*
 * Supplies grid cells for exchangeable items, each showing an image, a name, a description, a
 * stock count and the points cost. The activity passes the list in through setData, which keeps
 * the reference and refreshes the grid; a null list yields zero cells. Images load through
 * Universal Image Loader with display options inherited from BaseImageAdapter.
 */
package com.welvitor.nbt.apps.pointsexchange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.obj.PointsExchangeResult;

import java.util.ArrayList;

public class PointsExchangeDataAdapter extends BaseImageAdapter {
    Context mContext;
    private ArrayList<PointsExchangeResult.PointsExchangeInfo> mData;

    public PointsExchangeDataAdapter(Context context, ArrayList<PointsExchangeResult.PointsExchangeInfo> data) {
        mContext = context;
        mData = data;
    }

    public void setData(ArrayList<PointsExchangeResult.PointsExchangeInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and holder. convertView is not consulted, so no state
        // carries over between cells.
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(mContext, R.layout.activity_points_exchange_main_item, null);
        holder.mAdImage = (ImageView) view.findViewById(R.id.points_exchange_main_item_image);
        holder.mCommditeName = (TextView) view.findViewById(R.id.points_exchange_main_item_name);
        holder.mPrice = (TextView) view.findViewById(R.id.points_exchange_main_item_totalcount);
        holder.mMarketPrice = (TextView) view.findViewById(R.id.points_exchange_main_item_remaincount);
        holder.mPoints = (TextView) view.findViewById(R.id.points_exchange_main_item_exchange_points);
        view.setTag(holder);

        PointsExchangeResult.PointsExchangeInfo temp = (PointsExchangeResult.PointsExchangeInfo) getItem(position);
        String path = temp.getIMG_PATH();
        // With no image path, the image view keeps whatever its layout defines.
        if (path != null)
            ImageLoader.getInstance().displayImage(path, holder.mAdImage, options);
        holder.mCommditeName.setText(temp.getGIFT_NAME());
        // mPrice receives the gift description and mMarketPrice the stock count. Concatenating
        // with "" turns each value, even null, into text.
        holder.mPrice.setText("" + temp.getGIFT_DESCRIBE());
        holder.mMarketPrice.setText("" + temp.getSTOCK_COUNT());
        // For a SCORE_VALUE of 200 the label reads 兑换:（200积分）.
        holder.mPoints.setText("兑换:（" + temp.getSCORE_VALUE() + "积分）");
        return view;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    public final class ViewHolder {
        public ImageView mAdImage;
        public TextView mCommditeName;//商品名称
        public TextView mPrice;
        public TextView mMarketPrice;
        public TextView mPoints;// 积分
    }
}
