/*
 * Pairs the photo edit screen's view, which only displays a photo by path, with a presenter that
 * discards or confirms that photo.
 */
package com.pelmevex.app76899.activity.publish.edit.photo.contract;

import android.app.Activity;

import com.pelmevex.app76899.base.refresh.Refreshable;

public class PhotoEditContract {

    public interface View2 {

        void showPhoto(String photoPath);

    }
    public interface Presenter extends Refreshable {

        void discardPhoto();

        void confirmPhoto(Activity activity);

    }

}
