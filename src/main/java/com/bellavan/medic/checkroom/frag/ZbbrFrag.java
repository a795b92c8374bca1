/*
 * Reuses JqcfFrag's view and behaviour as they are and only replaces the title text.
 */
package com.bellavan.medic.checkroom.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The on-duty page: JqcfFrag's page with its own title.
 */
public class ZbbrFrag extends JqcfFrag {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the parent has built the view, so this text replaces whatever the parent put
        // in tv_title.
        tv_title.setText("值班病人");
        return view;
    }
}
