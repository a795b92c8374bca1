/*
 * Shows four patient pages in a ViewPager under four tab headers, with the signed-in name, a
 * profile image, and settings and sign-out entries. onCreate binds the views with ButterKnife,
 * then initView builds the pages and the starting tab, then setListener wires the clicks; the bind
 * must come first because both later steps use the bound fields. The header at position i and page
 * index i move together: a tap on a header calls setSelect/setSUnelect and setCurrentItem, and a
 * swipe reaches the same state through the page-change listener. The shown name and sign-out share
 * the "user" preferences store.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.adapter.FragmentAdapter;
import com.bellavan.medic.checkroom.event.ExitEvent;
import com.bellavan.medic.checkroom.frag.JqcfFrag;
import com.bellavan.medic.checkroom.frag.KsbrFrag;
import com.bellavan.medic.checkroom.frag.MyPatientFrag;
import com.bellavan.medic.checkroom.frag.ZbbrFrag;
import com.bellavan.medic.checkroom.utils.RxBus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyPaintientActivity extends AppCompatActivity {
    /**
     * The order of this list fixes each page's ViewPager index, 0 to 3, which must match the
     * header order wdbr, ksbr, zbbr, jqcf used everywhere below.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    FragmentAdapter mFragmentAdapter;
    private MyPatientFrag mMyPatientFrag;
    private KsbrFrag mKsbrFrag;
    private ZbbrFrag mZbbrFrag;
    private JqcfFrag mJqcfFrag;
    /**
     * Each tab is a triple of layout, icon and label; the layout and icon carry the selected state
     * and the label carries the colour.
     */
    @BindView(R.id.ll_wdbr)
    LinearLayout ll_wdbr;
    @BindView(R.id.tv_wdbr)
    TextView tv_wdbr;
    @BindView(R.id.iv_wdbr)
    ImageView iv_wdbr;
    @BindView(R.id.ll_ksbr)
    LinearLayout ll_ksbr;
    @BindView(R.id.tv_ksbr)
    TextView tv_ksbr;
    @BindView(R.id.iv_ksbr)
    ImageView iv_ksbr;
    @BindView(R.id.ll_zbbr)
    LinearLayout ll_zbbr;
    @BindView(R.id.tv_zbbr)
    TextView tv_zbbr;
    @BindView(R.id.iv_zbbr)
    ImageView iv_zbbr;
    @BindView(R.id.ll_jqcf)
    LinearLayout ll_jqcf;
    @BindView(R.id.tv_jqcf)
    TextView tv_jqcf;
    @BindView(R.id.iv_jqcf)
    ImageView iv_jqcf;
    /**
     * Bound by R.id.container, not by an id matching the field name.
     */
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_exit)
    LinearLayout ll_exit;
    @BindView(R.id.iv_header)
    CircleImageView iv_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_paintient);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void setListener() {
        // edit.clear() removes every key in the "user" store, including the realname that initView
        // shows.
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the cleared "user" store is saved before
                // ExitEvent is posted and the screen finishes.
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();
                RxBus.getInstance().post(new ExitEvent());
                finish();
            }
        });
        // A tap on the round header image opens InfoActivity and leaves this screen on the back
        // stack.
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPaintientActivity.this,InfoActivity.class));
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPaintientActivity.this,SettingActivity.class));
            }
        });
        // Each tab handler selects its own header, clears the other three and moves the pager to
        // that header's index, 0 for wdbr through 3 for jqcf.
        ll_wdbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(ll_wdbr,iv_wdbr,tv_wdbr);
                setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
                setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
                setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // reapplies the same selection, so the header state agrees either way.
                mViewPager.setCurrentItem(0);
            }
        });
        ll_ksbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(ll_ksbr,iv_ksbr,tv_ksbr);
                setSUnelect(ll_wdbr,iv_wdbr,tv_wdbr);
                setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
                setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
                mViewPager.setCurrentItem(1);
            }
        });
        ll_zbbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(ll_zbbr,iv_zbbr,tv_zbbr);
                setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
                setSUnelect(ll_wdbr,iv_wdbr,tv_wdbr);
                setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
                mViewPager.setCurrentItem(2);
            }
        });
        ll_jqcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(ll_jqcf,iv_jqcf,tv_jqcf);
                setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
                setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
                setSUnelect(ll_wdbr,iv_wdbr,tv_wdbr);
                mViewPager.setCurrentItem(3);
            }
        });
    }

    /**
     * Marks a header as current: setSelected on the layout and icon lets any state-list drawables
     * switch, and the label takes the dh_select_text colour.
     */
    private void setSelect(LinearLayout ll, ImageView iv, TextView tv) {
        ll.setSelected(true);
        iv.setSelected(true);
        tv.setTextColor(getResources().getColor(R.color.dh_select_text));
    }

    /**
     * Reverse of setSelect, with the label set back to black, so a header's look depends only on
     * the last of these two calls made on it.
     */
    private void setSUnelect(LinearLayout ll, ImageView iv, TextView tv) {
        ll.setSelected(false);
        iv.setSelected(false);
        tv.setTextColor(getResources().getColor(R.color.black));
    }

    private void initView() {
        // An absent realname shows as an empty string rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        tv_name.setText(sharedPreferences.getString("realname",""));
        // Header 0 is marked before the pager exists, matching the ViewPager's default first page.
        setSelect(ll_wdbr,iv_wdbr,tv_wdbr);
        setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
        setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
        setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
        mMyPatientFrag = new MyPatientFrag();
        mKsbrFrag = new KsbrFrag();
        mZbbrFrag = new ZbbrFrag();
        mJqcfFrag = new JqcfFrag();
        mFragments.add(mMyPatientFrag);
        mFragments.add(mKsbrFrag);
        mFragments.add(mZbbrFrag);
        mFragments.add(mJqcfFrag);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        // A limit of 4 exceeds the three other pages, so once built, all four fragments stay alive
        // while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        // A swipe to another page highlights that page's tab header, as a tap on the header does.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The arrays are indexed by pager position, so their order must match mFragments.
                LinearLayout[] lls = {ll_wdbr, ll_ksbr, ll_zbbr, ll_jqcf};
                ImageView[] ivs = {iv_wdbr, iv_ksbr, iv_zbbr, iv_jqcf};
                TextView[] tvs = {tv_wdbr, tv_ksbr, tv_zbbr, tv_jqcf};
                for (int i = 0; i < lls.length; i++) {
                    if (i == position) {
                        setSelect(lls[i], ivs[i], tvs[i]);
                    } else {
                        setSUnelect(lls[i], ivs[i], tvs[i]);
                    }
                }
            }
        });
        // The extra is 1-based: 1 to 4 map to pager indices 0 to 3, so page=3 highlights zbbr and
        // shows index 2; 0, the default when the extra is absent, or any other value keeps the
        // first tab set above.
        Intent intent = getIntent();
        int page = intent.getIntExtra("page", 0);
        if(page==1){
            setSelect(ll_wdbr,iv_wdbr,tv_wdbr);
            setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
            setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
            setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
            mViewPager.setCurrentItem(0);
        }else  if(page==2){
            setSelect(ll_ksbr,iv_ksbr,tv_ksbr);
            setSUnelect(ll_wdbr,iv_wdbr,tv_wdbr);
            setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
            setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
            mViewPager.setCurrentItem(1);
        }else  if(page==3){
            setSelect(ll_zbbr,iv_zbbr,tv_zbbr);
            setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
            setSUnelect(ll_wdbr,iv_wdbr,tv_wdbr);
            setSUnelect(ll_jqcf,iv_jqcf,tv_jqcf);
            mViewPager.setCurrentItem(2);
        }else  if(page==4){
            setSelect(ll_jqcf,iv_jqcf,tv_jqcf);
            setSUnelect(ll_zbbr,iv_zbbr,tv_zbbr);
            setSUnelect(ll_ksbr,iv_ksbr,tv_ksbr);
            setSUnelect(ll_wdbr,iv_wdbr,tv_wdbr);
            mViewPager.setCurrentItem(3);
        }
    }
}
