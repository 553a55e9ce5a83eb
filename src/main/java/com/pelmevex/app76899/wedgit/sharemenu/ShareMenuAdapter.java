/*
 * Renders a menu of actions from a list of integer codes, one RecyclerView item per code, and
 * attaches a click listener to each item's icon. Every item reads a single LocalShareEntity passed
 * in through setShareEntity, and the toggle and collect actions write back to it. Binding already
 * reads that entity for several codes, so it must be set before the first bind. Clicks start
 * activities, copy to the clipboard, open URLs, show dialogs or call ThreadApi and CommunityApi,
 * whose results come back through HttpCallback. The adapter reports outcomes to its owner only by
 * posting messages to the Handler it was given.
 */
package com.pelmevex.app76899.wedgit.sharemenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.SetBakNameActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app76899.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.DownVideoDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Holds no per-item state beyond the code list; what each item shows is derived at bind time from
 * its code and from the shared entity.
 */
public class ShareMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Action codes in display order. Each value selects one case in onBindViewHolder. The
     * constructor keeps the caller's list by reference, so getItemCount reflects later changes to
     * it once the caller notifies the adapter.
     */
    private List<Integer> actions;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives every result this adapter reports. The what codes sent are 1, 4, 7, 10, 11, 12, 13,
     * 14 and 999, and codes 7, 12 and 13 also carry a state in arg1.
     */
    private Handler handler;
    /**
     * One entity shared by all items. Binding reads it for codes 5, 7, 10, 12 and 13, so it must
     * be non-null before the list is first bound. Codes 12 and 13 flip flags on it, and a
     * successful collectPost stores the new collect state on it.
     */
    private LocalShareEntity shareEntity;

    /**
     * Created on the first save-video click and reused for later clicks, so one dialog instance
     * serves this adapter.
     */
    private DownVideoDialog videoDialog;

    /**
     * The inflater is derived once from the given context and reused for every item created by
     * onCreateViewHolder.
     */
    public ShareMenuAdapter(Context context,Handler handler,List<Integer> actions){
           this.context = context;
           this.handler = handler;
           this.actions = actions;
           inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is always the default and every code
        // shares this layout. Passing false for attachToRoot leaves adding the view to
        // RecyclerView.
        return new ItemViewHolder(inflater.inflate(R.layout.item_share_dialog_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
             // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
             final  ItemViewHolder itemHolder = (ItemViewHolder)holder;
             // Each case sets the icon, title text, title color, badge visibility and icon click
             // listener. Codes with no case here, for example 11, leave a recycled holder showing
             // whatever it was last bound to. Listeners capture position as it was at bind time.
             switch (actions.get(position)){

                 case 4:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_btn_delete_normal);
                     itemHolder.title.setText(context.getString(R.string.forum_delete));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.red_error));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             handler.sendEmptyMessage(999);
                             // Status 1 marks content that has a share red packet attached, so the
                             // user gets the longer TitleDialog that also explains the balance
                             // return. Any other status gets the plain ConfirmDialog. Both dialogs
                             // are shown before their listeners are attached.
                             if(shareEntity.getRedPacketStatus() == 1){
                                 //分享了红包
                                 final TitleDialog dialog = new TitleDialog(context);
                                 dialog.showWithTitle("您在内容中设置了“分享红包”，确定要删除此内容吗？",
                                         "删除后，余额将在24小时内原路返回至您的账户中",
                                         "确定删除",
                                         "我再想想");
                                 dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // getFrom 0 deletes through deletePost. Any other value
                                         // goes through deletePai. The dialog is dismissed right
                                         // after the request is started, without waiting for the
                                         // result.
                                         if (shareEntity.getFrom() == 0){
                                             deletePost();
                                         }else {
                                             deletePai();
                                         }
                                         dialog.dismiss();
                                     }
                                 });
                                 dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         dialog.dismiss();
                                     }
                                 });
                                 // Both buttons of this dialog get the same explicit color. The
                                 // ConfirmDialog branch keeps its default colors.
                                 dialog.getOkButton().setTextColor(Color.parseColor("#0072FF"));
                                 dialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                             }else {
                                 final ConfirmDialog dialog = new ConfirmDialog(context);
                                 dialog.showWithButtons("确定要删除此内容吗","确定删除", "我再想想");
                                 dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         if (shareEntity.getFrom() == 0){
                                             deletePost();
                                         }else {
                                             deletePai();
                                         }
                                         dialog.dismiss();
                                     }
                                 });
                                 dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         dialog.dismiss();
                                     }
                                 });
                             }

                         }
                     });
                     break;

                 case 5:
                     ImageLoader2.loadResImage(context, itemHolder.icon, R.mipmap.icon_add_red_packet);
                     itemHolder.title.setText(context.getResources().getString(R.string.add_share_red_packet));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             handler.sendEmptyMessage(999);
                             // Stays null unless the access check and the global switch value 1
                             // both pass. If it stays null, no activity starts and the click has
                             // no visible effect beyond message 999.
                             SendPacketEntity sendPackageEntity = null;
                             int id = 0;
                             // If tid does not parse, id stays 0 and is still used to build the
                             // entity.
                             try {
                                 id = Integer.parseInt(shareEntity.getTid());
                             } catch (NumberFormatException e) {
                                 e.printStackTrace();
                             }
                             // From 0 uses the post target type, access level 1 and the post badge
                             // flag. Any other from value uses the pai target type, level 2 and
                             // the pai flag.
                             if (shareEntity.getFrom() == 0) {

                                 if (ResourceUtil.checkRedPacketAccess(context, 1) && AppConfig.getInstance().getRedPacketSwitch() == 1) {
                                     sendPackageEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST,id);
                                     //点击分享 点不见小红点
                                     if (!PreferenceHelper.getInstance().isPostRedPacketClicked()) {
                                         PreferenceHelper.getInstance().setPostRedPacketClicked(true);
                                         notifyItemChanged(position);
                                     }
                                 }
                             }else {
                                 if (ResourceUtil.checkRedPacketAccess(context, 2) && AppConfig.getInstance().getRedPacketSwitch() == 1) {
                                     sendPackageEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI,id);
                                     if (!PreferenceHelper.getInstance().isPaiRedPacketClicked()) {
                                         PreferenceHelper.getInstance().setPaiRedPacketClicked(true);
                                         notifyItemChanged(position);
                                     }
                                 }
                             }
                             if (sendPackageEntity != null) {
                                 Intent intent = new Intent(context, SendRedPacketActivity.class);
                                 intent.putExtra("red_packet_entity", sendPackageEntity);
                                 context.startActivity(intent);
                             }
                         }
                     });
                     // The badge stays visible until the matching preference flag is stored. For
                     // example, with from 0 and the post flag still false, the badge is VISIBLE.
                     // Once the flag is set it is GONE on every later bind.
                     if (shareEntity.getFrom() == 0) {
                         if (PreferenceHelper.getInstance().isPostRedPacketClicked()) {
                             itemHolder.newBadge.setVisibility(View.GONE);
                         }else {
                             itemHolder.newBadge.setVisibility(View.VISIBLE);
                         }
                     }else {
                         if (PreferenceHelper.getInstance().isPaiRedPacketClicked()) {
                             itemHolder.newBadge.setVisibility(View.GONE);
                         }else {
                             itemHolder.newBadge.setVisibility(View.VISIBLE);
                         }
                     }
                     break;
                 case 6:
                     ImageLoader2.loadResImage(context, itemHolder.icon, R.mipmap.icon_red_packet_record);
                     itemHolder.title.setText(context.getResources().getString(R.string.red_packet_record));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Passes the entity's pid to the record screen. Here message 999 is
                             // posted after the activity is started rather than before.
                             Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                             intent.putExtra("pid", shareEntity.getPid());
                             context.startActivity(intent);
                             handler.sendEmptyMessage(999);
                         }
                     });
                     break;
                 case 7:
                     int isCollect = shareEntity.getIsCollect();
                     // A value of 1 shows the collected icon with the uncollect label, and 0 shows
                     // the opposite. Values other than 0 and 1 set neither, so the icon and title
                     // keep whatever the recycled holder last showed.
                     if (isCollect == 1){
                         ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_collected);
                         itemHolder.title.setText(context.getString(R.string.forum_uncollect));
                     }else if (isCollect == 0){
                         ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_collect_normal);
                         itemHolder.title.setText(context.getString(R.string.forum_collect));
                     }
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             handler.sendEmptyMessage(999);
                             if (UserSession.getInstance().isLogin()){
                                 try {

                                     // Reads the state at click time, not at bind time, and
                                     // requests its opposite. A value of 1 becomes 0, and 0 or any
                                     // other value becomes 1.
                                     int isCollect = shareEntity.getIsCollect();
                                     if (isCollect == 1){
                                         isCollect = 0;
                                     }else {
                                         isCollect = 1;
                                     }
                                     if (shareEntity.getFrom() == 0) {
                                         // Only the post path parses tid. A non-numeric tid throws
                                         // NumberFormatException before any request is made, and
                                         // the catch below turns it into a failure toast.
                                         int tid = Integer.valueOf(shareEntity.getTid());
                                         collectPost(tid,isCollect,position);
                                     }else {
                                         // The pai path receives only the target state. It reads
                                         // tid from the shared entity itself.
                                         collectPai(isCollect);
                                     }
                                 }catch (NumberFormatException e){
                                     e.printStackTrace();
                                     Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                 }
                             }else {
                                 goToLogin();
                             }
                         }
                     });
                     break;
                 case 8:
                     ImageLoader2.loadResImage(context, itemHolder.icon, R.mipmap.icon_bakname);
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.title.setText(context.getResources().getString(R.string.set_bak_name));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // When not logged in, only the login screen starts and no 999 message
                             // is sent.
                             if (!UserSession.getInstance().isLogin()) {
                                 goToLogin();
                             } else {
                                 String name = "";
                                 boolean firstInputName = false;
                                 // With no remark name yet, the other user's name prefills the
                                 // screen and first_enter is true. Otherwise the existing remark
                                 // name is passed with first_enter false.
                                 if (TextUtils.isEmpty(shareEntity.getRemarkName())) {
                                     firstInputName = true;
                                     name = shareEntity.getOtherName();
                                 } else {
                                     firstInputName = false;
                                     name = shareEntity.getRemarkName();
                                 }
                                 Intent intent = new Intent(context, SetBakNameActivity.class);
                                 intent.putExtra("user_name", name);
                                 // Here tid is passed as the user id. parseInt sits outside any
                                 // try, so this branch expects tid to hold a decimal integer.
                                 intent.putExtra("user_id", Integer.parseInt(shareEntity.getTid()));
                                 intent.putExtra("first_enter", firstInputName);
                                 context.startActivity(intent);
                                 handler.sendEmptyMessage(999);
                             }
                         }
                     });
                     break;
                 case 10:
                     // The icon and label reflect isIntoBlackList as it was at bind time. Nothing
                     // here flips the flag, so the item changes only when the owner updates the
                     // entity and rebinds.
                     if (shareEntity.isIntoBlackList()){
                         ImageLoader2.loadResImage(context, itemHolder.icon, R.mipmap.icon_pull_out_blacklist);
                         itemHolder.title.setText(context.getResources().getString(R.string.person_pull_out_blacklist));
                     } else {
                         ImageLoader2.loadResImage(context, itemHolder.icon, R.mipmap.icon_pull_into_blacklist);
                         itemHolder.title.setText(context.getResources().getString(R.string.person_pull_into_blacklist));
                     }
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Sends 11 when the user is already listed and 10 otherwise. No 999
                             // message is sent and the entity is not changed, so the handler
                             // decides everything that follows.
                             if (shareEntity.isIntoBlackList()){
                                 handler.sendEmptyMessage(11);
                             } else {
                                 handler.sendEmptyMessage(10);
                             }
                         }
                     });
                     break;
                 case 9:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_report);
                     itemHolder.title.setText(context.getString(R.string.forum_report));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             handler.sendEmptyMessage(999);
                             if (!UserSession.getInstance().isLogin()){
                                 goToLogin();
                             }else {
                                 switch (shareEntity.getFrom()){
                                     case 0:
                                         // A post report needs both an author id other than 0 and
                                         // a non-empty tid. For example, author 7 with tid "55"
                                         // sends user_id 7, belong_type 1, type 1 and belong_id
                                         // 55. Otherwise only a toast is shown.
                                         if (shareEntity.getAuthorId() != 0&&!TextUtils.isEmpty(shareEntity.getTid())){
                                             Intent intent = new Intent(context, ReportActivity.class);
                                             intent.putExtra("user_id",shareEntity.getAuthorId());
                                             intent.putExtra("belong_type", 1);
                                             intent.putExtra("type", 1);
                                             // Integer.valueOf here runs without a catch, so a
                                             // non-empty but non-numeric tid is not handled by
                                             // this branch.
                                             intent.putExtra("belong_id", Integer.valueOf(shareEntity.getTid()));
                                             context.startActivity(intent);
                                         }else {
                                             Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                                         }

                                         break;
                                     case 2:
                                         // For from 2, the tid is reported as a user id with
                                         // belong_type 0 and no type or belong_id. An empty tid
                                         // does nothing at all.
                                         if (!TextUtils.isEmpty(shareEntity.getTid())){
                                             Intent intent = new Intent(context, ReportActivity.class);
                                             intent.putExtra("user_id",Integer.valueOf(shareEntity.getTid()));
                                             intent.putExtra("belong_type",0);
                                             context.startActivity(intent);
                                         }
                                         break;
                                     default:
                                         // Other from values take every report field as already
                                         // prepared on the entity, with no check here.
                                         Intent intent = new Intent(context, ReportActivity.class);
                                         intent.putExtra("user_id",shareEntity.getReportId());
                                         intent.putExtra("belong_type",shareEntity.getReportBelongType());
                                         intent.putExtra("type",shareEntity.getReportType());
                                         intent.putExtra("belong_id",shareEntity.getReportBelongId());
                                         context.startActivity(intent);
                                         break;
                                 }
                             }
                         }
                     });
                     break;
                 case 12:
                     if (shareEntity.isViewMaster()){
                         ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_view_all);
                         itemHolder.title.setText(context.getString(R.string.forum_view_all));
                     }else {
                         ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_view_author);
                         itemHolder.title.setText(context.getString(R.string.forum_view_author));
                     }
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // arg1 carries the new state. If view-master was true, it becomes
                             // false and sends 0. If it was false, it becomes true and sends 1.
                             // notifyItemChanged rebinds this item so the icon and label flip to
                             // match.
                             Message message = new Message();
                             if (shareEntity.isViewMaster()){
                                 message.arg1 = 0;
                                 shareEntity.setViewMaster(false);
                             }else {
                                 shareEntity.setViewMaster(true);
                                 message.arg1 = 1;
                             }
                             notifyItemChanged(position);
                             message.what = 12;
                             handler.sendMessage(message);
                         }
                     });
                     break;
                 case 1:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_refresh);
                     itemHolder.title.setText(context.getString(R.string.forum_refresh));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Only the handler acts on refresh. The adapter sends no 999 message
                             // and changes no state.
                             handler.sendEmptyMessage(1);
                         }
                     });
                     break;
                 case 2:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_copy_url);
                     itemHolder.title.setText(context.getString(R.string.forum_copy_url));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                             // The entity's link is preferred. Only when from is 0 and the link is
                             // empty is the thread detail base URL used with the tid appended. For
                             // example, tid "123" gives that base followed directly by 123.
                             String url = shareEntity.getLink();
                             if (shareEntity.getFrom() == 0 && StringUtils.isEmpty(url)) {
                                 url = UrlBuilder.buildUrl(ApiUrls.THREAD_DETAIL)+shareEntity.getTid();
                             }
                             // The +"" forces a String for the clip text. The label argument is
                             // only the clip's description, not its content.
                             clip.setPrimaryClip(ClipData.newPlainText("label", url+""));
                             handler.sendEmptyMessage(999);
                             Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                         }
                     });
                     break;
                 case 3:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_manager);
                     itemHolder.title.setText(context.getString(R.string.forum_manager));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             String url;
                             // From 0 builds the forum manage page with tid and uid. For example,
                             // tid "55" and author 7 give ?tid=55&uid=7 after the base. Any other
                             // from value uses the side manage page with only id=tid.
                             if (shareEntity.getFrom() == 0) {
                                 url = UrlBuilder.buildUrl(ApiUrls.FORUM_MANAGE) + "?tid=" + shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                             } else {
                                 url = UrlBuilder.buildUrl(ApiUrls.SIDE_MANAGE) + "?id=" + shareEntity.getTid();
                             }
                             ResourceUtil.openUrl(context, url, true);
                             handler.sendEmptyMessage(999);
                         }
                     });
                     break;
                 case 13:
                     // The label and icon follow isOrderDesc at bind time, and the click below
                     // flips it and rebinds.
                     if (shareEntity.isOrderDesc()){
                         ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_sort_desc);
                         itemHolder.title.setText(context.getString(R.string.forum_sort_desc));
                     }else {
                         ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_sort_asc);
                         itemHolder.title.setText(context.getString(R.string.forum_sort_asc));
                     }
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // arg1 carries the previous state, the reverse of code 12. If
                             // descending was true, it sends 1 and switches to ascending. If it
                             // was false, it sends 0 and switches to descending.
                             Message message = new Message();
                             message.what = 13;
                             if (shareEntity.isOrderDesc()){
                                 message.arg1 = 1;
                                 shareEntity.setOrderDesc(false);
                             }else {
                                 shareEntity.setOrderDesc(true);
                                 message.arg1 = 0;
                             }
                            notifyItemChanged(position);
                           handler.sendMessage(message);
                         }
                     });
                     break;
                 case 14:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_to_page);
                     itemHolder.title.setText(context.getString(R.string.forum_to_page));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Jump-to-page is left entirely to the handler. No 999 message is
                             // sent and no state changes.
                             handler.sendEmptyMessage(14);
                         }
                     });
                     break;
                 case 15:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_share_edit);
                     itemHolder.title.setText(context.getResources().getString(R.string.edit));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Opens whatever edit URL the entity holds. No check is made here on
                             // its value.
                             ResourceUtil.openUrl(context,shareEntity.getAllowEditUrl(), true);
                             handler.sendEmptyMessage(999);
                         }
                     });
                     break;
                 case 16:
                     ImageLoader2.loadResImage(context, itemHolder.icon,R.mipmap.icon_share_save);
                     itemHolder.title.setText(context.getResources().getString(R.string.save_to_photo));
                     itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                     itemHolder.newBadge.setVisibility(View.GONE);
                     itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             handler.sendEmptyMessage(999);
                             // A non-empty video URL is needed before the dialog is created or
                             // shown. Otherwise only a failure toast appears.
                             if (!TextUtils.isEmpty(shareEntity.getVideoUrl())){
                                 if (videoDialog == null){
                                     videoDialog = new DownVideoDialog();
                                 }
                                 // The dialog is hosted by the activity that MyApplication reports
                                 // as current, not by this adapter's context. That activity must
                                 // expose a support fragment manager.
                                 videoDialog.show(MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), shareEntity.getVideoUrl());
                             }else {
                                 Toast.makeText(context,"视频地址获取失败",Toast.LENGTH_SHORT).show();
                             }
                         }
                     });
                     break;
             }

    }

    /**
     * Only starts the login screen from the adapter's context. Callers skip the requested action,
     * so the user has to tap the item again after logging in.
     */
    private void goToLogin(){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One item per code. Duplicate codes produce duplicate items, and an empty list shows
        // nothing.
        return actions.size();
    }

    /**
     * Looks up the four child views once per inflated item, so binding only assigns values to
     * them.
     */
    class  ItemViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView icon;
        TextView title;
        LinearLayout itemLayout;
        ImageView newBadge;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Click listeners are set only on this icon view. The title and badge are
            // display-only.
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            title = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            newBadge = (ImageView) itemView.findViewById(R.id.imv_new);
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost(){
        // Sends the tid and the fid, converted to a string, through ThreadApi. The success path is
        // routed into handleDeleteResult.
        new ThreadApi<SimpleReplyEntity>().fetchThreadInForum(shareEntity.getTid(),shareEntity.getFid() + "",new HttpCallback<SimpleReplyEntity>(){
            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                handleDeleteResult(replyEntity);
            }

            @Override
            public void onError(Request request, Exception e, int error) {
                // Errors reach only the base callback. This path shows no toast and posts no
                // message.
                super.onError(request, e, error);
            }

            // Runs the base onSuccess first, then checks ret. A ret of 0 means deleted: a toast
            // appears and message 4 is posted. Any other ret shows the server's text, with +""
            // making the toast text a String.
            public void handleDeleteResult(SimpleReplyEntity replyEntity){
                super.onSuccess(replyEntity);
                 if (replyEntity.getRet() != 0){
                     Toast.makeText(context,replyEntity.getText()+"",Toast.LENGTH_SHORT).show();
                 }else {
                     Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                     handler.sendEmptyMessage(4);
                 }
            }
        });
    }

    /**
     * 删除派的主题
     */
    private void deletePai(){
        // Unlike deletePost, this path sends only a numeric id, with no forum id.
        CommunityApi<SimpleReplyEntity> replyEntityCommunityApi = new CommunityApi<>();
        int id = 0;
        try {
            // An unparsable tid leaves id at 0, and the request is still sent with 0.
            id = Integer.parseInt(shareEntity.getTid());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        replyEntityCommunityApi.loadSideById( id, new HttpCallback<SimpleReplyEntity>(){
            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                handleDeleteResult(replyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Uses the same ret rule as the post deletion: 0 toasts success and posts message 4,
            // and any other value shows the server's text.
            public void handleDeleteResult(SimpleReplyEntity replyEntity){
                super.onSuccess(replyEntity);
                if (replyEntity.getRet() != 0){
                    Toast.makeText(context,replyEntity.getText()+"",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * 收藏帖子
     */
    private void collectPost(int tid, final int isCollect, final int position){
        // Sends the target state together with the thread id. The position is kept so the matching
        // item can be rebound when the result arrives.
        new ThreadApi<SimpleReplyEntity>().collectThread(tid,isCollect,new HttpCallback<SimpleReplyEntity>(){
            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                handleCollectResult(replyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Message 999 is posted again when the request starts, in addition to the one sent
                // by the click handler.
                handler.sendEmptyMessage(999);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleCollectResult(SimpleReplyEntity replyEntity){
                super.onSuccess(replyEntity);
                // On ret 0, the shared entity takes the requested state and this item is rebound,
                // so case 7 then shows the new icon and label. For example, requesting 1 posts
                // what 7 with arg1 1 and shows the collect-success toast. A non-zero ret changes
                // nothing and shows nothing.
                if (replyEntity.getRet() == 0){
                    shareEntity.setIsCollect(isCollect);
                    notifyItemChanged(position);
                    // Stays empty, and so produces an empty toast, if isCollect is neither 0 nor
                    // 1. The click handler only ever passes 0 or 1.
                    String resultTitle = "";
                    if (isCollect ==1) {
                        resultTitle = "收藏成功";
                    }else if(isCollect==0){
                        resultTitle = "取消收藏成功";
                    }
                    Message message = new Message();
                    message.arg1 = isCollect;
                    message.what = 7;
                    handler.sendMessage(message);
                    Toast.makeText(context,resultTitle+"",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void collectPai(final int isCollect){
        // Sends only the tid as a string. isCollect is not part of the request and is used only
        // for the toast and the message.
        new CommunityApi<SimpleReplyEntity>().loadSideDetail(shareEntity.getTid()+"",new  HttpCallback<SimpleReplyEntity>(){
            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                handleCollectResult(replyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleCollectResult(SimpleReplyEntity replyEntity){
                super.onSuccess(replyEntity);
                try {
                    // On ret 0 this shows a toast and posts what 7 with arg1 isCollect. Unlike
                    // collectPost, it neither updates shareEntity nor rebinds the item, so the
                    // icon changes only when the owner refreshes it.
                    if (replyEntity.getRet() == 0) {
                        if(isCollect == 0){
                            Toast.makeText(context,"取消收藏成功",Toast.LENGTH_SHORT).show();
                        }else if(isCollect == 1){
                            Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
                        }
                        Message message = new Message();
                        message.arg1 = isCollect;
                        message.what = 7;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    // Any exception raised while handling the result is caught and printed, so the
                    // callback never rethrows.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setShareEntity(LocalShareEntity shareEntity) {
        // Only replaces the reference and does not rebind. Items already on screen keep their old
        // state until the adapter is notified.
        this.shareEntity = shareEntity;
    }

}
