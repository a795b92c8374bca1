/*
 * Shows one patient's electronic medical record list in pages, and a popup with the text of a
 * chosen record. onCreateView binds the views, builds the popup, sends the first list request and
 * subscribes to GetNameEvent. Pull-to-refresh or a tap on the title sets startPage back to 1 and
 * clears emrList. Scrolling near the end increments startPage and appends the next page. Both the
 * list and the detail come from a web service call whose JSON body carries a code from NetConfig,
 * a page size and a page index; the detail rows arrive URL-encoded and are decoded before parsing.
 * While the detail popup is open it dims the activity window, and full opacity returns when it is
 * dismissed.
 */
package com.bellavan.medic.checkroom.frag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.adapter.EMRListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetNameEvent;
import com.bellavan.medic.checkroom.model.EMRListModel;
import com.bellavan.medic.checkroom.model.EMRListUnDecodeModel;
import com.bellavan.medic.checkroom.model.EmrDetailModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class EMRFrag extends Fragment {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.ll_new)
    LinearLayout ll_new;
    @BindView(R.id.ll_con)
    LinearLayout ll_con;

    /**
     * The adapter is given this same list instance, so rows appended here after each successful
     * page are what the RecyclerView shows.
     */
    private List<EMRListModel.RowsBean> emrList = new ArrayList<>();
    private EMRListAdapter mEmrListAdapter;
    /**
     * One-based page index sent as curpageindex: refresh sets it to 1, loadMore adds 1, and a
     * failed later page subtracts 1 again.
     */
    private int startPage;

    /**
     * Read from the fragment's "id" argument and sent as PatientId.
     */
    private String patientd_id;

    private String doctor_name;
    private String doctor_no;

    private String name;
    private String item_name ;
    private String item_no ;
    private String keyword = "";
    private String orderType = "";
    /**
     * ID of the tapped row, set before the detail request that sends it.
     */
    private String lisID ;

    private WebView mWebView;
    private int user_start_page;
    private View detail_view;
    private PopupWindow mDetail_pop;
    private ImageView iv_exit;
    private TextView tv_detail;
    private ProgressBar mDetailProgressBar;

    private SweetAlertDialog mSweetAlertDialog;
    private TextView tv_detial_title;
    /**
     * Page index of the detail request; initView sets it to 1 and loadMoreHis adds 1.
     */
    private int his_start_page;


    /**
     * Held so onDestroyView can unsubscribe from the bus.
     */
    Subscription getNameEvent;
    /**
     * delHTMLTag applies these patterns in this order: script blocks and style blocks with their
     * content, then any remaining tag, then whitespace.
     */
    private static final String REGEX_HTML = "<[^>]+>"; // 定义HTML标签的正则表达式

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式

    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式

    private static final String REGEX_SPACE = "\\s*|\t|\r|\n";// 定义空格回车换行符

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: ButterKnife.bind fills the fields that the other steps use,
        // initData creates mEmrListAdapter, and setListener registers listeners on that adapter,
        // so running setListener before initData would throw NullPointerException.
        View view = inflater.inflate(R.layout.frag_emr, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        initRxbus();
        return view;
    }

    private void initRxbus() {
        // Every GetNameEvent overwrites name with the event's value.
        getNameEvent = RxBus.getInstance().toObservable(GetNameEvent.class)
                .subscribe(new Action1<GetNameEvent>() {
                    @Override
                    public void call(GetNameEvent event) {
                        name = event.getName();
                    }
                });
    }


    private void initView() {
        his_start_page =1;
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ll_new.setVisibility(View.GONE);

        iniDetailPop();
    }

    private void iniDetailPop() {
        // Inflated against ll_con so its layout params resolve, but not attached; the popup window
        // hosts it.
        detail_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_emr_detail, ll_con, false);
        mDetail_pop = new PopupWindow(detail_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup gets 90% of the display in each direction, with integer division: a 1080x1920
        // display gives 972x1728.
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        mDetail_pop.setWidth(width * 9 / 10);
        mDetail_pop.setHeight(height * 9 / 10);
        // A focusable popup receives key events, so back can dismiss it. Color.TRANSPARENT gives
        // a fully transparent background.
        mDetail_pop.setFocusable(true);
        mDetail_pop.setAnimationStyle(R.style.AnimationAlpha);
        mDetail_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal runs this, whether from the close icon or the back key, and undoes the
        // 0.7 dimming that showDetailPopwindows applies.
        mDetail_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });

        tv_detail = detail_view.findViewById(R.id.tv);
        tv_detial_title = detail_view.findViewById(R.id.tv_title);
        iv_exit = detail_view.findViewById(R.id.iv_exit);
        mWebView = detail_view.findViewById(R.id.web);
        mDetailProgressBar = detail_view.findViewById(R.id.progress_bar);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetail_pop.dismiss();
            }
        });

    }

    private void initData() {
        // The fragment must be created with an arguments Bundle; if getArguments() returns null,
        // this line throws NullPointerException.
        patientd_id = getArguments().getString("id");
        startPage = 1;
        mEmrListAdapter = new EMRListAdapter(R.layout.item_jyxx, emrList);
        // The load-more callback fires once the user scrolls within 2 items of the end of the
        // list.
        mEmrListAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mEmrListAdapter);
        loadData();
    }

    /**
     * Subscriber of the latest list request, kept so the next loadData can cancel it.
     */
    private ProgressSubscriber listSubscriber;

    private void loadData() {
        // The map only stages the values in order; they are copied into the JSON object that is
        // actually sent.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("code", NetConfig.emr_list);
        paramsMap.put("pagesize", "10");
        // Page 3 is sent as the string "3".
        paramsMap.put("curpageindex", startPage + "");
        paramsMap.put("PatientId", patientd_id);

        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        WebService<String> webService = new WebService<>();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("code", paramsMap.get("code"));
            object.put("pagesize", paramsMap.get("pagesize"));
            object.put("curpageindex", paramsMap.get("curpageindex"));
            object.put("PatientId", paramsMap.get("PatientId"));

        // The server address comes from SharedPreferences and is passed both on its own and as the
        // prefix of BaseUrl. The assignment inside the argument stores the new subscriber in
        // listSubscriber before the request starts.
        webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, object
                , listSubscriber = new ProgressSubscriber(getActivity()) {


                    @Override
                    protected void _onNext(Object o) {
                        // Each successful response stops the pull-to-refresh spinner and hides the
                        // progress bar.
                        mSmartRefreshLayout.finishRefresh();
                        mProgressBar.setVisibility(View.GONE);
                        // The response arrives as an Object and is cast to the JSON String before
                        // parsing.
                        EMRListModel emrListModel = new Gson().fromJson((String) o, EMRListModel.class);
                        // A non-empty page is appended to emrList. The label shows the server's
                        // total, e.g. "共35条", not the loaded count.
                        if (emrListModel.getRows().size() > 0) {
                            tv_total.setText("共"+emrListModel.getTotal()+"条");
                            emrList.addAll(emrListModel.getRows());
                            mEmrListAdapter.setNewData(emrList);
                        } else {
                            // An empty first page means the patient has no records, so the empty
                            // view is shown. After one second the adapter is told there is no more
                            // data, with gone set to true so that no end footer is shown.
                            if (startPage == 1) {
                                ErrorViewUtil.setEmptyView(mEmrListAdapter, getActivity(), mRecyclerView);
                            }
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    mEmrListAdapter.loadMoreEnd(true);
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error view only replaces the list on page 1, so rows already shown
                        // stay visible when a later page fails, and that page is asked for again.
                        if (startPage == 1)
                            ErrorViewUtil.setErrorView(mEmrListAdapter, getActivity(), mRecyclerView);
                        else {
                            // If page 3 fails, startPage goes back to 2, so the next load-more
                            // request increments it and asks for page 3 again.
                            startPage--;
                            mEmrListAdapter.loadMoreFail();
                        }
                        mProgressBar.setVisibility(View.GONE);
                        mSmartRefreshLayout.finishRefresh();
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener(){
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the list from page 1, as pull-to-refresh does.
                mSmartRefreshLayout.autoRefresh();
            }
        });
        //刷新事件
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to page 1 and clearing emrList before the request makes the response
                // replace the list instead of appending to it. notifyDataSetChanged empties the
                // view at once.
                startPage =1;
                emrList.clear();
                mProgressBar.setVisibility(View.VISIBLE);
                mEmrListAdapter.notifyDataSetChanged();
                loadData();

            }
        });
        ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Only the row's tv_caozuo child opens the detail view; position indexes emrList, the list
        // the adapter shows.
        mEmrListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_caozuo:
                        lisID = emrList.get(position).getID();

                        showDetailPopwindows();
                        break;

                }
            }
        });
        mEmrListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // The increment happens before the request, so loadData sends the new page number.
        startPage++;
        loadData();
    }

    private void loadMoreHis(){
        his_start_page++;
        loadLisData();
    }
    /**
     * The old title and text are cleared before the popup shows, so the previous record does not
     * appear while the new one loads. The popup is centred on the activity's decor view, and only
     * then is the request sent.
     */
    private void showDetailPopwindows() {
        changeWindowAlfa(0.7f);

        tv_detial_title.setText("");
        tv_detail.setText("");
        mDetailProgressBar.setVisibility(View.VISIBLE);

        mDetail_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        mDetail_pop.update();

        initLisData();

    }
    private void initLisData() {
        loadLisData();
    }
    /**
     * Requests the detail rows of record lisID, 20 per page, at page his_start_page. Each call
     * makes a new subscriber that is not stored, so an earlier detail request is not cancelled.
     */
    private void loadLisData(){
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("code", NetConfig.emr_detail_list);
        paramsMap.put("pagesize", "20");
        paramsMap.put("curpageindex", his_start_page + "");
        paramsMap.put("ID",lisID);


        WebService<String> webService = new WebService<>();
        JSONObject object = null;

        try {
            object = new JSONObject();

            object.put("code", paramsMap.get("code"));
            object.put("pagesize", paramsMap.get("pagesize"));
            object.put("curpageindex", paramsMap.get("curpageindex"));
            object.put("ID", paramsMap.get("ID"));
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, object
                    , new ProgressSubscriber(getActivity()) {


                        @Override
                        protected void _onNext(Object o) {


                            mDetailProgressBar.setVisibility(View.GONE);
                                // The rows field holds a URL-encoded string. Decoding it gives a
                                // JSON array, which is then parsed into RowsBean objects.
                                // toURLDecoded returns an empty string on null input or failure.
                                EMRListUnDecodeModel unDecodeModel = new Gson().fromJson((String) o, EMRListUnDecodeModel.class);
                                String json = toURLDecoded(unDecodeModel.getRows());
                                Log.e("json",json);
                            List<EmrDetailModel.RowsBean> detailRows = new Gson().fromJson(json, new TypeToken<ArrayList<EmrDetailModel.RowsBean>>() {
                                }.getType());
                            // an empty or undecodable body parses to null
                            if (detailRows != null && detailRows.size() > 0) {

                                // Each row's value is prefixed with CRLF: the values "A" and "B"
                                // give "\r\nA\r\nB". The title is taken from the first row.
                                String emr ="";
                                for (int i = 0; i <detailRows.size() ; i++) {
                                    emr = emr + "\r\n" +detailRows.get(i).getValue();
                                }
                                tv_detial_title.setText(detailRows.get(0).getEMRName());
                                tv_detail.setText(Html.fromHtml("<pre width=\"48\" style=\"white-space: pre-wrap; overflow: auto;\">"+emr+" </pre>"));
                                tv_detail.setText(emr);

                        }
                            }

                        @Override
                        protected void _onError(String message) {
                            // On failure the spinner is hidden and an error text replaces the
                            // detail.
                            mDetailProgressBar.setVisibility(View.GONE);
                            tv_detail.setText("加载失败");
                        }


                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    void changeWindowAlfa(float bgAlpha) {
        // Sets the whole activity window's alpha: 0.7 dims everything behind the popup and 1
        // restores it. getActivity() requires the fragment to be attached.
        WindowManager.LayoutParams lp =getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * URL解码值的方法
     * @param url 未解码的值
     * @return 返回已解码的值
     */
    public static String toURLDecoded(String url) {
        // Null or empty input returns an empty string without decoding.
        if (url == null || url.equals("")) {
            return "";
        }

        try {


            // Decodes %XX escapes and turns '+' into a space, using UTF-8. A malformed escape such
            // as "%G1" makes URLDecoder throw IllegalArgumentException, and the catch turns that
            // into an empty string.
            return URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 基于正则表达式的Html标签过滤策略
     *
     * @param htmlStr
     *            待过滤的HTML内容
     * @return 去除HTML标签后的内容
     */
    public static String delHTMLTag(String htmlStr) {

        // The patterns are compiled on every call and are case-insensitive, so <SCRIPT> also
        // matches. For example, "<p>Hi <b>there</b></p>" loses its tags to become "Hi there", and
        // the whitespace pass then gives "Hithere".
        Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);

        Matcher m_script = p_script.matcher(htmlStr);

        htmlStr = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(REGEX_STYLE, Pattern.CASE_INSENSITIVE);

        Matcher m_style = p_style.matcher(htmlStr);

        htmlStr = m_style.replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);

        Matcher m_html = p_html.matcher(htmlStr);

        htmlStr = m_html.replaceAll(""); // 过滤html标签

        Pattern p_space = Pattern.compile(REGEX_SPACE, Pattern.CASE_INSENSITIVE);

        Matcher m_space = p_space.matcher(htmlStr);

        htmlStr = m_space.replaceAll(""); // 过滤空格回车标签

        return htmlStr.trim(); // 返回文本字符串

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView makes a new subscription in initRxbus, and this call ends the one made
        // for the view being destroyed.
        getNameEvent.unsubscribe();
    }

}
