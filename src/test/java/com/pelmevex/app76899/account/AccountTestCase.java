/*
 * Base for the account tests. Before each test it clears saved logins and the session, and it
 * offers helpers that either drive screens (typing, clicking, the login form, account rows) or
 * call the app's API classes directly. The API helpers start a request, call settle(), and then
 * read the reply captured by the callback in an AtomicReference, so they rely on settle() having
 * delivered it. passwordUser chains signIn, setPassword and signOut to leave a logged-out user who
 * can log in by password.
 */
package com.pelmevex.app76899.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.activity.login.ThirdLoginFillUserInfoActivity;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * Small steps the account tests share: typing into a field, the last toast, and the account calls
 * a user makes on other screens (setting a password, logging out, the login form, the account list).
 */
abstract class AccountTestCase extends AppTestCase {

    /** The app's database outlives a test (its DAO is process-wide): start without saved logins or a user. */
    @Before
    public void forgetAccounts() {
        // Saved accounts must go too, not just the session, because LoginActivity fills its form
        // from them and the manager lists them.
        DaoManager.getLoginAccountDb().deleteAll();
        UserSession.getInstance().logout();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as EditText; any other view
     * throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Gives the signed-in user (who has none yet) a login password. */
    static void setPassword(String password) throws Exception {
        // An empty old password is what the change call is given for a user who has none yet.
        changePassword("", password);
    }

    /** Changes the signed-in user's password through the call ChangePasswordActivity makes. */
    static void changePassword(String old, String password) throws Exception {
        // The reply arrives in a callback, so it is passed out through an AtomicReference. Only
        // onSuccess stores it; if that never runs, answer.get() is null and the assertion below
        // throws NullPointerException.
        final AtomicReference<BaseResultEntity> answer = new AtomicReference<>();
        new ApiRequest2<BaseResultEntity>().changePassword(old, password, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                answer.set(entity);
            }
        });
        settle();
        // Fails, using the server's text as the message, unless ret is 0.
        assertEquals(answer.get().getText(), 0, answer.get().getRet());
    }

    /** The ret of a password login with these values (0 when the password is right). */
    static int loginRet(String username, String password) throws Exception {
        final AtomicReference<UsersEntity> answer = new AtomicReference<>();
        new UserApi2<UsersEntity>().login(username, password, new HttpCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                answer.set(entity);
            }
        });
        settle();
        // Returns ret without asserting on it, so callers can compare it with 0 or with a refusal.
        return answer.get().getRet();
    }

    /** Logs out the way the settings page does. */
    static void signOut() throws Exception {
        // All three callbacks are empty. Only the logout's effect after settle() matters.
        AccountManager.logout(app(), new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess() {
            }
        });
        settle();
    }

    /** A user with a login password who is logged out again. */
    UserDataEntity passwordUser(String phone, String password) throws Exception {
        // setPassword acts on whoever is signed in, so signIn has to come first.
        UserDataEntity user = signIn(phone).getData();
        setPassword(password);
        signOut();
        return user;
    }

    /** A QQ user without phone or password, registered on the fill-in page and signed in. */
    static UserDataEntity platformUser(String openId, String nickname) throws Exception {
        // The four third_login extras are all the fill-in page is given; the union id is left
        // empty.
        Intent first = new Intent(app(), ThirdLoginFillUserInfoActivity.class);
        first.putExtra("third_login_open_id", openId);
        first.putExtra("third_login_type", "qq");
        first.putExtra("third_login_unionId", "");
        first.putExtra("third_login_nickname", nickname);
        click(open(ThirdLoginFillUserInfoActivity.class, first).findViewById(R.id.btn_submit));
        // Read from the session after submitting, so it is the new user only if submitting signed
        // them in.
        return UserSession.getInstance().getUserData();
    }

    static void logIn(Intent intent, String username, String password) throws Exception {
        // Opens the form from the caller's intent, so the same steps serve a plain login and the
        // add-account login started by ManagerAccountActivity.
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login.findViewById(R.id.btn_login));
    }

    /** Taps the row at this adapter position (0 is the tip, then the accounts, then "添加账号"). */
    static void tapRow(ManagerAccountActivity manager, int position) throws Exception {
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.recyclerView);
        // The list is scrolled, measured and laid out at 1080x1920 so it binds a holder for this
        // position. Without a layout pass, findViewHolderForAdapterPosition returns null and the
        // click throws.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
