/*
 * Shows the screen reached when no usable password or vault state was found at launch. onCreate
 * removes the title bar, loads the layout and passes touches on the navigator image to
 * NeedPasswordTouchListener, which holds this activity.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ImageView;

import com.drarivik.mPrivacy.R;

public class NeedPasswordActivity extends Activity {

    SharedPreferences preferences;
    private ImageView navigatorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.needpassword_activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        navigatorView = (ImageView) findViewById(R.id.ivNavigater_clickable);
        // Navigation from this screen is driven by touch events rather than clicks.
        navigatorView.setOnTouchListener(new NeedPasswordTouchListener(NeedPasswordActivity.this));

    }

   
}
