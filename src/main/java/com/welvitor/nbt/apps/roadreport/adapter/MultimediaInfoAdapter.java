/*
 * Backs a grid showing one report's media, with audio entries in the first positions and images
 * after them. getCount and getItem use that order, and getView repeats the same index mapping to
 * bind each cell. An audio cell shows a default background and looks for a local copy under
 * Config.STORE_PATH plus "roadaudio". If the copy is missing, it hides the play indicator and
 * passes the server URL, target folder, file name and indicator view to
 * ImageAndAudioUtil.loadAudio. An image cell loads its thumbnail URL through ImageLoader using the
 * options inherited from BaseImageAdapter.
 */
package com.welvitor.nbt.apps.roadreport.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.roadreport.ImageAndAudioUtil;
import com.welvitor.nbt.obj.MultimediaInfo;

import java.util.ArrayList;

public class MultimediaInfoAdapter extends BaseImageAdapter{

	private Context context;
	private ArrayList<MultimediaInfo> imgData;
	private ArrayList<MultimediaInfo> audioData;
	
	public MultimediaInfoAdapter(Context context, ArrayList<MultimediaInfo> imgData, ArrayList<MultimediaInfo> audioData){
		this.context = context;
		this.imgData = imgData;
		this.audioData = audioData;
	}
	
	/**
	 * Stores the caller's lists as given, with no copy, and notifies so the grid rebinds every
	 * cell against the new order.
	 */
	public void setData(ArrayList<MultimediaInfo> imgData, ArrayList<MultimediaInfo> audioData){
		this.imgData = imgData;
		this.audioData = audioData;
		notifyDataSetChanged();
	}
	
	public ArrayList<MultimediaInfo> getImgData() {
		return imgData;
	}

	public ArrayList<MultimediaInfo> getAudioData() {
		return audioData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so two audio entries and three images give 5, and one null
		// list gives the other list's size.
		if(imgData != null && audioData != null) {
			return imgData.size() + audioData.size();
		}
		if(imgData != null && audioData == null) {
			return imgData.size();
		}
		if(imgData == null && audioData != null) {
			return audioData.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Audio items come first; with audio present, images are shifted by the audio count
		MultimediaInfo obj = null;
		// Audio fills positions below audioData.size(); past that the image index subtracts
		// the number of audio entries.
		if(audioData != null && position < audioData.size()) {
			obj = audioData.get(position);
		} else if(audioData != null && position >= audioData.size() && imgData != null){
			obj = imgData.get(position - audioData.size());
		} else if(audioData == null && imgData != null){
			obj = imgData.get(position);
		}
		return obj;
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
			holder.audioPlayView = (ImageView) convertView.findViewById(R.id.audio_controler_img);
			holder.delBtn = (ImageButton)convertView.findViewById(R.id.delete_icon);
			holder.thumbnailImgView = (ImageView)convertView.findViewById(R.id.thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView .getTag();
		}
		// The shared thumbnail layout carries a delete icon, and this adapter hides it on every
		// bind, including recycled cells.
		holder.delBtn.setVisibility(View.GONE);
		
		if(audioData != null) {
			MultimediaInfo obj = null;
			if(position < audioData.size()) {
				obj  = audioData.get(position);
			}
			
			// obj stays null for image positions, so only audio positions run this block.
			if(obj != null) {
				holder.thumbnailImgView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),  R.drawable.audio_default_bg));
				// The stored file name is the text after the last "/", so a savePath of
				// "x/y/rec.amr" gives "rec.amr".
				int index = obj.getsavePath().lastIndexOf("/");
				String fileName = obj.getsavePath().substring(index + 1, obj.getsavePath().length());
				String fileDir = Config.STORE_PATH+"roadaudio";
				
				String filePath = fileDir + "//" + fileName;
				// When the file is already cached, its local path is saved on the item so later
				// playback can use it instead of the server copy.
				boolean isPresent = ImageAndAudioUtil.getInstance(context).audioIsPresent(filePath);
				if(isPresent) {
					holder.audioPlayView.setVisibility(View.VISIBLE);
					obj.setaudioPlayPath(filePath);
				} else {
					holder.audioPlayView.setVisibility(View.GONE);
					// The download URL is the servlet prefix joined directly to savePath, and the
					// file is saved under the same folder and name that the presence check looks
					// for.
					String audioPath = Config.VIWIMG_SERVLET_URL + obj.getsavePath();
					ImageAndAudioUtil.getInstance(context).loadAudio(audioPath, fileDir, fileName, holder.audioPlayView);
				}
			}
		}
		// This second lookup is independent of the audio block above, so a position resolves to
		// either an audio entry or an image, never both.
		MultimediaInfo obj = null;
		// With audio present, positions below audioData.size() never map to an image, and image i
		// sits at position i + audioData.size().
		if(audioData != null && position >= audioData.size()) {
			if(imgData != null) {
				obj = imgData.get(position - audioData.size());
			}
		} else if(audioData == null && imgData != null) {
			obj = imgData.get(position);
		}
		
		if(obj != null) {
			if(obj.getthumbnailSrc() != null && obj.getthumbnailSrc().length() != 0) {
				// INVISIBLE keeps the indicator's layout space, unlike the GONE used for a missing
				// audio file.
				holder.audioPlayView.setVisibility(View.INVISIBLE);
				String imgPath = Config.VIWIMG_SERVLET_URL + obj.getthumbnailSrc();
				ImageLoader.getInstance().displayImage(imgPath, holder.thumbnailImgView,options);
			} else {
				holder.audioPlayView.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the cell's child views; it is stored as the inflated view's tag so recycled cells
	 * skip findViewById.
	 */
	private class Holder {
		ImageView thumbnailImgView;
		ImageButton delBtn;
		ImageView audioPlayView;
	}
}
