/*
 * Shows a preview of up to four images from a list of PaiImageEntity items, replacing its child
 * views each time setDatas is called. Lists of one to three items all use the single-image layout,
 * which shows only the first item at a decode size that shrinks as the count grows. Four or more
 * items use a four-slot layout filled from the first four. A small badge view marks GIF entries,
 * and every image load goes through ImageLoader2.
 */
package com.pelmevex.app76899.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.my.PaiImageEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AutoSquaredUpFour extends LinearLayout {

	private Context context;
	/**
	 * Keeps the last list passed to setDatas. It is replaced by reference, not copied.
	 */
	private List<PaiImageEntity> images = new ArrayList<PaiImageEntity>();;
	private String imageSuffix = null;


	public AutoSquaredUpFour(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AutoSquaredUpFour(Context context) {
		super(context);
		this.context = context;
		this.imageSuffix = "/format/jpg";
	}

	/**
	 * datas must be non-null. An empty list only clears the children and leaves the view empty.
	 * Sizes 1, 2 and 3 load at 400, 300 and 200 pixels square, and 4 or more load each slot at
	 * 150. For example, a list of six items shows items 0 to 3 at 150x150 and ignores the rest.
	 */
	public void setDatas(List<PaiImageEntity> datas) {
		this.images = datas;
		removeAllViews();
		if (datas.size() == 1) {
			// Inflating with a null parent means the root's layout_* attributes in the XML are not
			// applied, so addView gives it this LinearLayout's default layout params.
			View v = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
			if (null != v) {
				addView(v);
			}
			PaiImageEntity curentEntry = datas.get(0);
			SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_one);
			ImageView imv_hasgif = (ImageView) v.findViewById(R.id.img_hasgif);
			String path1 = "" + curentEntry.getUrl();
			// Only this one-item branch shows the GIF badge. The two- and three-item branches
			// always hide it.
			if (ImageLoader2.isGif(""+path1)) {
				imv_hasgif.setVisibility(View.VISIBLE);
				ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat(path1), 400, 400);
			} else {
				imv_hasgif.setVisibility(View.GONE);
				if(curentEntry.getUrl().startsWith("http://")||curentEntry.getUrl().startsWith("https://")) {
					ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat(path1), 400, 400);
				}else{
					ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat("res:///"+Integer.parseInt(path1)), 400, 400);
				}
			}

		} else if (datas.size() == 2) {

			View v = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
			if (null != v) {
				addView(v);
			}
			PaiImageEntity curentEntry = datas.get(0);
			SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_one);
			ImageView imv_hasgif = (ImageView) v.findViewById(R.id.img_hasgif);
			String path1 = "" + curentEntry.getUrl();
			if (ImageLoader2.isGif(path1)) {
				ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat(path1), 300, 300);
			}else{
				if(curentEntry.getUrl().startsWith("http://")||curentEntry.getUrl().startsWith("https://")) {
					ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat(path1), 300, 300);
				}else{
					ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat("res:///"+Integer.parseInt(path1)), 300, 300);
				}
			}
			imv_hasgif.setVisibility(View.GONE);
		} else if (datas.size() == 3) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
			if (null != v) {
				addView(v);
			}
			PaiImageEntity curentEntry = datas.get(0);
			SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_one);
			ImageView imv_hasgif = (ImageView) v.findViewById(R.id.img_hasgif);
			String path1 = "" + curentEntry.getUrl();
			if (ImageLoader2.isGif(path1)) {
				ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat(path1), 200, 200);
			}else{
				if(curentEntry.getUrl().startsWith("http://")||curentEntry.getUrl().startsWith("https://")) {
					ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat(path1), 200, 200);
				}else{
					ImageLoader2.loadResizedImage(iv, ImageLoader2.withGifFormat("res:///"+Integer.parseInt(path1)), 200, 200);
				}
			}
			imv_hasgif.setVisibility(View.GONE);
		} else if (datas.size() >= 4) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_four, null);
			if (null != v) {
				addView(v);
			}
			SimpleDraweeView iv_one = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_one);
			SimpleDraweeView iv_two = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_two);
			SimpleDraweeView iv_three = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_three);
			SimpleDraweeView iv_four = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_four);
			ImageView imv_hasgif_one = (ImageView) v.findViewById(R.id.img_hasgif_one);
			ImageView imv_hasgif_two = (ImageView) v.findViewById(R.id.img_hasgif_two);
			ImageView imv_hasgif_three = (ImageView) v.findViewById(R.id.img_hasgif_three);
			ImageView imv_hasgif_four = (ImageView) v.findViewById(R.id.img_hasgif_four);

			String url1 = "" + datas.get(0).getUrl();
			String url2 = "" + datas.get(1).getUrl();
			String url3 = "" + datas.get(2).getUrl();
			String url4 = "" + datas.get(3).getUrl();

			if (ImageLoader2.isGif(url1)) {
				imv_hasgif_one.setVisibility(View.VISIBLE);
			}else {
				imv_hasgif_one.setVisibility(View.GONE);
			}
			ImageLoader2.loadResizedImage(iv_one, ImageLoader2.withGifFormat(url1), 150, 150);

			if (ImageLoader2.isGif(url2)) {
				imv_hasgif_two.setVisibility(View.VISIBLE);
			}else {
				imv_hasgif_two.setVisibility(View.GONE);
			}
			ImageLoader2.loadResizedImage(iv_two, ImageLoader2.withGifFormat(url2), 150, 150);

			if (ImageLoader2.isGif(url3)) {
				imv_hasgif_three.setVisibility(View.VISIBLE);
			}else{
				imv_hasgif_three.setVisibility(View.GONE);
			}
			ImageLoader2.loadResizedImage(iv_three, ImageLoader2.withGifFormat(url3), 150, 150);

			if (ImageLoader2.isGif(url4)) {
				imv_hasgif_four.setVisibility(View.VISIBLE);
			}else{
				imv_hasgif_four.setVisibility(View.GONE);
			}
			ImageLoader2.loadResizedImage(iv_four, ImageLoader2.withGifFormat(url4), 150, 150);
		}
	}


}
