/*
 * Shows one patient's paged list of medical orders and lets the user filter it or add a new order
 * through popup windows. onCreateView builds every popup first, then creates the list adapter and
 * loads page 1, then wires listeners and RxBus subscriptions; this order matters because loading
 * reads the search popup's keyword field and the listeners register on the adapter. The order
 * list, the orderable-item list inside the add popup and the department grid each keep their own
 * page counter, row list and ProgressSubscriber. Every request goes through the same WebService
 * call with a JSON body whose "code" entry selects the query. One shared picker popup, steered by
 * UNIT_CODE, fills the dosage-unit, route and frequency fields. An add is only sent after an item
 * and an executing department are chosen, and a successful add refreshes the order list.
 */
package com.bellavan.medic.checkroom.frag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.adapter.HisItemAdapter;
import com.bellavan.medic.checkroom.adapter.KsAdapter;
import com.bellavan.medic.checkroom.adapter.SetUnitAdapter;
import com.bellavan.medic.checkroom.adapter.YzxxListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetNameEvent;
import com.bellavan.medic.checkroom.event.KsIDEvent;
import com.bellavan.medic.checkroom.model.HISListModel;
import com.bellavan.medic.checkroom.model.HisItemModel;
import com.bellavan.medic.checkroom.model.KsModel;
import com.bellavan.medic.checkroom.model.ReturnModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class YzxxFrag extends Fragment {
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private YzxxListAdapter mYzxxListAdapter;
    /**
     * Rows of every order page loaded so far, in page order. The refresh listener clears it before
     * reloading page 1. After each append it is handed back to the adapter with setNewData, so the
     * adapter keeps showing this same list.
     */
    private List<HISListModel.RowsBean> yzList = new ArrayList<>();
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_new)
    LinearLayout ll_new;
    /**
     * popupWindow is the add-order popup and search_pop the filter popup. Each is built once in
     * onCreateView and reused; showing one dims the activity window to 0.7 alpha, and its dismiss
     * listener restores 1.0.
     */
    PopupWindow popupWindow, search_pop;
    private RecyclerView rv_his;
    private SearchView et_his;
    private AppCompatEditText et_czbz, et_mcyl, et_unit, et_bz;
    private TextView tv_add;
    private TextView et_yf, et_pc, et_yldw;
    TextView tv_zxks;
    private View view, search_view;
    /**
     * Page counters numbered from 1: startPage for the order list, his_start_page for the
     * orderable-item list. A load-more raises the counter before requesting, and a failed later
     * page lowers it again so the same page is requested next time.
     */
    private int startPage, his_start_page;
    /**
     * Order type of the order being added, "0" or "1" from the add popup's spinner. It is also the
     * OrderType filter of the orderable-item list. It is reset to "0" whenever the add popup opens
     * and set to null after a successful add.
     */
    private String orderType = "";
    private String patientd_id;
    private NiceSpinner sp_lb, sp_status;
    private AppCompatEditText et;
    private TextView tv_search, tv_his;
    /**
     * Search filters for the order list. Null stands for "全部" and is sent as an empty string;
     * "0"/"1" and "1"/"2"/"3" come from the search popup's spinners.
     */
    private String OrderType_request, status;
    private KsAdapter mKsAdapter;
    private RecyclerView rv_ks;
    private PopupWindow ks_pop;
    private View ks_view;
    private ImageView iv_exit, iv_exit_unit, iv_back;
    private SearchView sv_ks;
    private CardView cv, cv_unit;
    /**
     * Department rows loaded into the executing-department grid. It is cleared on every new
     * search, on opening and on dismissing that popup.
     */
    private List<KsModel.RowsBean> mKsList = new LinkedList<>();
    private int ks_start_page, user_start_page;
    /**
     * Each subscriber is kept so that a newer request of the same kind can unsubscribe the older
     * one before it answers.
     */
    private ProgressSubscriber ksSubscriber, hisSubscriber, listSubscriber;
    /**
     * Id of the executing department picked in the department grid, sent as OEORIExecDeptCode. It
     * keeps its value after a successful add until a new department is picked.
     */
    private String zxksId;
    /**
     * Patient name from the latest GetNameEvent, sent as PatientName in an add. It stays null
     * until such an event arrives.
     */
    private String name;
    /**
     * Number and name of the orderable item picked in the add popup. Both are set to "" when the
     * add popup's order type changes.
     */
    private String item_no;
    private String item_name;
    private RecyclerView rv__setUnit;
    private SetUnitAdapter mSetUnitAdapter;
    /**
     * Preset choices shown by the unit picker. showSetUnitPop refills it on every opening, and the
     * adapter reads it directly.
     */
    private List<String> mSetUnit = new LinkedList<>();
    /**
     * RxBus subscriptions created in initRxbus and released in onDestroy.
     */
    Subscription getNameEvent, getKsIDEvent;
    /**
     * ks_id holds the department id from the latest KsIDEvent and is sent as OEORIEnterDeptCode in
     * an add.
     */
    private String ks_id, doctor_no, doctor_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_yzxx, container, false);
        // Binding must come first, because initView and initData already use the bound
        // RecyclerView and refresh layout.
        ButterKnife.bind(this, view);
        // initView must run before initData: it builds the search popup whose text field loadData
        // reads on the first load. setListener must follow initData, because it registers the
        // load-more listener on the adapter that initData creates.
        initView();
        initData();
        setListener();
        initRxbus();
        return view;
    }


    /**
     * 初始化rxBus，订阅
     */
    private void initRxbus() {
        // Each event overwrites name. submitAdd puts it into the JSON body, and the Android
        // JSONObject drops a key whose value is null, so an add made before any event carries no
        // PatientName.
        getNameEvent = RxBus.getInstance().toObservable(GetNameEvent.class).subscribe(new Action1<GetNameEvent>() {
            @Override
            public void call(GetNameEvent getNameEvent) {
                name = getNameEvent.getName();
            }
        });
        // Each event overwrites ks_id. Like name, a null ks_id means the add body has no
        // OEORIEnterDeptCode key.
        getKsIDEvent = RxBus.getInstance().toObservable(KsIDEvent.class).subscribe(new Action1<KsIDEvent>() {
            @Override
            public void call(KsIDEvent ksIDEvent) {
                ks_id = ksIDEvent.getKsId();
            }
        });
    }

    private void initView() {
        startPage = 1;
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // All four popups are inflated here once. Later openings only show them again and reset
        // their contents.
        initPop();
        initSearchPop();
        iniKsPop();
        initUnitPop();
    }


    private void initData() {

        // The fragment must be created with an arguments Bundle holding "id". It becomes PatientId
        // in every order-list request and PatientID in an add.
        patientd_id = getArguments().getString("id");
        mYzxxListAdapter = new YzxxListAdapter(R.layout.item_yzxx, yzList);
        // The adapter asks for the next page once the list scrolls to within two items of its end,
        // which calls loadMore through the listener in setListener.
        mYzxxListAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mYzxxListAdapter);
        // First load of page 1; startPage was set to 1 in initView.
        loadData();

    }

    private void setListener() {

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPop();
            }
        });
        // Also run by autoRefresh after a search or a successful add. The page is reset and the
        // rows are cleared before loading, so the new pages replace the old ones instead of being
        // appended to them.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startPage = 1;
                yzList.clear();
                mProgressBar.setVisibility(View.VISIBLE);
                mYzxxListAdapter.notifyDataSetChanged();
                loadData();

            }
        });
        ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindows();
            }
        });
        // Paging of the order list goes only through this listener and the refresh listener.
        mYzxxListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    /**
     * Requests page startPage of the patient's orders, 10 rows a page, filtered by order type,
     * status and item name. The rows are appended to yzList.
     */
    private void loadData() {
        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null)
            listSubscriber.unsubscribe();
        WebService ws = new WebService();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.yz_list);
        // Page size and index travel as strings; with startPage 3 the body carries curpageindex
        // "3".
        map.put("pagesize", "10");
        map.put("curpageindex", startPage + "");
        map.put("PatientId", patientd_id);
        // Null filters are sent as empty strings, so OrderType and Status are always present.
        // JSONObject.put with a null value would remove the key instead.
        if (OrderType_request != null)
            map.put("OrderType", OrderType_request);
        else map.put("OrderType", "");
        if (status != null)
            map.put("Status", status);
        else
            map.put("Status", "");
        // The item-name filter is read from the search popup's text field on every page. Later
        // pages therefore keep the same filter as page 1 unless the popup has been reopened.
        map.put("ItemName", et.getText().toString());
        try {
            // The JSON body carries the same keys and values as the map above.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            jsonObject.put("pagesize", map.get("pagesize"));
            jsonObject.put("curpageindex", map.get("curpageindex"));
            jsonObject.put("PatientId", map.get("PatientId"));
            jsonObject.put("OrderType", map.get("OrderType"));
            jsonObject.put("Status", map.get("Status"));
            jsonObject.put("ItemName", map.get("ItemName"));

            // The server address comes from SharedPreferencesUtil.getIP. The subscriber is
            // assigned to listSubscriber as an argument of this call, so the next loadData can
            // unsubscribe it.
            ws.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, listSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object result) {
                    // finishRefresh ends a pull-to-refresh spinner whether this answer is for page
                    // 1 or a later page.
                    mSmartRefreshLayout.finishRefresh();
                    mProgressBar.setVisibility(View.GONE);
                    // The result is JSON text and is parsed into HISListModel; the rows decide
                    // which branch runs.
                    HISListModel hisListModel = new Gson().fromJson((String) result, HISListModel.class);
                    // The "共…条" total is only updated when a page has rows. An empty result leaves
                    // the earlier total on screen.
                    if (hisListModel.getRows().size() > 0) {
                        tv_total.setText("共" + hisListModel.getTotal() + "条");
                        yzList.addAll(hisListModel.getRows());
                        mYzxxListAdapter.setNewData(yzList);
                    } else {
                        // An empty first page gets the empty view. Any empty page then marks
                        // loading as ended after one second. Example: with 23 orders, pages 1 to 3
                        // bring 10, 10 and 3 rows, page 4 comes back empty, and the list stops
                        // asking for more.
                        if (startPage == 1)
                            ErrorViewUtil.setEmptyView(mYzxxListAdapter, getActivity(), mRecyclerView);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mYzxxListAdapter.loadMoreEnd(true);
                            }
                        }, 1000);
                    }
                }


                @Override
                protected void _onError(String message) {
                    // An error view replaces the list only on the first page. A failed later page
                    // leaves the loaded rows in place and is asked for again.
                    if (startPage == 1)
                        ErrorViewUtil.setErrorView(mYzxxListAdapter, getActivity(), mRecyclerView);
                    else {
                        // Example: page 3 fails, so startPage goes back to 2 and the next
                        // load-more asks for page 3 again.
                        startPage--;
                        mYzxxListAdapter.loadMoreFail();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();

                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @BindView(R.id.tv_total)
    TextView tv_total;

    /**
     * The counter is raised before the request, so loadData asks for the next page. A failure
     * lowers it again in _onError.
     */
    private void loadMore() {

        startPage++;
        loadData();

    }

    /**
     * The search popup takes 90% of the display height, e.g. 1920 * 9 / 10 = 1728 pixels.
     */
    private void initSearchPop() {
        search_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_search_yz, null, false);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int height = defaultDisplay.getHeight();
        search_pop = new PopupWindow(search_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        search_pop.setHeight(height * 9 / 10);
        search_pop.setFocusable(true);
        search_pop.setAnimationStyle(R.style.AnimationAlpha);
        search_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Undoes the dimming from showSearchPop, whether the popup closes by search, by the back
        // icon or by a touch outside it.
        search_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1.0f);

            }
        });
        sp_lb = search_view.findViewById(R.id.nice_type);
        sp_status = search_view.findViewById(R.id.nice_status);
        tv_search = search_view.findViewById(R.id.btn_search);
        et = search_view.findViewById(R.id.et);
        iv_back = search_view.findViewById(R.id.iv_exit);
        // Filter spinner for order type. "全部" is listed first so index 0 means no filter.
        List<String> datasetList = new LinkedList<>(Arrays.asList("全部", "临时医嘱", "长期医嘱"));
        sp_lb.attachDataSource(datasetList);
        sp_lb.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // "临时医嘱" maps to "0" and "长期医嘱" to "1"; any other choice, which here is "全部",
                // clears the filter to null.
                if ("临时医嘱".equals(item)) {
                    OrderType_request = "0";
                } else if ("长期医嘱".equals(item)) {
                    OrderType_request = "1";
                } else {
                    OrderType_request = null;
                }
            }
        });
        // Status spinner: "全部" first, then three statuses.
        datasetList = new LinkedList<>(Arrays.asList("全部", "已执行", "已停止", "已作废"));
        sp_status.attachDataSource(datasetList);
        sp_status.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // "已执行" → "1", "已停止" → "2", "已作废" → "3"; "全部" gives null, which loadData sends as
                // "".
                if ("已执行".equals(item))
                    status = "1";
                else if ("已停止".equals(item))
                    status = "2";
                else if ("已作废".equals(item))
                    status = "3";
                else
                    status = null;

            }
        });
        // The filters are already in their fields by the time the button is tapped, so searching
        // only needs searchYZ.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchYZ();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_pop.dismiss();
            }
        });
    }

    /**
     * Each opening resets both spinners to index 0, the filter fields to null and the text field
     * to "". A search therefore starts from "全部" and an empty name, never from the previous
     * search's choices.
     */
    private void showSearchPop() {

        changeWindowAlfa(0.7f);
        search_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        search_pop.update();
        sp_lb.setSelectedIndex(0);
        sp_status.setSelectedIndex(0);
        OrderType_request = null;
        status = null;
        et.setText("");
    }

    /**
     * autoRefresh runs the refresh listener from setListener, which resets to page 1, clears the
     * rows and calls loadData with the chosen filters.
     */
    private void searchYZ() {
        search_pop.dismiss();
        mSmartRefreshLayout.autoRefresh();

    }

    /**
     * Builds the add-order popup: order-type spinner, searchable item list, department and unit
     * pickers, free-text fields and the add button.
     */
    private void initPop() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add_yz, null, false);
        // Measuring with 0, an unconstrained spec, fills getMeasuredHeight so that showPopwindows
        // can compute the popup's offset from it.
        view.measure(0, 0);
        // Fixed width of 880 pixels and full height.
        popupWindow = new PopupWindow(view, 880, LinearLayout.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1.0f);

            }
        });
        mNiceSpinner = view.findViewById(R.id.nice);
        rv_his = view.findViewById(R.id.rv);
        et_his = view.findViewById(R.id.et);
        et_bz = view.findViewById(R.id.et_bz);
        et_yf = view.findViewById(R.id.et_yf);
        et_pc = view.findViewById(R.id.et_pc);
        et_yldw = view.findViewById(R.id.et_yldw);
        et_mcyl = view.findViewById(R.id.et_mcyl);
        et_czbz = view.findViewById(R.id.et_czbz);
        tv_add = view.findViewById(R.id.btn_add);
        tv_zxks = view.findViewById(R.id.tv_zxks);
        tv_his = view.findViewById(R.id.tv_his);
        et_his.setIconifiedByDefault(false);
        rv_his.setNestedScrollingEnabled(true);
        // Only two choices here, so orderType is always "0" or "1" after a selection.
        List<String> datasetList = new LinkedList<>(Arrays.asList("临时医嘱", "长期医嘱"));
        mNiceSpinner.attachDataSource(datasetList);
        mNiceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Changing the type drops the chosen item and the search text, then reloads the
                // item list from page 1 with the new type. A chosen item therefore always belongs
                // to the current order type.
                tv_his.setText("");
                item_name = "";
                item_no = "";
                et_his.setQuery("", false);
                String item = (String) parent.getItemAtPosition(position);

                if ("临时医嘱".equals(item))
                    orderType = "0";
                else if ("长期医嘱".equals(item))
                    orderType = "1";
                else
                    orderType = null;
                initHisData();
            }
        });
        rv_his.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mHisItemAdapter = new HisItemAdapter(R.layout.item_his_item, hisItemList);
        mHisItemAdapter.setEnableLoadMore(true);
        mHisItemAdapter.setPreLoadNumber(1);
        rv_his.setAdapter(mHisItemAdapter);
        // The chosen item is shown in tv_his. The add button checks that text, and submitAdd sends
        // item_no and item_name.
        mHisItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_his.setText(hisItemList.get(position).getItemName());
                item_name = hisItemList.get(position).getItemName();
                item_no = hisItemList.get(position).getItemNO();

            }
        });
        mHisItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                loadMoreHis();
            }
        });
        // Submitting a query makes it the new keyword and reloads the item list from page 1.
        et_his.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hisItemList.clear();
                mHisItemAdapter.notifyDataSetChanged();
                his_start_page = 1;
                keyword = query;
                loadHisData();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the field reloads, with an empty keyword. Typing by itself sends
                // nothing until a submit, and false lets the SearchView handle the change as
                // usual.
                if (newText.equals("")) {
                    hisItemList.clear();
                    mHisItemAdapter.notifyDataSetChanged();
                    his_start_page = 1;
                    keyword = newText;
                    loadHisData();

                }
                return false;
            }
        });
        // The department chosen there is written into tv_zxks and zxksId.
        tv_zxks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks read the shown text, not item_no or zxksId. An empty tv_his or
                // tv_zxks blocks the add with a toast.
                if (tv_his.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "您还没有选择医嘱项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_zxks.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "您还没有选择执行科室", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAddDialog();
            }
        });

        // The three fields share one picker popup; the code 1, 2 or 3 decides which field the
        // choice is written to.
        et_yldw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetUnitPop(1);
            }
        });
        et_yf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetUnitPop(2);
            }
        });
        et_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetUnitPop(3);
            }
        });

    }

    /**
     * Opens the add popup on the right edge, with the y offset set to the display height minus the
     * popup's measured height. Example: 1920 − 1200 = 720 pixels.
     */
    private void showPopwindows() {

        changeWindowAlfa(0.7f);
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.RIGHT, 0, height - view.getMeasuredHeight());
        popupWindow.update();
        // Each opening starts from the first type, "临时医嘱", and reloads its items from page 1.
        orderType = "0";
        mNiceSpinner.setSelectedIndex(0);
        initHisData();
    }

    private HisItemAdapter mHisItemAdapter;
    private List<HisItemModel.RowsBean> hisItemList = new LinkedList<>();
    private SweetAlertDialog mSweetAlertDialog;

    /**
     * Sends one new order built from the form fields, the chosen item and departments, the
     * logged-in user and the RxBus values. It turns the waiting dialog from showAddDialog into a
     * success or failure dialog.
     */
    private void submitAdd() {
        WebService ws = new WebService();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.his_add);
        map.put("HospitalID", "YOUR_HOSPITAL_ID");
        map.put("PatientID", patientd_id);
        map.put("PatientName", name);
        map.put("OrderType", orderType);
        map.put("ItemNO", item_no);
        map.put("ItemName", item_name);
        // Doctor number and name come from the "user" preferences, as "" when missing.
        map.put("DoctorNo", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", ""));
        map.put("DoctorName", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("realname", ""));
        map.put("Remark", et_bz.getText().toString());
        // ItemSpec and PiecesNum are always sent as empty strings.
        map.put("ItemSpec", "");
        map.put("Dosage", et_mcyl.getText().toString());
        map.put("DosageUnit", et_yldw.getText().toString());
        map.put("PiecesNum", "");
        map.put("Route", et_yf.getText().toString());
        map.put("Times", et_pc.getText().toString());
        map.put("TeamFlag", et_czbz.getText().toString());
        // ks_id or zxksId still null at this point would leave its key out of the JSON body.
        map.put("OEORIEnterDeptCode", ks_id);
        map.put("OEORIExecDeptCode", zxksId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            jsonObject.put("HospitalID", map.get("HospitalID"));
            jsonObject.put("PatientID", map.get("PatientID"));
            jsonObject.put("PatientName", map.get("PatientName"));
            jsonObject.put("OrderType", map.get("OrderType"));
            jsonObject.put("ItemNO", map.get("ItemNO"));
            jsonObject.put("ItemName", map.get("ItemName"));
            jsonObject.put("DoctorNo", map.get("DoctorNo"));
            jsonObject.put("DoctorName", map.get("DoctorName"));
            jsonObject.put("Remark", map.get("Remark"));
            jsonObject.put("ItemSpec", map.get("ItemSpec"));
            jsonObject.put("Dosage", map.get("Dosage"));
            jsonObject.put("DosageUnit", map.get("DosageUnit"));
            jsonObject.put("PiecesNum", map.get("PiecesNum"));
            jsonObject.put("Route", map.get("Route"));
            jsonObject.put("Times", map.get("Times"));
            jsonObject.put("TeamFlag", map.get("TeamFlag"));
            jsonObject.put("OEORIEnterDeptCode", map.get("OEORIEnterDeptCode"));
            jsonObject.put("OEORIExecDeptCode", map.get("OEORIExecDeptCode"));

            // This subscriber is not stored, so no later request can unsubscribe it.
            ws.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object result) {
                    // The result is JSON text parsed into ReturnModel; isSuccess decides between
                    // the two dialogs.
                    ReturnModel returnModel = new Gson().fromJson((String) result, ReturnModel.class);
                    if (returnModel.isSuccess()) {
                        // mSweetAlertDialog is the dialog created in showAddDialog, the only
                        // caller of submitAdd, so it exists here.
                        mSweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        mSweetAlertDialog.setTitleText("成功").setContentText("增加医嘱成功").showCancelButton(false).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) { //清空

                                // Clearing tv_his and tv_zxks makes the add button require a new
                                // item and department next time. item_no, item_name and zxksId
                                // keep their old values until those are picked.
                                tv_his.setText("");
                                et_bz.setText("");
                                et_his.setQuery("", false);
                                et_mcyl.setText("");
                                et_yf.setText("");
                                et_yldw.setText("");
                                et_pc.setText("");
                                et_czbz.setText("");
                                et_bz.setText("");
                                tv_zxks.setText("");

                                popupWindow.dismiss();
                                sweetAlertDialog.dismissWithAnimation();
                                // The refresh reloads the order list from page 1 so the new order
                                // shows. orderType becomes "0" again when the add popup next
                                // opens.
                                orderType = null;
                                status = null;
                                mSmartRefreshLayout.autoRefresh();

                            }
                        }).show();

                    } else {
                        // On a refused add, the form stays filled and open so the user can change
                        // it and try again.
                        mSweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        mSweetAlertDialog.setTitleText("失败").setContentText("增加医嘱失败").showCancelButton(false).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        }).show();

                    }
                }

                @Override
                protected void _onError(String message) {
                    // Unanswered, the order was not added: the waiting dialog says so and closes
                    // on 确定.
                    mSweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    mSweetAlertDialog.setTitleText("失败").setContentText("增加医嘱失败").showCancelButton(false).setConfirmText("确定").setConfirmClickListener(null);
                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same counter scheme as loadMore: raised here, lowered in _onError if the page fails.
     */
    private void loadMoreHis() {

        his_start_page++;
        loadHisData();

    }

    /**
     * Search text for the orderable-item list: the last submitted query, or "" after the field is
     * cleared.
     */
    private String keyword = "";

    /**
     * Restarts the item list: clears the rows, resets to page 1 and loads with the current keyword
     * and orderType.
     */
    private void initHisData() {
        hisItemList.clear();
        mHisItemAdapter.notifyDataSetChanged();
        his_start_page = 1;
        loadHisData();

    }

    /**
     * This requests one 10-row page of orderable items filtered by keyword and the chosen order
     * type, and appends the rows to hisItemList.
     */
    private void loadHisData() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.his_item_list);
        map.put("pagesize", "10");
        map.put("curpageindex", his_start_page + "");
        map.put("search", keyword);
        // orderType set to null after a successful add removes the OrderType key from this body.
        map.put("OrderType", orderType);
        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (hisSubscriber != null)
            hisSubscriber.unsubscribe();
        WebService ws = new WebService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            jsonObject.put("pagesize", map.get("pagesize"));
            jsonObject.put("curpageindex", map.get("curpageindex"));
            jsonObject.put("search", map.get("search"));
            jsonObject.put("OrderType", map.get("OrderType"));

            // Stored in hisSubscriber so that the next loadHisData can unsubscribe it.
            ws.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, hisSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object result) {
                    HisItemModel hisItemModel = new Gson().fromJson((String) result, HisItemModel.class);
                    // A page with rows is appended and the load-more footer is reset. An empty
                    // page ends loading after one second; unlike the other two lists, no empty
                    // view is shown here.
                    if (hisItemModel.getRows().size() > 0) {
                        hisItemList.addAll(hisItemModel.getRows());
                        mHisItemAdapter.setNewData(hisItemList);
                        mHisItemAdapter.loadMoreComplete();
                    } else {
                        rv_his.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHisItemAdapter.loadMoreEnd(true);
                            }
                        }, 1000);
                    }
                }


                // A failed first page leaves the list empty with no error view.
                @Override
                protected void _onError(String message) {
                    // A failed further page is asked for again.
                    if (his_start_page > 1) {
                        // Example: page 2 fails, so his_start_page goes back to 1 and the next
                        // load-more asks for page 2 again.
                        his_start_page--;
                        mHisItemAdapter.loadMoreFail();
                    }
                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    void changeWindowAlfa(float bgAlpha) {

        // Sets the alpha of the whole activity window. Popups pass 0.7 when shown, and every
        // popup's dismiss listener passes 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);

    }

    /**
     * 确认增加医嘱的dialog
     */
    private void showAddDialog() {
        // A new dialog is built on each tap and kept in mSweetAlertDialog, so that submitAdd's
        // callbacks can change it into the result dialog.
        mSweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        mSweetAlertDialog.setTitleText("增加医嘱").setContentText("是否确定增加医嘱").setConfirmText("增加").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sDialog) {
                // While the request runs, the dialog cannot be cancelled, so it stays up until
                // submitAdd's answer turns it into success or failure.
                sDialog.setCancelable(false);
                sDialog.setTitleText("请稍后...");
                sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                submitAdd();


            }
        }).setCancelText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancelling closes the dialog without sending anything.
                sweetAlertDialog.cancel();

            }
        });
        mSweetAlertDialog.show();


    }

    private NiceSpinner mNiceSpinner;

    /**
     * Builds the executing-department popup at 90% of the display in both directions, e.g. 1080 ×
     * 1920 gives 972 × 1728 pixels.
     */
    private void iniKsPop() {
        ks_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_ks_list, null, false);
        ks_pop = new PopupWindow(ks_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        ks_pop.setWidth(width * 9 / 10);
        ks_pop.setHeight(height * 9 / 10);
        ks_pop.setFocusable(true);
        ks_pop.setAnimationStyle(R.style.AnimationAlpha);
        ks_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the rows and the page counter on dismiss means a later opening never shows the
        // last search's departments.
        ks_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1.0f);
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
        // Departments are laid out three per row.
        rv_ks.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mKsAdapter = new KsAdapter(R.layout.item_ks, mKsList);
        mKsAdapter.setEnableLoadMore(true);
        rv_ks.setAdapter(mKsAdapter);

        // Every change in the search text starts a new search from page 1. Submit returns false,
        // so it adds nothing beyond that.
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
                // Read the department from mKsList before calling dismiss(). The popup's
                // dismiss listener clears that list, so reading it afterwards would index an empty
                // list.
                zxksId = mKsList.get(position).getDepartId();
                tv_zxks.setText(mKsList.get(position).getDepart());
                ks_pop.dismiss();
            }
        });


        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ks_pop.dismiss();
            }
        });

    }

    /**
     * Starts the department list again from page 1 with the current search text.
     */
    private void searchKs() {
        // The answer to an earlier query, if still on its way, is dropped.
        if (ksSubscriber != null)
            ksSubscriber.unsubscribe();
        mKsList.clear();
        mKsAdapter.notifyDataSetChanged();
        ks_start_page = 1;
        loadKSData();
    }

    /**
     * Unlike searchKs, this does not unsubscribe the previous request.
     */
    private void loadMoreKs() {
        ks_start_page++;
        loadKSData();
    }

    /**
     * This requests one 10-row page of departments, appending the rows to mKsList.
     */
    private void loadKSData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.ks_list);
        map.put("pagesize", "10");
        map.put("curpageindex", ks_start_page + "");
        // The search text is read on every page, so later pages keep the same filter.
        map.put("search", sv_ks.getQuery().toString());
        WebService ws = new WebService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            jsonObject.put("pagesize", map.get("pagesize"));
            jsonObject.put("curpageindex", map.get("curpageindex"));
            jsonObject.put("search", map.get("search"));
            ws.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, jsonObject, ksSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object result) {
                    KsModel ksModel = new Gson().fromJson((String) result, KsModel.class);
                    if (ksModel.getRows().size() > 0) {
                        mKsList.addAll(ksModel.getRows());
                        mKsAdapter.setNewData(mKsList);
                    } else {
                        // An empty first page shows the empty view, and any empty page ends
                        // loading after one second.
                        if (ks_start_page == 1)
                            ErrorViewUtil.setEmptyView(mKsAdapter, getActivity(), rv_ks);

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
                    // As with the order list, the error view replaces the grid only when the first
                    // page fails; a failed later page is asked for again.
                    if (ks_start_page == 1)
                        ErrorViewUtil.setErrorView(mKsAdapter, getActivity(), rv_ks);
                    else {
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
     * Opened from the add popup's tv_zxks, and shown on top of it.
     */
    private void showPop() {

        changeWindowAlfa(0.7f);
        ks_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ks_pop.update();
        initKsData();

    }

    /**
     * The grid is reloaded from page 1 on every opening.
     */
    private void initKsData() {

        mKsList.clear();
        ks_start_page = 1;
        loadKSData();
    }

    /**
     * Builds the shared picker for dosage unit, route and frequency, at 90% of the display in both
     * directions.
     */
    private void initUnitPop() {
        setUnit_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_set_unitt, null, false);
        setUnit_pop = new PopupWindow(setUnit_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        setUnit_pop.setWidth(width * 9 / 10);
        setUnit_pop.setHeight(height * 9 / 10);
        setUnit_pop.setFocusable(true);
        setUnit_pop.setAnimationStyle(R.style.AnimationAlpha);
        setUnit_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setUnit_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1.0f);
                mKsList.clear();
                mKsAdapter.notifyDataSetChanged();
                ks_start_page = 1;

            }
        });

        rv__setUnit = setUnit_view.findViewById(R.id.rv);
        iv_exit_unit = setUnit_view.findViewById(R.id.iv_exit);
        et_unit = setUnit_view.findViewById(R.id.search_view);
        cv_unit = setUnit_view.findViewById(R.id.cv);
        btn = setUnit_view.findViewById(R.id.btn_sure);
        tv_title = setUnit_view.findViewById(R.id.tv_title);
        cv_unit.requestFocus();
        rv__setUnit.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mSetUnitAdapter = new SetUnitAdapter(R.layout.item_unit, mSetUnit);
        mSetUnitAdapter.setEnableLoadMore(true);
        rv__setUnit.setAdapter(mSetUnitAdapter);
        // The confirm button writes the typed text into the field chosen by UNIT_CODE. With any
        // other code, nothing is written, but the popup still closes.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UNIT_CODE == 1) {
                    et_yldw.setText(et_unit.getText().toString());
                } else if (UNIT_CODE == 2)
                    et_yf.setText(et_unit.getText().toString());
                else if (UNIT_CODE == 3)
                    et_pc.setText(et_unit.getText().toString());

                setUnit_pop.dismiss();
            }
        });
        // Tapping a preset writes it into the same field the button would fill, then closes the
        // picker.
        mSetUnitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UNIT_CODE == 1) {
                    et_yldw.setText(mSetUnit.get(position));
                } else if (UNIT_CODE == 2)
                    et_yf.setText(mSetUnit.get(position));
                else if (UNIT_CODE == 3)
                    et_pc.setText(mSetUnit.get(position));
                setUnit_pop.dismiss();
            }
        });


        iv_exit_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnit_pop.dismiss();
            }
        });

    }

    private int UNIT_CODE = 0;//1：用量单位；2：用法；3：频次
    private PopupWindow setUnit_pop;
    private View setUnit_view;
    private AppCompatButton btn;
    private TextView tv_title;

    /**
     * Sets the target field, clears the typed text and refills the presets for that field.
     * Example: code 3 sets the title "频次" and fills nine entries, from "tid" to the final blank
     * one.
     */
    private void showSetUnitPop(int code) {

        UNIT_CODE = code;
        changeWindowAlfa(0.7f);
        et_unit.setText("");
        mSetUnit.clear();
        if (code == 1) {
            tv_title.setText("用量单位");

            mSetUnit.add("袋");
            mSetUnit.add("片");
            mSetUnit.add("g");
            mSetUnit.add("粒");
            mSetUnit.add("mg");
            mSetUnit.add("ml");
            // Each preset list ends with a single-space entry. Choosing it writes a space, not
            // empty text, into the field.
            mSetUnit.add(" ");

        } else if (code == 2) {
            tv_title.setText("用法");
            mSetUnit.add("皮试");
            mSetUnit.add("皮试用");
            mSetUnit.add("P.O");
            mSetUnit.add("静脉滴注");
            mSetUnit.add("口服");
            mSetUnit.add("没有");
            mSetUnit.add("冲洗");
            mSetUnit.add("封管");
            mSetUnit.add("水冲服");
            mSetUnit.add("外用");
            mSetUnit.add("水煎服");
            mSetUnit.add(" ");

        } else if (code == 3) {
            tv_title.setText("频次");
            mSetUnit.add("tid");
            mSetUnit.add("q12h");
            mSetUnit.add("bid");
            mSetUnit.add("Q1H");
            mSetUnit.add("st");
            mSetUnit.add("once");
            mSetUnit.add("每周一次");
            mSetUnit.add("一日2次每日1剂");
            mSetUnit.add(" ");

        }
        // The adapter shares mSetUnit, so it only needs to be told that the list has changed.
        mSetUnitAdapter.notifyDataSetChanged();
        setUnit_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setUnit_pop.update();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing both RxBus subscriptions stops later events from writing into this fragment's
        // fields once it is destroyed.
        if (!getNameEvent.isUnsubscribed())
            getNameEvent.unsubscribe();
        if (!getKsIDEvent.isUnsubscribed())
            getKsIDEvent.unsubscribe();
    }
}
