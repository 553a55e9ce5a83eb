/*
 * Shows a feed of module items in a RecyclerView driven by a VirtualLayoutManager. initData builds
 * the manager and an InfoFlowAdapter, attaches both to the list, then requests data through
 * dataLoader.loadTypedCursor and hands the response's feed to the adapter. Nothing else triggers a
 * reload, so a failed request leaves the list empty.
 */
package com.pelmevex.app76899.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow2.InfoFlowAdapter;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.squareup.okhttp.Request;

public class VLayoutDisplayActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter adapter;

    private CommunityApi<ModuleDataEntity> dataLoader = new CommunityApi<>();

    @Override
    protected void initLayout() {
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vlayout_display);
        recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new VirtualLayoutManager(this);
        // The adapter shares the RecyclerView's recycled view pool and uses the same layout
        // manager that is set on the list below.
        adapter = new InfoFlowAdapter(this,recyclerView.getRecycledViewPool(),layoutManager, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        dataLoader.loadTypedCursor(1,1,0,new HttpCallback<ModuleDataEntity>(){
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                // The real handling is in bindModules, which calls the base onSuccess before
                // setting the items.
                bindModules(moduleDataEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Errors get only the base handling, with no retry or empty state here.
                super.onError(request, e, errorCode);
            }

            public void bindModules(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                adapter.setItems(moduleDataEntity.getData().getFeed());

            }
        });

    }

}
