/*
 * Dialog fragment that shares a ShareEntity with one or more recent chat contacts. show3 is the
 * entry point: it copies the recipients and entity, reads the bounds of a local image and shows
 * the fragment, and onStart relies on those fields. onStart picks a single avatar or an avatar
 * grid and a text or image preview, and dismisses when there is nothing to share or the type is
 * unsupported. Send either waits for a remote image download, finished through the handler, or
 * goes straight to sendMessages. That method sends each recipient a share or image message plus
 * optional typed text, then dismisses and posts a ContactStub on the application bus.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.contact.ContactStub;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.adapter.ChatAvatarAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareChatDialog extends BaseDialogFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initData and filled with avatars in onStart only when there are several
     * recipients.
     */
    private ChatAvatarAdapter adapter;
    private GridLayoutManager layoutManager;
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView smvAvatar;
    @BindView(R.id.smv_image)
    SimpleDraweeView smvImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Kept across showings: show3 clears and refills this list, so the caller's list is copied
     * rather than shared.
     */
    private List<ChatRecentlyEntity> entities;
    private ShareEntity shareEntity;
    /**
     * Set in show3, falling back to the current activity while the fragment is not attached; used
     * for toasts, the progress dialog and dp conversions.
     */
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Pixel bounds of a local image, read in show3; values of zero or less make showImage use its
     * default size.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Passed to FileUtils2.downloadImage. On 101 the String in obj replaces the entity's image URL
     * before sending, so the downloaded result is what gets sent; on 102 the progress dialog
     * closes and nothing is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    shareEntity.setImageUrl((String) msg.obj);
                    sendMessages();
                    break;
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Clears text typed during an earlier showing of this reused fragment.
        etContent.setText("");
        // One recipient shows their avatar and name; several switch to the avatar grid instead.
        if (entities.size() == 1) {
            smvAvatar.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageLoader.load(smvAvatar, Uri.parse(entities.get(0).getUserAvatar()));
            tvName.setText(entities.get(0).getUserName());
        } else {
            smvAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setAvatars(entities);
        }

        //是否展示图片
        if (shareEntity.getFrom() == 2) {
            smvImage.setVisibility(View.GONE);
            tvContent.setText("" + shareEntity.getUserName());
        } else {
            // With title, content and image URL all empty there is nothing to share, so the dialog
            // closes before the send label is set.
            if (TextUtils.isEmpty(shareEntity.getTitle())
                    && TextUtils.isEmpty(shareEntity.getContent())
                    && TextUtils.isEmpty(shareEntity.getImageUrl())) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            } else {
                // Type 2 needs an image URL, types 0 and 1 preview title, then content, then image
                // in that order of preference, and any other type is rejected.
                if (shareEntity.getShareType() == 2) {

                    if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
                        Toast.makeText(getContext(), "图片地址不能为空", Toast.LENGTH_SHORT).show();
                        dismiss();
                        return;
                    } else {
                        showImage();
                    }
                } else if (shareEntity.getShareType() == 0
                        || shareEntity.getShareType() == 1) {

                    // For example, a title "A" with content "B" previews "A" as text and hides the
                    // image view.
                    if (!TextUtils.isEmpty(shareEntity.getTitle())) {
                        smvImage.setVisibility(View.GONE);
                        tvContent.setText("" + shareEntity.getTitle());
                    } else if (!TextUtils.isEmpty(shareEntity.getContent())) {
                        smvImage.setVisibility(View.GONE);
                        tvContent.setText("" + shareEntity.getContent());
                    } else if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                        showImage();
                    }
                } else {
                    Toast.makeText(getContext(), "暂不支持该类型", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
            }
        }
        // The send label gets the recipient count followed by ")", so three recipients give "3)".
        if (entities.size() > 1) {
            tvSend.setText(""+entities.size()+")");
        }else{
            tvSend.setText("");
        }
    }

    /**
     * Fits the preview inside 55% of screen width and 30% of screen height. On a 1080x1920 screen
     * the caps are 594 and 576, so a 1200x800 image becomes 594 wide and 594*800/1200 = 396 high,
     * while a 400x300 image keeps its size. Unknown bounds give the maximum width and 200dp
     * height. The scaling overwrites imageHeight with the scaled value.
     */
    private void showImage() {
        smvImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams imageLayoutParams = smvImage.getLayoutParams();
        int imageMaxWidth = (int) (ResourceUtil.getScreenWidth(MyApplication.getInstance().getCurrentActivity()) * 0.55f);
        int imageMaxHeight = (int) (ResourceUtil.getScreenHeight(MyApplication.getInstance().getCurrentActivity()) * 0.3f);

        if (imageHeight > 0 && imageWidth > 0) {
            if (imageWidth < imageMaxWidth) {
                imageLayoutParams.width = imageWidth;
            } else {
                imageLayoutParams.width = imageMaxWidth;
                // keep the aspect ratio when shrinking to the maximum width
                imageHeight = imageMaxWidth * imageHeight / imageWidth;
            }
            // Height is only clamped at this point and not rescaled against the width.
            if (imageHeight < imageMaxHeight) {
                imageLayoutParams.height = imageHeight;
            } else {
                imageLayoutParams.height = imageMaxHeight;
            }
        } else {
            imageLayoutParams.width = imageMaxWidth;
            imageLayoutParams.height = ResourceUtil.dp2px(context, 200);
        }
        smvImage.setLayoutParams(imageLayoutParams);

        if (shareEntity.getImageUrl().startsWith("http")) {
            smvImage.setImageURI(Uri.parse(shareEntity.getImageUrl()));
        } else {
            smvImage.setImageURI(Uri.parse("file://" + context.getPackageName() + "/" + shareEntity.getImageUrl()));
        }//图片
        // While an image is previewed the text line is set to the literal shown.
        tvContent.setText("");
    }

    /**
     * Exceptions from clearing the input are printed and ignored so the fragment's own dismiss
     * handling still runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            etContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_chat;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A 9dp gap between avatars in a six-column grid.
        int space = ResourceUtil.dp2px(MyApplication.getInstance().getCurrentActivity(), 9);
        layoutManager = new GridLayoutManager(getContext(), 6);
        adapter = new ChatAvatarAdapter(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // The span count of 6 must match the layout manager's, or the decoration's column math
        // would not line up with the real columns.
        recyclerView.addItemDecoration(new SpaceItemDecoration(6, space, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        // A visible preview with an http URL is downloaded first behind a progress dialog that
        // touches outside cannot close; sending resumes in the handler. All other cases send at
        // once.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (smvImage.getVisibility() == View.VISIBLE && shareEntity.getImageUrl().startsWith("http")) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在下载图片");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    FileUtils2.downloadImage(shareEntity.getImageUrl(), handler);
                } else {
                    sendMessages();
                }
            }
        });
    }

    /**
     * Reads the trimmed input once and reuses it for every recipient.
     */
    private void sendMessages() {
        String message = etContent.getText().toString().trim();
        for (ChatRecentlyEntity entity : entities) {
            // Chat type 0 means a one-to-one chat; any other value is sent as a group chat.
            EMMessage.ChatType chatType = entity.getChatType() == 0 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat;
            // Share type 2 is sent as a plain image message unless the source is 2.
            if (shareEntity.getShareType() == 2 && shareEntity.getFrom() != 2) {
                EaseMessageUtils.sendImageMessage(chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, shareEntity.getImageUrl(), null);
            } else {
                // Content that has only an image URL is also sent as an image message.
                if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent())
                        && !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getFrom() != 2) {
                    EaseMessageUtils.sendImageMessage(chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, shareEntity.getImageUrl(), null);
                } else {

                    // Maps the entity's source to the share code: 1 to 1, 0 to 2, 2 to 5, 4 to 3,
                    // 5 to 6 and 6 to 7; any other source stays 0.
                    int from = 0;
                    switch (shareEntity.getFrom()) {
                        case 1:
                            from = 1;
                            break;
                        case 0:
                            from = 2;
                            break;
                        case 2:
                            from = 5;
                            break;
                        case 4:
                            from = 3;
                            break;
                        case 5:
                            from = 6;
                            break;
                        case 6:
                            from = 7;
                            break;
                    }
                    // Code 5 sends the entity's user name and avatar in the title and image slots
                    // with empty content; other codes send title, content and image URL.
                    if (from == 5) {
                        EaseMessageUtils.sendShareMessage(shareEntity.getUserName() + "", chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, shareEntity.getUserName(), "", shareEntity.getUserAvatar(), shareEntity.getDirect(), shareEntity.getLink(), from);
                    } else {
                        EaseMessageUtils.sendShareMessage(shareEntity.getTitle() + "", chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getDirect(), shareEntity.getLink(), from);
                    }
                }
            }

            // Typed text goes as a separate text message after the shared item, only when it is
            // not empty.
            if (!TextUtils.isEmpty(message)) {
                EaseMessageUtils.sendTextMessage(message, chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, null);
            }
        }
        // After every recipient is handled, the dialog shows a toast, closes, and posts a
        // ContactStub on the bus.
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        dismiss();
        MyApplication.getBus().post(new ContactStub());
    }

    /**
     * Uses the input field's window token, and does nothing while detached or when no input
     * service is returned.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        }
    }

    /**
     * Sets the window to 310dp wide with wrapped height, centred; errors while sizing are printed
     * and ignored.
     */
    @Override
    protected void onDialogReady(Dialog dialogObject) {
        try {
            if (dialogObject != null && dialogObject.getWindow() != null) {
                dialogObject.getWindow().setLayout(ResourceUtil.dp2px(context, 310),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogObject.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty recipients or a null entity only produce a toast and leave the dialog unshown.
     */
    public void show3(FragmentManager manager, List<ChatRecentlyEntity> entityList, ShareEntity shareEntity) {
        if (entityList == null || entityList.size() <= 0 || shareEntity == null) {
            Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (entities == null) {
            entities = new ArrayList<>();
        } else {
            entities.clear();
        }
        entities.addAll(entityList);
        this.shareEntity = shareEntity;
        // Read before show, when the fragment may not be attached yet, hence the fallback.
        context = getContext() != null ? getContext() : MyApplication.getInstance().getCurrentActivity();

        // For a local image only the bounds are decoded (inJustDecodeBounds), so no pixel memory
        // is used; a file that cannot be decoded gives -1 sizes.
        if (shareEntity.getShareType() == 2 && !shareEntity.getImageUrl().startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(shareEntity.getImageUrl(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        // The class's simple name is the fragment tag.
        super.show(manager, ShareChatDialog.class.getSimpleName());
    }


    /**
     * Spreads a fixed gap over grid cells so adjacent columns always add up to one full space.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int space;
        private boolean includeEdge;

        public SpaceItemDecoration(int spanCount, int space, boolean includeEdge) {
            this.spanCount = spanCount;
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) { //两边都包含间隔
                // With edges included the outer sides also get spacing and the first row gets a
                // top gap.
                outRect.left = space - column * space / spanCount; // space - column * ((1f / spanCount) * space)
                outRect.right = (column + 1) * space / spanCount; // (column + 1) * ((1f / spanCount) * space)
                if (position < spanCount) { // top edge
                    outRect.top = space;
                }
                outRect.bottom = space; // item bottom
            } else { //两边都不包含间隔
                // Without edges, for space 12 and six columns: column 0 gets left 0 and right 10,
                // column 1 left 2 and right 8, up to column 5 with left 10 and right 0. Each right
                // plus the next left is 12.
                outRect.left = column * space / spanCount; // column * ((1f / spanCount) * space)
                outRect.right = space - (column + 1) * space / spanCount; // space - (column + 1) * ((1f /    spanCount) * space)
                // Rows after the first get a top gap, so the grid has none above the first row.
                if (position >= spanCount) {
                    outRect.top = space; // item top
                }
            }
        }
    }
}
