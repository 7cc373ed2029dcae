/*
 * Full-screen image viewer activity holding the state its gallery helpers share: the path list,
 * the popup window and its counter, the last decoded bitmap, the popup flag and a handler for
 * popup messages. onCreate picks the paths from the launching intent, then initViews wires the
 * gallery, queues the popup to appear once the queue is idle and records the screen size. Images
 * are downsampled by powers of two, then enlarged to fill a frame of 150 by 150 times a quality
 * factor.
 */
package com.drarivik.mPrivacy.myView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.CachingFileInput;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class Main extends Activity {

	/**
	 * Screen size in pixels, set in initViews and read by the gallery, the touch handlers and the
	 * popup sizing; 0 until then.
	 */
	public static int screenWidth =  0;
	public static int screenHeight = 0;
	protected static final int MSG_HIDE_POPUP = 2;
	protected static final int MSG_SHOW_POPUP = 4;
	
	private static int maxWidth = 150;
	private static int maxHeight = 150;
	/**
	 * Written by GalleryAdapter with the bitmap of the page it built most recently.
	 */
	Bitmap currentBitmap;
	TextView counterView;
	MyGallery gallery;
	ArrayList paths;
	private int startIndex;
	PopupWindow popupWindow;
	private View controlView;
	
	float downX = 0.0f;
	float downY = 0.0f;
	boolean touchMoved = false;
	
	float scale = 1.0f;
	protected boolean popupShowing = false;
	Handler handler = new PopupHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mygallery);
        
        // There are two entries to this activity. One 
        // is to view an array of images passed to it, and the other 
        // is to show a single image specified by a Uri. 
        // 判断启动模式，是浏览模式还是查看模式
        Intent myIntent = getIntent();
        // Browsing mode reads a path list under the "pathes" extra plus a start index; an
        // ACTION_VIEW intent instead shows just the file named by its data Uri's path.
        if (!isViewAction()) {
            // 浏览模式
        	paths = myIntent.getStringArrayListExtra("pathes");
        	startIndex = myIntent.getIntExtra("index", 0);
        } else {
        	// 查看模式
        	paths = new ArrayList();
        	paths.add(myIntent.getData().getPath());
        	startIndex = 0;        	
        }
        initViews();
	}
	
	
	private void initViews() {
		controlView = this.getLayoutInflater().inflate(R.layout.image_controler, null);
		popupWindow = new PopupWindow(controlView);
		counterView = (TextView) controlView.findViewById(R.id.tv_imagecount);
    	controlView.getBackground().setAlpha(100);
        gallery = (MyGallery) findViewById(R.id.gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setAdapter(new GalleryAdapter(this, this));
        gallery.setSelection(startIndex);
        gallery.setOnItemSelectedListener(new ItemSelectedListener(this));
        gallery.setOnItemClickListener(new ItemClickListener(this));
        
        // 界面空闲后显示底部控制栏
        Looper.myQueue().addIdleHandler(new ShowPopupIdleHandler(this));

        
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	
    private boolean isViewAction() {
    	return Intent.ACTION_VIEW.equals(getIntent().getAction());
    }

	
	/**
	 * Returns null for a position outside the path list or when decodeScaled yields nothing.
	 */
	Bitmap getScaledBitmap(int position, int quality) {
        if (position < 0 || position >= paths.size()) return null;
        Bitmap bitmap = decodeScaled((String) paths.get(position), quality);
        if (bitmap != null) {
        	SoftReference ref = new SoftReference(bitmap);
        	bitmap = (Bitmap) ref.get();
        	if (bitmap == null) {
        		return null;
        	}
        }
        return bitmap;
    }
	
	/**
	 * Decodes in two passes over fresh CachingFileInput streams: the first reads only the bounds
	 * to pick a power-of-two sample size, the second decodes the pixels, which are then enlarged
	 * so neither side is smaller than the frame.
	 */
	private static Bitmap decodeScaled(String path, int quality) {
		CachingFileInput is = null;
		Bitmap tempBitmap = null;
		int scale = 1;
		try {
			is = new CachingFileInput(path);
			/* Do the first decode to just get the image size */
			if (is.available() == -1) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// return null
			BitmapFactory.decodeStream(is, null, options);// just get the image size
			// A stream BitmapFactory cannot read leaves the out sizes at -1, which gives null.
			if (options.mCancel || options.outWidth == -1	|| options.outHeight == -1) {
				return null;
			}
			is.close();
			/* Compute the scale */
			while (true) {
				// With quality 3 the limit is 900 per side: a 4000 by 3000 image tries scale 1, 2
				// and 4 (4000 / 4 = 1000 is still too wide) and stops at 8, giving 500 by 375.
				if (options.outWidth / scale <= maxWidth * 2 * quality && options.outHeight / scale <= maxHeight * 2 * quality) {
					break;
				}
				scale *= 2;
			}
			options.inSampleSize = scale;

			/* Decode one more time with real options */
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			is = new CachingFileInput(path);
			if (is.available() == -1)
				return null;
			tempBitmap = BitmapFactory
					.decodeStream(is, null, options);
			if (tempBitmap != null) {
				// 获取原图宽高
				int originalHeight = tempBitmap.getHeight();
				int originalWidth = tempBitmap.getWidth();
				// 按原图比例计算相框宽高
				float imageRatio = (float) originalWidth / originalHeight;
				float frameRatio = (float) maxWidth / maxHeight;
				// Continuing the example: 500 / 375 gives ratio 1.33, not below the frame's 1.0,
				// so the frame is 450 wide and 450 / 1.33 = 337 high.
				int frameBitmapWidth = imageRatio >= frameRatio ? maxWidth * quality : (int) (maxHeight * quality * imageRatio);
				int frameBitmapHeight = imageRatio >= frameRatio ? (int) (maxWidth * quality / imageRatio) : maxHeight * quality;

				// 待剪裁图片宽高
				int tempHeight = originalHeight;
				int tempWidth = originalWidth;

				// 计算缩放比例
				float widthScale = (float) frameBitmapWidth / tempWidth;
				float heightScale = (float) frameBitmapHeight / tempHeight;

				// Scales below 1 are raised to 1, so a decode already larger than its frame keeps
				// its size; smaller ones are enlarged, possibly by different factors per axis.
				if (widthScale < 1) {
					widthScale = 1;
				}
				if (heightScale < 1) {
					heightScale = 1;
				}

				Matrix m = new Matrix();
				m.postScale(widthScale, heightScale);// 长宽放大缩小可能不一致，这里应该注意
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempWidth,
						tempHeight, m, true);
			} else {
				// When the stream decode yields null, the file is decoded once more straight from
				// its path with the same options.
				tempBitmap = BitmapFactory.decodeFile(path, options);
			}
			is.close();
			return tempBitmap;

		} catch (Exception e) {
			e.printStackTrace();
			return tempBitmap;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}
}
