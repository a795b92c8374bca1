/*
 * Shows one patient's lab tests as a paged list with pull-to-refresh and load-more, and draws up
 * to two line charts of recent results; all three come from the same web service call, each with
 * its own request code. The patient id from the arguments is read in initData and must be set
 * before loadData and initChartData build their requests. The list state is startPage, jyList and
 * listSubscriber. Tapping an item's operate button copies that row's fields into string fields,
 * fills a reusable popup, and pages that item's detail rows using his_start_page and
 * mJydetailList. A bus subscription keeps the latest name until onDestroyView ends it.
 */
package com.bellavan.medic.checkroom.frag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.adapter.JyDetailListAdapter;
import com.bellavan.medic.checkroom.adapter.JyListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetNameEvent;
import com.bellavan.medic.checkroom.model.JyChartModel;
import com.bellavan.medic.checkroom.model.JyDetailModel;
import com.bellavan.medic.checkroom.model.JyListModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.MyUtils;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.utils.WrapContentLinearLayoutManager;
import com.bellavan.medic.checkroom.utils.XAxisValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class JyxxFrag extends Fragment {

	/**
	 * Backing list of the main adapter, holding the rows of every page loaded so far; it is
	 * cleared on refresh, and click positions index straight into it.
	 */
	private List<JyListModel.RowsBean> jyList = new ArrayList<>();

	@BindView(R.id.smartrefresh)
	SmartRefreshLayout mSmartRefreshLayout;
	@BindView(R.id.rv)
	RecyclerView mRecyclerView;

	@BindView(R.id.tv_total)
	TextView tv_total;

	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	@BindView(R.id.ll_new)
	LinearLayout ll_new;
	private JyListAdapter mJyListAdapter;
	private String patientd_id;
	/**
	 * One-based page number sent as curpageindex: set to 1 in initView and on refresh, raised by
	 * loadMore, and lowered by one when a later page fails.
	 */
	private int startPage;

	private SweetAlertDialog mSweetAlertDialog;

	/**
	 * Created in initRxbus during onCreateView and ended in onDestroyView, so each view lifetime
	 * has one subscription.
	 */
	Subscription getNameEvent;
	private int user_start_page;
	private String keyword="";
	private String orderType="";
	@BindView(R.id.ll_con)
	LinearLayout ll_con;

	/**
	 * Built once in iniDetailPop and reused for every item; its content views are found once and
	 * kept in the fields below.
	 */
	private PopupWindow mDetail_pop;
	private RecyclerView rv__detail;
	private TextView tv_mc;
	private TextView tv_lbh;
	private TextView tv_bglx;
	private TextView tv_kdks;
	private TextView tv_kdys;
	private TextView tv_kdrq;
	private TextView tv_jyks;
	private TextView tv_bblx;
	private View detail_view;
	private ImageView iv_exit;

	/**
	 * Backing list of the detail adapter; it is emptied both when the popup opens and when it is
	 * dismissed, so one item's rows never show under another.
	 */
	private List<JyDetailModel.RowsBean> mJydetailList = new LinkedList<>();
	private JyDetailListAdapter mJyDetailListAdapter;
	private String item_no;
	private String item_name;
	/**
	 * Page number for the detail list, reset to 1 by initLisData and by the dismiss listener,
	 * raised by loadMoreHis.
	 */
	private int his_start_page;
	private String doctor_no;
	private String doctor_name;
	private String name;

    /**
     * These fields hold the row picked in the list; they are filled in the click handler before
     * showDetailPopwindows reads them, and lisID is sent as the detail request's ID.
     */
    private String lisID;
    private String mc;
    private String lbh;
    private String bglx;
    private String kdks;
    private String kdys;
    private String kdrq;
    private String jyks;
    private String bblx;
	@BindView(R.id.chart_hxb)
	LineChart chart_hxb;
	@BindView(R.id.chart_xhdb)
	LineChart chart_xhdb;
    @BindView(R.id.chart_bxb)
    LineChart chart_bxb;
    private String unit_hxb;
	private String unit_bxb;
	private String unit_xhdb;


	/**
	 * The order matters: views must be bound before initView uses them, initData must read the
	 * patient id before initChartData sends it, and setListener needs the adapter that initData
	 * creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_jyxx, container, false);
		ButterKnife.bind(this,view);
		initView();
		initData();
		setListener();
		initRxbus();
		initChartData();
		return view;
	}

	/**
	 * Asks for chart data with top set to "5" for this patient; the map only collects the values
	 * that are then copied into the JSON body. A failed request is ignored, so the charts keep
	 * whatever state they had.
	 */
	private void initChartData() {
		LinkedHashMap<String,String> mHashMap = new LinkedHashMap<>();
		mHashMap.put("code", NetConfig.jy_chart);
		mHashMap.put("top", "5");
		mHashMap.put("PatientId", patientd_id);

		WebService<JyChartModel> mWebService = new WebService<>();

		try {
			JSONObject object = new JSONObject();
			object.put("code",mHashMap.get("code"));
			object.put("top",mHashMap.get("top"));
			object.put("PatientId",mHashMap.get("PatientId"));
			mWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+ NetConfig.BaseUrl, object, new ProgressSubscriber(getActivity()) {
				@Override
				protected void _onNext(Object o) {
					JyChartModel model = new Gson().fromJson((String) o, JyChartModel.class);
					// With no rows neither chart's visibility is touched. With two rows whose
					// results are both non-empty, chart_hxb is shown and chart_xhdb is hidden
					// because the size is under 3.
					if(model.getRows().size()>0){
						// Rows 0 and 1 each feed one line of chart_hxb, so that chart is shown
						// only when both are there with results. Row 2 alone drives chart_xhdb.
						if(model.getRows().size()<2 || model.getRows().get(0).getResult().equals("") || model.getRows().get(1).getResult().equals("")){
							chart_hxb.setVisibility(View.GONE);
						}else {
							chart_hxb.setVisibility(View.VISIBLE);
							DrawChart(model);
						}

						if(model.getRows().size()<3 || model.getRows().get(2).getResult().equals("")){
							chart_xhdb.setVisibility(View.GONE);
						}else {
							chart_xhdb.setVisibility(View.VISIBLE);
							DrawChartXhdb(model);
						}

					}
				}

				@Override
				protected void _onError(String message) {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each GetNameEvent posted on the bus overwrites name with the newest value.
	 */
	private void initRxbus() {
		getNameEvent = RxBus.getInstance().toObservable(GetNameEvent.class)
				.subscribe(new Action1<GetNameEvent>() {
					@Override
					public void call(GetNameEvent getNameEvent) {
						name = getNameEvent.getName();
					}
				});
	}

	/**
	 * Sets the empty-chart text, starts the list at page 1, and builds the detail popup so that it
	 * exists before any item can be tapped.
	 */
	private void initView() {
		chart_xhdb.setNoDataText("暂无数据");
		chart_hxb.setNoDataText("暂无数据");
		startPage=1;

		mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
		ll_new.setVisibility(View.GONE);
		iniDetailPop();

	}

	/**
	 * Sizes the popup to nine tenths of the display with integer division: a 1080 by 1920 display
	 * gives 972 by 1728.
	 */
	private void iniDetailPop() {
		detail_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_jy_detail, ll_con, false);

		mDetail_pop = new PopupWindow(detail_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();


		mDetail_pop.setWidth(width * 9 / 10);
		mDetail_pop.setHeight(height * 9 / 10);


		// Focusable lets the popup take key input while it is open, and the transparent drawable
		// is the popup's background behind the inflated layout.
		mDetail_pop.setFocusable(true);
		mDetail_pop.setAnimationStyle(R.style.AnimationAlpha);
		mDetail_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Undoes what opening the popup did: it restores full window alpha, empties the detail
		// rows, and resets the page so the next item starts from page 1.
		mDetail_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeWindowAlfa(1f);
				mJydetailList.clear();
				mJyDetailListAdapter.notifyDataSetChanged();
				his_start_page=1;
			}
		});

		rv__detail = detail_view.findViewById(R.id.rv);
		iv_exit = detail_view.findViewById(R.id.iv_exit);

		tv_mc = detail_view.findViewById(R.id.tv_name);
		tv_lbh = detail_view.findViewById(R.id.tv_lbh);
		tv_bglx = detail_view.findViewById(R.id.tv_bglx);
		tv_kdks = detail_view.findViewById(R.id.tv_kdks);
		tv_kdys = detail_view.findViewById(R.id.tv_kdys);
		tv_kdrq = detail_view.findViewById(R.id.tv_kdrq);
		tv_jyks = detail_view.findViewById(R.id.tv_jyks);
		tv_bblx = detail_view.findViewById(R.id.tv_bblx);
		rv__detail.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

		// The adapter wraps mJydetailList itself, and reaching the end of the list calls
		// loadMoreHis for the next page.
		mJyDetailListAdapter = new JyDetailListAdapter(R.layout.item_jyxx_detail,mJydetailList);
		mJyDetailListAdapter.setEnableLoadMore(true);
		rv__detail.setAdapter(mJyDetailListAdapter);
		mJyDetailListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMoreHis();
			}
		});
		iv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDetail_pop.dismiss();
			}
		});
	}

	/**
	 * getArguments must hold an "id" string for the patient. setPreLoadNumber(2) makes the adapter
	 * ask for more data when the list is two items from its end, and the first page loads at once.
	 */
	private void initData() {
		patientd_id = getArguments().getString("id");
		mJyListAdapter = new JyListAdapter(R.layout.item_jyxx,jyList);
		mJyListAdapter.setPreLoadNumber(2);
		mRecyclerView.setAdapter(mJyListAdapter);
		loadData();

	}

	/**
	 * The subscriber of the newest list request, kept so that loadData can unsubscribe it before
	 * sending another.
	 */
	private ProgressSubscriber listSubscriber;

	/**
	 * Requests ten rows at page startPage; for page 3 the body carries curpageindex "3". On
	 * success the refresh spinner and progress bar are cleared and the total count is shown.
	 */
	private void loadData(){
		LinkedHashMap<String,String> mHashMap = new LinkedHashMap<>();
		mHashMap.put("code", NetConfig.jy_list);
		mHashMap.put("pagesize", "10");
		mHashMap.put("curpageindex", startPage+"");
		mHashMap.put("PatientId", patientd_id);

		// The answer to an earlier request, if still on its way, is dropped: it belongs to a
		// cleared list.
		if(listSubscriber!=null){
			listSubscriber.unsubscribe();
		}
		WebService<JyListModel> mWebService = new WebService<>();

		try {
			JSONObject object = new JSONObject();
			object.put("code",mHashMap.get("code"));
			object.put("pagesize",mHashMap.get("pagesize"));
			object.put("curpageindex",mHashMap.get("curpageindex"));
			object.put("PatientId",mHashMap.get("PatientId"));
			mWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+ NetConfig.BaseUrl, object, listSubscriber = new ProgressSubscriber(getActivity()) {
				@Override
				protected void _onNext(Object o) {
					mSmartRefreshLayout.finishRefresh();
					mProgressBar.setVisibility(View.GONE);
					JyListModel mModel = new Gson().fromJson((String) o, JyListModel.class);
				// Each page is appended to jyList. setNewData is handed that same list, so the
				// adapter and jyList stay one list.
				if(mModel.getRows().size() > 0){
					tv_total.setText("共" + mModel.getTotal() + "条");
					jyList.addAll(mModel.getRows());
					mJyListAdapter.setNewData(jyList);
				}else {
					// An empty answer on the first page shows the adapter's empty view. On any
					// page the load-more footer is ended one second later with gone set to true,
					// so no further pages are asked for.
					if(startPage==1){
						ErrorViewUtil.setEmptyView(mJyListAdapter,getActivity(),mRecyclerView);
					}
					mRecyclerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mJyListAdapter.loadMoreEnd(true);
						}
					},1000);
				}
				}

				@Override
				protected void _onError(String message) {
					// Errors on later pages leave the rows already loaded in place, and only the
					// first page shows the error view. The refresh spinner and progress bar are
					// cleared either way. A failed later page is asked for again.
					if(startPage==1){
						ErrorViewUtil.setErrorView(mJyListAdapter,getActivity(),mRecyclerView);
					}else {
						// For example, if page 3 fails, startPage goes back to 2, and the next
						// load-more asks for page 3 again.
						startPage-=1;
						mJyListAdapter.loadMoreFail();
					}
					mProgressBar.setVisibility(View.GONE);
					mSmartRefreshLayout.finishRefresh();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A pull to refresh resets the page to 1, empties jyList and notifies the adapter so the old
	 * rows vanish while page 1 loads again under the progress bar.
	 */
	private void setListener() {

		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				startPage = 1;
				jyList.clear();
				mProgressBar.setVisibility(View.VISIBLE);
				mJyListAdapter.notifyDataSetChanged();
				loadData();
			}
		});
		ll_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// Only the operate button is handled: the tapped row's fields are copied out of jyList at
		// the adapter position, and then the popup is shown with them.
		mJyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()){
					case R.id.tv_caozuo:
						lisID = jyList.get(position).getID();
						mc=jyList.get(position).getLabItemDesc();
						lbh=jyList.get(position).getCategroryNo();
						bglx=jyList.get(position).getReportType();
						kdks=jyList.get(position).getOrderLoc();
						kdys=jyList.get(position).getOrderDoctor();
						kdrq=jyList.get(position).getOrderDate();
						jyks=jyList.get(position).getLabLoc();
						bblx=jyList.get(position).getSpecimenType();
						showDetailPopwindows();
						break;
				}
			}
		});

		mJyListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMore();
			}
		});
	}

	/**
	 * The page is raised before loading so the request carries the next page; loadData's error
	 * path lowers it again.
	 */
	private void loadMore() {
		startPage+=1;
		loadData();
	}
	/**
	 * The same step for the detail list: raise his_start_page, then request it; a failed later
	 * page lowers it back.
	 */
	private void loadMoreHis() {
		his_start_page+=1;
		loadLisData();
	}
	/**
	 * Dims the activity window to 0.7 alpha, fills the header from the fields set by the click
	 * handler (the order date goes through MyUtils.formatDate2), centres the popup on the decor
	 * view and then loads page 1 of the details.
	 */
	private void showDetailPopwindows() {
		changeWindowAlfa(0.7f);

		tv_mc.setText(mc);
		tv_lbh.setText(lbh);
		tv_bglx.setText(bglx);
		tv_kdks.setText(kdks);
		tv_kdys.setText(kdys);
		tv_kdrq.setText(MyUtils.formatDate2(kdrq));
		tv_jyks.setText(jyks);
		tv_bblx.setText(bblx);

		mDetail_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		mDetail_pop.update();
		initLisData();
	}

	/**
	 * Clearing the rows and resetting the page before loading keeps a previous item's rows from
	 * staying above the new item's rows.
	 */
	private void initLisData() {
		mJydetailList.clear();
		his_start_page=1;
		loadLisData();
	}
	/**
	 * Same request shape as loadData but keyed by the selected item's ID; it has no refresh or
	 * progress bar to clear. An empty page ends the footer one second later.
	 */
	private void loadLisData() {
		LinkedHashMap<String,String> mHashMap = new LinkedHashMap<>();
		mHashMap.put("code", NetConfig.jy_detail_list);
		mHashMap.put("pagesize", "10");
		mHashMap.put("curpageindex", his_start_page+"");
		mHashMap.put("ID", lisID);

		WebService<JyDetailModel> mWebService = new WebService<>();

		try {
			JSONObject object = new JSONObject();
			object.put("code",mHashMap.get("code"));
			object.put("pagesize",mHashMap.get("pagesize"));
			object.put("curpageindex",mHashMap.get("curpageindex"));
			object.put("ID",mHashMap.get("ID"));
			mWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+ NetConfig.BaseUrl, object, new ProgressSubscriber(getActivity()) {
				@Override
				protected void _onNext(Object o) {
					JyDetailModel model = new Gson().fromJson((String) o, JyDetailModel.class);
					if(model.getRows().size()>0){
						mJydetailList.addAll(model.getRows());
						mJyDetailListAdapter.setNewData(mJydetailList);
					}else {
						rv__detail.postDelayed(new Runnable() {
							@Override
							public void run() {
								mJyDetailListAdapter.loadMoreEnd(true);
							}
						},1000);
					}
				}

				@Override
				protected void _onError(String message) {
					// A failed first page is told; a failed later page is asked for again.
					if(his_start_page==1){
						Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
					}else {
						his_start_page-=1;
						mJyDetailListAdapter.loadMoreFail();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Changes the alpha of the host activity's whole window: 0.7 while the popup is open and 1
	 * after it is dismissed.
	 */
	void changeWindowAlfa(float alfa) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alfa;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Rows 0 and 1 each hold comma-separated results, and every piece must parse as a float. The
	 * index of a piece becomes its x value, so "4.5,4.8,5.1" gives points (0,4.5), (1,4.8) and
	 * (2,5.1).
	 */
	private void DrawChart(JyChartModel model) {
		String [] hxbs = model.getRows().get(0).getResult().split(",");
		String [] bxbs = model.getRows().get(1).getResult().split(",");

		//折线
		chart_hxb.getDescription().setEnabled(false);//设置描述
		// enable touch gestures
		chart_hxb.setTouchEnabled(true);
		// enable scaling and dragging
		chart_hxb.setDragEnabled(true);
		chart_hxb.setScaleEnabled(true);
		chart_hxb.setDrawGridBackground(false);
		chart_hxb.setHighlightPerDragEnabled(true);
		chart_hxb.setPinchZoom(true);
		//x，y轴同时缩放 设为FALSE 则x，y轴可单独缩放


		//设置动态效果
		chart_hxb.animateX(1500);

		Legend l = chart_hxb.getLegend();
		l.setTextSize(11f);
		l.setTextColor(Color.BLUE);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		//  获得X坐标轴
		XAxis xAxis = chart_hxb.getXAxis();
		xAxis.setTextSize(11f);
		xAxis.setTextColor(Color.BLUE);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴在底部，默认在顶部
		xAxis.setValueFormatter(new XAxisValueFormatter(new String[]{""}));

		//获取左边的Y轴
		YAxis leftAxis = chart_hxb.getAxisLeft();
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		float max = 0f;
		for(int i=0;i<hxbs.length;i++){
			if(Float.parseFloat(hxbs[i]) > max){
				max = Float.parseFloat(hxbs[i]);
			}
		}
		leftAxis.setDrawGridLines(true);
		leftAxis.setGranularityEnabled(false);
		//获取右边的Y轴
		YAxis rightAxis = chart_hxb.getAxisRight();
		// The right axis is turned off. Both series below depend on the left axis, so they share
		// one scale.
		rightAxis.setEnabled(false);
		//数据
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();

		for (int i = 0; i < hxbs.length; i++) {
				yVals1.add(new Entry(i,Float.parseFloat(hxbs[i])));
		}
		LineDataSet set1;
		set1 = new LineDataSet(yVals1,"红细胞");
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(ColorTemplate.getHoloBlue());
		set1.setCircleColor(getResources().getColor(R.color.colorPrimary));
		set1.setLineWidth(2f);
		set1.setCircleRadius(3f);
		set1.setFillColor(ColorTemplate.getHoloBlue());
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawCircleHole(false);

		for (int i = 0; i < bxbs.length; i++) {
			yVals2.add(new Entry(i,Float.parseFloat(bxbs[i])));
		}
		LineDataSet set2;
		set2 = new LineDataSet(yVals2,"白细胞");
		set2.setAxisDependency(YAxis.AxisDependency.LEFT);
		set2.setColor(Color.RED);
		set2.setCircleColor(getResources().getColor(R.color.colorPrimary));
		set2.setLineWidth(2f);
		set2.setCircleRadius(3f);
		set2.setFillColor(ColorTemplate.getHoloBlue());
		set2.setHighLightColor(Color.rgb(244, 117, 117));
		set2.setDrawCircleHole(false);

		// Both series go into one LineData, so the two lines draw on the same chart; the colour
		// set just before this keeps the second line apart from the first.
		LineData data = new LineData(set1,set2);
		data.setValueTextColor(getResources().getColor(R.color.colorPrimary));
		data.setValueTextSize(9f);
		//设置数据
		chart_hxb.setData(data);
	}
	/**
	 * Draws the same kind of chart as DrawChart, but with one series built from row 2's
	 * comma-separated results. Each piece's index is its x value, and each piece must parse as a
	 * float.
	 */
	private void DrawChartXhdb(JyChartModel model) {
		String [] xhdbs = model.getRows().get(2).getResult().split(",");

		//折线
		chart_xhdb.getDescription().setEnabled(false);//设置描述
		// enable touch gestures
		chart_xhdb.setTouchEnabled(true);
		// enable scaling and dragging
		chart_xhdb.setDragEnabled(true);
		chart_xhdb.setScaleEnabled(true);
		chart_xhdb.setDrawGridBackground(false);
		chart_xhdb.setHighlightPerDragEnabled(true);
		chart_xhdb.setPinchZoom(true);
		//x，y轴同时缩放 设为FALSE 则x，y轴可单独缩放


		//设置动态效果
		chart_xhdb.animateX(1500);

		Legend l = chart_xhdb.getLegend();
		l.setTextSize(11f);
		l.setTextColor(Color.BLUE);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		//  获得X坐标轴
		XAxis xAxis = chart_xhdb.getXAxis();
		xAxis.setTextSize(11f);
		xAxis.setTextColor(Color.BLUE);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴在底部，默认在顶部
		xAxis.setValueFormatter(new XAxisValueFormatter(new String[]{""}));

		//获取左边的Y轴
		YAxis leftAxis = chart_xhdb.getAxisLeft();
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		float max = 0f;
		for(int i=0;i<xhdbs.length;i++){
			if(Float.parseFloat(xhdbs[i]) > max){
				max = Float.parseFloat(xhdbs[i]);
			}
		}
		leftAxis.setDrawGridLines(true);
		leftAxis.setGranularityEnabled(false);
		//获取右边的Y轴
		YAxis rightAxis = chart_xhdb.getAxisRight();
		rightAxis.setEnabled(false);
		//数据
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < xhdbs.length; i++) {
				yVals1.add(new Entry(i,Float.parseFloat(xhdbs[i])));
		}
		LineDataSet set1;
		set1 = new LineDataSet(yVals1,"血红蛋白");
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(ColorTemplate.getHoloBlue());
		set1.setCircleColor(getResources().getColor(R.color.colorPrimary));
		set1.setLineWidth(2f);
		set1.setCircleRadius(3f);
		set1.setFillColor(ColorTemplate.getHoloBlue());
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawCircleHole(false);

		// One data set makes up the chart's only line, and its value labels use the same text
		// colour and size as the other chart.
		LineData data = new LineData(set1);
		data.setValueTextColor(getResources().getColor(R.color.colorPrimary));
		data.setValueTextSize(9f);
		//设置数据
		chart_xhdb.setData(data);
	}

	/**
	 * Ends the bus subscription, so later GetNameEvents no longer write into this fragment once
	 * its view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getNameEvent.unsubscribe();
	}

}
