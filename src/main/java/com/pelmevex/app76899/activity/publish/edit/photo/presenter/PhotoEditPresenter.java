/*
 * Holds the path of the photo being edited. The constructor shows it on the view right away,
 * discardPhoto deletes the file, and confirmPhoto saves the image and returns the path to the
 * calling activity.
 */
package com.pelmevex.app76899.activity.publish.edit.photo.presenter;

import android.app.Activity;
import android.content.Context;

import com.pelmevex.app76899.activity.publish.edit.photo.contract.PhotoEditContract;
import com.pelmevex.app76899.util.ResourceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class PhotoEditPresenter implements PhotoEditContract.Presenter {

    private PhotoEditContract.View2 view;
    private Context context;
    private String photoPath;

    public PhotoEditPresenter(Context context, PhotoEditContract.View2 view, String photoPath) {
        this.context = context;
        this.view = view;
        this.photoPath = photoPath;
        // The view must already have its views bound when this runs, since showPhoto is called
        // from inside the constructor.
        view.showPhoto(photoPath);
    }

    @Override
    public void discardPhoto() {
        // Deletion runs on the io scheduler, so the caller returns, and may finish, before the
        // file is gone; a missing file is skipped. The source never emits or completes, so only
        // onSubscribe and, if an exception is thrown, onError can be reached, and both do nothing.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void confirmPhoto(Activity activity) {
        ResourceUtil.saveImage(context, photoPath);
        // The path is written into the activity's own launching intent under "photo_path", and
        // that intent is returned with RESULT_OK.
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("photo_path", photoPath));
        activity.finish();
    }

    @Override
    public void refresh() {

    }
}
