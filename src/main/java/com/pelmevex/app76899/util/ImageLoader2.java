/*
 * Static helpers over Fresco that load a URL or an app resource into a SimpleDraweeView, and
 * string helpers that rewrite gif URLs so a still image is requested instead. The sized entry
 * points load, loadImage with width and height, and loadResized all forward to loadResizedImage,
 * while parseUrl forwards to withGifFormat.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.net.Uri;

import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader2 {
	/**
	 * A null or empty url leaves the view showing whatever it had.
	 */
	public static void loadImage(SimpleDraweeView dv, String url) {
		if (StringUtils.isEmpty(url))
			return;
		dv.setImageURI(Uri.parse("" + url));

	}

	public static void loadResizedImage(SimpleDraweeView dv, String url,
	        int width, int height) {
		// Decodes at about width by height instead of full size, reuses the view's current
		// controller and does not start animations. There is no empty check, so "" + url turns a
		// null url into the text "null".
		ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setUseLastFrameForPreview(true).setDecodePreviewFrame(true).build();
		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
		        .newBuilderWithSource(Uri.parse("" + url))
		        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height))
		        .setImageDecodeOptions(decodeOptions);
		dv.setController(com.facebook.drawee.backends.pipeline.Fresco
		        .newDraweeControllerBuilder()
		        .setImageRequest(imageRequestBuilder.build())
		        .setOldController(dv.getController()).setAutoPlayAnimations(false)
		        .build());

	}

	public static void loadPreviewImage(SimpleDraweeView dv, String url,
	        int width, int height) {
		ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setUseLastFrameForPreview(true).setDecodePreviewFrame(true).build();
		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
		        .newBuilderWithSource(Uri.parse("" + url))
		        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height))
		        .setImageDecodeOptions(decodeOptions);
		dv.setController(com.facebook.drawee.backends.pipeline.Fresco
		        .newDraweeControllerBuilder()
		        .setImageRequest(imageRequestBuilder.build())
		        .setOldController(dv.getController()).setAutoPlayAnimations(false)
		        .build());

	}

	public static void loadResImage(Context context, SimpleDraweeView dv, int resInt) {
		String strUri = "res://" + context.getPackageName() + "/" + resInt;
		dv.setImageURI(Uri.parse(strUri));
	}


	public static void loadImageInto(Context context, String url) {
		if (StringUtils.isEmpty(url))
			return;
		SimpleDraweeView dv = new SimpleDraweeView(context);
		dv.setImageURI(Uri.parse("" + url));
	}

	public static boolean isGif(String url) {
		boolean isGif = false;
		// This is a plain substring test, so "a.gif?x=1" and "b.gifv" both count; a null url
		// throws.
		if (url.contains(".gif")) {
			isGif = true;
		}
		return isGif;
	}

	// Gif urls get a suffix that makes the image service return a static format
	public static String withGifFormat(String url) {
		String rUrl = "";
		if (!StringUtils.isEmpty(url)) {
			rUrl = url;
			if (rUrl.contains(".gif")) {
				if (url.contains("imageView2")) {
					rUrl = rUrl + UrlBuilder.IMAGE_FORMAT_SUFFIX;
				} else {
					rUrl = rUrl + "?imageView2/2/format/jpg";
				}
			}
		}
		return rUrl;
	}

	public static void load(SimpleDraweeView dv, String url, int width, int height) {
		loadResizedImage(dv, url, width, height);
	}

	public static void loadImage(SimpleDraweeView dv, String url, int width, int height) {
		loadResizedImage(dv, url, width, height);
	}

	public static void loadResized(SimpleDraweeView dv, String url, int width, int height) {
		loadResizedImage(dv, url, width, height);
	}

	// A gif url is asked for as a still picture
	public static String parseUrl(String url) {
		return withGifFormat(url);
	}

	public static boolean isRemoteUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}
}
