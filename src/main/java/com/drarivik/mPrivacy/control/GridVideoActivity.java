/*
 * Shows a grid of video folders, starting a background folder scan as soon as the screen is
 * created. onCreate hides the title bar, inflates the shared folder-grid layout and shows a
 * scanning toast. It then runs three steps in a fixed order: bind the views, build the adapter and
 * scan task, and start the scan. The adapter and the scan task are both given the same handler,
 * and grid taps go to a listener that holds this activity.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

public class GridVideoActivity extends Activity {

	GridView gridView;
	TextView titleText;
	ProgressBar progressBar;
	RelativeLayout emptyLayout;
	ImageView emptyImage;
	TextView emptyText;

	public Bitmap icon;
	/**
	 * A single handler instance is passed to both the adapter and the scan task, so that their
	 * messages arrive at one place.
	 */
	Handler handler = new GridVideoHandler(this);
	private VideoFolderAdapter adapter;
	private FolderScanTask scanTask;
	AdapterView.OnItemClickListener itemClickListener = new VideoFolderItemClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.imgfolder_activity);
		
		Toast.makeText(getApplicationContext(),
				this.getString(R.string.gridvideo_scaning_video),
				3000).show();
		
		// Views are bound first because initAdapter attaches the adapter to gridView, which would
		// still be null here otherwise.
		bindViews();

		initAdapter(handler);

		// The scan task only exists after initAdapter has run, so startScan must come last.
		startScan();			
	}

	private void loadIcon() {

		icon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.app_icon);
	}

	private void bindViews() {
		gridView = (GridView) this.findViewById(R.id.gvImgFolder);
		titleText = (TextView) this.findViewById(R.id.title_media);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.rl_null);
		emptyImage = (ImageView) this.findViewById(R.id.iv_null);
		emptyText = (TextView) this.findViewById(R.id.tv_null);
		titleText.setText(R.string.addPrivateVideo);
	}

	private void initAdapter(Handler handler) {
		// init adapter
		this.adapter = new VideoFolderAdapter(this, handler);
		this.scanTask = new FolderScanTask(adapter, handler);
		gridView.setAdapter(this.adapter);
	}

	private void startScan() {
		this.scanTask.execute();
		gridView.setOnItemClickListener(this.itemClickListener);
	}
}
