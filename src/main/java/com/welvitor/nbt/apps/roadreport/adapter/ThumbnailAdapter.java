/*
 * Feeds an editable grid of attachments, where each ThumbnailInfo stands for an image, an audio
 * clip or both. getView draws the image from bigImgPath through ImageLoader, or the default audio
 * background when no path is set. It also shows a play or stop indicator for entries with an audio
 * path, chosen by play state. Each cell's visible delete button reports its position back through
 * RoadReportAudioAndImgListener, which receives the delete request.
 */
package com.welvitor.nbt.apps.roadreport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.roadreport.RoadReportAudioAndImgListener;
import com.welvitor.nbt.obj.ThumbnailInfo;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseImageAdapter{

	private Context context;
	private ArrayList<ThumbnailInfo> data;
	private RoadReportAudioAndImgListener listener;
	
	public ThumbnailAdapter(Context context, ArrayList<ThumbnailInfo> data, RoadReportAudioAndImgListener listener){
		this.context = context;
		this.data = data;
		this.listener = listener;
	}
	
	/**
	 * Replaces the list reference, with no copy, and notifies the grid to rebind.
	 */
	public void setData(ArrayList<ThumbnailInfo> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(data != null) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(data != null) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.thumbnail_item_layout, null);
			holder = new Holder();
			holder.imgView = (ImageView)convertView.findViewById(R.id.thumbnail);
			holder.delBtn = (ImageButton)convertView.findViewById(R.id.delete_icon);
			holder.audioView = (ImageView)convertView.findViewById(R.id.audio_controler_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView .getTag();
		}
		holder.delBtn.setVisibility(View.VISIBLE);
		
			
		// getItem returns null when data is null, but getCount then returns 0, so getView is not
		// reached for that case.
		ThumbnailInfo thumbnail = (ThumbnailInfo)getItem(position);
			
		if(thumbnail.getbigImgPath() != null) {
			
			Log.d("Test", "bigPath=" + thumbnail.getbigImgPath());
			ImageLoader.getInstance().displayImage(thumbnail.getbigImgPath(), holder.imgView,options);
		} else {
			holder.imgView.setImageResource(R.drawable.audio_default_bg);
		}
		
		if(thumbnail.getaudioPath() != null) {
			holder.audioView.setVisibility(View.VISIBLE);

			// A state of 3 or 2 shows the start icon and 1 shows the stop icon. Any other value
			// leaves the background from the cell's previous bind.
			if(thumbnail.getplayState() == 3 || thumbnail.getplayState() == 2) {
				holder.audioView.setBackgroundResource(R.drawable.audio_play_start);
			} else if(thumbnail.getplayState() == 1) {
				holder.audioView.setBackgroundResource(R.drawable.audio_play_stop);
			}
		} else {
			holder.audioView.setVisibility(View.INVISIBLE);
		}
			
		// The position is stored on the button and read back in the handler, so the item is looked
		// up in whatever list data holds at click time.
		holder.delBtn.setTag(position);
			
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				ThumbnailInfo thumbnail = data.get(position);
				// When an entry has both paths, the audio takes priority and only onAudioDelete
				// fires. An entry with neither path triggers no callback.
				if(thumbnail.getaudioPath() != null) {
					listener.onAudioDelete(thumbnail.getaudioPath(), position);
				} else if(thumbnail.getbigImgPath() != null){
					listener.onImgDelete(thumbnail.getbigImgPath(), position);
				}
			}
		});
		return convertView;
	}
	
	private class Holder {
		ImageView imgView;
		ImageButton delBtn;
		ImageView audioView;
	}
}
