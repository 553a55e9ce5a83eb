/*
 * Shows a bottom-sheet dialog listing entries in a RecyclerView backed by PaiHiGreetAdapter. The
 * constructor inflates the layout, anchors the window to the bottom at full screen width with a
 * slide animation, then builds the list. Callers fill and open it in one step through updateData,
 * and a click on the root layout closes it.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.pai.PaiHiEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.adapter.PaiHiGreetAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendDialog extends Dialog {

    private Context context;
    private View contentView;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private List<PaiHiEntity.PaiHiData> dataList;
    private PaiHiGreetAdapter adapter;
    private String source;

    public FriendRecommendDialog(Context context, String source) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.source = source;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pai_friend_recommend, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        int w = ResourceUtil.getScreenWidth(this.context);
        dialogWindow.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter is created with this empty list, so the dialog has no rows until updateData
        // is called.
        dataList = new ArrayList<>();
        initView();
    }

    private void initView() {
        adapter = new PaiHiGreetAdapter(context, dataList, source);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // layout pass when rows are replaced.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_view);
        // Any click that reaches the root layout dismisses the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Hands the type and list to the adapter's replaceData and then shows the dialog, so each call
     * both refreshes the rows and opens the sheet; how type affects the rows is up to the adapter.
     */
    public void updateData(int type, List<PaiHiEntity.PaiHiData> list) {
        adapter.replaceData(type, list);
        show();
    }
}
