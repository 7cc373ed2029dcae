/*
 * Returns from the image picker to the main screen. A click starts MainActivity with the int extra
 * "key" set to 1, then finishes the picker so it leaves the back stack.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;

final class BackToMainImageListener implements View.OnClickListener
{
   final SelectImageActivity activity; 
    BackToMainImageListener( final SelectImageActivity activity_ ){
        activity = activity_;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        intent.putExtra("key", 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
