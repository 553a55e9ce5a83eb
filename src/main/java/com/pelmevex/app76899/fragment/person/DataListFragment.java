/*
 * initData reads the serialized user from the arguments and writes each field into its TextView.
 * Without a user it shows the empty notice and fills nothing. Counts are written with
 * String.valueOf, so zero shows as 0 rather than blank. canScrollVertically is false until the
 * ScrollView is found.
 */
package com.pelmevex.app76899.fragment.person;

import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.my.ResultUserInformationEntity;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 资料
 * The profile tab of PersonHomeActivity: the loaded user ("bundle_userinfo") as a list of plain
 * facts: user name, remark name, gender, level, group, signature, fans, follows and popularity.
 */
public class DataListFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    private ScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_data;
    }

    @Override
    protected void initData() {
        scrollView = (ScrollView) getContentView().findViewById(R.id.scrollView);
        ResultUserInformationEntity.UserInformationEntity user = getArguments() == null ? null
                : (ResultUserInformationEntity.UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
        if (user == null) {
            loadingView.showEmpty(R.mipmap.icon_empty, "暂无资料");
            return;
        }
        setText(R.id.tv_username, user.getUsername());
        setText(R.id.tv_show_name, user.getShow_name());
        // Gender 2 shows 女, 1 shows 男, and any other value leaves the field empty.
        setText(R.id.tv_gender, user.getGender() == 2 ? "女" : user.getGender() == 1 ? "男" : "");
        setText(R.id.tv_level, user.getLevel_name());
        setText(R.id.tv_group, user.getGroup_name());
        // A null or empty signature falls back to the placeholder string.
        setText(R.id.tv_sign, TextUtils.isEmpty(user.getSign()) ? getString(R.string.empty_signature_tip) : user.getSign());
        setText(R.id.tv_fans, String.valueOf(user.getFans()));
        setText(R.id.tv_follows, String.valueOf(user.getFollows()));
        setText(R.id.tv_hot, String.valueOf(user.getHot()));
    }

    /**
     * Every id passed must be a TextView in fragment_person_data, or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) getContentView().findViewById(id)).setText(text);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scrollView != null && scrollView.canScrollVertically(direction);
    }
}
