/*
 * Lets the user pick a country, either from an indexed list with fast scrolling or by typing a
 * name into a search overlay. The picked CountryDetailEntity is posted on the application bus and
 * the activity closes. On start, the country list comes from DataCache if a non-empty copy is
 * stored there; otherwise it is fetched over the network, and a non-empty reply is cached. Opening
 * search copies the indexed adapter's entries into allCountries, and each edit of the search text
 * filters that copy into searchResults for the search list.
 */
package com.pelmevex.app76899.activity.login;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.IndexedCountryAdapter;
import com.pelmevex.app76899.activity.adapter.SearchResultAdapter;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.login.AllCountryEntity;
import com.pelmevex.app76899.entity.login.CountryDetailEntity;
import com.pelmevex.app76899.entity.login.SelectCountryEntity;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;
    @BindView(R.id.ll_search_country)
    LinearLayout ll_search_country;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.edit_country_name)
    EditText edit_country_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;
    private IndexedCountryAdapter countryAdapter;
    private SearchResultAdapter searchAdapter;
    private DataCache cache;
    private UserApi2<SelectCountryEntity> countryApi;
    /**
     * Key for the SelectCountryEntity that onSuccess stores in DataCache and initData reads back.
     */
    private final String cacheKey = "select_country";
    /**
     * Copy of the indexed entries, both letter headers and country rows, taken when search opens;
     * filtering reads only this copy.
     */
    private List<AllCountryEntity> allCountries = new ArrayList<>();
    /**
     * Reused buffer that filterCountries clears and refills on every text change before it is
     * handed to searchAdapter.
     */
    private List<CountryDetailEntity> searchResults = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        // Binding must come before clearCurrentActivity, which uses the bound toolbar, list and
        // recycler view.
        ButterKnife.bind(this);
        // Creates countryAdapter, searchAdapter and cache, so it must run before loadAdConfig and
        // the cache read below.
        clearCurrentActivity();
        loadAdConfig();
        // The cast relies on onSuccess having stored a SelectCountryEntity under this key; a
        // missing or empty cached list falls through to a network load.
        SelectCountryEntity oldData = (SelectCountryEntity) cache.get(cacheKey);
        if (oldData != null && oldData.getData() != null && oldData.getData().size() > 0) {
            countryAdapter.setData(oldData.getData());
        } else {
            loadCountries();
        }
    }

    /**
     * Sets up the toolbar, both adapters, the cache and the vertical layout of the search results.
     */
    private void clearCurrentActivity() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Zero insets remove the toolbar's default start padding so custom content sits at the
        // edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        countryApi = new UserApi2<>();
        countryAdapter = new IndexedCountryAdapter(this);
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(countryAdapter);
        cache = DataCache.getInstance(this);
        searchAdapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Wires every listener: list and search-result taps, opening search, and filtering on each
     * text change.
     */
    private void loadAdConfig() {
        countryAdapter.setOnItemClickListener(new IndexedCountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryDetailEntity item) {
                if (item != null) {
                    // Subscribers on the bus receive the chosen CountryDetailEntity; the activity
                    // then closes.
                    MyApplication.getBus().post(item);
                    finish();
                }
            }
        });
        countryAdapter.setOnSearchClickListener(new IndexedCountryAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                try {
                    allCountries.clear();
                    // Only a null data list skips the copy, leaving the snapshot empty, so the
                    // search then finds nothing.
                    if (countryAdapter.getData() != null && countryAdapter.getData().size() >= 0) {
                        allCountries.addAll(countryAdapter.getData());
                    }
                    ll_search_country.setVisibility(View.VISIBLE);
                    // The keyboard is toggled open before the search field takes focus.
                    showKeyboard();
                    edit_country_name.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        edit_country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String key = s.toString();
                    // An empty query hides the result list; any empty-state view already shown by
                    // loadingView stays until text is typed or search is cancelled.
                    if (StringUtils.isEmpty(key)) {
                        searchAdapter.clear();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        filterCountries(key);
                        if (searchResults.size() > 0) {
                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Clears an earlier no-result view once the query matches again.
                            loadingView.hide();
                        } else {
                            searchAdapter.clear();
                            recyclerView.setVisibility(View.GONE);
                            // Shows the empty state with the search bar's current height passed
                            // along.
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rl_search.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryDetailEntity item) {
                if (item != null) {
                    MyApplication.getBus().post(item);
                    finish();
                }
            }
        });
    }

    /**
     * Shows loading, then fetches the list; each failure path installs a retry click that calls
     * this method again.
     */
    private void loadCountries() {
        loadingView.setLoading(true);
        countryApi.fetchConfig(new HttpCallback<SelectCountryEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorResId) {
                // The loading view is checked for null because this callback may run after the
                // view is gone.
                if (loadingView != null) {
                    loadingView.hide();
                    loadingView.showError(errorResId);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCountries();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(SelectCountryEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity != null) {
                        // Only non-empty data replaces the list and is cached; an empty reply just
                        // hides loading and leaves the list as it was.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            countryAdapter.setData(entity.getData());
                            cache.put(cacheKey, entity);
                        }
                        loadingView.hide();
                    } else {
                        if (loadingView != null) {
                            loadingView.hide();
                            loadingView.showError(-1);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadCountries();
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    // An exception while applying the reply shows an error keyed by the reply's
                    // ret value, with the same retry.
                    if (loadingView != null) {
                        loadingView.hide();
                        loadingView.showError(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCountries();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Keeps only entries whose letter is empty, meaning country rows rather than section headers,
     * and matches case-sensitively with String.contains. For example, with a row for "Japan", the
     * key "pan" matches but "Pan" does not.
     */
    private void filterCountries(String key) {
        searchResults.clear();
        for (AllCountryEntity entity : allCountries) {
            if (StringUtils.isEmpty(entity.getLetter())) {
                if (entity.getCountryEntity().getCountry().contains(key)) {
                    searchResults.add(entity.getCountryEntity());
                }
            }
        }
    }


    /**
     * The layout is set in initData, so this hook is left empty.
     */
    @Override
    protected void initLayout() {
    }

    /**
     * Handles back, taps on the overlay background and the cancel button.
     */
    @OnClick({R.id.btn_back, R.id.ll_search_country, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.ll_search_country: {
                // Tapping the overlay background closes search but leaves any empty-state view
                // visible, unlike cancel.
                hideKeyboard9();
                ll_search_country.setVisibility(View.GONE);
                break;
            }
            case R.id.cancel:
                // Cancel also clears any empty or loading state left by the search before the
                // overlay closes.
                loadingView.hide();
                ll_search_country.setVisibility(View.GONE);
                hideKeyboard9();
                break;
        }
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard9() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips hiding when the window's soft input state is already hidden; a focused view is
        // needed because hideSoftInputFromWindow takes its window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //显示键盘
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it shows the keyboard only if it is
        // currently hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void onBackPressed() {
        // Back always closes the activity, even while the search overlay is open, instead of
        // closing the overlay first.
        finish();
    }
}
