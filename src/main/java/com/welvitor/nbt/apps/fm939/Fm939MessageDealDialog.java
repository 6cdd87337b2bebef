/*
 * Lets the user leave a message for FM939 with text, a phone number and an optional voice
 * recording. Tapping the record area starts AudioRecorder in amrCacheDir, and RecordHandler
 * updates the timer each second up to MAX_RECORD_SECONDS. The OK button stops the recording and
 * turns the record area into a play button. Sending requires sign-in: an existing recording is
 * uploaded first and UploadCallback sends the message with the file's server URL; without one the
 * message is sent at once. Both callbacks end in MessageHandler, which closes the progress dialog
 * and either finishes the page or reports failure.
 */
package com.welvitor.nbt.apps.fm939;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.personal.GoSignInListener;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.apps.trafficreport.support.AudioRecorder;
import com.welvitor.nbt.apps.view.EditTextWithDel;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.DismissDialogListener;
import com.welvitor.nbt.common.FileUtils;
import com.welvitor.nbt.common.NetworkHelper;
import com.welvitor.nbt.common.http.HttpCallback;
import com.welvitor.nbt.common.http.HttpTask;
import com.welvitor.nbt.common.http.RequestException;
import com.welvitor.nbt.common.http.RequestManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Fm939MessageDealDialog extends BaseActivity {
    AudioRecorder recorder; // 录音对象
    MediaPlayer mediaPlayer;
    EditTextWithDel messageEdit = null; // 留言内容编辑框
    private Button voiceCancelButton = null;
    private Button voiceOkButton = null;
    RelativeLayout recordLayout = null;
    TextView dealTimeView = null;
    private TextView recordTextView = null; // 录音提示
    ProgressBar dealProgressBar = null; // 录音时间
    RelativeLayout dealLayout = null;
    ImageButton deleteVoiceButton = null;
    ProgressDialog progressDialog = null;
    private EditText phoneEdit = null; // 电话号码
    float recordDuration; // 录音长度
    /**
     * Not read or written in the shown code; playback state is kept in isPlaying.
     */
    int playState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView sets the content view and finds all views, which loadData's bindListeners
        // needs.
        initView();
        loadData();
    }

    public void initView() {
        setContentView(R.layout.fm939_message_layout);

        findViewById(R.id.fm939_msg_cancel).setOnClickListener(buttonClickListener);
        findViewById(R.id.fm939_msg_sure).setOnClickListener(buttonClickListener);
        messageEdit = (EditTextWithDel) findViewById(R.id.fm939_msg_edittext);
        messageEdit.setEditTextHint(R.string.fm939_hint_msg1);
        recordLayout = (RelativeLayout) findViewById(R.id.fm939_msg_record_linearlayout);
        recordTextView = (TextView) findViewById(R.id.fm939_msg_record_textview);
        dealTimeView = (TextView) findViewById(R.id.fm939_msg_deal_time);
        dealProgressBar = (ProgressBar) findViewById(R.id.fm939_msg_deal_progressbar);
        dealLayout = (RelativeLayout) findViewById(R.id.fm939_msg_deal_rl_layout);
        voiceCancelButton = (Button) findViewById(R.id.fm939_msg_deal_voice_cancel);
        deleteVoiceButton = (ImageButton) findViewById(R.id.fm939_msg_voice_delete);
        voiceOkButton = (Button) findViewById(R.id.fm939_msg_deal_voice_ok);
        // Created here but shown only when a send starts. MessageHandler dismisses it on every
        // result.
        progressDialog = DialogUtils.createProgressDialog((Context) this, getString(R.string.dialog_title),
                getString(R.string.progress_info), (String) null);
        phoneEdit = (EditText) findViewById(R.id.fm939_message_phone_edit);

    }

    public void loadData() {
        bindListeners();
    }

    /**
     * Fills the phone field only when the user is signed in and the field is empty or normalizes
     * to an empty string, so a number the user typed is kept.
     */
    private void fillPhoneNumber() {
        if (UserSession.getInstance(this).isLogin()) {
            if (phoneEdit.length() == 0 || "".equals(FileUtils.normalizeNumber(phoneEdit.getText().toString()))) {
                phoneEdit.setText(UserSession.getInstance(this).getPhoneNumber());
            }
        }
    }

    /**
     * The listener fields below are created with the activity, so bindListeners and the nested
     * classes can pass them around and put them back later.
     */
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    View.OnClickListener voicePlayListener = new VoicePlayListener(this);

    Handler recordHandler = new RecordHandler(this);

    Handler messageHandler = new MessageHandler(this);

    /**
     * Put back on recordLayout by discardRecording and removed while recording, so a recording in
     * progress cannot be started again.
     */
    View.OnClickListener recordTouchListener = new RecordClickListener(this);

    String audioPath = "";

    /**
     * 上传语音
     */
    final boolean uploadAudio() {
        // Returns false when no recording is kept (audioPath is empty after a delete), and the
        // caller then sends the message without audio.
        if (audioPath == null || "".equals(audioPath)) {
            return false;
        }
        String paths = audioPath;
        // Splits the path at its last '/': "a/b/c.amr" gives dirPath "a/b" and fileName "c.amr".
        final String dirPath = paths.substring(0, paths.lastIndexOf("/"));
        final String fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.length());
        String url = Config.UPLOAD_URL;
        HttpTask httpTask = new HttpTask.Builder(url).params("roadaudio", fileName, dirPath).build();

        // If queueing fails, MessageHandler gets what 0, and true is still returned, so the caller
        // does not also send a message without audio.
        try {
            RequestManager.getInstance().addTask(httpTask);
        } catch (RequestException e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(0);
        }

        httpTask.setCallback(new UploadCallback(this));

        return true;
    }

    /**
     * 发送留言
     *
     * @param audioId 语音ID
     */
    final void sendMessage(String audioId) {
        // audioId is either "" or the uploaded file's URL built by UploadCallback.
        HttpTask httpTask = new HttpTask.Builder(AppConfig.serverUrl).params(
                ApiRequests.getInstance().getSendMessageParams(UserSession.getInstance(this).getUserId(),  //userId
                        UserSession.getInstance(this).getUserName(),								// name
                        messageEdit.getEditTextString(),											//text
                        audioId,																//audio_url
                        phoneEdit.getText().toString()                      //phone
                )).build();
        try {
            RequestManager.getInstance().addTask(httpTask);
        } catch (RequestException e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(0);
        }

        httpTask.setCallback(new SendMessageCallback(this));
    }

    /**
     * description:更新图标状态（update the state of the voice button)
     *
     * @param level
     */
    private void updateVoiceIcon(int level) {
        // Level 1 is used while recording and level 2 once a recording is kept. Any other value
        // (discardRecording passes 0) brings back the hint text with the sound_1 drawable.
        if (level == 1) {
            recordTextView.setCompoundDrawables(null, null, null, null);
            recordTextView.setCompoundDrawablePadding(0);
            recordTextView.setText(null);
            recordTextView.setBackgroundResource(R.drawable.icon_sound_2);
        } else if (level == 2) {
            recordTextView.setCompoundDrawables(null, null, null, null);
            recordTextView.setCompoundDrawablePadding(0);
            recordTextView.setText(null);
            recordTextView.setBackgroundResource(R.drawable.icon_sound_3);
        } else {
            // setCompoundDrawablesWithIntrinsicBounds is used because the drawable has no bounds
            // set.
            Drawable drawable = getResources().getDrawable(R.drawable.sound_1);
            recordTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            recordTextView.setCompoundDrawablePadding(5);
            recordTextView.setText(getString(R.string.fm939_hint_msg2));
            recordTextView.setBackground(null);
        }
    }

    /**
     * Folder for the recording file; onDestroy deletes its contents.
     */
    final static String amrCacheDir = Environment.getExternalStorageDirectory() + "/NBT/AMRCache/";

    private void bindListeners() {

        // Only the record area, the two recording buttons and the delete button get listeners
        // here; the send and cancel buttons were wired in initView.
        recordLayout.setOnClickListener(recordTouchListener);

        voiceCancelButton.setOnClickListener(new VoiceCancelListener(this));
        voiceOkButton.setOnClickListener(new VoiceOkListener(this));

        deleteVoiceButton.setOnClickListener(new DeleteVoiceListener(this));

    }

    /**
     * When the user is not signed in, shows a confirm dialog whose OK leads to sign-in, and
     * returns false so nothing is sent.
     */
    final boolean checkLogin() {
        if (!UserSession.getInstance(this).isLogin()) {
            DialogUtils.showConfirmDialog(this, getString(R.string.title9), getString(R.string.coach_ticket_str123),
                    new LoginConfirmListener(this), new LoginCancelListener(this), getString(R.string.sure), getString(R.string.cancel));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so it also applies after returning to this page from another
        // screen.
        fillPhoneNumber();
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that reaches the activity as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the player released before the activity goes away.
        if (mediaPlayer != null) {
            // 判断是否还在播放
            if (mediaPlayer.isPlaying()) {
                isPlaying = false;
                mediaPlayer.stop();
            }
            // 释放所占用的资源
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A visible dealLayout means a recording is still running, so the timer is stopped and the
        // recorder stopped. A RuntimeException from stop is only printed.
        if (recorder != null && dealLayout.getVisibility() == View.VISIBLE) {
            hideRecordProgress();
            try {
                recorder.recordStop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // 删除录音临时目录中的录音文件
        try {
            // Removes the recording file, whether it was sent or not.
            FileUtils.deleteFiles(amrCacheDir, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * True between a successful start() and stop or completion; VoicePlayListener toggles on it.
     */
    boolean isPlaying;

    /**
     * 录音文件名（在amrCacheDir下）
     */
    static final String RECORD_NAME = "fm939_message.amr";

    /**
     * 最长录音时间（秒）
     */
    static final int MAX_RECORD_SECONDS = 60;

    /**
     * 取消关闭本页；发送先上传录音（有的话），再发送留言（需要登录）
     */
    static class ButtonClickListener implements View.OnClickListener {
        private final Fm939MessageDealDialog activity;

        ButtonClickListener(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Any view other than the cancel button counts as send.
            if (v.getId() == R.id.fm939_msg_cancel) {
                activity.finish();
            } else if (activity.checkLogin()) {
                activity.progressDialog.show();
                // The progress dialog is shown before either path; every outcome ends in
                // MessageHandler, which dismisses it.
                if (!activity.uploadAudio()) {
                    activity.sendMessage("");
                }
            }
        }
    }

    /**
     * 开始录音：显示录音时间和进度，录音区不再响应点击
     */
    static class RecordClickListener implements View.OnClickListener {
        private final Fm939MessageDealDialog activity;

        RecordClickListener(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Deletes any earlier recording before starting a new file with the same name.
            activity.recorder = AudioRecorder.getInstance();
            activity.recorder.delete();
            try {
                activity.recorder.recordStart(RECORD_NAME, amrCacheDir);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.fm939_hint_msg9, Toast.LENGTH_LONG).show();
                return;
            }
            activity.updateVoiceIcon(1);
            // The record area stops responding while recording; VoiceOkListener or
            // discardRecording sets a listener on it again.
            activity.recordLayout.setOnClickListener(null);
            activity.dealTimeView.setText(activity.recorder.SecondToDate(0));
            // The bar counts seconds: max 60, progress 0, and RecordHandler raises it once a
            // second.
            activity.dealProgressBar.setMax(MAX_RECORD_SECONDS);
            activity.dealProgressBar.setProgress(0);
            activity.dealLayout.setVisibility(View.VISIBLE);
            // The first tick comes one second after the start; each tick schedules the next.
            activity.recordHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * 录音中每秒更新时间和进度，到最长时间自动结束
     */
    static class RecordHandler extends Handler {
        private final Fm939MessageDealDialog activity;

        RecordHandler(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after the progress area was hidden do nothing, so the chain of
            // delayed messages ends.
            if (activity.dealLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            int seconds = activity.recorder.getRecordTime();
            activity.dealTimeView.setText(activity.recorder.SecondToDate(seconds));
            activity.dealProgressBar.setProgress(seconds);
            // When getRecordTime reaches 60 or more, the OK button is clicked in code, which stops
            // and keeps the recording just as a tap would.
            if (seconds >= MAX_RECORD_SECONDS) {
                activity.voiceOkButton.performClick();
            } else {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * 结束录音：录音区改为播放，显示删除按钮
     */
    static class VoiceOkListener implements View.OnClickListener {
        private final Fm939MessageDealDialog activity;

        VoiceOkListener(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hiding the progress first also removes pending ticks, so RecordHandler does not fire
            // again.
            activity.hideRecordProgress();
            try {
                activity.recorder.recordStop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                activity.discardRecording();
                Toast.makeText(activity, R.string.fm939_record_too_short, Toast.LENGTH_SHORT).show();
                return;
            }
            // The time and path are read after a successful stop; audioPath is what uploadAudio
            // later sends.
            activity.recordDuration = activity.recorder.getRecordTime();
            activity.audioPath = activity.recorder.getRecordFilePath();
            activity.updateVoiceIcon(2);
            activity.deleteVoiceButton.setVisibility(View.VISIBLE);
            // From now on, tapping the record area plays the recording instead of starting a new
            // one.
            activity.recordLayout.setOnClickListener(activity.voicePlayListener);
        }
    }

    /**
     * 放弃正在录的音
     */
    static class VoiceCancelListener implements View.OnClickListener {
        private final Fm939MessageDealDialog activity;

        VoiceCancelListener(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Stops the timer and deletes the file; audioPath is left as it was.
            activity.hideRecordProgress();
            activity.discardRecording();
        }
    }

    /**
     * 删除录好的音，录音区恢复为录音
     */
    static class DeleteVoiceListener implements View.OnClickListener {
        private final Fm939MessageDealDialog activity;

        DeleteVoiceListener(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Playback is stopped first so the player is not reading the file while it is deleted.
            if (activity.mediaPlayer != null && activity.isPlaying) {
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
            activity.discardRecording();
            // Clearing audioPath makes uploadAudio return false, so a later send carries no audio.
            activity.audioPath = "";
            activity.deleteVoiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * 停止录音计时，收起录音进度
     */
    void hideRecordProgress() {
        // Removes every pending what-0 tick so the timer stops at once.
        recordHandler.removeMessages(0);
        dealLayout.setVisibility(View.GONE);
    }

    /**
     * 删掉录音，录音区恢复为录音
     */
    void discardRecording() {
        // recorder must already exist; this is reached only after RecordClickListener has created
        // it.
        recorder.delete();
        updateVoiceIcon(0);
        recordLayout.setOnClickListener(recordTouchListener);
    }

    /**
     * 播放/停止录好的音
     */
    static class VoicePlayListener implements View.OnClickListener {
        private final Fm939MessageDealDialog activity;

        VoicePlayListener(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A second tap while playing stops playback.
            if (activity.isPlaying) {
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
                return;
            }
            if (activity.mediaPlayer == null) {
                activity.mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, so setDataSource can be called again on
            // a player used before.
            activity.mediaPlayer.reset();
            try {
                activity.mediaPlayer.setDataSource(activity.audioPath);
                activity.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The flag is cleared when playback ends on its own, so the next tap plays again
            // instead of stopping.
            activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    activity.isPlaying = false;
                }
            });
            activity.mediaPlayer.start();
            activity.isPlaying = true;
        }
    }

    /**
     * 录音上传结果：成功后用录音地址发送留言
     */
    static class UploadCallback implements HttpCallback {
        private final Fm939MessageDealDialog activity;

        UploadCallback(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // Only a RETURN_STR of "success" goes on to send. The URL is VIWIMG_SERVLET_URL +
                // BUCKET_NAME_STR + "/" + NEW_NAME.
                if ("success".equals(obj.getString("RETURN_STR"))) {
                    activity.sendMessage(Config.VIWIMG_SERVLET_URL + obj.getString("BUCKET_NAME_STR") + "/"
                            + obj.getString("NEW_NAME"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any other RETURN_STR or a JSON error is reported as a failure.
            activity.messageHandler.sendEmptyMessage(0);
        }

        @Override
        public void onError(String msg) {
            activity.messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 留言结果：result为1表示成功
     */
    static class SendMessageCallback implements HttpCallback {
        private final Fm939MessageDealDialog activity;

        SendMessageCallback(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // A result of 1 becomes what 1 (success); any other value becomes 0.
            activity.messageHandler.sendEmptyMessage(NetworkHelper.resultOf(response) == 1 ? 1 : 0);
        }

        @Override
        public void onError(String msg) {
            activity.messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * what为1：留言成功，关闭本页；0：失败
     */
    static class MessageHandler extends Handler {
        private final Fm939MessageDealDialog activity;

        MessageHandler(Fm939MessageDealDialog activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every result, success or failure, dismisses the progress dialog shown when sending
            // started.
            activity.progressDialog.dismiss();
            if (msg.what == 1) {
                Toast.makeText(activity, R.string.fm939_message_success, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Toast.makeText(activity, R.string.fm939_message_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 去登录
     */
    static class LoginConfirmListener extends GoSignInListener {
        LoginConfirmListener(Fm939MessageDealDialog activity) {
            super(activity);
        }
    }

    static class LoginCancelListener extends DismissDialogListener {
        LoginCancelListener(Fm939MessageDealDialog activity) {
        }
    }
}
