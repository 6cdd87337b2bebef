/*
 * Feeds a list view with one row per Card: each row shows the card's date, picture and title, then
 * one child view per sub-entry, and the row for the last card also gets advertisement children
 * fetched from the server. Clicking a card or sub-entry sends a read-count request, stores the
 * entry through IntentObj and opens NewsWebViewActivity. Clicking an advertisement reports its id
 * and opens WebViewContentActivity with its URL. The card list is shared with the caller, who
 * changes it and then calls notifyDataSetChanged.
 */
package com.welvitor.nbt.apps.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.ImageUtil.BaseImageAdapter;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvResult;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.IntentObj;

import java.util.List;

import org.apache.http.Header;

public class CardAdapter extends BaseImageAdapter {

	private Context mContext;
	private List<Card> mCards;

	/**
	 * Keeps the caller's list reference, so cards the caller adds show up after
	 * notifyDataSetChanged without a new adapter.
	 */
	public CardAdapter(Context context, List<Card> cards) {
		this.mContext = context;
		this.mCards = cards;
	}

	@Override
	public int getCount() {
		return mCards.size();
	}

	@Override
	public Object getItem(int position) {
		return mCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when cards are inserted ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the sub-entry and advertisement children added
		// below always go into an empty container.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_news_list_item, null);
		TextView News_Date = (TextView) convertView
				.findViewById(R.id.News_Date);
		News_Date.setText(mCards.get(position).getmDate());

		ImageView News_Pic = (ImageView) convertView.findViewById(R.id.News_Pic);
		// Only picture URLs beginning with "http" are loaded; any other value leaves the image
		// view as the layout defines it.
		if (0 == mCards.get(position).getPicUrl().indexOf("http")) {
			float width = mContext.getResources().getDimension(
					R.dimen.dimen_400and800_hdpi);
			float height = mContext.getResources().getDimension(
					R.dimen.dimen_200and300_hdpi);
			// If either dimension resource resolves to 0, the loader is given a fixed 400 by 200
			// target size instead.
			if (width == 0 || height == 0) {
				ImageLoader.getInstance().displayImage(
						mCards.get(position).getPicUrl(), News_Pic,
						new ImageSize(400, 200));
			} else {
				ImageLoader.getInstance().displayImage(
						mCards.get(position).getPicUrl(), News_Pic,
						new ImageSize((int) width, (int) height));
			}
		}
		TextView News_Title = (TextView) convertView
				.findViewById(R.id.News_Title);
		News_Title.setText(mCards.get(position).getTitle());
		RelativeLayout news_list_rl1 = (RelativeLayout) convertView
				.findViewById(R.id.news_list_rl1);
		news_list_rl1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The read-count request is sent before the activity starts, and its outcome does
				// not hold up navigation.
				requestUpdateAdNewsCount(mCards.get(position));
				// NewsWebViewActivity gets the entry through IntentObj, not through Intent extras.
				IntentObj.setIntentBaseCard(mCards.get(position));
				mContext.startActivity(new Intent(mContext,
						NewsWebViewActivity.class));
			}
		});
		LinearLayout ll = (LinearLayout) convertView
				.findViewById(R.id.News_ll);
		List<BaseCard> mSubCards = mCards.get(position).getSubCards();

		for (int i = 0; i < mSubCards.size(); i++) {
			final BaseCard tempCard = mSubCards.get(i);
			CardChildView view = new CardChildView(mContext);
			// Sub-entry pictures are square, with both sides taken from one dimension resource.
			if (0 == tempCard.getPicUrl().indexOf("http")) {
				float width = mContext.getResources().getDimension(
						R.dimen.dimen_80and160_value_hdpi);
				ImageLoader.getInstance().displayImage(tempCard.getPicUrl(),
						view.getPic(),
						new ImageSize((int) width, (int) width));
			}
			view.setTitle(tempCard.getTitle());

			view.setOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestUpdateAdNewsCount(tempCard);
					IntentObj.setIntentBaseCard(tempCard);
					mContext.startActivity(new Intent(mContext,
							NewsWebViewActivity.class));

				}
			});

			ll.addView(view);
		}
		// The last card additionally shows the advertisement entries
		if ((position == mCards.size() - 1))
			requestAdNews(ll);
		return convertView;
	}

	/**
	 * Reports one read of the entry's newsId with the action "read". The body is not parsed, since
	 * parseResponse returns null, and success is ignored, while any failure pops a confirmation
	 * dialog.
	 */
	private void requestUpdateAdNewsCount(BaseCard tempCard) {
		int id = tempCard.getNewsId();
		AsyncHttpUtil.updateAdNewsCount_Share(mContext, id,
				"read",
				new BaseJsonHttpResponseHandler<Object>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawData,
							Object errorResponse) {
						Window.confirm_ex(mContext,
								mContext.getString(R.string.title2),
								mContext.getString(R.string.message2),
								mContext.getString(R.string.sure));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawData, Object response) {
					}

					@Override
					protected Object parseResponse(String rawData,
							boolean isFailure) throws Throwable {
						return null;
					}

				});
	}

	/**
	 * Fetches advertisements and, once the response arrives, appends one child view per item to
	 * the given container after the sub-entries already there. This runs each time the last row's
	 * view is built, and each run adds its own children to the row it was given.
	 */
	private void requestAdNews(final LinearLayout ll) {

		AsyncHttpUtil.requestRealTimeBusTipAdv(mContext,
				"8",
				new BaseJsonHttpResponseHandler<RealTimeBusTipAdvResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawData,
							RealTimeBusTipAdvResult errorResponse) {
						Window.confirm_ex(mContext,
								mContext.getString(R.string.title2),
								mContext.getString(R.string.message2),
								mContext.getString(R.string.sure));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawData, RealTimeBusTipAdvResult response) {
						// A null body or a missing list adds nothing and skips the invalidate.
						if (response == null || response.getDATA_LIST() == null)
							return;
						List<RealTimeBusTipAdvInfo> list = response
								.getDATA_LIST();
						for (final RealTimeBusTipAdvInfo tempCard : list) {
							CardChildView view = new CardChildView(mContext);

							// The image URL is Config.OFFICIALLY_AD_IMG_URL with the advert id
							// appended, loaded with the inherited options field.
							ImageLoader.getInstance().displayImage(
									Config.OFFICIALLY_AD_IMG_URL
											+ tempCard.getADVERT_ID(),
									view.getPic(), options);
							view.setTitle(tempCard.getADVER_TEXT());
							view.setOnClick(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Adverts without a target URL do nothing on click, not even
									// the count report.
									if (tempCard.getPOPU_URL() == null)
										return;
									sendAdIDToCount(tempCard.getADVERT_ID());
									Bundle bundle = new Bundle();
									bundle.putString("url",
											tempCard.getPOPU_URL());
									mContext.startActivity(new Intent(
											mContext, WebViewContentActivity.class)
											.putExtras(bundle));

								}
							});
							ll.addView(view);
						}
						ll.invalidate();
					}

					@Override
					protected RealTimeBusTipAdvResult parseResponse(
							String rawData, boolean isFailure) throws Throwable {
						// Failure bodies are parsed the same way as successes, because isFailure
						// is not checked.
						return (RealTimeBusTipAdvResult) JsonUtil.jsonToBean(
								rawData, RealTimeBusTipAdvResult.class);
					}

				});
	}

	/**
	 * Reports a click on one advert id; both outcomes are ignored and nothing is parsed.
	 */
	private void sendAdIDToCount(String ADVERT_ID) {
		AsyncHttpUtil.sendAdvIDToCount(mContext, ADVERT_ID,
				new BaseJsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawData,
							Object errorResponse) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawData, Object response) {
					}

					@Override
					protected Object parseResponse(String rawData, boolean isFailure)
							throws Throwable {
						return null;
					}
				});
	}
}
