/*
 * Runs one HTTP job and reports its outcome through a TaskListener: a form POST, an image download
 * that is decoded and saved, a file download streamed to disk, or a multipart upload. A builder
 * picks the job type and its paths, and the public setters can still change them before run. run
 * first calls onTaskStart, then dispatches on type. Image downloads with a SmallImage also start a
 * thread that scales the bitmap and saves a small copy. Callbacks come from the thread running the
 * task or from that extra thread.
 */
package com.welvitor.nbt.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RequestTask implements Task,Runnable {
	// 做有些需要做Http的请求;
	public static final int REQUEST = 0;
	// 下载图片;
	public static final int DOWN_IMAGE = 1;
	// 下载文件;
	public static final int DOWN_FILE = 2;
	// 上传文件;
	public static final int UPLOAD_IMAGE = 3;

	/**
	 * Set by the last builder parameter method called; left at 0, which is REQUEST, when none is
	 * called.
	 */
	private int type;
	private String url;
	private List<NameValuePair> paramList;
	private String fileName;
	private String filePath;
	/**
	 * Optional; when set, a downloaded image also gets a scaled copy written to the path it names.
	 */
	private SmallImage smallImage;
	private String bucketName;

	private TaskListener taskListener;
	/**
	 * Kept in a field so the OutOfMemoryError handler in downingBitmap can decode the same bytes
	 * again.
	 */
	private byte[] fileBytes;

	private RequestTask(RequestTaskBuilder builder) {
		this.url = builder.url;
		this.type = builder.type;
		this.fileName = builder.fileName;
		this.filePath = builder.filePath;
		this.smallImage = builder.smallImage;
		this.taskListener = builder.taskListener;
		this.paramList = builder.paramList;
		this.bucketName = builder.bucketName;
	}

	/**
	 * Each parameter method sets the type, so only the last one called decides what run does;
	 * fields it does not set stay null.
	 */
	public static class RequestTaskBuilder {

		private String fileName;
		private String filePath;
		private SmallImage smallImage;
		private TaskListener taskListener;

		private List<NameValuePair> paramList;
		private int type;

		private final String url;

		private String bucketName;

		public RequestTaskBuilder(String url) {
			this.url = url;
		}

		public RequestTaskBuilder httpRequest(List<NameValuePair> paramList) {
			this.paramList = paramList;
			type = REQUEST;
			return this;
		}

		public RequestTaskBuilder parameterForStoreImage(String fileName, String filePath) {
			type = DOWN_IMAGE;
			this.fileName = fileName;
			this.filePath = filePath;
			return this;
		}

		public RequestTaskBuilder parameterForStoreFile(String fileName, String filePath) {
			type = DOWN_FILE;
			this.fileName = fileName;
			this.filePath = filePath;
			return this;
		}

		public RequestTaskBuilder parameterForUpLoadFile(String bucketName, String fileName, String filePath) {
			type = UPLOAD_IMAGE;
			this.bucketName = bucketName;
			this.fileName = fileName;
			this.filePath = filePath;
			return this;
		}

		public RequestTaskBuilder setSmallImageContent(SmallImage smallImage) {
			this.smallImage = smallImage;
			return this;
		}

		public RequestTaskBuilder setTaskListener(TaskListener taskListener) {
			this.taskListener = taskListener;
			return this;
		}

		/**
		 * Copies the current field values into a new task; later builder calls do not change that
		 * task.
		 */
		public RequestTask build() {
			return new RequestTask(this);
		}
	}

	/**
	 * Meant to run on a Requester pool thread. Failures are reported through onTaskError, except a
	 * malformed URL for DOWN_FILE, which is only printed.
	 */
	public void run() {

		startRequest();
		// 根据设置的type,执行此设置下的请求Http操作;
		switch (type) {
			case REQUEST:
				requestHttp();
				break;
			case DOWN_IMAGE:
				downingBitmap(url);
				break;
			case DOWN_FILE:
				try {
					downingFile(url);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
				break;
			case UPLOAD_IMAGE:
				try {
					uploadImageFile();
				} catch (IOException e) {
					e.printStackTrace();
					if (taskListener != null) {
						taskListener.onTaskError("上传失败");
					}
				}
				break;
			default:
				break;
		}
	}

	private void startRequest() {
		if (taskListener != null) {
			taskListener.onTaskStart();
		}

	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	/**
	 * Switches an already built task to an upload; this only has effect if called before run.
	 */
	public void setParameterForUpLoadFile(String bucketName, String fileName, String filePath) {
		type = UPLOAD_IMAGE;
		this.bucketName = bucketName;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	@Override
	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	/**
	 * Replaces the form fields for a REQUEST task; the type is left unchanged.
	 */
	public void setParamList(ArrayList<NameValuePair> paramList) {
		this.paramList = paramList;
	}

	public TaskListener getTaskListener() {
		return taskListener;
	}

	/* 向服务器发请求,并通过TaskListener将正确/错误的结果给出; */
	private void requestHttp() {
		// With no params nothing is sent and no callback follows onTaskStart. On status 200 the
		// body, or an empty string, reaches onResponse from the finally block after the client is
		// shut down. Any other status, or an exception, gives one onTaskError and no onResponse.
		if (paramList == null)
			return;
		HttpClient client = null;
		String responseBody = null;
		boolean connectionSucceed = false;
		try {
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			request.setHeader("User-Agent", "NBT/1.6.0 (Android)");

			// 返回非200时报错并结束
			int successCode = 200;
			client = new DefaultHttpClient();
			client.getParams().setIntParameter("http.socket.timeout", 20000);// 设置等待数据超时时间20秒钟
			client.getParams().setIntParameter("http.connection.timeout", 20000);// 设置连接超时时间20秒钟

			if (paramList != null) {
				request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			}

			// A non-200 response fires onTaskError once and ends the task.
			while (true) {
				// Both branches return, so the request is sent once.
				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == successCode) {
					connectionSucceed = true;
					responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (responseBody == null)
						responseBody = "";
					return;
				} else {
					if (taskListener != null) {
						taskListener.onTaskError("HttpPost 异常" + response.getStatusLine().getStatusCode());
					}
					return;
				}

			}
		} catch (Exception e) {
			if (taskListener != null) {
				taskListener.onTaskError("HttpRequest 异常" + e.getStackTrace());
			}
			return;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			if (connectionSucceed == true && taskListener != null) {
				taskListener.onResponse(responseBody);
			}
		}
	}

	/* 将下载好的字节数据保存为文件 */
	private void downingFile(byte[] fileBytes) throws Exception {

		// Without a fileName nothing is saved and onFileDownloaded is not called.
		if (fileName != null) {
			new File(filePath).mkdirs();

			// Any existing file with that name is overwritten.
			FileOutputStream fileoutputStream = new FileOutputStream(new File(filePath + File.separator + fileName));

			BufferedOutputStream bfoutputStream = new BufferedOutputStream(fileoutputStream);
			bfoutputStream.write(fileBytes);
			bfoutputStream.flush();
			bfoutputStream.close();
			fileoutputStream.close();

			if (taskListener != null)
				taskListener.onFileDownloaded(fileName, filePath);
		}

	}

	private void downingFile(String mUrl) throws MalformedURLException {

		// Created before the try, so a malformed URL skips onTaskError and goes up to run.
		URL url = new URL(mUrl);// 根据路径创建URL对象
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();// 获取http链接
			byte[] bytes = new byte[1024];
			int n;

			File exportDir = new File(filePath);

			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}

			FileOutputStream fileoutputStream = new FileOutputStream(new File(filePath + File.separator + fileName));
			BufferedOutputStream bfoutputStream = new BufferedOutputStream(fileoutputStream);

			InputStream inputStream = urlConnection.getInputStream();
			int position = 0;
			// This is -1 when the length is unknown; position still counts every byte written.
			int total = urlConnection.getContentLength();
			while ((n = inputStream.read(bytes)) != -1) {
				bfoutputStream.write(bytes, 0, n);
				position += n;
				if (taskListener != null) {
					taskListener.onProgressUpdate(position, total);
				}
			}
			bfoutputStream.flush();
			bfoutputStream.close();
			inputStream.close();

			// Reached only after the whole stream is written and closed.
			if (taskListener != null)
				taskListener.onFileDownloaded(fileName, filePath);
		} catch (Exception e) {
			e.printStackTrace();
			if (taskListener != null) {
				taskListener.onTaskError("下载文件失败");
			}

		}

	}

	/* 下载图片,并将这个图片以Bitmap的形式,通过TaskListener给出 */
	private void downingBitmap(String mUrl) {
		// The listener gets the bitmap first, then the small-image thread starts, then the
		// original bytes are saved.
		try {
			URL url = new URL(mUrl);
			fileBytes = DownloadUtil.fetchUrlBytes(this, url);
			// decodeByteArray returns null for bytes it cannot decode, and that null is passed on
			// to the listener.
			Bitmap bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
			if (taskListener != null)
				taskListener.onBitmapDownloaded(bitmap);

			// Scaling runs on its own thread, so saving the original below can finish before or
			// after the small image.
			creatingSmallImage(bitmap);

			downingFile(fileBytes);

		} catch (MalformedURLException e) {
			if (taskListener != null) {
				taskListener.onTaskError("url格式错误");
			}
		} catch (Exception e) {
			// Also catches exceptions thrown by a listener callback or while saving the file.
			if (taskListener != null) {
				taskListener.onTaskError("下载Bitmap失败");
			}
		} catch (OutOfMemoryError e) {
			Log.d("dTourist", "内存溢出");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Retries with a subsampled decode that needs far less memory, then repeats the normal
			// order of callbacks and saving.
			options.inSampleSize = 5;
			Bitmap bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options);

			if (taskListener != null)
				taskListener.onBitmapDownloaded(bitmap);

			creatingSmallImage(bitmap);

			try {
				downingFile(fileBytes);
			} catch (Exception e1) {
				e1.printStackTrace();
				if (taskListener != null) {
					taskListener.onTaskError("下载Bitmap失败");
				}
			}
		}

	}

	/* 根据Http下载好的bitmap,按照比例设置map绘制新的图像 */
	private void creatingSmallImage(final Bitmap bitmap) {
		// Without a SmallImage nothing happens. Otherwise work moves to a new thread, and its
		// callbacks and errors come from there.
		if (smallImage != null) {

			new Thread() {
				@Override
				public void run() {
					try {
						float zoomScale = getZoomScale(bitmap);

						Matrix matrix = new Matrix();
						matrix.postScale(zoomScale, zoomScale);

						Bitmap tarBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
								matrix, true);

						// With no listener the source is not needed after scaling; at scale 1
						// createBitmap can hand back the source itself, so it is kept then.
						if (zoomScale != 1 && taskListener == null)
							bitmap.recycle();

						if (taskListener != null)
							taskListener.onSmallBitmapDownload(tarBitmap);

						// The small image's directory and name come from SmallImage, not from
						// filePath and fileName.
						new File(smallImage.getFilePath()).mkdirs();

						FileOutputStream fileoutputStream = new FileOutputStream(new File(smallImage.getFilePath()
								+ File.separator + smallImage.getFileName()));

						// The format comes from SmallImage; quality 100 matters only for lossy
						// formats.
						tarBitmap.compress(smallImage.getCf(), 100, fileoutputStream);
						fileoutputStream.flush();
						fileoutputStream.close();

						// The listener received tarBitmap, so it is recycled only when there is no
						// listener.
						if (taskListener == null)
							tarBitmap.recycle();

						if (taskListener != null)
							taskListener.onSmallImageCreated(smallImage.getFileName(), smallImage.getFilePath());
					} catch (Exception e) {
						if (taskListener != null) {
							taskListener.onTaskError("保存小图失败");
						}
					}

				}

			}.start();

		}
	}

	/* 提供了两种方式,根据宽度比列缩放和高度比例缩放,返回区别较小的一个 */
	private float getZoomScale(Bitmap bitmap) {
		// Picks the smaller ratio so the result fits inside the target box: a 1000x500 bitmap and
		// a 200x200 target give 0.2 and 0.4, so 0.2 and a 200x100 image. A zero target width or
		// height falls back to halving.
		int smallImageW = smallImage.getWidth();
		int smallImageH = smallImage.getHeight();

		float wScale;
		if (smallImageW == 0 || smallImageH == 0) {
			wScale = (float) 0.5;
		} else {
			wScale = (float) smallImageW / (float) bitmap.getWidth();
			float hScale = (float) smallImageH / (float) bitmap.getHeight();
			// 使用比较到的小的值
			if (wScale < hScale) {
				return wScale;
			}
			wScale = hScale;
		}
		return wScale;
	}

	/**
	 * Posts a multipart form with a bucketName text part and the file filePath/fileName as part
	 * file, with 200000 ms connect and read timeouts. Status 200 sends the UTF-8 body to
	 * onResponse and any other status sends onTaskError. IOExceptions go to the caller, and run
	 * reports them as onTaskError.
	 */
	public void uploadImageFile() throws IOException {
		String response = new String();

		MultiThreadedHttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams connManagerParams = httpConnectionManager.getParams();
		connManagerParams.setConnectionTimeout(200000);
		connManagerParams.setSoTimeout(200000);
		org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient(
				httpConnectionManager);

		File targetFile = new File(filePath + File.separator + fileName);
		// The FilePart constructor throws FileNotFoundException for a missing file, before
		// anything is sent.
		Part[] parts = { new StringPart("bucketName", bucketName), new FilePart("file", targetFile) };

		PostMethod filePost = new PostMethod(url);
		filePost.setRequestHeader("Filename", fileName);
		filePost.setRequestHeader("Filedata", "");
		filePost.setRequestHeader("filename", fileName);
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
		filePost.setRequestHeader("Upload", "Submit Query");

		// 执行文件上传
		if (client.executeMethod(filePost) == 200) {
			byte[] getResponseBody = filePost.getResponseBody();
			response = new String(getResponseBody, "UTF-8");
			if (taskListener != null) {
				taskListener.onResponse(response);
			}
		} else {
			if (taskListener != null) {
				taskListener.onTaskError("上传失败");
			}
		}

	}
}
