/*
 * initData builds a three-column grid, adds a scroll listener and starts the first load. Later
 * loads start only when the grid comes to rest on its last cell. loadAlbum pages by the side id of
 * the last photo in PhotoAdapter.photos, and that same list is what the viewer opens on. The
 * loading and noMore flags keep at most one request running and stop paging after an empty page.
 */
package com.pelmevex.app76899.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.pai.UserAlbumEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 相册
 * The photos of user "uid" on PersonHomeActivity in a 3-column grid, loaded a page at a time with
 * ApiRequest.loadMessagesSince (after the side id of the last photo shown). A photo opens
 * PhotoSeeAndSaveActivity on the whole album.
 */
public class AlbumFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private PhotoAdapter adapter;
    private ApiRequest<UserAlbumEntity> request;
    /**
     * Stays 0 when the arguments carry no "uid" string.
     */
    private int uid;
    /**
     * True from the start of a request until its onAfter, so the scroll listener never sends a
     * second one.
     */
    private boolean loading;
    /**
     * Never reset in this instance: once a page comes back empty, scrolling no longer loads.
     */
    private boolean noMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_album;
    }

    @Override
    protected void initData() {
        if (getArguments() != null && getArguments().getString("uid") != null) {
            uid = Integer.parseInt(getArguments().getString("uid"));
        }
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 30 photos, a stop with cell 29 visible loads more; a stop with
                // cell 20 last does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadAlbum();
                }
            }
        });
        request = new ApiRequest<>();
        loadingView.showLoading(false);
        loadAlbum();
    }

    private void loadAlbum() {
        loading = true;
        // The first page asks from 0; each later page asks from the side id of the last photo
        // held, so the server continues after it.
        int sinceId = adapter.photos.isEmpty() ? 0 : adapter.photos.get(adapter.photos.size() - 1).getSide_id();
        request.loadMessagesSince(uid, sinceId, new HttpCallback<UserAlbumEntity>() {
            @Override
            public void onSuccess(UserAlbumEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                List<AttachesEntity> photos = new ArrayList<>();
                // A non-zero ret counts as a page with no photos, so it also ends paging.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    // An item may carry several attaches; they are flattened into one list in
                    // order.
                    for (UserAlbumEntity.DataEntity item : entity.getData()) {
                        if (item.getAttaches() != null) {
                            photos.addAll(item.getAttaches());
                        }
                    }
                }
                // The empty notice replaces the loading view only when the grid holds no photo at
                // all.
                if (photos.isEmpty()) {
                    noMore = true;
                    if (adapter.photos.isEmpty()) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "还没有照片");
                    }
                } else {
                    adapter.addPhotos(photos);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                super.onError(request, e, code);
                // Once photos are shown, a failure shows nothing; loading is cleared in onAfter,
                // so the next idle stop on the last cell tries again.
                if (adapter.photos.isEmpty()) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadAlbum();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // This is the only place loading is cleared; both the scroll listener and the
                // retry click depend on it.
                loading = false;
            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // False until initData has found the grid, so an unbuilt tab reports that it cannot
        // scroll.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    /**
     * Square photo cells.
     */
    static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        /**
         * The fragment reads this list directly for the since id and its empty checks, and only
         * addPhotos appends to it.
         */
        private ArrayList<AttachesEntity> photos = new ArrayList<>();

        PhotoAdapter(Context context) {
            this.context = context;
        }

        void addPhotos(List<AttachesEntity> list) {
            photos.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            // Each cell is a square one third of the screen width; for example, 1080 px gives 360
            // by 360, inset by 2 px of padding.
            int size = ResourceUtil.getScreenWidth(context) / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setPadding(2, 2, 2, 2);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageLoader.loadImage(context, (SimpleDraweeView) holder.itemView, photos.get(position).getUrl() + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    // The viewer gets the whole list as held at click time plus the bound
                    // position, so it can page through the album.
                    intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, photos);
                    intent.putExtra(PhotoSeeAndSaveActivity.POSITION, position);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
