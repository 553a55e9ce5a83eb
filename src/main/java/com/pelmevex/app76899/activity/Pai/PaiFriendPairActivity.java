/*
 * Shows a pairing screen with the current user's avatar on the left and another user's on the
 * right, and opens a chat with that user on pair. initData binds the views, reads the other user's
 * uid, is_join and profile strings from the intent, turning missing strings into empty ones, then
 * loads both avatars. onClick routes three views: close and reject finish the screen, while pair
 * sends a logged-out user to login and otherwise forwards the stored values to ChatActivity.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivFinish;
    private Toolbar toolBar;
    private Button pairButton;
    private Button rejectButton;
    private SimpleDraweeView leftAvatar;
    private SimpleDraweeView rightAvatar;
    private TextView nameView;
    /**
     * 0 when the uid extra is missing.
     */
    private int uid;
    /**
     * 0 when absent, and forwarded unchanged to the chat.
     */
    private int isJoin;
    private String userName;
    private String userAvatar;
    private String age;
    private String distance;
    private String height;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_pair);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        toolBar = (Toolbar) findViewById(R.id.pai_friend_tool_bar);
        pairButton = (Button) findViewById(R.id.btn_pair);
        rejectButton = (Button) findViewById(R.id.btn_reject);
        leftAvatar = (SimpleDraweeView) findViewById(R.id.smv_left);
        rightAvatar = (SimpleDraweeView) findViewById(R.id.smv_right);
        nameView = (TextView) findViewById(R.id.tv_name);
        // Clears the toolbar's start and end content insets so its contents start at the edge.
        toolBar.setContentInsetsAbsolute(0, 0);

        pairButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        ivFinish.setOnClickListener(this);

        if(getIntent() != null){
            uid = getIntent().getIntExtra("uid", 0);
            isJoin = getIntent().getIntExtra("is_join", 0);

            // A missing value becomes "", so setText and the chat extras get empty text instead of
            // null.
            if(getIntent().getStringExtra("user_name") != null){
                userName = getIntent().getStringExtra("user_name");
            }else{
                userName = "";
            }

            // The key is read as spelled, so senders must use "user_avater" for the avatar to
            // appear.
            if(getIntent().getStringExtra("user_avater") != null){
                userAvatar = getIntent().getStringExtra("user_avater");
            }else{
                userAvatar = "";
            }

            if(getIntent().getStringExtra("age") != null){
                age = getIntent().getStringExtra("age");
            }else{
                age = "";
            }

            if(getIntent().getStringExtra("distance") != null){
                distance = getIntent().getStringExtra("distance");
            }else{
                distance = "";
            }

            if(getIntent().getStringExtra("height") != null){
                height = getIntent().getStringExtra("height");
            }else{
                height = "";
            }
        }

        // The left avatar always comes from the session, the right from the intent; an empty
        // avatar string is still passed through convertUrl.
        ImageLoader.loadImage(context, leftAvatar, ImageLoader.convertUrl(UserSession.getInstance().getFaceUrl()));
        ImageLoader.loadImage(context, rightAvatar, ImageLoader.convertUrl(userAvatar));

        nameView.setText(userName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_finish:
                finish();
                break;
            case R.id.btn_pair:
                // A logged-out user only gets the login screen; this screen stays open and pair
                // must be tapped again to reach the chat.
                if(!UserSession.getInstance().isLogin()){
                    startActivity(new Intent(context, LoginActivity.class));
                }else{
                    Intent intent = new Intent(context, ChatActivity.class);
                    // The int uid is sent as its decimal string, e.g. 42 becomes "42".
                    intent.putExtra("uid", String.valueOf(uid));
                    intent.putExtra("nickname", userName);
                    intent.putExtra("headimagename", userAvatar);
                    intent.putExtra("isFromPaiFriend", true);
                    intent.putExtra("is_join", isJoin);
                    intent.putExtra("age", age);
                    intent.putExtra("distance", distance);
                    intent.putExtra("height", height);
                    startActivity(intent);
                }
                break;
            case R.id.btn_reject:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always just closes this screen, with no return to the main tab.
        finish();
    }
}
