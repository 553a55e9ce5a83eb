/*
 * Builds one list of file paths from MediaStore queries, videos first and then pictures, and shows
 * it in PhotoGrid with an optional camera tile in front. Taps go through toggle, which edits the
 * shared MyApplication.getmSeletedImg() list within maxNum and redraws the grid and counter. The
 * camera and preview screens answer through onActivityResult: a new photo is placed on top and
 * picked. A committed preview runs commit, which either starts the pai publish screen or packs the
 * caller's extras and the first pick into the result.
 */
package com.pelmevex.app76899.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture picker. The pictures of the device are listed newest first; the choice is kept in
 * MyApplication.getmSeletedImg(), which may already hold earlier picks. Extras: "PHOTO_NUM" the
 * most that may be picked, "show_take_photo" a camera tile first, "from_type" PAI to go on to the
 * pai publish screen, "show_video" the device's videos of at most "MAX_VIDEO_SIZE" (or
 * "VIDEO_MAX_SIZE") bytes too, "show_photo" false no pictures (and no camera tile). Otherwise the
 * caller gets RESULT_OK with its "position" back as BACK_POSITION, its "CURSOR_INDEX" and its
 * "OPTION_ID" back as BACK_OPTIONID, and the first pick as "photo_path", or as "video_path" when it
 * is a video.
 */
public class PhotoActivity extends BaseActivity {

    /**
     * The two request codes only need to differ from each other; onActivityResult tells the camera
     * answer from the preview answer by them.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;

    Toolbar toolbar;
    Button btn_commit;
    RelativeLayout rl_finish;
    TextView tv_yulan;
    TextView tv_title;
    private RecyclerView rv_photo;

    /**
     * Every path in the grid, in display order and without the camera tile; videos is the subset
     * used for the play marks and to choose the result extra.
     */
    private List<String> images = new ArrayList<>();
    private List<String> videos = new ArrayList<>();
    private PhotoGrid photoGrid;
    /**
     * Upper bound on the shared selection; it is also shown in the commit button as picked/max.
     */
    private int maxNum;
    private boolean showTakePhoto;
    private CameraConfig.CAMERA_USE_MODE fromType;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        // Without PHOTO_NUM, the cap comes from AppConfig's maximum image count.
        maxNum = getIntent().getIntExtra("PHOTO_NUM", AppConfig.getInstance().getMaxImageCount());
        boolean showPhoto = getIntent().getBooleanExtra("show_photo", true);
        // The camera tile needs pictures to be listed, so show_photo false hides it whatever
        // show_take_photo says.
        showTakePhoto = showPhoto && getIntent().getBooleanExtra("show_take_photo", true);
        // Null when the extra is missing; commit then takes the plain result branch.
        fromType = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
        tv_title.setText(showPhoto ? "选择图片" : "选择视频");
        tv_yulan.setText("预览");

