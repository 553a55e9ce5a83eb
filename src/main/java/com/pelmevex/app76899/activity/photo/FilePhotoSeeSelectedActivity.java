/*
 * Shows a snapshot of the shared selection in a pager and in a thumbnail strip, and edits the live
 * list MyApplication.getmSeletedImg() in place as the check box is toggled. The pager and the
 * strip both index the snapshot, so positions stay stable while the live list shrinks or grows.
 * showPage keeps the counter and check box in step with the current page, and updateCount relabels
 * the commit button from the live list. The calling picker reads the live list after this screen
 * returns.
 */
package com.pelmevex.app76899.activity.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the picked pictures (MyApplication.getmSeletedImg()), one per page with a strip of
 * them below. The check box takes the shown picture out of the choice or puts it back. "Commit"
 * answers RESULT_OK so the picker finishes too; back just returns to the picker.
 */
public class FilePhotoSeeSelectedActivity extends BaseActivity {

    RelativeLayout toolbar;
    RelativeLayout rl_finish;
    Button btn_commit;
    MultiTouchViewPager viewpager;
    TextView tv_current_select;
    RelativeLayout rel_select;
    CheckBox cb_seclect;
    RecyclerView recyclerView;
    LinearLayout ll_bottom;

    /**
     * The pictures as they were when the preview opened, so unchecked ones stay on their page.
     */
    private List<String> photos = new ArrayList<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_photo_see_selected);
        ButterKnife.bind(this);
        loadingView.dismissLoadingView();
        // Copied once here, so later removals from the live list leave this list, and with it the
        // page count, unchanged.
        photos.addAll(MyApplication.getmSeletedImg());

        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh view that destroyItem removes again; nothing is recycled,
                // so instantiateItem must add the view to the container itself.
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                // Entries are plain file paths, so the file scheme is put in front for the loader.
                ImageLoader2.loadImage(imageView, "file://" + photos.get(position));
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter and check box in step as the user swipes; the first page is
                // set by the showPage(0) call at the end of initData, since this listener does not
                // fire for it.
                showPage(position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                // Thumbnails are a fixed 56 dp square with a 4 dp gap; their loads are resized to
                // 100 by 100 to keep decoding small.
                int size = ResourceUtil.dp2px(context, 56);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                params.rightMargin = ResourceUtil.dp2px(context, 4);
                imageView.setLayoutParams(params);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ImageLoader2.loadResizedImage((SimpleDraweeView) holder.itemView, "file://" + photos.get(position), 100, 100);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time rather than taken from the bound
                        // position, so the tap always goes to this thumbnail's current page.
                        viewpager.setCurrentItem(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The box only displays state; clicks go to rel_select so that the flip and the list
        // update happen in one place.
        cb_seclect.setClickable(false);
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped first and then its new state is read. For example, an
                // unchecked page becomes checked and its path is appended, so a re-added picture
                // lands at the end of the live list, not at its old place.
                cb_seclect.setChecked(!cb_seclect.isChecked());
                // The path comes from the snapshot, so a page that was already unchecked still
                // yields its path to add back.
                String path = photos.get(viewpager.getCurrentItem());
                if (cb_seclect.isChecked()) {
                    MyApplication.getmSeletedImg().add(path);
                } else {
                    // remove(Object) takes out only the first equal path.
                    MyApplication.getmSeletedImg().remove(path);
                }
                updateCount();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent data is sent; the picker checks this result code and commits its live
                // list.
                setResult(RESULT_OK);
                finish();
            }
        });
        // Sets the counter and box for page 0; showPage returns early when nothing was selected.
        showPage(0);
        updateCount();
    }

    private void showPage(int position) {
        // Without this guard, photos.get(position) would throw when the preview opens with an
        // empty selection.
        if (photos.isEmpty()) {
            return;
        }
        tv_current_select.setText((position + 1) + "/" + photos.size());
        // Checked means the path is still in the live list; for example, after unchecking page 2
        // and swiping back to it, the box shows unchecked.
        cb_seclect.setChecked(MyApplication.getmSeletedImg().contains(photos.get(position)));
    }

    private void updateCount() {
        // Counts the live list, not the snapshot: three previewed pictures with one unchecked show
        // 2.
        btn_commit.setText("完成(" + MyApplication.getmSeletedImg().size() + ")");
    }
}
