/*
 * On click, moves from AddAccountActivity to PrivateAccountActivity. CLEAR_TOP with SINGLE_TOP
 * reuses an instance already in the task, passing it the intent through onNewIntent, and then this
 * activity finishes.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;

final class OpenPrivateAccountListener implements View.OnClickListener
{
    final AddAccountActivity activity;
    OpenPrivateAccountListener(final AddAccountActivity activity_){
        activity = activity_;
    }
  
    @Override
    public void onClick(View v){
        Intent intent = new Intent(activity.getApplicationContext(), PrivateAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
