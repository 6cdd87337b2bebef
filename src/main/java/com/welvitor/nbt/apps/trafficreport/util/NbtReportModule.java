/*
 * Sends a traffic report as a chain of asynchronous requests: an audio file, then a large image,
 * then a small image, then a final request carrying the text, location and the server URLs of the
 * uploaded files. Each upload step takes the local path out of the shared ReportContent and blanks
 * it. It then queues a file upload, and on a successful response writes the server URL back into
 * the same field and starts the next step. A step whose path is null or empty is skipped, so a
 * report with no media goes straight to the final request. The ShareListener stored by
 * shareContent receives onSuccess or onError for the whole chain. All callbacks read the instance
 * fields, so a second shareContent call replaces the content and listener that pending callbacks
 * use.
 */
package com.welvitor.nbt.apps.trafficreport.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.shareutil.ShareListener;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  上报调用类
 */

public class NbtReportModule {

    /**
     * Target of the three file uploads; the final report goes to
     * Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL instead.
     */
    private static final String uploadUrl = Config.UPLOAD_URL;


    /**
     * Media path fields hold a local file path before their upload and an empty string while it
     * runs. After a successful upload they hold the server URL, which reportInof then sends.
     */
    private ReportContent reportContent;

    /**
     * May be null; every callback checks it before reporting.
     */
    private ShareListener slistener;


    /**
     * Overwritten on every getInstance call.
     */
    private static Context mContext;
    private static NbtReportModule mInstantce;

    private NbtReportModule() {
    }

    /**
     * Creates the shared instance lazily; the stored context is replaced even when the instance
     * already exists.
     */
    public static synchronized NbtReportModule getInstance(Context context) {
        mContext = context;
        if (mInstantce == null) {
            mInstantce = new NbtReportModule();
        }
        return mInstantce;
    }

    /**
     * Only drops the static reference, so the next getInstance builds an object with empty state;
     * the old object and its pending callbacks keep running.
     */
    public synchronized void destoryInstance() {

        if (mInstantce != null) {
            mInstantce = null;
        }
    }


    /**
     * 上报内容(包括语音，文字和图片)
     *
     * @param shareContent
     */
    public void shareContent(ReportContent shareContent, ShareListener listener) {
        // Stored in fields because the upload callbacks continue the chain later and read them
        // from there, not from these parameters.
        slistener = listener;
        // Each upload returns true once it has taken over the chain and continues it from its own
        // response handler, so these nested ifs only start the first available step. For example,
        // with no audio but a big image, uploadAmr returns false and uploadBigBitmap returns true;
        // the small image and the report then follow from its callback.
        reportContent = shareContent;


        /**
         *  先传语音，在传大图，再传小图，最后传位置信息
         */
        if (!uploadAmr())
            if (!uploadBigBitmap())
                if (!uploadSmallBitmap())
                    reportInof();
    }

    // 上报位置信息
    private void reportInof() {
        // By now each media field holds a server URL from a successful upload, or the null or
        // empty value it had when that step was skipped.
        RequestTask task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).
                httpRequest(ProtocolSpliceMaster.getInstance().
                        spliceAddTrafficReportInfoCommand(reportContent.getUserId(),
                                reportContent.getUserName(), reportContent.getMSG(),
                                reportContent.getAddress(), reportContent.getLatitude(), reportContent.getLongtitude(),
                                reportContent.getExceptTime(), reportContent.getAudioPath(),
                                reportContent.getBigPicPath(), reportContent.getSmallPicPath(),
                                reportContent.getMSG_Detail(), reportContent.getProvince(),
                                reportContent.getCity(), reportContent.getCounty(), reportContent.getRoadName()))
                .build();
        // A failure to queue is only printed; the ShareListener is not called here.
        try {
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
        // taskListener2 turns the server's result field into onSuccess or onError.
        task.setTaskListener(taskListener2);
    }

