/*
 * Shows a department's patients in a two-column grid, ten per page, fetched from a web service,
 * with three patient counts above the grid, a name search box, pull-to-refresh, and a popup for
 * choosing another department. onCreateView binds the views, builds the popup and its adapter,
 * creates the patient adapter, asks for the counts and the first page, and then attaches
 * listeners. Refresh and search clear mList, set startPage to 1 and call loadData, while load-more
 * raises startPage. The popup pages departments the same way through mKsList and ks_start_page.
 * Picking a department stores its id in ks_id and refreshes the patients under it.
 */
package com.bellavan.medic.checkroom.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.adapter.KsAdapter;
import com.bellavan.medic.checkroom.adapter.PatinetListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.model.KsModel;
import com.bellavan.medic.checkroom.model.PatientListModel;
import com.bellavan.medic.checkroom.model.TotalNumModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室病人
 */

public class KsbrFrag extends Fragment {

    /**
     * Filled in by KsbrFrag_ViewBinding when ButterKnife.bind runs, so these fields stay
     * non-private and are only usable after binding.
     */
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_zy_num)
    TextView tv_zy_num;
    @BindView(R.id.tv_wz_num)
    TextView tv_wz_num;

    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.btn_ks)
    AppCompatButton btn_ks;
    @BindView(R.id.ll_con)
    LinearLayout ll_con;

    /**
     * 1-based page number sent as curpageindex. Refresh and search reset it to 1, loadMore raises
     * it, and a failed later page lowers it again.
     */
    private int startPage;
    private PatinetListAdapter mPatinetListAdapter;
    /**
     * Rows collected over all loaded pages. The patient adapter is handed this same list, so
     * clearing it and notifying empties the grid, and click positions index straight into it.
     */
    private List<PatientListModel.RowsBean> mList = new ArrayList<>();

    private PopupWindow ks_pop;
    private View ks_view;

    /**
     * Departments shown in the popup. The list is cleared when the popup is dismissed, when a
     * department search starts and when the popup opens.
     */
    private List<KsModel.RowsBean> mKsList = new LinkedList<>();
    private KsAdapter mKsAdapter;

    private RecyclerView rv_ks;
    private ImageView iv_exit;
    private SearchView sv_ks;
    private CardView cv;
    /**
     * Department picked in the popup. It stays null until a pick is made, and until then loadData
     * uses the DepartId stored in the "user" preferences.
     */
    private String ks_id;
    private int ks_start_page;
    /**
     * Each holds the subscriber of the latest request of its kind, so a newer request can
     * unsubscribe the older one.
     */
    private ProgressSubscriber ksSubscriber, listSubscriber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_patient, container, false);
        // Binding must come before initView, which reads the bound views at once.
        ButterKnife.bind(this, view);
        initView();
        // initData creates mPatinetListAdapter, and setListener attaches listeners to it, so this
        // order is required.
        initData();
        setListener();
        return view;
    }

    private void initView() {
        btn_ks.setVisibility(View.VISIBLE);
        tv_title.setText("科室病人");
        // The name is read from the "user" preferences and gets a fixed suffix. It falls back to
        // an empty string if no name is stored.
        tv_name.setText(getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("realname", "") + "  医生");
        // Starts with the stored department name. A pick in the popup replaces it.
        btn_ks.setText(getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("Depart", ""));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        iniPop();
    }

    /**
     * 初始化popuwindow
     */
    private void iniPop() {
        // ll_con supplies layout parameters for inflation only. The view is not attached, because
        // it becomes the popup's content.
        ks_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_ks_list, ll_con, false);
        // WRAP_CONTENT is only a starting size. The lines below replace it.
        ks_pop = new PopupWindow(ks_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int width;
        int height;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // 获得屏幕的宽高
        width = display.getWidth();
        height = display.getHeight();
        // The product is taken before the division. For a 1080×1920 display: 1080*9 = 9720,
        // 9720/10 = 972 wide, and 1920*9/10 = 1728 high. Writing 9/10 first would give 0.
        ks_pop.setWidth(width * 9 / 10);
        ks_pop.setHeight(height * 9 / 10);
        ks_pop.setFocusable(true);//设置窗口可以获得到焦点
        ks_pop.setAnimationStyle(R.style.AnimationAlpha);//设置动画
        ks_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明才会响应onouterTouch事件
        // Undoes the dimming set by showPop and empties the department grid. ks_start_page goes
        // back to 1 so the next opening starts fresh.
        ks_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
                mKsList.clear();
                mKsAdapter.notifyDataSetChanged();
                ks_start_page = 1;
            }
        });

        rv_ks = ks_view.findViewById(R.id.rv);
        iv_exit = ks_view.findViewById(R.id.iv_exit);
        sv_ks = ks_view.findViewById(R.id.search_view);
        cv = ks_view.findViewById(R.id.cv);

        cv.requestFocus();

        // Departments are shown three to a row.
        rv_ks.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Shares mKsList, so item positions index directly into it.
        mKsAdapter = new KsAdapter(R.layout.item_ks, mKsList);
        mKsAdapter.setEnableLoadMore(true);
        rv_ks.setAdapter(mKsAdapter);

        // Each edit restarts the department query from page 1. Submit returns false, which leaves
        // the SearchView's default handling in place.
        sv_ks.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchKs();
                return true;
            }
        });

        mKsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreKs();
            }
        });
        mKsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's values are read before dismiss(), because onDismiss clears
                // mKsList. autoRefresh then triggers onRefresh, which reloads patients from
                // page 1 with the new ks_id.
                btn_ks.setText(mKsList.get(position).getDepart());
                ks_id = mKsList.get(position).getDepartId();
                ks_pop.dismiss();
                mSmartRefreshLayout.autoRefresh();
            }
        });

        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ks_pop.dismiss();
            }
        });

    }

    /**
     * 搜索科室
     */
    private void searchKs() {
        // The answer to an earlier query, if still on its way, is dropped.
        if (ksSubscriber != null) {
            ksSubscriber.unsubscribe();
        }
        mKsList.clear();
        mKsAdapter.notifyDataSetChanged();
        ks_start_page = 1;
        loadKSData();
    }

    /**
     * 加载更多科室
     */
    private void loadMoreKs() {
        // The page is advanced before the request and stepped back if the request fails.
        ks_start_page += 1;
        loadKSData();
    }

    /**
     * Asks for one page of ten patients for the chosen department, filtered by the main search
     * text. Non-empty rows are appended to mList. An empty page ends load-more, and on page 1 it
     * also shows the empty view.
     */
    private void loadData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.patient_list);
        params.put("pagesize", "10");
        params.put("curpageindex", startPage + "");
        // A department picked in the popup takes precedence over the one stored at login.
        if (ks_id != null) {
            params.put("DepartId", ks_id);
        } else {
            params.put("DepartId", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("DepartId", ""));
        }
        // Concatenation turns the CharSequence query into a String. An empty box sends an empty
        // name.
        params.put("name", mSearchView.getQuery() + "");
        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        WebService webService = new WebService<>();
        try {
            // The map's entries are copied one by one into the JSON request body.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", params.get("code"));
            jsonObject.put("pagesize", params.get("pagesize"));
            jsonObject.put("curpageindex", params.get("curpageindex"));
            jsonObject.put("DepartId", params.get("DepartId"));
            jsonObject.put("name", params.get("name"));
            // The new subscriber is stored while it is passed in, so the next loadData can cancel
            // this request.
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, listSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    mSmartRefreshLayout.finishRefresh();
                    mProgressBar.setVisibility(View.GONE);
                    // The response arrives as a JSON string and is parsed by Gson into
                    // PatientListModel.
                    String result = (String) o;
                    PatientListModel patientListModel = new Gson().fromJson(result, PatientListModel.class);
                    // Example: page 1 brings 10 rows and page 2 brings 3, so mList holds 13. Only
                    // an empty page ends paging, so a short page is followed by one more request
                    // that comes back empty.
                    if (patientListModel.getRows().size() > 0) {
                        mList.addAll(patientListModel.getRows());
                        mPatinetListAdapter.setNewData(mList);
                    } else {
                        if (startPage == 1) {
                            ErrorViewUtil.setEmptyView(mPatinetListAdapter, getActivity(), mRecyclerView);
                        }
                        // After a one-second delay, paging is marked as finished so no further
                        // page is requested.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPatinetListAdapter.loadMoreEnd(true);
                            }
                        }, 1000);
                    }
                }

                @Override
                protected void _onError(String message) {
                    // Only a failed first page replaces the list with the error view. On later
                    // pages the rows already loaded stay in place and the page is asked for again.
                    if (startPage == 1) {
                        ErrorViewUtil.setErrorView(mPatinetListAdapter, getActivity(), mRecyclerView);
                    } else {
                        startPage--;
                        mPatinetListAdapter.loadMoreFail();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            // If building the body fails, the stack trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Triggered by the adapter's load-more. The page number is raised first, so loadData asks for
     * the next page.
     */
    private void loadMore() {
        startPage += 1;
        loadData();
    }

    /**
     * Paging starts at page 1. The preload number of 2 makes the adapter ask for more while two
     * items remain before the end.
     */
    private void initData() {
        startPage = 1;
        mPatinetListAdapter = new PatinetListAdapter(R.layout.item_patient, mList);
        mPatinetListAdapter.setEnableLoadMore(true);
        mPatinetListAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mPatinetListAdapter);
        // The counts and the first page of patients are requested independently of each other.
        loadNumData();
        loadData();
    }

    private void setListener() {
        btn_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });

        // Each keystroke reloads the patients from page 1 through searchPatient.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchPatient();
                return true;
            }
        });

        // Runs on a pull and after autoRefresh when a department is picked. The list is emptied
        // and the adapter notified before loading, so old rows are not shown beside the new ones.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startPage = 1;
                mList.clear();
                mProgressBar.setVisibility(View.VISIBLE);
                mPatinetListAdapter.notifyDataSetChanged();
                loadData();
            }
        });

        mPatinetListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The patient's id goes to PatientInfoActivity under the "id" extra.
                bundle.putString("id", mList.get(position).getPatientId());
                startActivity(new Intent(getActivity(), PatientInfoActivity.class).putExtras(bundle));
            }
        });

        mPatinetListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    // popuwindow显示
    private void showPop() {
        // 设置popuwindow窗体的背景透明度
        changeWindowAlfa(0.7f);

        // Centred over the activity's whole window. The dimming set just above is undone by the
        // dismiss listener.
        ks_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ks_pop.update();

        // Each opening reloads the departments from page 1 for the text currently in the popup's
        // search box.
        initKsData();
    }

    // 初始化科室信息
    private void initKsData() {
        // The adapter is not notified here. setNewData in loadKSData redraws once the response
        // arrives.
        mKsList.clear();
        ks_start_page = 1;
        loadKSData();
    }

    /**
     * Fetches the three counts for the department stored at login and writes them into the three
     * count views. On failure, only the progress bar and the refresh spinner are stopped, and the
     * old counts remain.
     */
    private void loadNumData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.total_num);
        params.put("DepartId", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("DepartId", ""));
        WebService webService = new WebService<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", params.get("code"));
            jsonObject.put("DepartId", params.get("DepartId"));
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    String result = (String) o;
                    TotalNumModel totalNumModel = new Gson().fromJson(result, TotalNumModel.class);
                    // Concatenation with an empty string gives setText a String for each count.
                    tv_total_num.setText(totalNumModel.getCount() + "");
                    tv_zy_num.setText(totalNumModel.getTypeCount() + "");
                    tv_wz_num.setText(totalNumModel.getConditionCount() + "");
                }

                @Override
                protected void _onError(String message) {
                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 加载科室信息
    private void loadKSData() {
        // Asks for ten departments per page at ks_start_page, filtered by the popup's search text.
        // Results are handled the same way as patient pages: rows are appended, an empty page ends
        // load-more, and an empty first page shows the empty view.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.ks_list);
        params.put("pagesize", "10");
        params.put("curpageindex", ks_start_page + "");
        params.put("search", sv_ks.getQuery().toString());
        WebService webService = new WebService<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", params.get("code"));
            jsonObject.put("pagesize", params.get("pagesize"));
            jsonObject.put("curpageindex", params.get("curpageindex"));
            jsonObject.put("search", params.get("search"));
            // Stored so that searchKs can cancel this request when the search text changes.
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, ksSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    String result = (String) o;
                    KsModel ksModel = new Gson().fromJson(result, KsModel.class);
                    if (ksModel.getRows().size() > 0) {
                        mKsList.addAll(ksModel.getRows());
                        mKsAdapter.setNewData(mKsList);
                    } else {
                        if (ks_start_page == 1) {
                            ErrorViewUtil.setEmptyView(mKsAdapter, getActivity(), rv_ks);
                        }
                        rv_ks.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mKsAdapter.loadMoreEnd(true);
                            }
                        }, 1000);
                    }
                }

                @Override
                protected void _onError(String message) {
                    // A failed later department page is asked for again.
                    if (ks_start_page == 1) {
                        ErrorViewUtil.setErrorView(mKsAdapter, getActivity(), rv_ks);
                    } else {
                        ks_start_page--;
                        mKsAdapter.loadMoreFail();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the patient list from page 1 with the current search text. loadData cancels any
     * page request still in flight.
     */
    private void searchPatient() {
        mList.clear();
        mPatinetListAdapter.notifyDataSetChanged();
        startPage = 1;
        loadData();
    }

    /**
     * 更改窗体透明度
     * @param bgAlpha 透明值
     */
    void changeWindowAlfa(float bgAlpha) {
        // The change only takes effect once the edited parameters are set back on the window. 0.7
        // dims the activity behind the popup, and 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
