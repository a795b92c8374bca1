/*
 * Shows one patient's records as a paged list, with a line chart of body temperatures above it and
 * a popup that shows the details of one row. onCreateView binds the views, builds the popup, reads
 * the patient from the arguments, starts the first list and chart requests, then wires the
 * listeners and the RxBus subscriptions. Each list page goes out as a JSON request through
 * WebService, is parsed with Gson in a ProgressSubscriber and appended to tzList, the list the
 * adapter displays. startPage and tzList are shared by pull-to-refresh, load-more and the RxBus
 * refresh event, and each fresh load must reset both first. The three subscriptions made in
 * initRxbus are released in onDestroyView.
 */
package com.bellavan.medic.checkroom.frag;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.activity.AddTzActivity;
import com.bellavan.medic.checkroom.adapter.TzxxListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetNameEvent;
import com.bellavan.medic.checkroom.event.PatientInfoEvent;
import com.bellavan.medic.checkroom.event.RefreshTzFragEvent;
import com.bellavan.medic.checkroom.model.TempModel;
import com.bellavan.medic.checkroom.model.TzxxModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.MyUtils;
import com.bellavan.medic.checkroom.utils.MyXFormatter;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.utils.WrapContentLinearLayoutManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class TzxxFrag extends Fragment {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_total)
    TextView tv_total;

    private TzxxListAdapter mTzxxListAdapter;
    /**
     * The same list instance is given to the adapter in initData and passed again to setNewData,
     * so later pages are appended in place and clearing it empties what the adapter shows.
     */
    private List<TzxxModel.RowsBean> tzList = new ArrayList<TzxxModel.RowsBean>();
    /**
     * One-based page index sent as curpageindex: reset to 1 by refresh, raised by loadMore and
     * lowered again when a later page fails, so a retry asks for the same page.
     */
    private int startPage;
    /**
     * Patient id sent with both the list and the chart requests; first read from the arguments,
     * later replaced by PatientInfoEvent.
     */
    private String patientd_id;
    private String cardID;
    private String keyword = "";
    private String orderType = "";
    private String lisID;
    private String patientName;
    private String doctor_name;
    private String doctor_no;
    private String item_name;
    private String item_no;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_con)
    LinearLayout ll_con;
    @BindView(R.id.ll_new)
    LinearLayout ll_new;
    @BindView(R.id.line_chart)
    LineChart mLineChart;

    /**
     * Built once in iniDetailPop and reused for every row, so iniTZData must overwrite every field
     * it shows.
     */
    private PopupWindow mDetail_pop;
    private View detail_view;
    private ImageView iv_exit;
    private String name;

    private TextView tv_date,tv_tempurature,tv_nl,tv_mb,tv_xl,tv_hx,tv_ssy,tv_szy,tv_hight,
            tv_weight,tv_xy,tv_xyang,tv_xt,tv_jmzs,tv_zrl,tv_cwzs,tv_sryl,tv_db,tv_zpcl,tv_xb,tv_yll,tv_qtpcl,tv_twlx,
            tv_fmsj,tv_sfjs,tv_yq,tv_ttqd,tv_swsj,tv_sfss,tv_kfwc,tv_bz,tv_wljw;

    private SweetAlertDialog mSweetAlertDialog;

    /**
     * Created in initRxbus on each onCreateView and unsubscribed in onDestroyView, so a recreated
     * view does not leave earlier subscribers running.
     */
    Subscription refresh, getBaseInfoEvent, getNameEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of the calls below matters: the bound views are needed by initView, and
        // setListener registers its listeners on the adapter that initData creates.
        View view = inflater.inflate(R.layout.frag_tzxx, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        initRxbus();
        return view;
    }

    private void initRxbus() {
        refresh = RxBus.getInstance()
                .toObservable(RefreshTzFragEvent.class)
                .subscribe(new Action1<RefreshTzFragEvent>() {
                    @Override
                    public void call(RefreshTzFragEvent refreshTzFragEvent) {

                        // Same reset as pull-to-refresh, but this path also reloads the
                        // temperature chart.
                        tzList.clear();
                        startPage = 1;
                        loadData();
                        loadTempatureData();

                    }
                });

        getBaseInfoEvent = RxBus.getInstance()
                .toObservable(PatientInfoEvent.class)
                .subscribe(new ProgressSubscriber<PatientInfoEvent>(getActivity()) {
                    @Override
                    protected void _onNext(PatientInfoEvent patientInfoEvent) {
                        // Only the fields change here; nothing is reloaded, so the new patient is
                        // used by the next list, chart or new-record request.
                        patientd_id = patientInfoEvent.getPatientId();
                        cardID = patientInfoEvent.getCardId();
                        patientName = patientInfoEvent.getPatientName();
                    }

                    @Override
                    protected void _onError(String s) {

                    }
                });

        getNameEvent = RxBus.getInstance()
                .toObservable(GetNameEvent.class)
                .subscribe(new Action1<GetNameEvent>() {
                    @Override
                    public void call(GetNameEvent getNameEvent) {
                        // Stored only; no other line in this class reads name.
                        name = getNameEvent.getName();
                    }
                });
    }

    private void initView() {
        startPage = 1;

        // Vertical and not reversed, so the first row of tzList is drawn at the top.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ll_new.setVisibility(View.VISIBLE);

        // This text is what the chart shows until initChart gives it data, and it stays if the
        // temperature request returns no rows.
        mLineChart.setNoDataText("暂无数据");

        iniDetailPop();
    }

    private void iniDetailPop() {
        // Inflated with ll_con as the parent for layout params only (attach is false); the view
        // belongs to the PopupWindow.
        detail_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tzxx_detail, ll_con, false);
        mDetail_pop = new PopupWindow(detail_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Integer math takes 90% of each screen side, for example 1080 x 1920 gives 1080 * 9 / 10
        // = 972 by 1920 * 9 / 10 = 1728.
        mDetail_pop.setWidth(screenWidth * 9 / 10);
        mDetail_pop.setHeight(screenHeight * 9 / 10);
        mDetail_pop.setFocusable(true);
        mDetail_pop.setAnimationStyle(R.style.AnimationAlpha);
        mDetail_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDetail_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming from showDetailPopwindows whichever way the popup is
                // closed.
                changeWindowAlfa(1f);
            }
        });

        // Each detail view is looked up once here and then filled again by iniTZData for whichever
        // row is opened.
        iv_exit = detail_view.findViewById(R.id.iv_exit);
        tv_date = detail_view.findViewById(R.id.tv_date);
        tv_tempurature = detail_view.findViewById(R.id.tv_tempurature);
        tv_nl = detail_view.findViewById(R.id.tv_nl);
        tv_mb = detail_view.findViewById(R.id.tv_mb);
        tv_xl = detail_view.findViewById(R.id.tv_xl);
        tv_hx = detail_view.findViewById(R.id.tv_hx);
        tv_ssy = detail_view.findViewById(R.id.tv_ssy);
        tv_szy = detail_view.findViewById(R.id.tv_szy);
        tv_hight = detail_view.findViewById(R.id.tv_hight);
        tv_weight = detail_view.findViewById(R.id.tv_weight);
        tv_xy = detail_view.findViewById(R.id.tv_xy);
        tv_xyang = detail_view.findViewById(R.id.tv_xyang);
        tv_xt = detail_view.findViewById(R.id.tv_xt);
        tv_jmzs = detail_view.findViewById(R.id.tv_jmzs);
        tv_zrl = detail_view.findViewById(R.id.tv_zrl);
        tv_cwzs = detail_view.findViewById(R.id.tv_cwzs);
        tv_sryl = detail_view.findViewById(R.id.tv_sryl);
        tv_db = detail_view.findViewById(R.id.tv_db);
        tv_zpcl = detail_view.findViewById(R.id.tv_zpcl);
        tv_xb = detail_view.findViewById(R.id.tv_xb);
        tv_yll = detail_view.findViewById(R.id.tv_yll);
        tv_qtpcl = detail_view.findViewById(R.id.tv_qtpcl);
        tv_twlx = detail_view.findViewById(R.id.tv_twlx);
        tv_fmsj = detail_view.findViewById(R.id.tv_fmsj);
        tv_sfjs = detail_view.findViewById(R.id.tv_sfjs);
        tv_yq = detail_view.findViewById(R.id.tv_yq);
        tv_ttqd = detail_view.findViewById(R.id.tv_ttqd);
        tv_swsj = detail_view.findViewById(R.id.tv_swsj);
        tv_sfss = detail_view.findViewById(R.id.tv_sfss);
        tv_kfwc = detail_view.findViewById(R.id.tv_kfwc);
        tv_bz = detail_view.findViewById(R.id.tv_bz);
        tv_wljw = detail_view.findViewById(R.id.tv_wljw);

        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetail_pop.dismiss();
            }
        });
    }

    private void initData() {
        // Argument keys are "id", "cardid" and "name"; getArguments must be non-null or this line
        // throws.
        patientd_id = getArguments().getString("id");
        cardID = getArguments().getString("cardid");
        patientName = getArguments().getString("name");

        // The adapter wraps tzList itself, which is why clearing tzList plus notifyDataSetChanged
        // empties the list on screen.
        mTzxxListAdapter = new TzxxListAdapter(R.layout.item_tzxx, tzList);
        mTzxxListAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mTzxxListAdapter);

        loadData();
        loadTempatureData();
    }

    private void loadTempatureData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The map only holds the values in order; they are copied into the JSONObject below, which
        // is what is sent.
        map.put("code", NetConfig.temp);
        map.put("top", "7");
        map.put("PatientId", patientd_id);

        WebService<String> updataInfoWebService = new WebService<String>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            jsonObject.put("top", map.get("top"));
            jsonObject.put("PatientId", map.get("PatientId"));
            updataInfoWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME,
                    SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl,
                    jsonObject, new ProgressSubscriber(getActivity()) {
                        @Override
                        protected void _onNext(Object o) {
                            TempModel tempModel = new Gson().fromJson((String) o, TempModel.class);
                            // When no rows come back, the chart is left as it was, with the
                            // no-data text if it was never filled.
                            if (tempModel.getRows().size() > 0) {
                                initChart(tempModel);
                            }
                        }

                        @Override
                        protected void _onError(String s) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initChart(TempModel tempModel) {

        // The rows are walked from last to first, so the response's last row gets x = 0. For
        // example rows A, B, C give labels and temperatures in the order C, B, A.
        List<String> temperatures = new ArrayList<>();
        List<String> mD_List = new ArrayList<>();
        for (int i = tempModel.getRows().size()-1; i >= 0; i--) {
            temperatures.add(tempModel.getRows().get(i).getBodyTemperature());
            mD_List.add(tempModel.getRows().get(i).getM_D());
        }

        // The labels stay in the same order as the entries below, so entry index i lines up with
        // values[i] inside MyXFormatter.
        String[] values = mD_List.toArray(new String[0]);

        MyXFormatter formatter = new MyXFormatter(values);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(formatter);

        YAxis rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setEnabled(false);

        Description description = mLineChart.getDescription();
        description.setEnabled(false);

        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < temperatures.size(); i++) {
            // Each BodyTemperature must be a decimal string; Float.parseFloat throws on null or on
            // anything it cannot parse.
            entries.add(new Entry(i, Float.parseFloat(temperatures.get(i))));
        }

        // A single data set; setData below replaces whatever the chart showed before, so a reload
        // does not add a second line.
        LineDataSet lineDataSet = new LineDataSet(entries, "体温单");

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(true);
        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    /**
     * Holds the subscriber of the latest list request so that the next loadData can unsubscribe it
     * before starting another.
     */
    private ProgressSubscriber listSubscriber;

    /**
     * Fetches one page of 10 rows for startPage and appends it to tzList. Callers must reset
     * startPage to 1 and clear tzList first when they want a fresh list. Otherwise the rows are
     * added after the existing ones.
     */
    private void loadData() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.tzxx_list);
        map.put("pagesize", "10");
        // startPage is turned into text, for example 3 becomes "3"; with pagesize 10 that asks for
        // rows 21 to 30.
        map.put("curpageindex", startPage + "");
        map.put("PatientId", patientd_id);

        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        WebService<String> updataInfoWebService = new WebService<String>();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            jsonObject.put("pagesize", map.get("pagesize"));
            jsonObject.put("curpageindex", map.get("curpageindex"));
            jsonObject.put("PatientId", map.get("PatientId"));
            updataInfoWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME,
                    SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl,
                    jsonObject, listSubscriber = new ProgressSubscriber(getActivity()) {
                        @Override
                        protected void _onNext(Object o) {
                            // Both the pull-to-refresh indicator and the progress bar shown by
                            // onRefresh are cleared before parsing, so they stop even for an empty
                            // page.
                            mSmartRefreshLayout.finishRefresh();
                            mProgressBar.setVisibility(View.GONE);
                            TzxxModel tzxxModel = new Gson().fromJson((String) o, TzxxModel.class);
                            if (tzxxModel.getRows().size() > 0) {
                                tv_total.setText("共" + tzxxModel.getTotal() + "条");
                                tzList.addAll(tzxxModel.getRows());
                                // tzList itself is handed back to the adapter, so item positions
                                // index straight into tzList (see the item click listener).
                                mTzxxListAdapter.setNewData(tzList);
                            } else {
                                tv_total.setText("共" + tzxxModel.getTotal() + "条");
                                // Only an empty first page swaps in the empty view; an empty later
                                // page keeps the rows already shown.
                                if (startPage == 1) {
                                    ErrorViewUtil.setEmptyView(mTzxxListAdapter, getActivity(), mRecyclerView);
                                }

                                // After one second the adapter is told that no more pages exist,
                                // which stops further load-more calls until the list is reloaded.
                                mRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTzxxListAdapter.loadMoreEnd(true);
                                    }
                                }, 1000);
                            }
                        }

                        @Override
                        protected void _onError(String s) {
                            // A failed first page replaces the list with the error view. A failed
                            // later page keeps the rows already shown and is asked for again.
                            if (startPage == 1) {
                                ErrorViewUtil.setErrorView(mTzxxListAdapter, getActivity(), mRecyclerView);
                            } else {
                                startPage--;
                                mTzxxListAdapter.loadMoreFail();
                            }
                            // Done on both branches so that neither the progress bar nor the
                            // refresh indicator stays on after a failure.
                            mProgressBar.setVisibility(View.GONE);
                            mSmartRefreshLayout.finishRefresh();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared and the adapter notified before the request, so the old rows
                // disappear while the first page loads; the chart is not reloaded here.
                startPage = 1;
                tzList.clear();
                mProgressBar.setVisibility(View.VISIBLE);
                mTzxxListAdapter.notifyDataSetChanged();
                loadData();
            }
        });

        ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The extra keys ("patientID", "patientName", "cardID") differ from this
                // fragment's own argument keys and must match what AddTzActivity reads.
                bundle.putString("patientID", patientd_id);
                bundle.putString("patientName", patientName);
                bundle.putString("cardID", cardID);
                startActivity(new Intent(getActivity(), AddTzActivity.class).putExtras(bundle));
            }
        });

        mTzxxListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_caozuo child opens the popup; clicks on other registered children
                // are ignored.
                switch (view.getId()) {
                    case R.id.tv_caozuo:
                        showDetailPopwindows(tzList.get(position));
                        break;
                }
            }
        });

        mTzxxListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Increments before the request; a failed page is decremented in _onError, so the page
        // count stays on the last page that loaded.
        startPage++;
        loadData();
    }

    private void showDetailPopwindows(TzxxModel.RowsBean tzxxBean) {

        // The whole activity window is dimmed, and the popup's dismiss listener restores it to 1.
        changeWindowAlfa(0.7f);

        // Anchored to the activity's decor view and centred with no offset, so its place does not
        // depend on where the list is scrolled.
        mDetail_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        mDetail_pop.update();

        // The fields are filled after the popup is shown; the views are shared, so this call
        // replaces the previous row's values.
        iniTZData(tzxxBean);
    }

    /**
     * Writes one row into the shared popup views. A view whose value is empty is cleared, so it
     * keeps no text from an earlier row.
     */
    private void iniTZData(TzxxModel.RowsBean tzxxBean) {

        // The three date fields go through MyUtils.formatDate2; the other values are shown as
        // received.
        tv_date.setText(MyUtils.formatDate2(tzxxBean.getInspectionDate()));
        tv_tempurature.setText(tzxxBean.getBodyTemperature());
        // Each numeric field gets its unit suffix only when non-empty, for example a pulse of "80"
        // becomes "80" followed by the suffix. Each getter used with isEmpty must return non-null.
        if (!tzxxBean.getPulse().isEmpty()){
            tv_mb.setText(tzxxBean.getPulse()+"次");
        } else {
            tv_mb.setText("");
        }
        if (!tzxxBean.getHeartRate().isEmpty()){
            tv_xl.setText(tzxxBean.getHeartRate()+"次/分");
        } else {
            tv_xl.setText("");
        }
        if (!tzxxBean.getBreathe().isEmpty()){
            tv_hx.setText(tzxxBean.getBreathe()+"次/分");
        } else {
            tv_hx.setText("");
        }
        if (! tzxxBean.getHeight().isEmpty()){
            tv_hight.setText(tzxxBean.getHeight()+ "cm");
        } else {
            tv_hight.setText("");
        }
        if (!tzxxBean.getBodyWeight().isEmpty()){
            tv_weight.setText(tzxxBean.getBodyWeight()+ "kg");
        } else {
            tv_weight.setText("");
        }
        if (!tzxxBean.getBloodPressure().isEmpty()){
            tv_xy.setText(tzxxBean.getBloodPressure()+ "mmHg");
        } else {
            tv_xy.setText("");
        }
        if (!tzxxBean.getBloodOxygen().isEmpty()){
            tv_xyang.setText(tzxxBean.getBloodOxygen()+ "mmHg");
        } else {
            tv_xyang.setText("");
        }
        if (!tzxxBean.getBloodSugar().isEmpty()){
            tv_xt.setText(tzxxBean.getBloodSugar()+ "mmol/L");
        } else {
            tv_xt.setText("");
        }
        if (!tzxxBean.getSystolicPressure().isEmpty()){
            tv_ssy.setText(tzxxBean.getSystolicPressure()+ "mmHg");
        } else {
            tv_ssy.setText("");
        }
        if (!tzxxBean.getDiastolicPressure().isEmpty()){
            tv_szy.setText(tzxxBean.getDiastolicPressure()+ "mmHg");
        } else {
            tv_szy.setText("");
        }
        if (!tzxxBean.getIntravenousInjection().isEmpty()){
            tv_jmzs.setText(tzxxBean.getIntravenousInjection()+ "ml");
        } else {
            tv_jmzs.setText("");
        }
        if (!tzxxBean.getTotalRevenue().isEmpty()){
            tv_zrl.setText(tzxxBean.getTotalRevenue()+ "ml");
        } else {
            tv_zrl.setText("");
        }
        if (!tzxxBean.getGastrointestinalInjection().isEmpty()){
            tv_cwzs.setText(tzxxBean.getGastrointestinalInjection()+ "ml");
        } else {
            tv_cwzs.setText("");
        }
        if (!tzxxBean.getTotalDischarge().isEmpty()){
            tv_zpcl.setText(tzxxBean.getTotalDischarge()+ "ml");
        } else {
            tv_zpcl.setText("");
        }
        if (!tzxxBean.getPee().isEmpty()){
            tv_xb.setText(tzxxBean.getPee()+ "次");
        } else {
            tv_xb.setText("");
        }
        if (!tzxxBean.getPoop().isEmpty()){
            tv_db.setText(tzxxBean.getPoop()+ "次");
        } else {
            tv_db.setText("");
        }
        if (!tzxxBean.getUrineOutput().isEmpty()){
            tv_nl.setText(tzxxBean.getUrineOutput()+ "ml");
        } else {
            tv_nl.setText("");
        }
        if (!tzxxBean.getDiversion().isEmpty()){
            tv_yll.setText(tzxxBean.getDiversion()+ "ml");
        } else {
            tv_yll.setText("");
        }
        if (!tzxxBean.getOtherDischarges().isEmpty()){
            tv_qtpcl.setText(tzxxBean.getOtherDischarges()+ "ml");
        } else {
            tv_qtpcl.setText("");
        }
        if (!tzxxBean.getInputVolume().isEmpty()){
            tv_sryl.setText(tzxxBean.getInputVolume()+ "ml");
        } else {
            tv_sryl.setText("");
        }
        // From here on the values are set without an empty check or a suffix.
        tv_bz.setText(tzxxBean.getNote());

        tv_twlx.setText(tzxxBean.getBodyTemperatureType());
        tv_fmsj.setText(MyUtils.formatDate2(tzxxBean.getDeliveryTime()));
        tv_sfjs.setText((tzxxBean.getRefusal()));
        tv_yq.setText(tzxxBean.getIinstrument());
        tv_sfss.setText(tzxxBean.getSurgery());
        tv_kfwc.setText(tzxxBean.getGoOut());
        tv_ttqd.setText(tzxxBean.getPainIntensity());
        tv_swsj.setText(MyUtils.formatDate2(tzxxBean.getDeathTime()));
        tv_wljw.setText(tzxxBean.getPhysicalCooling());
    }

    void changeWindowAlfa(float alfa) {
        // Changes the alpha of the host activity's window, not the popup's: 0.7 dims it and 1
        // makes it fully opaque again.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alfa;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three fields are set by initRxbus in onCreateView, so they are non-null here when a
        // view was created.
        if (!getNameEvent.isUnsubscribed()) {
            getNameEvent.unsubscribe();
        }
        if (!getBaseInfoEvent.isUnsubscribed()) {
            getBaseInfoEvent.unsubscribe();
        }
        if (!refresh.isUnsubscribed()) {
            refresh.unsubscribe();
        }
    }
}
