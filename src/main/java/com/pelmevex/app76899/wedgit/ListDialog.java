/*
 * Lets the user pick one entry from a string-array resource and reports the pick on the
 * application bus. The constructor loads the items and sizes the list, and showList binds the
 * items and records listType. A tap packs listType, the item text and its one-based position into
 * a ProfileInfo, posts it and dismisses the dialog.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.profile.ProfileInfo;

public class ListDialog extends Dialog {

	private ListView listView;
	private Context context;
	private String[] items;
	/**
	 * Set by showList and read in the click handler, so it must be set before any tap.
	 */
	private int listType;

	public ListDialog(Context context, int resid) {
		super(context, R.style.DialogTheme);
		this.context = context;
		initView(resid);
	}

	private void initView(int resid) {

		items = context.getResources().getStringArray(resid);

		View currentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_custom_list, null);

		LinearLayout.LayoutParams layoutParams;

		// Lists of more than six items get a fixed 600×580 pixel box and scroll within it. Shorter
		// lists wrap their content at 600 pixels wide.
		if (items.length > 6) {
			layoutParams = new LinearLayout.LayoutParams(600, 580);
		} else {
			layoutParams = new LinearLayout.LayoutParams(600,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.setContentView(currentView, layoutParams);

		listView = (ListView) currentView.findViewById(R.id.lv_content);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String text = items[position];
				// The ProfileInfo fields carry list data: userId holds listType, nickname holds
				// the entry and age holds the one-based index. For example, listType 3 and the
				// third row give userId 3 and age 3.
				ProfileInfo profileInfo = new ProfileInfo();
				profileInfo.setUserId(listType);

				profileInfo.setNickname(text);
				profileInfo.setAge(position + 1);
				MyApplication.getBus().post(profileInfo);

				dismiss();
			}
		});
	}

	public void showList(int listType) {
		// A new adapter is built on each call over the same items array.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				R.layout.item_content_detail, R.id.tv_content, items);
		listView.setAdapter(arrayAdapter);
		this.listType = listType;
		show();
	}
}
