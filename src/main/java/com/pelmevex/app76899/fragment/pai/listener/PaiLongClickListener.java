/*
 * Long-press handler that opens a CopyDialog for the text captured at construction.
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.content.Context;
import android.view.View;

import com.pelmevex.app76899.wedgit.dialog.CopyDialog;

public class PaiLongClickListener implements View.OnLongClickListener {

  private Context context;
  private String  text;

  public PaiLongClickListener(Context context, String text) {
    this.context = context;
    this.text = text;
  }

  @Override
  public boolean onLongClick(View v) {
    CopyDialog copyDialog = new CopyDialog(context, text);
    copyDialog.show();
    // Returning true consumes the long press, so no ordinary click is delivered after it.
    return true;
  }
}
