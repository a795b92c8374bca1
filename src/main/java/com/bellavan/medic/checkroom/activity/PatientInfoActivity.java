/*
 * Shows one patient's header details above a seven-page tabbed panel. onCreate binds the views and
 * builds seven fragments that share one argument Bundle holding the intent's "id" extra. It then
 * places them in a NoScrollViewpager whose page changes only through the seven tab TextViews. The
 * header is filled later by SetPatientInfoEvent values arriving over RxBus, which also set text
 * colours and the sex badge. The subscription made in onCreate is released in onDestroy, so event
 * callbacks stop touching views once the activity is gone.
 */
package com.bellavan.medic.checkroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.adapter.FragmentAdapter;
import com.bellavan.medic.checkroom.event.SetPatientInfoEvent;
import com.bellavan.medic.checkroom.frag.BaseInfoFrag;
import com.bellavan.medic.checkroom.frag.EMRFrag;
import com.bellavan.medic.checkroom.frag.JcxxFrag;
import com.bellavan.medic.checkroom.frag.JyxxFrag;
import com.bellavan.medic.checkroom.frag.NotefFrag;
import com.bellavan.medic.checkroom.frag.TzxxFrag;
import com.bellavan.medic.checkroom.frag.YzxxFrag;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.weight.NoScrollViewpager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PatientInfoActivity extends AppCompatActivity {


    /**
     * Set from the intent's "id" extra in initView and passed to every fragment; it is null when
     * the extra is absent.
     */
    private String patient_id;
    @BindView(R.id.fm)
    NoScrollViewpager mNoScrollViewpager;  //ViewPager
    /**
     * Built over mFragments, so a page index equals that fragment's position in the list.
     */
    FragmentAdapter mFragmentAdapter;   //适配器

    /**
     * The insertion order in initView fixes page indices 0 to 6, and the tab listeners rely on
     * those indices.
     */
    private List<Fragment> mFragments = new ArrayList<>();  //存储Fragment
    private BaseInfoFrag mBaseInfoFrag;
    private YzxxFrag mYzxxFrag;
    private JcxxFrag mJcxxFrag;
    private JyxxFrag mJyxxFrag;
    private EMRFrag mEMRFrag;
    private TzxxFrag mTzxxFrag;
    private NotefFrag mNotefFrag;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.tv_zzys)
    TextView tv_zzys;
    @BindView(R.id.tv_zrhs)
    TextView tv_zrhs;
    @BindView(R.id.tv_hldj)
    TextView tv_hldj;
    @BindView(R.id.tv_bq)
    TextView tv_bq;
    @BindView(R.id.tv_zyh)
    TextView tv_zyh;
    @BindView(R.id.tv_jbxx)
    TextView tv_jbxx;
    @BindView(R.id.tv_yzxx)
    TextView tv_yzxx;
    @BindView(R.id.tv_jcxx)
    TextView tv_jcxx;
    @BindView(R.id.tv_jyxx)
    TextView tv_jyxx;
    @BindView(R.id.tv_emr)
    TextView tv_emr;
    @BindView(R.id.tv_tz)
    TextView tv_tz;
    @BindView(R.id.tv_note)
    TextView tv_note;
    /**
     * Kept so that onDestroy can end the RxBus subscription.
     */
    Subscription getPatientInfoEvent;
    private String cardid;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before initView, because
        // initView reads tv_name and the pager; calling them in another order would hit null
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
        initRxbus();
    }

    private void initRxbus() {
        // Each event overwrites every header field, so the latest event posted to the bus wins.
        getPatientInfoEvent = RxBus.getInstance().toObservable(SetPatientInfoEvent.class)
                .subscribe(new Action1<SetPatientInfoEvent>() {
                    @Override
                    public void call(SetPatientInfoEvent setPatientInfoEvent) {
                        tv_name.setText(setPatientInfoEvent.getName());
                        tv_age.setText(setPatientInfoEvent.getAge());
                        tv_bq.setText(setPatientInfoEvent.getBq());
                        tv_zzys.setText(setPatientInfoEvent.getDoctor());
                        tv_zrhs.setText(setPatientInfoEvent.getNurse());
                        tv_hldj.setText(setPatientInfoEvent.getHldj());
                        tv_zyh.setText("住院号:" + setPatientInfoEvent.getZyh());
                        // The colour is chosen by exact match against three strings. Any other
                        // value keeps whatever colour tv_bq already had, so a colour from an
                        // earlier event can remain.
                        if (setPatientInfoEvent.getBq().equals("一般")){
                            tv_bq.setTextColor(getResources().getColor(R.color.black));
                        }else if (setPatientInfoEvent.getBq().equals("危")){
                            tv_bq.setTextColor(getResources().getColor(R.color.red));
                        }else if (setPatientInfoEvent.getBq().equals("重")){
                            tv_bq.setTextColor(getResources().getColor(R.color.wz_num));
                        }
                        // Same scheme as tv_bq: only the three listed level strings change the
                        // colour, and any other value keeps the previous one.
                        if (setPatientInfoEvent.getHldj().equals("一级")){
                            tv_hldj.setTextColor(getResources().getColor(R.color.wz_num));
                        }else if (setPatientInfoEvent.getHldj().equals("二级")){
                            tv_hldj.setTextColor(getResources().getColor(R.color.zy_num));
                        }else if (setPatientInfoEvent.getHldj().equals("三级")){
                            tv_hldj.setTextColor(getResources().getColor(R.color.red));
                        }
                        // The constant is placed first in equals, so a null sex matches neither
                        // branch, and the badge background and icon stay as they were.
                        if ("男".equals(setPatientInfoEvent.getSex())) {
                            ll_sex.setBackground(getResources().getDrawable(R.drawable.iv_blue_bg));
                            // Glide.with(Activity) ties the image load to this activity's
                            // lifecycle.
                            Glide.with(PatientInfoActivity.this).load(R.drawable.iv_man).into(iv_sex);
                        } else if ("女".equals(setPatientInfoEvent.getSex())) {
                            ll_sex.setBackground(getResources().getDrawable(R.drawable.iv_pink_bg));
                            Glide.with(PatientInfoActivity.this).load(R.drawable.iv_faman).into(iv_sex);

                        }
                    }
                });
    }

    private void initView() {   //初始化View
        patient_id = getIntent().getStringExtra("id");
        // One Bundle instance is handed to all seven fragments, so they all receive identical
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("id", patient_id);
        bundle.putString("cardid", cardid);
        // This runs before initRxbus subscribes, so it captures the text tv_name holds from the
        // layout, not a name from any event.
        bundle.putString("name", tv_name.getText().toString());
        //实例化Fragment
        mBaseInfoFrag = new BaseInfoFrag();
        mBaseInfoFrag.setArguments(bundle);
        mYzxxFrag = new YzxxFrag();
        mYzxxFrag.setArguments(bundle);
        mJcxxFrag = new JcxxFrag();
        mJcxxFrag.setArguments(bundle);
        mJyxxFrag = new JyxxFrag();
        mJyxxFrag.setArguments(bundle);
        mEMRFrag = new EMRFrag();
        mEMRFrag.setArguments(bundle);
        mTzxxFrag = new TzxxFrag();
        mTzxxFrag.setArguments(bundle);
        mNotefFrag = new NotefFrag();
        mNotefFrag.setArguments(bundle);

        //添加Fragment
        mFragments.add(mBaseInfoFrag);
        mFragments.add(mYzxxFrag);
        mFragments.add(mJcxxFrag);
        mFragments.add(mJyxxFrag);
        mFragments.add(mEMRFrag);
        mFragments.add(mTzxxFrag);
        mFragments.add(mNotefFrag);
        // Uses the activity's support FragmentManager, which owns the seven fragments.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);

        mNoScrollViewpager.setAdapter(mFragmentAdapter);//绑定适配器
        // With seven pages, the farthest page from any position is six away, so a limit of 8 keeps
        // every page alive once created instead of recreating it on tab switches.
        mNoScrollViewpager.setOffscreenPageLimit(8);
        // The starting tab state mirrors page 0 so the highlighted tab and the visible page agree.
        setSelect(tv_jbxx);
        setSUnelect(tv_yzxx);
        setSUnelect(tv_jcxx);
        setSUnelect(tv_jyxx);
        setSUnelect(tv_emr);
        setSUnelect(tv_tz);
        setSUnelect(tv_note);
        mNoScrollViewpager.setCurrentItem(0);

    }

    private void setListener() {
        // The back row behaves exactly like the system back action.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each tab listener highlights its own TextView, clears the other six and shows its page.
        // The index passed to setCurrentItem must match the fragment's position in mFragments, so
        // adding or reordering a tab means updating every listener.
        tv_jbxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(tv_jbxx);
                setSUnelect(tv_yzxx);
                setSUnelect(tv_jcxx);
                setSUnelect(tv_jyxx);
                setSUnelect(tv_emr);
                setSUnelect(tv_tz);
                setSUnelect(tv_note);
                mNoScrollViewpager.setCurrentItem(0);
            }
        });
        tv_yzxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSUnelect(tv_jbxx);
                setSelect(tv_yzxx);
                setSUnelect(tv_jcxx);
                setSUnelect(tv_jyxx);
                setSUnelect(tv_emr);
                setSUnelect(tv_tz);
                setSUnelect(tv_note);
                mNoScrollViewpager.setCurrentItem(1);
            }
        });
        tv_jcxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSUnelect(tv_jbxx);
                setSUnelect(tv_yzxx);
                setSelect(tv_jcxx);
                setSUnelect(tv_jyxx);
                setSUnelect(tv_emr);
                setSUnelect(tv_tz);
                setSUnelect(tv_note);
                mNoScrollViewpager.setCurrentItem(2);
            }
        });
        tv_jyxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSUnelect(tv_jbxx);
                setSUnelect(tv_yzxx);
                setSUnelect(tv_jcxx);
                setSelect(tv_jyxx);
                setSUnelect(tv_emr);
                setSUnelect(tv_tz);
                setSUnelect(tv_note);
                mNoScrollViewpager.setCurrentItem(3);
            }
        });
        tv_emr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSUnelect(tv_jbxx);
                setSUnelect(tv_yzxx);
                setSUnelect(tv_jcxx);
                setSUnelect(tv_jyxx);
                setSelect(tv_emr);
                setSUnelect(tv_tz);
                setSUnelect(tv_note);
                mNoScrollViewpager.setCurrentItem(4);
            }
        });
        tv_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSUnelect(tv_jbxx);
                setSUnelect(tv_yzxx);
                setSUnelect(tv_jcxx);
                setSUnelect(tv_jyxx);
                setSUnelect(tv_emr);
                setSelect(tv_tz);
                setSUnelect(tv_note);
                mNoScrollViewpager.setCurrentItem(5);
            }
        });
        tv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSUnelect(tv_jbxx);
                setSUnelect(tv_yzxx);
                setSUnelect(tv_jcxx);
                setSUnelect(tv_jyxx);
                setSUnelect(tv_emr);
                // These two calls are in a different order from the other listeners, but the
                // result is the same because each call touches a different view.
                setSelect(tv_note);
                setSUnelect(tv_tz);
                mNoScrollViewpager.setCurrentItem(6);
            }
        });
    }

    /**
     * Sets both the selected state and an explicit colour; the colour set here in code overrides
     * any colour the layout gives.
     */
    private void setSelect(TextView view) {
        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.dh_select_text));
    }

    /**
     * The reverse of setSelect: it clears the selected state and resets the text to black.
     */
    private void setSUnelect(TextView view) {
        view.setSelected(false);
        view.setTextColor(getResources().getColor(R.color.black));
    }


    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getPatientInfoEvent is always assigned in onCreate, so it is non-null here;
        // unsubscribing stops later events from reaching destroyed views.
        if(!getPatientInfoEvent.isUnsubscribed()){
            getPatientInfoEvent.unsubscribe();
        }
    }
}
