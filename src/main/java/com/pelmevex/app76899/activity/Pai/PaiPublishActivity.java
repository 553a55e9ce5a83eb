/*
 * Builds one post on one screen and hands it off. initData gathers text, pictures or a video from
 * the intent and the shared selection; the picker and place screens report back through
 * onActivityResult; publish writes everything to the local database before starting the service.
 * The picked pictures live in the app-wide list from MyApplication.getmSeletedImg(): the picker
 * fills it, showPhotos copies it into the grid's photos list, and publish empties it. The place
 * lives in address, latitude and longitude, which only showAddress sets.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.adapter.PaiPhotoGridAdapter;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.pai.ImagePathEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.entity.pai.PublishVideoEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.MyScrollView;
import com.pelmevex.app76899.wedgit.PasteEditText;
import com.pelmevex.app76899.wedgit.SquareGridView;
import com.pelmevex.app76899.wedgit.topicview.TopicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a pai post: text with the pictures picked (MyApplication.getmSeletedImg(), or the
 * "share_img_list" extra), or with one video ("VIDEO_PATH", "COVER_PATH"), and the place picked
 * in PaiPublishChoosePoiActivity (its delete icon clears it). Publishing stores the
 * post in the local publish queue and hands it to UpLoadService (type 3), which sends it. Without
 * media and unless "need_start_photo_select_activity" is false, the picture picker opens first.
 */
public class PaiPublishActivity extends BaseActivity {

    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_POI = 2;

    LinearLayout llRoot;
    Toolbar toolbar;
    TextView tvTitle;
    Button btnBack;
    Button btnPublish;
    PasteEditText paiPublishEtInput;
    SquareGridView photoGrid;
    TopicView topicView;
    TextView tvTopic;
    LinearLayout llFace;
    ImageView imvFace;
    LinearLayout llHideKeyBoard;
    TextView tvAddress;
    ImageView imvDelAddress;
    ViewPager emojiViewPager;
    CircleIndicator circleIndicator;
    MyScrollView scrollView;
    RelativeLayout rlVideo;
    SimpleDraweeView sdvCover;
    ImageView imvPlay;
    LinearLayout llAt;
    TextView tvHotTopic;

