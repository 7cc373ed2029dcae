/*
 * Shows a six-page swipeable introduction held in a ViewFlipper, with a row of six indicator icons
 * marking the current page. A GestureDetector receives the flipper's touch events, and onFling
 * turns horizontal flings into next or previous page moves. Navigation wraps around at both ends.
 * The back key and the title button both bring PrivateAccountActivity to the front with CLEAR_TOP
 * and SINGLE_TOP, then close this screen. onCreate also calls StorageFileUtils.createCacheFile
 * each time the guide is opened.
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
import com.drarivik.mPrivacy.storage.StorageFileUtils;

public class IntroduceActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * The minimum horizontal travel, in pixels, between the down and up events for a fling to
	 * count as a page change.
	 */
	private static final int SWIPE_DISTANCE = 20;
	/**
	 * The minimum horizontal fling speed, in pixels per second as reported by GestureDetector.
	 */
	private static final int VELOCITY_THRESHOLD = 100;
	private static final int ANIM_DURATION = 300;

	private static final int PAGE_COUNT = 6;

	private ViewFlipper flipper;
	private GestureDetector gestureDetector;

	private int currentPage;
	private int pageCount;
	/**
	 * These are indicator icons, one per page, with index i matching flipper child i. The
	 * highlighted icon must always be pageIcons[currentPage].
	 */
	private ImageView pageIcons[] = new ImageView[6];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.kn_protection_introduce);

		((TextView) this.findViewById(R.id.title_text))
				.setText(R.string.pwd_guide_introduce_title);
		((Button) this.findViewById(R.id.title_button))
				.setText(R.string.back);
		((Button) this.findViewById(R.id.title_button))
				.setOnClickListener(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		pageIcons[0] = (ImageView) findViewById(R.id.introduce0);
		pageIcons[1] = (ImageView) findViewById(R.id.introduce1);
		pageIcons[2] = (ImageView) findViewById(R.id.introduce2);
		pageIcons[3] = (ImageView) findViewById(R.id.introduce3);
		pageIcons[4] = (ImageView) findViewById(R.id.introduce4);
		pageIcons[5] = (ImageView) findViewById(R.id.introduce5);

		// pageCount must equal the number of children added to the flipper below; the modulo wrap
		// in onFling depends on it.
		pageCount = 6;

		this.flipper
				.addView(createPageView(R.string.pwd_guide_intro_tip_one,R.string.pwd_guide_intro_tip_one_desc,R.drawable.pwd_guide_intro_tip_img1));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_two,R.string.pwd_guide_intro_tip_two_desc,R.drawable.pwd_guide_intro_tip_img2));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_three,R.string.pwd_guide_intro_tip_three_desc,R.drawable.pwd_guide_intro_tip_img3));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_four,R.string.pwd_guide_intro_tip_four_desc,R.drawable.pwd_guide_intro_tip_img4));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_five,R.string.pwd_guide_intro_tip_five_desc,R.drawable.pwd_guide_intro_tip_img5));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_six,R.string.pwd_guide_intro_tip_six_desc,R.drawable.pwd_guide_intro_tip_img6));

		gestureDetector = new GestureDetector(this);
		// Every touch on the flipper is fed to the gesture detector, which calls onFling when a
		// swipe ends.
		flipper.setOnTouchListener(this);

		currentPage = 0;
		// onDown returns false, so the detector does not claim the down event. Making the flipper
		// long-clickable lets the view itself consume the down, so the remaining events of the
		// gesture keep arriving and a fling can be detected.
		flipper.setLongClickable(true);

		// The first page starts highlighted. Every other icon keeps whatever background the layout
		// gives it until a swipe changes it.
		pageIcons[currentPage].setBackgroundResource(R.drawable.main_left_icon);
		
		StorageFileUtils.createCacheFile();
	}

	private void addPages() {
		pageCount = 6;
		this.flipper
				.addView(createPageView(R.string.pwd_guide_intro_tip_one,R.string.pwd_guide_intro_tip_one_desc,R.drawable.pwd_guide_intro_tip_img1));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_two,R.string.pwd_guide_intro_tip_two_desc,R.drawable.pwd_guide_intro_tip_img2));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_three,R.string.pwd_guide_intro_tip_three_desc,R.drawable.pwd_guide_intro_tip_img3));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_four,R.string.pwd_guide_intro_tip_four_desc,R.drawable.pwd_guide_intro_tip_img4));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_five,R.string.pwd_guide_intro_tip_five_desc,R.drawable.pwd_guide_intro_tip_img5));
		this.flipper
			.addView(createPageView(R.string.pwd_guide_intro_tip_six,R.string.pwd_guide_intro_tip_six_desc,R.drawable.pwd_guide_intro_tip_img6));
	}

	@Override
	public void onBackPressed() {
		// Brings an existing PrivateAccountActivity to the top, clearing anything above it, and
		// then lets super.onBackPressed finish this screen.
		this.startActivity(new Intent(this, PrivateAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		super.onBackPressed();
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

		// e1 is the down event and e2 the up event. A positive e1 minus e2 means the finger moved
		// left, which is read as a request for the next page.
		if (e1.getX() - e2.getX() > SWIPE_DISTANCE
				&& Math.abs(velocityX) > VELOCITY_THRESHOLD) {

			// next page
			pageIcons[currentPage]
					.setBackgroundResource(R.drawable.main_right_icon);

			// This wraps forward. For example, from page 5, (5 + 1) % 6 = 0 returns to the first
			// page, matching showNext, which also wraps from the last child to the first.
			currentPage = (++currentPage) % pageCount;

			pageIcons[currentPage]
					.setBackgroundResource(R.drawable.main_left_icon);

			flipper.setInAnimation(createSlideInNextAnimation());
			flipper.setOutAnimation(createSlideOutNextAnimation());
			flipper.showNext();

		} else if (e2.getX() - e1.getX() > SWIPE_DISTANCE
				&& Math.abs(velocityX) > VELOCITY_THRESHOLD) {

			// previous page
			pageIcons[currentPage]
					.setBackgroundResource(R.drawable.main_right_icon);

			// Adding pageCount keeps the value non-negative before the modulo. For example, from
			// page 0, (-1 + 6) % 6 = 5 lands on the last page.
			currentPage = (--currentPage + pageCount) % pageCount;

			pageIcons[currentPage]
					.setBackgroundResource(R.drawable.main_left_icon);

			flipper.setInAnimation(createSlideInPrevAnimation());
			flipper.setOutAnimation(createSlideOutPrevAnimation());
			
			// The previous child index is computed with the same wrap as currentPage, so the
			// flipper and the indicators stay aligned. For example, displayed child 0 with 6
			// children gives 5.
			int displayIndex = flipper.getDisplayedChild();
			displayIndex = (--displayIndex + flipper.getChildCount())
					% flipper.getChildCount();
			flipper.setDisplayedChild(displayIndex);

		}

		// Returning false leaves the fling unconsumed.
		return false;
	}

	/**
	 * The incoming page starts one full width to the right of its place and slides left to rest.
	 * It is paired with the slide-out below, which moves the old page one width to the left.
	 */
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

	/**
	 * This mirrors the forward pair. The incoming page enters from one width to the left, and the
	 * outgoing page leaves one width to the right.
	 */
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
	 * A resource id of 0 hides the title or description instead of setting text. The views are
	 * made INVISIBLE rather than GONE, so they still take up their space.
	 */
	private View createPageView(int title,int desc, int imgres) {

		View item = LayoutInflater.from(this).inflate(
				R.layout.kn_protection_introduce_info, null);
		TextView titleText = ((TextView) item.findViewById(R.id.introduce_title));
		TextView descText = ((TextView) item.findViewById(R.id.introduce));
		ImageView image = ((ImageView) item.findViewById(R.id.tu));
		if (title == 0) {
			titleText.setVisibility(View.INVISIBLE);
		} else {
			titleText.setText(title);
		}
		if (desc == 0) {
			descText.setVisibility(View.INVISIBLE);
		} else {
			descText.setText(desc);
		}
		image.setImageResource(imgres);
		return item;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.title_button :
			// This is the same return path as onBackPressed, but here finish() closes this screen
			// explicitly.
			this.startActivity(new Intent(this,PrivateAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			this.finish();
			break;
		}
	}

}
