/*
 * Builder gathers the gift text and the mall URL, and its show copies them into the fields of a
 * new fragment before showing it under the tag new_gift_get. onCreateDialog supplies a plain
 * Dialog with DialogTheme, and onCreateView inflates the content, fills in the text and wires the
 * close and mall buttons.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * Shown to a signed-in user who claims the new-user gift: the server's text about what it brought
 * and a button to the mall page. Made and shown through Builder.
 */
public class NewGiftGetDialog extends DialogFragment {

    private String giftBackStr;
    private String mallUrl;

    /**
     * Each setter returns the builder itself, so calls chain from create to show; a value that is
     * never set stays null.
     */
    public static class Builder {

        private String giftBackStr;
        private String mallUrl;

        public static Builder create() {
            return new Builder();
        }

        public Builder setGiftBackStr(String giftBackStr) {
            this.giftBackStr = giftBackStr;
            return this;
        }

        public Builder setMallUrl(String mallUrl) {
            this.mallUrl = mallUrl;
            return this;
        }

        public void show(FragmentManager fragmentManager) {
            NewGiftGetDialog dialog = new NewGiftGetDialog();
            // The outer class's private fields are reachable from this nested class and are
            // assigned before show, so onCreateView finds them filled.
            dialog.giftBackStr = giftBackStr;
            dialog.mallUrl = mallUrl;
            dialog.show(fragmentManager, "new_gift_get");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_gift_get, container, false);
        ((TextView) view.findViewById(R.id.tv_gift_back)).setText(giftBackStr);
        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is taken before dismiss and then handed to openUrl along with the
                // mall URL.
                Context context = getContext();
                dismiss();
                ResourceUtil.openUrl(context, mallUrl, false);
            }
        });
        return view;
    }
}
