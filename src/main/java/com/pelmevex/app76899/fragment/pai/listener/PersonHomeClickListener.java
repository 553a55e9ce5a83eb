/*
 * Click handler that opens PersonHomeActivity for the user id captured at construction, sent as
 * the string extra "uid".
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.activity.My.PersonHomeActivity;

public class PersonHomeClickListener implements View.OnClickListener {

  private Context context;
  private int     userId;

  public PersonHomeClickListener(Context context, int userId) {
    this.context = context;
    this.userId = userId;
  }

  @Override
  public void onClick(View v) {
    // A user id of 0 is ignored, and nothing is opened.
    if (userId == 0)
      return;

    Intent intent = new Intent(context, PersonHomeActivity.class);
    // The int is turned into text, so the receiving activity must read "uid" as a string.
    intent.putExtra("uid", userId + "");
    context.startActivity(intent);
  }
}
