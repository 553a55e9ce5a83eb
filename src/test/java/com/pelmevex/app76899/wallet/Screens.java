/*
 * Helpers the wallet tests use to act on screens and read them. They work through Robolectric's
 * latest dialog and toast and through view trees, which they walk by visibility and exact text.
 * They also make backend calls through the app's own classes, and AppLauncher.settle waits for
 * those calls to finish before a result is read. dialog, dialogTexts and typePayPassword all act
 * on whichever dialog was shown last, so they must run right after the action that opened it.
 */
package com.pelmevex.app76899.wallet;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.GiftApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.gift.GiftSendApiEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.host.AppLauncher;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What a person sees and does in the wallet tests: dialogs, toasts, list items, the pay-password pad. */
final class Screens {

    private Screens() {
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        // Throws if no dialog has been shown yet, because getLatestDialog then has nothing to
        // return.
        return AppLauncher.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view must be an EditText, or the cast throws ClassCastException.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Types digits on the pad of the pay-password dialog shown last. */
    static void typePayPassword(String digits) {
        // The index in this array is the digit, so keys[7] is the key for 7.
        int[] keys = {R.id.tv_text_0, R.id.tv_text_1, R.id.tv_text_2, R.id.tv_text_3, R.id.tv_text_4,
                R.id.tv_text_5, R.id.tv_text_6, R.id.tv_text_7, R.id.tv_text_8, R.id.tv_text_9};
        Dialog pad = dialog();
        for (char d : digits.toCharArray()) {
            // A char minus '0' gives its digit, for example '7' - '0' = 7; a character that is not
            // a digit gives an index outside 0–9 and throws.
            pad.findViewById(keys[d - '0']).performClick();
        }
    }

    /** The shown text view with exactly this text under root, or null. */
    static TextView withText(View root, String text) {
        // A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree, so hidden
        // matches are never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, so "李四" does not match a longer line that contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Searches depth-first in child order, and the first match wins when the same text
                // appears more than once.
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list item (a RecyclerView's child) that holds the text. */
    static View item(View root, String text) {
        View v = withText(root, text);
        // Climbs from the matched text up to the direct child of a RecyclerView. The text must be
        // shown and must sit inside a RecyclerView item, or this fails on a null or non-View
        // parent.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Loads the base settings for the user now signed in, as the app's start does. */
    static void loadSettings() throws InterruptedException {
        AppConfig.getInstance().refreshUserInfo();
        // settle waits until the refreshed settings have arrived before the caller reads them.
        AppLauncher.settle();
    }

    /** The signed-in user sends gift gid to uid through the app's gift call, as GiftDialog does. */
    static GiftSendApiEntity sendGift(int gid, int uid) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back its answer.
        final GiftSendApiEntity[] answer = new GiftSendApiEntity[1];
        new GiftApi<GiftSendApiEntity>().sendGift(gid, 1, 4, uid, uid, 0, new HttpCallback<GiftSendApiEntity>() {
            @Override
            public void onSuccess(GiftSendApiEntity response) {
                answer[0] = response;
            }
        });
        AppLauncher.settle();
        // Stays null when onSuccess did not run by the time settle returned.
        return answer[0];
    }
}
