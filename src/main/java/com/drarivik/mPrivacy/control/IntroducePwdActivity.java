/*
 * Shows a three-page swipeable guide for setting up a secondary password, reusing the
 * six-indicator introduction layout with the last three indicators hidden. Opening it first
 * reports the mp_psnote event through StatsReporter. Unlike the general introduction, navigation
 * does not wrap. A backward swipe on the first page does nothing. A forward swipe on the last page
 * stays put, and it opens Set2PwdAccountActivity and closes this screen when
 * StorageFileUtils.isKeyFileAbsent() returns true. The button on the last page follows the same
 * key-file check.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.stat.StatsReporter;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

public class IntroducePwdActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 20;
	private static final int VELOCITY_THRESHOLD = 100;
	private static final int ANIM_DURATION = 300;

	private static final int PAGE_COUNT = 3;

	private ViewFlipper flipper;
	private GestureDetector gestureDetector;

	private int currentPage;
	private int pageCount;
	/**
	 * Six slots match the six indicator views in the shared layout, but only indices 0 to 2 are
	 * ever highlighted, because pageCount is 3.
	 */
	private ImageView pageIcons[] = new ImageView[6];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		StatsReporter.report(this, "mp_psnote");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.kn_protection_introduce);

		((TextView) this.findViewById(R.id.title_text))
				.setText(R.string.pwd_guide_introduce_secret_title);
		((Button) this.findViewById(R.id.title_button)).setVisibility(View.GONE);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		pageIcons[0] = (ImageView) findViewById(R.id.introduce0);
		pageIcons[1] = (ImageView) findViewById(R.id.introduce1);
		pageIcons[2] = (ImageView) findViewById(R.id.introduce2);
		pageIcons[3] = (ImageView) findViewById(R.id.introduce3);
		pageIcons[4] = (ImageView) findViewById(R.id.introduce4);
		pageIcons[5] = (ImageView) findViewById(R.id.introduce5);
		
		// These three indicators have no page behind them, so they are removed from the layout.
		pageIcons[3].setVisibility(View.GONE);
		pageIcons[4].setVisibility(View.GONE);
		pageIcons[5].setVisibility(View.GONE);

		pageCount = 3;

		this.flipper
				.addView(createPageView(R.string.pwd_guide_intro_sec_tip_one,R.drawable.pwd_guide_intro_sec_tip_img1));
		this.flipper
		.addView(createPageView(R.string.pwd_guide_intro_sec_tip_two,R.drawable.pwd_guide_intro_sec_tip_img2));
		// The third page comes from a different layout and carries the set-password button wired
		// to onClick.
		this.flipper
		.addView(createLastPage());

		gestureDetector = new GestureDetector(this);
		flipper.setOnTouchListener(this);

		currentPage = 0;
		flipper.setLongClickable(true);

		pageIcons[currentPage].setBackgroundResource(R.drawable.main_left_icon);
	}

	private void addPages() {
		pageCount = 3;
		this.flipper
				.addView(createPageView(R.string.pwd_guide_intro_sec_tip_one,R.drawable.pwd_guide_intro_sec_tip_img1));
		this.flipper
		.addView(createPageView(R.string.pwd_guide_intro_sec_tip_two,R.drawable.pwd_guide_intro_sec_tip_img2));
		this.flipper
		.addView(createLastPage());
	}

	private View createLastPage(){
		
		View item = LayoutInflater.from(this).inflate(
				R.layout.pwd_guide_introduce_last_info, null);
		((Button) item.findViewById(R.id.btn_set_2pwd)).setOnClickListener(this);
		
		return item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e1.getX() - e2.getX() > SWIPE_DISTANCE
				&& Math.abs(velocityX) > VELOCITY_THRESHOLD) {
			
			// next page
			pageIcons[currentPage]
					.setBackgroundResource(R.drawable.main_right_icon);
			// Before moving on, the old indicator was cleared. If the increment runs past the last
			// page, the branch below restores the highlight on the same page.
			currentPage++;

			if (currentPage == pageCount) {
				// This clamps rather than wraps. For example, on page 2, the increment gives 3,
				// which equals pageCount, so currentPage returns to 2 and the flipper is not
				// advanced.
				currentPage = pageCount-1;

				pageIcons[currentPage]
						.setBackgroundResource(R.drawable.main_left_icon);

				// Only when the key file is absent does a swipe past the end open the password
				// setup. Otherwise the guide simply stays on its last page.
				if(StorageFileUtils.isKeyFileAbsent()){
					this.startActivity(new Intent(this, Set2PwdAccountActivity.class));
					this.finish();
				}
				
			} else {

				pageIcons[currentPage]
						.setBackgroundResource(R.drawable.main_left_icon);

				flipper.setInAnimation(createSlideInNextAnimation());
				flipper.setOutAnimation(createSlideOutNextAnimation());
				flipper.showNext();
			}

		} else if (e2.getX() - e1.getX() > SWIPE_DISTANCE
				&& Math.abs(velocityX) > VELOCITY_THRESHOLD) {
			
			// On page 0 a backward fling is ignored, so the indicator and the flipper never go
			// below the first page.
			if(currentPage > 0){
				// previous page
				pageIcons[currentPage]
						.setBackgroundResource(R.drawable.main_right_icon);

				currentPage--;

				pageIcons[currentPage]
						.setBackgroundResource(R.drawable.main_left_icon);

				flipper.setInAnimation(createSlideInPrevAnimation());
				flipper.setOutAnimation(createSlideOutPrevAnimation());
				// showPrevious is safe here without extra index work, because the guard above
				// guarantees the flipper is not on its first child.
				flipper.showPrevious();
			}

		}

		return false;
	}

	private static Animation createSlideInNextAnimation() {
		Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		slideOut.setDuration(ANIM_DURATION);
		slideOut.setInterpolator(new AccelerateInterpolator());

		return slideOut;
	}

	private static Animation createSlideOutNextAnimation() {
		Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		slideOut.setDuration(ANIM_DURATION);
		slideOut.setInterpolator(new AccelerateInterpolator());

		return slideOut;
	}

	private static Animation createSlideInPrevAnimation() {
		Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		slideOut.setDuration(ANIM_DURATION);
		slideOut.setInterpolator(new AccelerateInterpolator());

		return slideOut;
	}

	private static Animation createSlideOutPrevAnimation() {
		Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		slideOut.setDuration(ANIM_DURATION);
		slideOut.setInterpolator(new AccelerateInterpolator());

		return slideOut;
	}

	/**
	 * The description view is always hidden, since these pages show only a title and an image.
	 */
	private View createPageView(int title,int imgres) {

		View item = LayoutInflater.from(this).inflate(
				R.layout.kn_protection_introduce_info_first, null);
		TextView titleText = ((TextView) item.findViewById(R.id.introduce_title));
		TextView descText = ((TextView) item.findViewById(R.id.introduce));
		ImageView image = ((ImageView) item.findViewById(R.id.tu));
		if (title == 0) {
			titleText.setVisibility(View.INVISIBLE);
		} else {
			titleText.setText(title);
		}
		descText.setVisibility(View.INVISIBLE);
		image.setImageResource(imgres);

		return item;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_set_2pwd:
			// If the key file is present, the screen just closes. If it is absent, setup opens
			// with extra "from" set to 0, which the swipe path does not pass.
			if(!StorageFileUtils.isKeyFileAbsent()){
				this.finish();
			}else{
				Intent intent = new Intent(this, Set2PwdAccountActivity.class);
				intent.putExtra("from", 0);
				this.startActivity(intent);
				this.finish();
			}
			break;
		}
	}

}
