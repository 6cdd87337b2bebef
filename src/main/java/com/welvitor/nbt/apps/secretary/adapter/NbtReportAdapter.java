/*
 * Binds a JSONArray of traffic reports to list rows showing the reporter's login name, a
 * thumbnail, address plus description, a trimmed date and an audio play button. Audio is keyed by
 * the file name after "roadaudio" in its URL and looked up under Config.STORE_PATH; a local copy
 * makes the button playable, otherwise ImageAndAudioUtil is asked to download it and the button
 * stays hidden. Tapping a thumbnail opens one lazily built popup, shared by every row, that loads
 * the row's big picture behind a progress bar. Per-row state travels through view tags: the Holder
 * on the row, the audio path on the button and the big-picture URL on the thumbnail.
 */
package com.welvitor.nbt.apps.secretary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.roadreport.ImageAndAudioUtil;
import com.welvitor.nbt.common.Window;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class NbtReportAdapter extends BaseImageAdapter {

	@SuppressWarnings("unused")
	private String TAG = "NbtReportAdapter";
	private Context context = null;
	private JSONArray data = null;
	private PopupWindow bigImgPopWindow = null;
	private ImageView bigImgView = null;
	private View parent = null;
	private ProgressBar progressBar=null;

	/**
	 * data is held by reference, so the caller's appends appear after refresh; parent is the view
	 * the big-image popup is shown against.
	 */
	public NbtReportAdapter(Context context, JSONArray data, View parent) {
		this.context = context;
		this.data = data;
		this.parent = parent;
	}

	/**
	 * 设置数据源
	 */
	public void setData(JSONArray data) {
		this.data = data;
	}

	/**
	 * 刷新数据
	 * 
	 * @param data
	 */
	public void refresh(JSONArray data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (data != null) {
			try {
				return data.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled: a new row inflates and caches its views in a Holder tag, a recycled
		// one reuses that Holder, so every field below must be set again on each call.
		Holder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fm939_road_report_nbt_item, null);
			holder = new Holder();
			holder.user = (TextView) convertView
					.findViewById(R.id.road_report_nbt_user_name);
			holder.img = (ImageView) convertView
					.findViewById(R.id.road_report_nbt_img);

			holder.roadInfo = (TextView) convertView
					.findViewById(R.id.road_report_nbt_detail);
			holder.playButton = (ImageView) convertView
					.findViewById(R.id.road_report_nbt_play_audio);

			holder.roadDate = (TextView) convertView
					.findViewById(R.id.road_report_nbt_date);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		JSONObject obj = null;
		try {
			obj = data.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj == null)
			return null;

		String picPath = null;
		try {
			// A missing key throws and leaves picPath null, which falls to the placeholder image.
			picPath = obj.getString("smallPicPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (picPath != null && picPath.length() != 0) {
			ImageLoader.getInstance().displayImage(picPath, holder.img, options);
		} else {
			holder.img
					.setImageResource(R.drawable.icon_rapid_process_nopicture);
		}

		String audioPath = null;
		try {
			audioPath = obj.getString("audioPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Cleared first because a recycled row keeps the previous row's tag; a null tag makes the
		// click handler do nothing.
		holder.playButton.setTag(null);
		if (audioPath != null && audioPath.length() != 0) {
			// get the file name from the path, fitnameclm will be the file name
			int index = audioPath.indexOf("roadaudio");
			// The name starts one character past "roadaudio", skipping the separator:
			// ".../roadaudio/a.amr" gives "a.amr".
			String fitnameclm = audioPath.substring(index + "roadaudio".length() + 1, audioPath.length());
			String fileDir = Config.STORE_PATH + "roadaudio";
			String filePath = fileDir + "//" + fitnameclm;
			holder.playButton.setBackgroundResource(R.drawable.icon_fm939_007);

			// A name that resolves outside fileDir, such as "../a.amr", hides the button and is
			// neither played nor downloaded.
			if (!isInsideDir(fileDir, fitnameclm)) {
				holder.playButton.setVisibility(View.GONE);
			} else if (ImageAndAudioUtil.getInstance(context).audioIsPresent(filePath)) {// already download
				holder.playButton.setVisibility(View.VISIBLE);
				// Only the file currently playing gets the icon_fm939_010 background; any other
				// local file keeps icon_fm939_007 set above, and both carry their path as the tag.
				if(ImageAndAudioUtil.getInstance(context).audioIsPlaying()){
					String audioFilePath = ImageAndAudioUtil.getInstance(context).getCurrentPlayingAudioName();
					if(audioFilePath!=null && audioFilePath.equals(filePath)){
						holder.playButton.setTag(filePath);
						holder.playButton.setBackgroundResource(R.drawable.icon_fm939_010);
					}else{
						holder.playButton.setTag(filePath);
					}
				}else{
					holder.playButton.setTag(filePath);
				}
				holder.playButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String audioPath = (String) arg0.getTag();

						if (audioPath != null) {
							ImageAndAudioUtil.getInstance(context).playAudio(
									audioPath, arg0);
						}
					}
				});
			} else { // no download
				// else, download it into fileDir
				holder.playButton.setVisibility(View.GONE);
				ImageAndAudioUtil.getInstance(context).loadAudio(audioPath,
						fileDir, fitnameclm, holder.playButton);
			}

		} else {
			holder.playButton.setVisibility(View.GONE);
		}

		String date = null;
		try {
			date = obj.getString("creatDate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Cuts at the last colon to drop the seconds, so "12:30:45" shows "12:30"; text with no
		// colon, or null, is shown unchanged.
		int colon = date != null ? date.lastIndexOf(":") : -1;
		holder.roadDate.setText(colon >= 0 ? date.substring(0, colon) : date);

		String address = null;
		try {
			address = obj.getString("address");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String description = null;
		try {
			description = obj.getString("description");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing field prints as "null" through string concatenation.
		holder.roadInfo.setText(address + ",  " + description);

		String userName = null;
		try {
			userName = obj.getString("loginName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.user.setText(userName);

		String bigPicPath = null;
		try {
			bigPicPath = obj.getString("bigPicPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The thumbnail's tag carries the big-picture URL to the click handler; a null tag leads
		// to the toast instead.
		if (bigPicPath != null && bigPicPath.length() != 0) {
			holder.img.setTag(bigPicPath);
		} else {
			holder.img.setTag(null);
		}

		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String picPath = (String) v.getTag();

				// Built on the first tap and kept on the adapter, so every row shares one popup,
				// image view and progress bar.
				if (bigImgPopWindow == null) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.fm939_road_report_big_img_layout, null);
					bigImgView = (ImageView) view
							.findViewById(R.id.fm939_road_report_big_photo_show
									);
					progressBar=(ProgressBar) view
							.findViewById(R.id.fm939_road_report_big_photo_progressBar1);
					bigImgPopWindow = Window.createPopWindow(view, context);
					bigImgPopWindow
							.setHeight(600);
				}

				if (picPath != null && picPath.length() != 0) {
					if (bigImgView != null && bigImgView.getDrawable() != null) {
						// The old bitmap is detached from the view before it is recycled, so the
						// view never draws a recycled bitmap.
						Bitmap old = ((BitmapDrawable) bigImgView.getDrawable())
								.getBitmap();
						bigImgView.setImageDrawable(null);
						if (old != null) {
							old.recycle();
						}
					}
					// The image stays invisible until loading completes; on failure only the
					// progress bar hides, leaving the popup blank.
					progressBar.setVisibility(View.VISIBLE);
					bigImgView.setVisibility(View.INVISIBLE);
					bigImgPopWindow.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0,
							0);
					ImageLoader.getInstance().displayImage(picPath,
							bigImgView, NbtReportAdapter.this.options,new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
									
								}
								
								@Override
								public void onLoadingFailed(String arg0, View arg1,
										FailReason arg2) {
									progressBar.setVisibility(View.INVISIBLE);
								}
								
								@Override
								public void onLoadingComplete(String arg0, View arg1,
										Bitmap arg2) {
									progressBar.setVisibility(View.INVISIBLE);
									bigImgView.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
									
								}
							});
				} else {
					Toast.makeText(context,
							context.getString(R.string.fm939_prompt_msg6),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return convertView;
	}

	/**
	 * Resolves both paths canonically, following ".." and links, and requires the target to sit
	 * strictly below the base; any I/O error counts as outside.
	 */
	private static boolean isInsideDir(String dir, String name) {
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	private class Holder {
		TextView user;
		ImageView img;
		TextView roadInfo;
		ImageView playButton;
		TextView roadDate;
	}
}
