/*
 * Downloads audio into a directory and plays local audio files through one MediaPlayer shared
 * across the class. Call getInstance before loading or playing: it creates the singleton, the
 * player and a Handler, and stores the latest Context. loadAudio writes the downloaded bytes under
 * a tmp-suffixed name, renames that file to the final name and then shows the play button; on
 * failure the tmp file is deleted. playAudio, both stopAudio methods and the completion and error
 * listeners track the playing file and its button. The button background switches between the
 * start and stop drawables.
 */
package com.welvitor.nbt.apps.roadreport;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 语音下载工具类，提供语音下载功能和音频播放功能
 */
public class ImageAndAudioUtil implements
		RoadReportAudioAndImgListener {

	/**
	 * 播放器
	 */
	private static MediaPlayer mMediaPlayer = null;
	
	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	public static ImageAndAudioUtil instance = null;
	
	/**
	 * Overwritten on every getInstance call, so downloads use the Context of the most recent
	 * caller.
	 */
	private static Context mContext = null;

	private static Handler handler = null;
	
	/**
	 * Path of the file loaded into the player. It is null after stopAudio(View), a reload or a
	 * release. playAudio compares it with the requested path to decide whether to pause, switch or
	 * restart.
	 */
	private String currentPlayingAudioName = null;
	
    /**
     * Button showing the stop drawable while its file plays, kept so that a switch or a completion
     * can reset it.
     */
    private View  currentPlayingAudioBtn = null;
    
    /**
     * Directory of the current download; the tmp file and the final file both sit here.
     */
    private String fileDir;
    
    private String fileName;
	
	/**
	 * The player is created again here after releaseMediaPlayer has set it to null, so a later
	 * call restores playback.
	 */
	public static ImageAndAudioUtil getInstance(Context context){
		if(instance == null){
			instance = new ImageAndAudioUtil();
		}
		if(mMediaPlayer == null){
			mMediaPlayer = new MediaPlayer();
		}
		if(handler == null){
			handler = new Handler();
		}
		mContext = context;
		return instance;
	}
	
	/**
	 * 加载语音，下载完成后修改UI为可播放
	 * @param urlStr 语音地址
	 * @param fileDir 语音保存地址
	 * @param fileName 语音保存名称
	 * @param playBt 播放按钮
	 */
	public void loadAudio(String urlStr,final String fileDir,final String fileName,final ImageView playBt){
		// The paths are kept on the shared instance. Each callback sets them again to its own
		// paths before it writes, renames or deletes.
		this.fileDir = fileDir;
		this.fileName = fileName;
		AsyncHttpUtil.downloadAudio(mContext, urlStr,
				new AsyncHttpResponseHandler() {
			
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ImageAndAudioUtil.this.fileDir = fileDir;
						ImageAndAudioUtil.this.fileName = fileName;
						// Order matters: the bytes go to the tmp file first and are renamed only
						// after a full write. A write that throws leaves only the tmp file, which
						// the catch deletes.
						try {
							downingAudio(responseBody);
							renameTmpFile();
							roadAudioUIChange(playBt);
						} catch (Exception e) {
							deleteTmpFile();
							e.printStackTrace();
						}
					}
					
					// Progress is ignored; the button appears only on success.
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ImageAndAudioUtil.this.fileDir = fileDir;
						ImageAndAudioUtil.this.fileName = fileName;
						deleteTmpFile();
					}

		});
	}
	
	

	/**
	 * 删除下载语音的临时文件
	 */
	private void deleteTmpFile(){
		// Paths are joined with a double slash and a bare tmp suffix. For fileDir /a and fileName
		// b.amr, the tmp file is /a//b.amrtmp.
		File downloadFile = new File(fileDir+"//"+fileName+"tmp");
		if(downloadFile.exists())
			downloadFile.delete();
	}
	
	
	/**
	 * 重命名语音临时文件
	 */
	private void renameTmpFile(){
		// When no tmp file exists this does nothing, and onSuccess still goes on to show the
		// button.
		File downloadFile = new File(fileDir+"//"+fileName+"tmp");
		if(downloadFile.exists()){
			downloadFile.renameTo(new File(fileDir+"//"+fileName));
		}
	}
	
	/**
	 * 下载音频文件
	 * @param fileBytes 音频数据
	 * @throws Exception
	 */
	private void downingAudio(byte[] fileBytes) throws Exception{
		// mkdirs creates any missing parent directories and just returns false if they already
		// exist.
		new File(fileDir).mkdirs();
		// An existing tmp file with this name is truncated and overwritten.
		FileOutputStream fileOutputStream = new FileOutputStream(new File(fileDir+"//"+fileName+"tmp"));
		BufferedOutputStream bfoutputStream = new BufferedOutputStream(fileOutputStream);
		bfoutputStream.write(fileBytes);
		bfoutputStream.flush();
		bfoutputStream.close();
		fileOutputStream.close();
	}
	
	/**
	 * 判断音频是否存在
	 * @param filePath 音频地址
	 */
	public boolean audioIsPresent(String filePath) {
		// Checks existence only, so an empty file or a directory at this path also counts as
		// present.
		File tmpFile = new File(filePath);
		if(tmpFile.exists()){
			return true;
		}
		return false;
	}

	/**
	 * Only makes the button visible; it neither attaches a click handler nor starts playback. A
	 * null button is skipped.
	 */
	private synchronized void roadAudioUIChange(final ImageView playBt) {
				if(playBt!=null)
					playBt.setVisibility(View.VISIBLE);
	}

	/**
	 * These three listener callbacks have empty bodies, so calls through
	 * RoadReportAudioAndImgListener do nothing here.
	 */
	@Override
	public void onAudioDelete(String path, int position) {
	}

	@Override
	public synchronized void onRoadAudioListener(final Button playBt, String filePath,
			String fileName) {
	}

	@Override
	public void onImgDelete(String smallPath, int position) {
	}

	
	/**
	 * Unlike the public stopAudio, this clears the playing name and button even when nothing is
	 * playing, and resets the given button to the start drawable.
	 */
	private void stopAudio(View btn){
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
		currentPlayingAudioName = null;
        if(btn!=null)
        	btn.setBackgroundResource(R.drawable.audio_play_start);
        currentPlayingAudioBtn = null;
	}
	
	/**
	 * Keeps currentPlayingAudioName. The next playAudio for the same path then skips the reload
	 * and resumes from the paused position.
	 */
	private void pauseAudio(View btn){
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
		}
		btn.setBackgroundResource(R.drawable.audio_play_start);
	}
	
	/**
	 * Clears the playing name only if the player was playing, and leaves the button and its
	 * drawable untouched.
	 */
	public void stopAudio(){
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
			currentPlayingAudioName = null;
		}
	}
	/**
     * 播放语音
     * @param filePath
     * @param btn
     */
	public void playAudio(String filePath,View btn){
		// Null after releaseMediaPlayer until getInstance runs again.
		if(mMediaPlayer == null){
			currentPlayingAudioName = null;
			return;
		}
		
		// Trace: while a.amr plays, a tap on a.amr pauses it. A tap on b.amr stops a.amr, resets
		// its button, and then loads b.amr below.
		if(mMediaPlayer.isPlaying()){
			if(currentPlayingAudioName!=null && currentPlayingAudioName.equals(filePath)){
				pauseAudio(btn);
				return;
			}else{
				stopAudio(currentPlayingAudioBtn);
			}
			
		}
		
		// The source is loaded again only for a new file. Load errors are printed, and playback
		// is not started.
		if(currentPlayingAudioName == null || (currentPlayingAudioName!=null && !currentPlayingAudioName.equals(filePath))){
			// reset returns the player to the idle state that setDataSource requires.
			mMediaPlayer.reset();
			currentPlayingAudioName = null;
			
			try {
				mMediaPlayer.setDataSource(filePath);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}  
			
			try {
				mMediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		
		mMediaPlayer.start();
		btn.setBackgroundResource(R.drawable.audio_play_stop);
		// Recorded only after start, so a failed load leaves the name null and the next call loads
		// the file again.
		currentPlayingAudioName = filePath;
		currentPlayingAudioBtn = btn;
		mMediaPlayer.setOnCompletionListener(onCompletionListener);
		mMediaPlayer.setOnErrorListener(onErrorListener);
	}
	/**
	 * 播放语音完毕
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Runs when a file finishes and clears its name, so the next tap on that file reloads
			// it from the start.
			stopAudio(currentPlayingAudioBtn);
		}
	};
	/**
	 * 语音播放失败
	 */
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false lets MediaPlayer also call the completion listener, which runs
			// stopAudio again.
			stopAudio(currentPlayingAudioBtn);
			return false;
		}
	};
	
	
    /**
     * After this, playAudio returns without playing until getInstance creates a new player.
     * audioIsPlaying uses the player directly, so it must not be called until then.
     */
    public void releaseMediaPlayer(){
    	if(mMediaPlayer!=null){
			mMediaPlayer.release();
			currentPlayingAudioName = null;
			mMediaPlayer = null;
		}
    }
	
	/**
	 * 获取当前播放的语音路径
	 * @return
	 */
	public String getCurrentPlayingAudioName(){
		// Can return the path of a paused file, since pausing keeps the name.
		return currentPlayingAudioName;
	}
	
	/**
	 * 语音是否在播放中
	 * @return
	 */
	public boolean audioIsPlaying(){
		return mMediaPlayer.isPlaying();
	}
}