        if (getIntent().getBooleanExtra("show_video", false)) {
            // MAX_VIDEO_SIZE wins over VIDEO_MAX_SIZE; with neither present the limit is
            // Long.MAX_VALUE, so every video passes the size filter.
            long maxSize = getIntent().getLongExtra("MAX_VIDEO_SIZE", getIntent().getLongExtra("VIDEO_MAX_SIZE", Long.MAX_VALUE));
            // The limit is passed as a selection argument in bytes; a limit of 1000, for example,
            // keeps only videos of at most 1000 bytes.
            videos.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.SIZE + "<=?",
                    new String[]{String.valueOf(maxSize)}));
            // Videos are added first, so they head the grid before any picture, whatever their
            // dates.
            images.addAll(videos);
        }
        if (showPhoto) {
            images.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null));
        }
        // Built only after images is filled; toggle and onActivityResult both use photoGrid, and
        // no tap can reach them before the adapter is set.
        photoGrid = new PhotoGrid();
        rv_photo.setLayoutManager(new GridLayoutManager(context, 3));
        rv_photo.setAdapter(photoGrid);
        updateCount();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        tv_yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only when something is picked, because it pages through this
                // same shared list.
                if (!MyApplication.getmSeletedImg().isEmpty()) {
                    startActivityForResult(new Intent(context, FilePhotoSeeSelectedActivity.class), REQUEST_PREVIEW);
                }
            }
        });
    }

    /**
     * Paths of the device's pictures or videos (uri) that match the selection, newest first.
     */
    private List<String> query(Uri uri, String selection, String[] args) {
        // A null cursor leaves the list empty instead of failing.
        List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    private void updateCount() {
        btn_commit.setText("完成(" + MyApplication.getmSeletedImg().size() + "/" + maxNum + ")");
    }

    private void toggle(String path) {
        List<String> selected = MyApplication.getmSeletedImg();
        // A picked path is always unpicked, even at the cap. An unpicked path is added only below
        // maxNum; for example, with maxNum 1 and one pick, every other tap shows the toast until
        // that pick is tapped off.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxNum) {
            selected.add(path);
        } else {
            Toast.makeText(context, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
        }
        // Redraws the whole grid, since the position of the changed tile is not tracked here.
        photoGrid.notifyDataSetChanged();
        updateCount();
    }

    private void commit() {
        // In PAI mode the picks stay in the shared list for the pai publish screen, and the caller
        // gets no result.
        if (fromType == CameraConfig.CAMERA_USE_MODE.PAI) {
            startActivity(new Intent(context, PaiPublishActivity.class));
        } else {
            Intent data = new Intent();
            // The caller's position and OPTION_ID come back under other names, each -1 when
            // absent; CURSOR_INDEX keeps its name and defaults to 0.
            data.putExtra("BACK_POSITION", getIntent().getIntExtra("position", -1));
            data.putExtra("CURSOR_INDEX", getIntent().getIntExtra("CURSOR_INDEX", 0));
            data.putExtra("BACK_OPTIONID", getIntent().getIntExtra("OPTION_ID", -1));
            // The orientation extra is a fixed 1, whatever the pick.
            data.putExtra("orientation", 1);
            if (!MyApplication.getmSeletedImg().isEmpty()) {
                String first = MyApplication.getmSeletedImg().get(0);
                // Only the first pick is named in the result; it is reported as a video when it
                // came from the video query, and further picks stay in the shared list.
                data.putExtra(videos.contains(first) ? "video_path" : "photo_path", first);
            }
            // RESULT_OK is set even when nothing is picked; the result then carries neither path
            // extra.
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("photo_path");
            if (path != null) {
                // The new photo goes to the top of the grid, and toggle picks it if the cap
                // allows, otherwise the toast shows.
                images.add(0, path);
                toggle(path);
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // The preview may have removed or re-added picks, so the grid and counter are redrawn
            // whatever the result.
            photoGrid.notifyDataSetChanged();
            updateCount();
            if (resultCode == RESULT_OK) {
                // The preview's commit button ends both screens through this call.
                commit();
            }
        }
    }

    /**
     * The grid: the camera tile first when asked for, then the videos (with a play mark) and
     * pictures with their check marks.
     */
    private class PhotoGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * 1 when the camera tile is shown; adapter position minus this is the index into images,
         * so position 3 with the tile shows images.get(2).
         */
        private int offset() {
            return showTakePhoto ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SimpleDraweeView imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_image);
            ImageView playView = (ImageView) holder.itemView.findViewById(R.id.imv_play);
            ImageView checkView = (ImageView) holder.itemView.findViewById(R.id.imv_check);
            if (position < offset()) {
                // Holders are reused, so a view last bound as a picture may arrive here; its play
                // and check marks are hidden and its click listener is replaced.
                imageView.setImageResource(android.R.drawable.ic_menu_camera);
                playView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CameraActivity.class);
                        intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PHOTO);
                        // In PHOTO mode CameraActivity answers with photo_path, which
                        // onActivityResult reads.
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                });
                return;
            }
            // final so the click listener keeps this tile's own path.
            final String path = images.get(position - offset());
            // Resized to 200 by 200 to fit the three-column grid.
            ImageLoader2.loadResizedImage(imageView, "file://" + path, 200, 200);
            playView.setVisibility(videos.contains(path) ? View.VISIBLE : View.GONE);
            checkView.setVisibility(MyApplication.getmSeletedImg().contains(path) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
        }
    }
}
