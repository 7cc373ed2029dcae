/*
 * Full-screen video player that plays the file path passed in the intent extra
 * "VIDEO_STREAM_SOURCE" in a VideoView, with a controller popup (seek bar, play/pause, backward
 * and forward buttons) inflated from its own layout. Behaviour is spread over helper objects built
 * with this activity: click, seek, gesture, prepared, idle and screen-off listeners, plus a
 * Handler that receives the start, hide-controller and pause messages. These helpers reach back
 * into the package-private fields and into startPlayback, pausePlayback, togglePlayback and
 * exitPlayer. On back or destroy, if the video file still exists,
 * EncryptedFileCache.restoreBackupFile is called with its path.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;

import java.io.File;

public class PlayerActivity extends Activity {

	protected int position;
	protected int screenWidth = 0;
	/**
	 * Filled from the default display at the end of onCreate and again by updateScreenSize.
	 */
	protected int screenHeight = 0;
	protected boolean isPaused = false;
	protected boolean isSeeking = false;

	/**
	 * Message codes posted to messageHandler; the values 1, 2 and 4 are distinct, so
	 * removeMessages(MSG_HIDE_CONTROLLER) cancels only hide requests.
	 */
	protected static final int MSG_START_PLAYBACK = 1;
	protected static final int MSG_HIDE_CONTROLLER = 2;
	protected static final int MSG_PAUSE_PLAYBACK = 4;

	/**
	 * Delay before startPlayback's hide-controller message is delivered.
	 */
	protected static final int HIDE_DELAY_MS = 3000;
	protected static final int LONG_DELAY_MS = 5000;

	Handler messageHandler = new PlayerProgressHandler(this);

	private View controllerView;
	PopupWindow controllerPopup;
	LinearLayout controllerLayout;

	VideoView videoView;
	SeekBar seekBar;
	TextView playedText;
	TextView durationText;
	ImageButton playPauseButton;
	ImageButton backwardButton;
	ImageButton forwardButton;
	ImageButton backButton;
	ImageButton muteButton;
	boolean muted;
	/**
	 * Starts true because the controller is treated as visible when the player opens.
	 */
	boolean controlsShown = true;

	private View.OnClickListener controlClickListener = new PlayerControlClickListener(
			this);
	private SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekBarListener(
			this);
	private GestureDetector gestureDetector = new GestureDetector(
			new PlayerGestureListener(this));
	MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(
			this);

	protected String videoPath;
	AudioManager audioManager;

	BroadcastReceiver screenOffReceiver = new PlayerExitReceiver(
			this);

	/**
	 * Builds the window, the controller popup and its widgets, attaches all listeners and the
	 * screen-off receiver, and then loads and starts the video.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so the title
		// removal and fullscreen flags come first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_activity);
		// The controller is inflated with no parent and hosted in a PopupWindow, so its widgets
		// are looked up in controllerView rather than in the activity layout.
		controllerView = this.getLayoutInflater().inflate(
				R.layout.video_controler, null);
		controllerPopup = new PopupWindow(controllerView);
		videoView = (VideoView) this.findViewById(R.id.videoView);
		seekBar = (SeekBar) controllerView.findViewById(R.id.sbProcess);
		playedText = (TextView) controllerView.findViewById(R.id.txtPlayed);
		durationText = (TextView) controllerView.findViewById(R.id.txtDuration);
		playPauseButton = (ImageButton) controllerView
				.findViewById(R.id.ibtnPlayPause);
		backwardButton = (ImageButton) controllerView
				.findViewById(R.id.video_backward);
		forwardButton = (ImageButton) controllerView
				.findViewById(R.id.video_forward);
		controllerLayout = (LinearLayout) this
				.findViewById(R.id.play_controler);
		// An alpha of 100 out of 255 leaves the controller background partly transparent over the
		// video.
		controllerView.getBackground().setAlpha(100);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		playPauseButton.setOnClickListener(controlClickListener);
		backwardButton.setOnClickListener(controlClickListener);
		forwardButton.setOnClickListener(controlClickListener);
		seekBar.setOnSeekBarChangeListener(seekListener);
		videoView.setOnPreparedListener(preparedListener);
		Looper.myQueue().addIdleHandler(new PlayerIdleHandler(this));
		IntentFilter powerOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// The matching unregisterReceiver call is in onDestroy.
		registerReceiver(screenOffReceiver, powerOff);
		try {
			// If the intent has no extras, getExtras() returns null; the resulting exception is
			// caught, so no path is set and no start message is sent.
			videoPath = this.getIntent().getExtras()
					.getString("VIDEO_STREAM_SOURCE");
			videoView.setVideoPath(videoPath);
			messageHandler.sendEmptyMessage(MSG_START_PLAYBACK);
		} catch (Exception e) {
			;
		}
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		 startPlayback();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
         // Every touch goes to the gesture detector, and its result decides whether the event
         // counts as consumed.
         return gestureDetector.onTouchEvent(event);
    }

	/**
	 * The pending hide message is removed so the controller stays on screen while playback is
	 * paused.
	 */
	final void pausePlayback() {
		this.videoView.pause();
		this.playPauseButton.setImageResource(R.drawable.video_play);
		this.messageHandler.sendEmptyMessage(MSG_PAUSE_PLAYBACK);
		this.messageHandler.removeMessages(MSG_HIDE_CONTROLLER);
	}
	
	/**
	 * Each call queues a hide-controller message 3000 ms later, so the controls fade after
	 * playback resumes.
	 */
	final void startPlayback() {
		this.videoView.start();
		this.playPauseButton.setImageResource(R.drawable.video_pause);
		messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
				PlayerActivity.HIDE_DELAY_MS);
	}

	private void updateScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		
	}


	/**
	 * The Home key is routed through onBackPressed, so the backup restore runs, and the event is
	 * still passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			Log.e("e", "Home onclick！");
			onBackPressed();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs the backup restore only when videoPath is set and names an existing file, then leaves
	 * through the normal back handling.
	 */
	public void onBackPressed() {
		if (videoPath != null && new File(videoPath).exists()) {
			new EncryptedFileCache();
			EncryptedFileCache.restoreBackupFile(videoPath);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and callback, so none is delivered to this
		// activity after it is destroyed.
		messageHandler.removeCallbacksAndMessages(null);
		controllerPopup.dismiss();
		unregisterReceiver(screenOffReceiver);
		if (videoPath != null && new File(videoPath).exists()) {
			new EncryptedFileCache();
			EncryptedFileCache.restoreBackupFile(videoPath);
		}
		super.onDestroy();
	}

	private void initControllerViews() {
		controllerView = this.getLayoutInflater().inflate(
				R.layout.video_controler, null);
		controllerPopup = new PopupWindow(controllerView);
		videoView = (VideoView) this.findViewById(R.id.videoView);
		seekBar = (SeekBar) controllerView.findViewById(R.id.sbProcess);
		playedText = (TextView) controllerView.findViewById(R.id.txtPlayed);
		durationText = (TextView) controllerView.findViewById(R.id.txtDuration);
		playPauseButton = (ImageButton) controllerView
				.findViewById(R.id.ibtnPlayPause);
		backwardButton = (ImageButton) controllerView
				.findViewById(R.id.video_backward);
		forwardButton = (ImageButton) controllerView
				.findViewById(R.id.video_forward);
		controllerLayout = (LinearLayout) this
				.findViewById(R.id.play_controler);
		controllerView.getBackground().setAlpha(100);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	private void bindControllerListeners() {
		playPauseButton.setOnClickListener(controlClickListener);
		backwardButton.setOnClickListener(controlClickListener);
		forwardButton.setOnClickListener(controlClickListener);
		seekBar.setOnSeekBarChangeListener(seekListener);
		videoView.setOnPreparedListener(preparedListener);
		Looper.myQueue().addIdleHandler(new PlayerIdleHandler(this));
		IntentFilter powerOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, powerOff);
	}

	private void loadVideoSource() {
		try {
			videoPath = this.getIntent().getExtras()
					.getString("VIDEO_STREAM_SOURCE");
			videoView.setVideoPath(videoPath);
			messageHandler.sendEmptyMessage(MSG_START_PLAYBACK);
		} catch (Exception e) {
			;
		}
	}
	/**
	 * Finishing leads to onDestroy, where the backup restore also runs.
	 */
	void exitPlayer() {
		finish();
	}

	/**
	 * The choice rests on the VideoView's current state, so a single button can both pause and
	 * resume.
	 */
	void togglePlayback() {
		if (videoView.isPlaying()) {
			pausePlayback();
		} else {
			startPlayback();
		}
	}


}
