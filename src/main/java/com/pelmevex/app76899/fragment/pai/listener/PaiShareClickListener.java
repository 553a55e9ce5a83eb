/*
 * Share button handler that builds a ShareDialog on the first click. On every click it fills the
 * dialog with share data taken from the post. The WeChat option follows the app's admin flag, and
 * the moments option is on only when the logged-in user wrote the post. Both options are fixed
 * when the dialog is first built, so later changes to login or admin state do not reach it.
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.content.Context;
import android.view.View;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;

public class PaiShareClickListener implements View.OnClickListener {

  private Context               context;
  private InfoFlowPaiEntity     pai;
  private ShareDialog           shareDialog;

  public PaiShareClickListener(Context context, InfoFlowPaiEntity pai) {
    this.context = context;
    this.pai = pai;
  }

  @Override
  public void onClick(View v) {
    if (shareDialog == null) {
      shareDialog =
          new ShareDialog.Builder(context, 1).setWechat(
              MyApplication.getInstance().getIsAdmin())
              .setMoments(UserSession.getInstance().isLogin()
                  && UserSession.getInstance().getUid2()
                  == pai.getUser_id())
              .setBottomOthers(true)
              .build();
    }

    // Appending "" turns each value into a string, so a null becomes the text "null" instead of
    // throwing.
    String shareId = pai.getId() + "";
    // The title puts the author's nickname between two fixed pieces of text, followed by the
    // pai_name resource string.
    String shareTitle = "来自" + pai.getNickname() + "的" + context.getString(R.string.pai_name);
    String shareContent = pai.getTextViewContent() + "";
    String shareUrl = pai.getShare_url() + "";
    String shareImgUrl = pai.getShare_img() + "";
    int shareType = 1;
    ShareEntity shareEntity =
        new ShareEntity(shareId, shareTitle, shareUrl, shareContent,
            shareImgUrl, 1, 0, pai.getRedpkg(),
            shareType,pai.getDirect());
    LocalShareEntity localShareEntity =
        new LocalShareEntity(shareId, shareUrl, shareType, 0,
            pai.getRedpkg(), 0);

    // The local entity also carries report details: the post author's id as the report id, and the
    // post id as the item the report belongs to.
    localShareEntity.setReportId(pai.getUser_id());
    localShareEntity.setReportBelongType(2);
    localShareEntity.setReportType(1);
    localShareEntity.setReportBelongId(pai.getId());

    shareDialog.showShare(shareEntity, localShareEntity, null);
  }
}
