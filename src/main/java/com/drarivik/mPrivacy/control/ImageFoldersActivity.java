/*
 * Shows a grid of image folders and rescans storage each time the screen returns to the
 * foreground. onCreate only sets up the window, inflates the layout and shows a scanning toast.
 * onResume re-binds the views, keeps the existing adapter, builds a fresh scan task, and starts
 * it. The options menu offers one item, which opens a dialog of small-image filter choices handled
 * by ImageFolderDialogListener.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

public class ImageFoldersActivity extends Activity {

	GridView gridView;
	ImageFolderAdapter adapter;
	ScanStorageTask scanTask;
	TextView titleText;
	ProgressBar progressBar;

	Handler handler = new ImageFolderHandler(this);
	AdapterView.OnItemClickListener itemClickListener = new ImageFolderItemClickListener(this);

	@Override
	public void onResume() {

		// Views are looked up again here because this method runs on every resume, not just after
		// onCreate.
		gridView = (GridView) this.findViewById(R.id.gvImgFolder);
		titleText = (TextView) this.findViewById(R.id.title_media);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

		// The adapter is created only once, so folders already listed survive a pause and resume.
		if(adapter == null){
			adapter = new ImageFolderAdapter(this, this, handler);
		}
		// A new task object is built on every resume, so each return to the screen triggers a new
		// scan that feeds the same adapter.
		this.scanTask = new ScanStorageTask(this, adapter, handler);
		this.gridView.setAdapter(this.adapter);
			// The count is checked before the scan starts, so on a first visit with an empty
			// adapter the title shows the no-images message.
			if(gridView.getAdapter().getCount() == 0){
				titleText.setText(R.string.imagefolder_addimagenull);
			}
		this.scanTask.execute();
		gridView.setOnItemClickListener(this.itemClickListener);
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both features are requested before setContentView, which is a requirement for requesting
		// window features.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setProgressBarIndeterminateVisibility(true);

		setContentView(R.layout.imgfolder_activity);

		Toast.makeText(getApplicationContext(),
				this.getString(R.string.imagefolder_scan),
				Toast.LENGTH_LONG).show();
	}

	private void bindViews() {
		gridView = (GridView) this.findViewById(R.id.gvImgFolder);
		titleText = (TextView) this.findViewById(R.id.title_media);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
	}

	private void initAdapter(Handler handler) {
		// init adapter
		if(adapter == null){
			adapter = new ImageFolderAdapter(this, this, handler);
		}
		this.scanTask = new ScanStorageTask(this, adapter, handler);
		this.gridView.setAdapter(this.adapter);
		if (gridView.getAdapter().getCount() == 0) {
			titleText.setText(R.string.imagefolder_addimagenull);
		}
	}

	private void startScan() {
		this.scanTask.execute();
		gridView.setOnItemClickListener(this.itemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 	// The item id 0 given here is what onOptionsItemSelected matches in its case 0.
		 	menu.add(0, 0, 0, this.getString(R.string.imagefolder_scan_autofilter))
		              .setIcon(R.drawable.menu_image_filter);
		 	
			return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		AlertDialog.Builder builder = null;
		
		switch(item.getItemId()){
		// to filter the small image showed
		case 0:
			// Choices come from a string-array resource, and the selected index is passed to
			// ImageFolderDialogListener.
			builder = new AlertDialog.Builder(this)
				.setTitle(R.string.imagefolder_filter_small)
				.setItems(R.array.imagefolder_scan_filter_type, new ImageFolderDialogListener(this));
			builder.create().show();
			break;
		default:
			break;
		}
		
		return true;
	}
	
	private void showFilterDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.imagefolder_filter_small)
				.setItems(R.array.imagefolder_scan_filter_type, new ImageFolderDialogListener(this));
		builder.create().show();

	}

}
