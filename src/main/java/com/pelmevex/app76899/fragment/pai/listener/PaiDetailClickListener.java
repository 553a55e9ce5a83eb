/*
 * Click handler that opens PaiDetailActivity for one post, passing the id captured at construction
 * under the string extra "id".
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;

public class PaiDetailClickListener implements View.OnClickListener {

  private Context context;
  private String  paiId;

  public PaiDetailClickListener(Context context, String paiId) {
    this.context = context;
    this.paiId = paiId;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(context, PaiDetailActivity.class);
    intent.putExtra("id", paiId);
    context.startActivity(intent);
  }
}
