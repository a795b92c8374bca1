/*
 * Shows a paged list of records for one patient and a popup with the details of a chosen record.
 * The patient id comes from the fragment arguments under "id". onCreateView binds the views,
 * builds the list and the popup, sends the first page request, wires the listeners and subscribes
 * to name events, in that order. Paging runs on startPage and the shared jcList: pull-to-refresh
 * resets both and reloads, while the adapter's load-more callback raises startPage and appends the
 * next page. Tapping tv_caozuo in a row fetches that row's details into the popup; tapping
 * tv_yinxiang opens WebviewActivity with the row's ID.
 */
package com.bellavan.medic.checkroom.frag;

import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.activity.WebviewActivity;
import com.bellavan.medic.checkroom.adapter.JcxxAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetNameEvent;
import com.bellavan.medic.checkroom.model.JcDetailModel;
import com.bellavan.medic.checkroom.model.JcListModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.MyUtils;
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
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class JcxxFrag extends Fragment {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_total)
    TextView tv_total;

    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Page number sent as curpageindex. It starts at 1 and rises by one on each load-more. It
     * falls back by one when a later page fails, so the same page is asked for again.
     */
    private int startPage;
    private int user_start_page;


    private JcxxAdapter mJcxxAdapter;
    /**
     * Backing list handed to the adapter. Rows from every loaded page collect here, and
     * child-click positions index into it, so it must stay in step with what the adapter shows.
     */
    private List<JcListModel.RowsBean> jcList = new ArrayList<>();

    private String name;
    private String patientd_id;
    /**
     * Kept so onDestroyView can end the subscription; each GetNameEvent received overwrites name.
     */
    Subscription getNameEvent;

    private String doctor_name;
    private String doctor_no;
    private String item_name;
    private String item_no;
    private String keyword = "";
    private String orderType = "";

    @BindView(R.id.ll_new)
    LinearLayout ll_new;
    @BindView(R.id.ll_con)
    LinearLayout ll_con;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_jcxx, container, false);
        // Binding must come first because every later step uses the bound views. setListener must
        // follow initData because it registers on mJcxxAdapter, which initData creates.
        ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        initRxbus();
        return view;
    }

    private void initRxbus() {
        getNameEvent = RxBus.getInstance().toObservable(GetNameEvent.class)
                .subscribe(new Action1<GetNameEvent>() {
                    @Override
                    public void call(GetNameEvent getNameEvent) {
                        name = getNameEvent.getName();
                    }
                });
    }


    private void initView() {
        startPage = 1;

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ll_new.setVisibility(View.GONE);
        // The popup is built once here and reused for every record whose details are shown.
        iniDetailPop();

    }

    private PopupWindow mDetail_pop;
    private View detail_view;

    private ImageView iv_exit;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_position;
    private TextView tv_view;
    private TextView tv_advice;
    private TextView tv_date;
    private TextView tv_doctor;


    private void iniDetailPop() {
        // ll_con only supplies layout parameters; with attachToRoot false the view is not added to
        // it.
        detail_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_jcxx_detail, ll_con, false);
        mDetail_pop = new PopupWindow(detail_view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();


        // The popup takes nine tenths of the screen in each direction with integer division, e.g.
        // a 1080x1920 display gives 972x1728.
        mDetail_pop.setWidth(screenWidth * 9 / 10);
        mDetail_pop.setHeight(screenHeight * 9 / 10);
        mDetail_pop.setFocusable(true);
        mDetail_pop.setAnimationStyle(R.style.AnimationAlpha);
        mDetail_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDetail_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup ends here, including iv_exit. It restores the
                // full window opacity that showDetailPopwindows lowered to 0.7.
                changeWindowAlfa(1f);
            }
        });

        iv_exit  = detail_view.findViewById(R.id.iv_exit);
        tv_name = detail_view.findViewById(R.id.tv_name);
        tv_num = detail_view.findViewById(R.id.tv_num);
        tv_position = detail_view.findViewById(R.id.tv_position);
        tv_view = detail_view.findViewById(R.id.tv_view);
        tv_advice = detail_view.findViewById(R.id.tv_advice);
        tv_date = detail_view.findViewById(R.id.tv_date);
        tv_doctor = detail_view.findViewById(R.id.tv_doctor);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetail_pop.dismiss();
            }
        });
    }

    private void initData() {
        // The patient id must be in the arguments before the first request, because loadData sends
        // it as PatientId.
        patientd_id = getArguments().getString("id");
        mJcxxAdapter = new JcxxAdapter(R.layout.item_jcxx, jcList);
        // The adapter calls the load-more listener once the list is within two items of its end,
        // which leads to loadMore.
        mJcxxAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mJcxxAdapter);
        loadData();
    }

    /**
     * Holds the subscriber of the latest list request so the next loadData call can unsubscribe it
     * first.
     */
    private ProgressSubscriber listSubscriber;

    /**
     * Fetches page startPage for the patient. Rows are appended to jcList, so restarting at page 1
     * requires clearing the list first, as the refresh listener does.
     */
    private void loadData() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.jc_list);
        params.put("pagesize", "10");
        params.put("curpageindex", startPage + "");
        params.put("PatientId", patientd_id);
        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        // The map only stages the values; the JSON object built from the same four keys is what is
        // sent.
        WebService webService = new WebService<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", params.get("code"));
            jsonObject.put("pagesize", params.get("pagesize"));
            jsonObject.put("curpageindex", params.get("curpageindex"));
            jsonObject.put("PatientId", params.get("PatientId"));
            // The server address from SharedPreferencesUtil is passed alone and also as the prefix
            // of NetConfig.BaseUrl. The subscriber is stored in listSubscriber in the same
            // expression, so a later call can cancel it.
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+NetConfig.BaseUrl, jsonObject, listSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    // The refresh spinner and the progress bar are stopped whether or not the page
                    // has rows.
                    mSmartRefreshLayout.finishRefresh();
                    mProgressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    JcListModel model = gson.fromJson((String) o, JcListModel.class);
                    // A non-empty page is appended and the whole list is redisplayed. The "total"
                    // label shows the count the server reports, not jcList.size().
                    if (model.getRows().size() > 0) {
                        tv_total.setText("共"+model.getTotal()+"条");
                        jcList.addAll(model.getRows());
                        mJcxxAdapter.setNewData(jcList);
                    } else {
                        // The empty view is used only when page 1 has no rows; an empty later page
                        // just ends paging.
                        if (startPage == 1) {
                            ErrorViewUtil.setEmptyView(mJcxxAdapter, getActivity(), mRecyclerView);
                        }

                        // After a one-second delay, loadMoreEnd(true) marks paging finished with
                        // the end footer hidden.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mJcxxAdapter.loadMoreEnd(true);
                            }
                        }, 1000);
                    }
                }

                @Override
                protected void _onError(String message) {

                    // An error on a later page leaves the rows already loaded on screen, and that
                    // page is asked for again.
                    if (startPage == 1) {
                        ErrorViewUtil.setErrorView(mJcxxAdapter, getActivity(), mRecyclerView);
                    } else {
                        startPage--;
                        mJcxxAdapter.loadMoreFail();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and neither callback runs.
            e.printStackTrace();
        }

    }

    private void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startPage = 1;
                jcList.clear();
                mProgressBar.setVisibility(View.VISIBLE);
                // Redraws at once so the old rows disappear before the new first page arrives.
                mJcxxAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mJcxxAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.tv_caozuo){
                    // The row's ID must be stored in lisID before the popup opens, because
                    // loadLisData reads it for the detail request.
                    lisID = jcList.get(position).getID();
                    showDetailPopwindows();
                }else if (view.getId()==R.id.tv_yinxiang){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", jcList.get(position).getID());
                    // WebviewActivity gets the same row ID under the extra "id".
                    startActivity(new Intent(getActivity(), WebviewActivity.class).putExtras(bundle));
                }
            }
        });


        mJcxxAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }


    private void loadMore() {
        // Example: after pages 1 and 2 are shown, startPage becomes 3. If that request fails,
        // _onError puts it back to 2, and the next load-more asks for page 3 again.
        startPage = startPage + 1;
        loadData();
    }

    private void loadMoreHis() {
        his_start_page = his_start_page + 1;
        loadLisData();
    }

    private void showDetailPopwindows() {
        // Lowers the whole activity window to 70% opacity while the popup is open.
        changeWindowAlfa(0.7f);
        // Clears the previous record's details so they are not shown as this one's.
        tv_name.setText("");
        tv_num.setText("");
        tv_position.setText("");
        tv_view.setText("");
        tv_advice.setText("");
        tv_date.setText("");
        tv_doctor.setText("");
        mDetail_pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mDetail_pop.update();
        // The details request starts only after the popup is shown, so the blank fields are
        // visible until the response fills them.
        initLisData();
    }

    private void initLisData() {
        // The detail request always starts at page 1 for each newly opened record.
        his_start_page = 1;
        loadLisData();
    }

    private int his_start_page;
    private String lisID;


    /**
     * Only the first row of the response is shown. An empty response leaves the popup blank, and
     * an error is told.
     */
    private void loadLisData() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.jc_detail);
        params.put("pagesize", "10");
        params.put("curpageindex", his_start_page + "");
        params.put("ID", lisID);
        WebService webService = new WebService<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", params.get("code"));
            jsonObject.put("pagesize", params.get("pagesize"));
            jsonObject.put("curpageindex", params.get("curpageindex"));
            jsonObject.put("ID", params.get("ID"));
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {

                    Gson gson = new Gson();
                    JcDetailModel model = gson.fromJson((String) o, JcDetailModel.class);
                    // Only the first row is read, even though the request asks for pages of size
                    // 10.
                    if (model.getRows().size() > 0) {
                       tv_name.setText(model.getRows().get(0).getPatientName());
                        tv_num.setText(model.getRows().get(0).getPacsApplyId());
                        tv_position.setText(model.getRows().get(0).getPosition());
                        // Removes the two-character text slash-n (not a newline character) and
                        // every space from the view text. The advice line below keeps its spaces.
                        tv_view.setText(model.getRows().get(0).getInspectView().replace("/n","").replace(" ","").trim());
                        tv_advice.setText(model.getRows().get(0).getAdvice().replace("/n","").trim());
                        tv_date.setText(MyUtils.formatDate2(model.getRows().get(0).getVerifyDate()));
                        tv_doctor.setText(model.getRows().get(0).getVerifyDoctor());
                    }
                }

                @Override
                protected void _onError(String message) {
                    // The popup stays open after a failure, with the fields left blank.
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the alpha of the activity's whole window: 0.7 while the detail popup is shown and 1
     * once it is dismissed.
     */
    void changeWindowAlfa(float alfa) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alfa;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription made in initRxbus, which runs once per onCreateView, so each view
        // adds one subscription and removes it here.
        getNameEvent.unsubscribe();
    }

}
