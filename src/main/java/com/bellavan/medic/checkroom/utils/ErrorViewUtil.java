package com.bellavan.medic.checkroom.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Puts an empty-list or load-failed message into a list adapter's empty view.
 */
public class ErrorViewUtil {

    public static void setEmptyView(BaseQuickAdapter adapter, Context context, RecyclerView recyclerView) {
        setTip(adapter, context, recyclerView, "暂无数据");
    }

    public static void setErrorView(BaseQuickAdapter adapter, Context context, RecyclerView recyclerView) {
        setTip(adapter, context, recyclerView, "加载失败");
    }

    private static void setTip(BaseQuickAdapter adapter, Context context, RecyclerView recyclerView, String tip) {
        // The fragment may already be detached when a late answer arrives
        if (context == null || adapter == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_list_tip, recyclerView, false);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        adapter.setEmptyView(view);
    }
}