    private List<String> photos = new ArrayList<>();
    private PaiPhotoGridAdapter photoAdapter;
    private String videoPath;
    private String coverPath;
    private String address = "";
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        // The login check runs before any other setup and finishes the screen, so a logged-out
        // user lands on the login page and no post can be built.
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        tvTitle.setText(getString(R.string.pai_name));
        topicView.setVisibility(View.GONE);
        tvTopic.setVisibility(View.GONE);
        tvHotTopic.setVisibility(View.GONE);
        llFace.setVisibility(View.GONE);
        imvFace.setVisibility(View.GONE);
        // Starts with no place: the row reads as the pick prompt and the delete icon is hidden.
        showAddress("", "", "");
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, PaiPublishChoosePoiActivity.class), REQUEST_CODE_POI);
            }
        });
        imvDelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddress("", "", "");
            }
        });
        llAt.setVisibility(View.GONE);

        String shareText = getIntent().getStringExtra("share_text");
        if (!StringUtils.isEmpty(shareText)) {
            paiPublishEtInput.setText(shareText);
        }
        ArrayList<CharSequence> shareImages = getIntent().getCharSequenceArrayListExtra("share_img_list");
        // Shared pictures replace whatever the app-wide selection held, so leftover picks do not
        // join the shared ones.
        if (shareImages != null) {
            MyApplication.getmSeletedImg().clear();
            for (CharSequence image : shareImages) {
                MyApplication.getmSeletedImg().add(image.toString());
            }
        }
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        coverPath = getIntent().getStringExtra("COVER_PATH");

        photoAdapter = new PaiPhotoGridAdapter(context, photos);
        // The adapter gets the photos list itself; showPhotos refills that list and notifies the
        // adapter.
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tile whose entry is "add" opens the picker; taps on picked pictures do
                // nothing here.
                if ("add".equals(photos.get(position))) {
                    openPicker();
                }
            }
        });
        // A video path decides the mode: the grid is hidden, the cover is shown, and the picker
        // never opens on its own.
        if (!StringUtils.isEmpty(videoPath)) {
            photoGrid.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(sdvCover, StringUtils.isEmpty(coverPath) || coverPath.startsWith("http")
                    ? coverPath + "" : "file://" + coverPath);
        } else {
            rlVideo.setVisibility(View.GONE);
            showPhotos();
            boolean needPicker = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
            // The picker opens by itself only when the extra allows it and nothing is selected
            // yet, so a share that brings pictures skips it.
            if (needPicker && MyApplication.getmSeletedImg().isEmpty()) {
                openPicker();
            }
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void openPicker() {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", true);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture result is handled whatever the result code, because the picker works on the
        // app-wide selection and the grid is simply rebuilt from it as it now stands.
        if (requestCode == REQUEST_CODE_PHOTO) {
            showPhotos();
        } else if (requestCode == REQUEST_CODE_POI && resultCode == RESULT_OK && data != null) {
            // "Don't show the place" comes back without coordinates.
            String lat = data.getStringExtra("latitude");
            showAddress(StringUtils.isEmpty(lat) ? "" : data.getStringExtra("poi_name"), lat, data.getStringExtra("lontitude"));
        }
    }

    /**
     * The place sent with the post; without one the row offers to pick it.
     */
    private void showAddress(String name, String lat, String lng) {
        address = name;
        // Coordinates are kept only together with a name: showAddress("", "30.1", "120.2") stores
        // empty latitude and longitude, so a post never carries a position without a place name.
        latitude = StringUtils.isEmpty(name) ? "" : lat;
        longitude = StringUtils.isEmpty(name) ? "" : lng;
        tvAddress.setText(StringUtils.isEmpty(name) ? "所在位置" : name);
        imvDelAddress.setVisibility(StringUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }

    /**
     * The grid shows the picked pictures and, while there is room, the "add" tile.
     */
    private void showPhotos() {
        photos.clear();
        photos.addAll(MyApplication.getmSeletedImg());
        // The placeholder check runs after the copy, so the "add" tile is judged against the new
        // picture count.
        photoAdapter.ensureAddPlaceholder();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Queues the post and starts the upload service on it.
     */
    private void publish() {
        String content = paiPublishEtInput.getText().toString().trim();
        // The selection is copied because it is cleared further down; the image rows are written
        // from this snapshot.
        List<String> images = new ArrayList<>(MyApplication.getmSeletedImg());
        // A post needs at least one of text, a picture or a video; whitespace-only text counts as
        // none because of the trim.
        if (StringUtils.isEmpty(content) && images.isEmpty() && StringUtils.isEmpty(videoPath)) {
            Toast.makeText(context, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        Long videoId = null;
        if (!StringUtils.isEmpty(videoPath)) {
            PublishVideoEntity video = new PublishVideoEntity(null, videoPath, coverPath, getIntent().getStringExtra("share_video_key"),
                    getIntent().getIntExtra("width", 0), getIntent().getIntExtra("height", 0));
            // The video row is inserted first because its generated id goes into the post row; a
            // post without video carries a null id.
            videoId = DaoManager.getPublishVideoDao().insert(video);
        }
        Pai_PublishEntity entity = new Pai_PublishEntity(null, UserSession.getInstance().getUid2(), 1, content,
                content, longitude, latitude, address, videoId, false);
        // The post's row id links each image row below and tells the service which queued post to
        // send.
        long entityId = DaoManager.getPaiPublishDao().insert(entity);
        for (String image : images) {
            DaoManager.getImagePathDao().insert(new ImagePathEntity(null, entityId, null, image));
        }
        // The app-wide selection is emptied once the rows are written, so the next post starts
        // without these pictures.
        MyApplication.getmSeletedImg().clear();

        Intent intent = new Intent(context, UpLoadService.class);
        intent.putExtra("type", 3);
        intent.putExtra("upload_entity_id", entityId);
        intent.putExtra("publish_item_sending_index", 0);
        // The video path is passed only for a video post.
        if (!StringUtils.isEmpty(videoPath)) {
            intent.putExtra("upload_video_path", videoPath);
        }
        startService(intent);
        // The screen closes right after starting the service, and sending goes on without it.
        finish();
    }
}
