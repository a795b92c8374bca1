/*
 * Shows the signed-in doctor's patients in a paged two-column grid, with a name search,
 * pull-to-refresh, load-more and three count figures above the list. onCreateView binds the views,
 * then initData sets page 1 and sends both the count request and the first list request, and
 * setListener wires search, refresh, item clicks and load-more. Search, refresh and load-more all
 * go through loadData, which sends startPage and the search text and appends the rows it gets to
 * mList, the list the adapter holds. Search and refresh first clear mList and reset startPage to
 * 1, while load-more only increments it.
 */
package com.bellavan.medic.checkroom.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.adapter.PatinetListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPatientFrag extends Fragment {
    @BindView(R.id.ll_con)
    LinearLayout ll_con;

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

    private PatinetListAdapter mPatinetListAdapter;
    /**
     * Page index starting at 1, sent as curpageindex. It is set to 1 by initData, refresh and
     * search, raised by loadMore, and lowered again when a page after the first fails.
     */
    private int startPage;
    /**
     * Subscriber of the latest list request, kept so the next loadData can unsubscribe it before
     * sending another.
     */
    private ProgressSubscriber listSubscriber;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    /**
     * Rows of every page loaded so far. The adapter is built on this same list and setNewData gets
     * it again, so clearing it and calling notifyDataSetChanged empties the grid.
     */
    private List<PatientListModel.RowsBean>mList=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_my_patient,container,false);
        // Must come first: the @BindView fields stay null until bind runs.
        ButterKnife.bind(this,view);
        initView();
        // initData must run before setListener, because setListener puts listeners on
        // mPatinetListAdapter, which initData creates.
        initData();
        setListener();
        return view;
    }

    private void initView() {
        // Puts focus on the container rather than on the search view when the screen opens.
        ll_con.requestFocus();
        tv_title.setText("我的病人");
        // Reads realname from the "user" preferences; if it is missing, only the suffix is shown.
        tv_name.setText(getActivity().getSharedPreferences("user",Context.MODE_PRIVATE).getString("realname","")+"  医生");
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
    }

    private void loadData() {
        // Parameters are collected in this map and then copied key by key into the JSON body. Each
        // page holds 10 rows.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", NetConfig.patient_list);
        map.put("pagesize", "10");
        map.put("curpageindex", startPage + "");
        map.put("UserID", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", ""));
        map.put("DepartId", "");
        // Appending "" turns the query CharSequence into a String; an empty search box sends "".
        map.put("name", mSearchView.getQuery()+"");
        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        WebService mWebService = new WebService();
        try {
            JSONObject json = new JSONObject();
            json.put("code", map.get("code"));
            json.put("pagesize", map.get("pagesize"));
            json.put("curpageindex", map.get("curpageindex"));
            json.put("UserID", map.get("UserID"));
            json.put("DepartId", map.get("DepartId"));
            json.put("name", map.get("name"));
            // The target comes from the stored IP plus BaseUrl. The new subscriber is stored in
            // listSubscriber in the same expression, so a later call can cancel it.
            mWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+NetConfig.BaseUrl, json, listSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    mSmartRefreshLayout.finishRefresh();
                    mProgressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    PatientListModel patientListModel = gson.fromJson((String) o, PatientListModel.class);
                    // A non-empty page is appended. For example, with 23 matching patients, pages
                    // 1 to 3 add 10, 10 and 3 rows, and only the empty page 4 reaches the else
                    // branch and ends load-more.
                    if (patientListModel.getRows().size()>0) {
                        mList.addAll(patientListModel.getRows());
                        mPatinetListAdapter.setNewData(mList);
                    } else {
                        // The empty view is used only when page 1 itself is empty. An empty later
                        // page leaves the rows already shown in place.
                        if (startPage==1){
                            ErrorViewUtil.setEmptyView(mPatinetListAdapter,getActivity(),mRecyclerView);
                        }
                        // Load-more is ended 1000 ms after the empty page, by posting to the
                        // RecyclerView.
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
                    // A failure replaces the list with the error view only on page 1. A failed
                    // later page keeps the rows already shown and is asked for again.
                    if (startPage == 1) {
                        ErrorViewUtil.setErrorView(mPatinetListAdapter,getActivity(),mRecyclerView);
                    } else {
                        startPage--;
                        mPatinetListAdapter.loadMoreFail();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the error is only printed.
            e.printStackTrace();
        }
    }
    private void loadMore() {
        // Incremented before the request so loadData asks for the next page. The error path lowers
        // it back if that page fails.
        startPage++;
        loadData();
    }

    private void initData() {
        startPage=1;
        // The adapter is built over mList itself, so mList holds the data that the click position
        // indexes.
        mPatinetListAdapter=new PatinetListAdapter(R.layout.item_patient,mList);
        mPatinetListAdapter.setEnableLoadMore(true);
        // The adapter asks for the next page when the user is within 2 items of the end.
        mPatinetListAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mPatinetListAdapter);
        // The count request and the list request run independently, and neither waits for the
        // other's reply.
        loadNumData();
        loadData();

    }

    private void loadNumData() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // UserID and DepartId come from the "user" preferences and are sent as "" when absent.
        map.put("code", NetConfig.total_num);
        map.put("UserID", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", ""));
        map.put("DepartId", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("DepartId", ""));
        WebService mWebService = new WebService();
        try {
            JSONObject json = new JSONObject();
            json.put("code", map.get("code"));
            json.put("UserID", map.get("UserID"));
            json.put("DepartId", map.get("DepartId"));
            mWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+NetConfig.BaseUrl, json, new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    Gson gson = new Gson();
                    TotalNumModel totalNumModel = gson.fromJson((String) o, TotalNumModel.class);
                    // The three counts are shown as plain text: getCount in tv_total_num,
                    // getTypeCount in tv_zy_num and getConditionCount in tv_wz_num.
                    tv_total_num.setText(totalNumModel.getCount()+"");
                    tv_zy_num.setText(totalNumModel.getTypeCount()+"");
                    tv_wz_num.setText(totalNumModel.getConditionCount()+"");
                }

                @Override
                protected void _onError(String message) {
                    // On failure the count views keep their previous text, and only the progress
                    // bar and the refresh state are reset.
                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        // Each text change, including every keystroke and clearing the box, starts a new search.
        // Returning false on submit leaves submit to the SearchView's default handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //在这里输入框完成
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchPatient();
                //当输入框内容改变的时候回调
                return true;
            }
        });


        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 with an empty list, and unlike search it also shows
                // the progress bar until a reply arrives.
                startPage=1;
                mList.clear();
                mProgressBar.setVisibility(View.VISIBLE);
                // Notifying after the clear keeps the grid from showing rows that have already
                // left mList.
                mPatinetListAdapter.notifyDataSetChanged();
                loadData();
            }
        });

        mPatinetListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // The position indexes mList, which is the adapter's data. The patient id is
                // passed under "id".
                bundle.putString("id",mList.get(position).getPatientId());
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

    private void searchPatient() {
        // Clearing first, together with the cancel in loadData, keeps a reply to an older query
        // from appending to the new results. For example, typing "ab" sends two requests, and the
        // first one's subscriber is unsubscribed when the second is sent.
        mList.clear();
        mPatinetListAdapter.notifyDataSetChanged();
        startPage = 1;
        loadData();
    }
}
