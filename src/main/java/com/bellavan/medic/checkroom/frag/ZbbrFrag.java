package com.bellavan.medic.checkroom.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;

/**
 * A fragment on the frag_my_patient layout that sets only its own title.
 */
public class ZbbrFrag extends Fragment {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the frag_my_patient layout; only tv_title is bound here.
        View view = inflater.inflate(R.layout.frag_my_patient, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        return view;
    }


    private void initView() {
        tv_title.setText("值班病人");
    }

    private void initData() {
    }

    private void setListener() {
    }
}