    //上报音频
    public boolean uploadAmr() {
        // Becomes true as soon as a path exists, even if addTask below throws.
        boolean isHaveTask = false;
        if (reportContent == null || reportContent.getAudioPath() == null || "".equals(reportContent.getAudioPath())) {
            return isHaveTask;
        }
        isHaveTask = true;
        String FilePath;
        String FileName;
        String filePath = reportContent.getAudioPath();
        // Blanking the field consumes the path, so a later call returns false without uploading
        // again; if the upload fails the field stays empty.
        reportContent.setAudioPath("");
        // Split at the last '/': "/sdcard/rec/a.amr" gives FilePath "/sdcard/rec" and FileName
        // "a.amr". A path with no '/' makes lastIndexOf return -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        FilePath = filePath.substring(0, filePath.lastIndexOf("/"));
        FileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

        // "roadaudio" is the upload parameter name used for the audio file.
        RequestTask task = new RequestTask.RequestTaskBuilder(uploadUrl)
                .parameterForUpLoadFile("roadaudio", FileName, FilePath).build();
        try {
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
        task.setTaskListener(new TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onBitmapDownloaded(Bitmap bitmap) {

            }

            @Override
            public void onSmallBitmapDownload(Bitmap endSmallBitmap) {

            }

            @Override
            public void onSmallImageCreated(String url, String path) {

            }

            @Override
            public void onProgressUpdate(int length, int totalLength) {

            }

            @Override
            public void onResponse(String responseData) {
                System.out.println("上报音频: " + responseData);
                String url = Config.VIWIMG_SERVLET_URL;
                try {
                    JSONObject obj = new JSONObject(responseData);
                    // Only a RETURN_STR of "success" advances the chain; any other value ends it
                    // with onError.
                    if ("success".equals(obj.getString("RETURN_STR"))) {
                        String bucketName = obj.getString("BUCKET_NAME_STR");
                        // The stored value is Config.VIWIMG_SERVLET_URL, then BUCKET_NAME_STR,
                        // File.separator and NEW_NAME joined together; File.separator is "/" on
                        // Android.
                        reportContent.setAudioPath(url + bucketName + File.separator + obj.getString("NEW_NAME"));
                        // Continues where shareContent would have gone next: big image, small
                        // image, or the final report.
                        if (!uploadBigBitmap())
                            if (!uploadSmallBitmap())
                                reportInof();
                    } else if (slistener != null) {
                        slistener.onError();
                    }
                } catch (Exception e) {
                    if (slistener != null) {
                        slistener.onError();
                    }
                }
            }

            @Override
            public void onTaskError(String errorMsg) {
                // A transport failure ends the chain; no later step is started.
                if (slistener != null) {
                    slistener.onError();
                }
            }

            @Override
            public void onFileDownloaded(String taskId, String filePath) {

            }
        });
        return isHaveTask;
    }


    //上报大图
    public boolean uploadBigBitmap() {
        boolean isHaveTask = false;
        if (reportContent == null || reportContent.getBigPicPath() == null || "".equals(reportContent.getBigPicPath())) {
            return isHaveTask;
        }
        isHaveTask = true;
        String FilePath;
        String FileName;
        String bigFilePath = reportContent.getBigPicPath();
        // Consumed as in uploadAmr, so this step runs at most once per content.
        reportContent.setBigPicPath("");
        // Same split at the last '/' as the audio path, with the same need for a '/' in the path.
        FilePath = bigFilePath.substring(0, bigFilePath.lastIndexOf("/"));
        FileName = bigFilePath.substring(bigFilePath.lastIndexOf("/") + 1, bigFilePath.length());
        // "roadimagbig" is the upload parameter name for the large image.
        RequestTask task = new RequestTask.RequestTaskBuilder(uploadUrl)
                .parameterForUpLoadFile("roadimagbig", FileName, FilePath).build();
        try {
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
        task.setTaskListener(new TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onBitmapDownloaded(Bitmap bitmap) {

            }

            @Override
            public void onSmallBitmapDownload(Bitmap endSmallBitmap) {

            }

            @Override
            public void onSmallImageCreated(String url, String path) {

            }

            @Override
            public void onProgressUpdate(int length, int totalLength) {

            }

            @Override
            public void onResponse(String responseData) {
                System.out.println("上报大图: " + responseData);
                String url = Config.VIWIMG_SERVLET_URL;
                try {
                    JSONObject obj = new JSONObject(responseData);
                    if ("success".equals(obj.getString("RETURN_STR"))) {
                        String bucketName = obj.getString("BUCKET_NAME_STR");
                        reportContent.setBigPicPath(url + bucketName + File.separator + obj.getString("NEW_NAME"));
                        // Audio is never retried here because it always precedes the large image
                        // in the chain.
                        if (!uploadSmallBitmap())
                            reportInof();
                    } else if (slistener != null) {
                        slistener.onError();
                    }
                } catch (JSONException e) {
                    if (slistener != null) {
                        slistener.onError();
                    }
                }
            }

            @Override
            public void onTaskError(String errorMsg) {
                if (slistener != null) {
                    slistener.onError();
                }
            }

            @Override
            public void onFileDownloaded(String taskId, String filePath) {

            }
        });
        return isHaveTask;
    }

