// Stand-in for the station-layer library's UcityImageView: an ImageView that shows the layer
// (floor) picture of a metro station, found by station name. Pictures are looked up on the class
// path as stationlayer/<name>.png or .jpg (stand-in data go in stubs/resources/); for a station
// with no picture it shows a plain card bearing the station's name, so there is always an image.
package stationlayer.com.ucity.android.stationlayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class UcityImageView extends ImageView {

	public UcityImageView(Context context) {
		super(context);
	}

	public UcityImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageByStationName(String stationName, Activity activity) {
		Bitmap picture = loadPicture(stationName);
		if (picture == null) {
			picture = nameCard(stationName, activity.getResources().getDisplayMetrics().density);
		}
		setImageBitmap(picture);
	}

	private static Bitmap loadPicture(String stationName) {
		if (stationName == null) {
			return null;
		}
		String[] names = { "stationlayer/" + stationName + ".png", "stationlayer/" + stationName + ".jpg" };
		for (String name : names) {
			InputStream in = UcityImageView.class.getClassLoader().getResourceAsStream(name);
			if (in == null) {
				continue;
			}
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private static Bitmap nameCard(String stationName, float density) {
		int width = (int) (320 * density);
		int height = (int) (200 * density);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(240, 240, 240));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(Color.GRAY);
		canvas.drawRect(density, density, width - density, height - density, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24 * density);
		canvas.drawText(stationName == null ? "" : stationName, width / 2f, height / 2f, paint);
		return bitmap;
	}
}