    //上报小图
    public boolean uploadSmallBitmap() {
        boolean isHaveTask = false;
        if (reportContent == null || reportContent.getSmallPicPath() == null || "".equals(reportContent.getSmallPicPath())) {
            return isHaveTask;
        }
        isHaveTask = true;
        String FilePath;
        String FileName;
        String smallFilePath = reportContent.getSmallPicPath();
        // Consumed as in the other uploads; the server URL replaces it on success.
        reportContent.setSmallPicPath("");
        FilePath = smallFilePath.substring(0, smallFilePath.lastIndexOf("/"));
        FileName = smallFilePath.substring(smallFilePath.lastIndexOf("/") + 1, smallFilePath.length());
        // "roadimagsmall" is the upload parameter name for the small image.
        RequestTask task = new RequestTask.RequestTaskBuilder(uploadUrl)
                .parameterForUpLoadFile("roadimagsmall", FileName, FilePath).build();
        try {
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
        task.setTaskListener(new TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onBitmapDownloaded(Bitmap bitmap) {

            }

            @Override
            public void onSmallBitmapDownload(Bitmap endSmallBitmap) {

            }

            @Override
            public void onSmallImageCreated(String url, String path) {

            }

            @Override
            public void onProgressUpdate(int length, int totalLength) {

            }

            @Override
            public void onResponse(String responseData) {
                System.out.println("上报小图: " + responseData);
                String url = Config.VIWIMG_SERVLET_URL;
                try {
                    JSONObject obj = new JSONObject(responseData);
                    if ("success".equals(obj.getString("RETURN_STR"))) {
                        String bucketName = obj.getString("BUCKET_NAME_STR");
                        reportContent.setSmallPicPath(url + bucketName + File.separator + obj.getString("NEW_NAME"));
                        // The small image is the last upload, so success always leads to the final
                        // report.
                        reportInof();

                    } else if (slistener != null) {
                        slistener.onError();
                    }
                } catch (JSONException e) {
                    if (slistener != null) {
                        slistener.onError();
                    }
                }
            }

            @Override
            public void onTaskError(String errorMsg) {
                if (slistener != null) {
                    slistener.onError();
                }
            }

            @Override
            public void onFileDownloaded(String taskId, String filePath) {

            }
        });

        return isHaveTask;
    }


    /**
     *  路况上报结果返回
     */
    TaskListener taskListener2 = new TaskListener() {

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onBitmapDownloaded(Bitmap bitmap) {

        }

        @Override
        public void onSmallBitmapDownload(Bitmap endSmallBitmap) {

        }

        @Override
        public void onSmallImageCreated(String url, String path) {

        }

        @Override
        public void onProgressUpdate(int length, int totalLength) {

        }

        // A result of 1 gives onSuccess and any other integer gives onError. A response that is
        // not JSON, or whose result is not an integer, falls into the catch and also gives
        // onError.
        @Override
        public void onResponse(String responseData) {
            try {
                JSONObject obj = new JSONObject(responseData);
                System.out.println("上报: " + responseData);
                // When result is missing or JSON null, neither onSuccess nor onError is called.
                if (!obj.isNull("result")) {
                    if (obj.getInt("result") == 1) {
                        if (slistener != null) {
                            slistener.onSuccess();
                        }
                    } else {
                        if (slistener != null) {
                            slistener.onError();
                        }
                    }
                }

            } catch (JSONException e) {
                if (slistener != null) {
                    slistener.onError();
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskError(String errorMsg) {
            // Transport failure of the final report is reported as onError.
            if (slistener != null) {
                slistener.onError();
            }
        }

        @Override
        public void onFileDownloaded(String taskId, String filePath) {

        }
    };
}
