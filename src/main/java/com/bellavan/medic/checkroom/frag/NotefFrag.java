/*
 * Shows the notes of one patient as a paged vertical list with pull-to-refresh and load-more; the
 * patient id comes from the fragment arguments under "id". Tapping a note's rl_bg child opens a
 * photo viewer for view type 1, or plays the note's URL through StarrySky for type 2, and the list
 * redraws when playback starts, stops or completes. The add button opens UploadPicActivity for the
 * same patient. A RefershEvent posted on RxBus triggers autoRefresh, which runs the refresh
 * listener; that subscription is taken in onCreateView and released in onDestroyView.
 */
package com.bellavan.medic.checkroom.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.activity.PhotoViewActivity;
import com.bellavan.medic.checkroom.activity.UploadPicActivity;
import com.bellavan.medic.checkroom.adapter.NoteListAdapter;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.RefershEvent;
import com.bellavan.medic.checkroom.model.NoteListModel;
import com.bellavan.medic.checkroom.utils.ErrorViewUtil;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.ext.PlaybackStateCompatExtKt;
import com.lzx.starrysky.provider.SongInfo;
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

public class NotefFrag extends Fragment {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.ll_add)
    LinearLayout ll_add;

    /**
     * Patient id read from the arguments in initData. It is sent with every list request and
     * passed on to UploadPicActivity.
     */
    private String patientd_id;
    private NoteListAdapter mNoteListAdapter;
    /**
     * Notes of every page loaded so far; the adapter is built on this same list.
     */
    private List<NoteListModel.RowsBean> noteList = new ArrayList<>();
    private int startPage;

    /**
     * RxBus subscription, held so that onDestroyView can unsubscribe it.
     */
    Subscription refresh;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_note, container, false);
        ButterKnife.bind(this, view);
        initView();
        // initData creates the adapter that setListener then registers listeners on, so it must
        // run first.
        initData();
        setListener();
        initRxbus();
        return view;

    }

    private void initRxbus() {
        // Each event calls autoRefresh, which starts the refresh animation and fires the
        // OnRefreshListener set in setListener, reloading from page 1.
        refresh=RxBus.getInstance().toObservable(RefershEvent.class).subscribe(new Action1<RefershEvent>() {
            @Override
            public void call(RefershEvent refershEvent) {
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    private void initView() {
    }

    private ProgressSubscriber listSubscriber;

    private void loadData() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Each page holds 10 notes. The search text is always "", and the list is narrowed by
        // PatientId.
        map.put("code", NetConfig.note_list);
        map.put("pagesize", "10");
        map.put("curpageindex", startPage + "");
        map.put("UserId", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", ""));
        map.put("search", "");
        map.put("PatientId", patientd_id);
        // The answer to an earlier request, if still on its way, is dropped: it belongs to a
        // cleared list.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        WebService mWebService = new WebService();
        try {
            JSONObject json = new JSONObject();
            json.put("code", map.get("code"));
            json.put("pagesize", map.get("pagesize"));
            json.put("curpageindex", map.get("curpageindex"));
            json.put("UserId", map.get("UserId"));
            json.put("search", map.get("search"));
            json.put("PatientId", map.get("PatientId"));
            // The subscriber is stored in listSubscriber in the same expression, so the next
            // loadData can cancel it.
            mWebService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity())+NetConfig.BaseUrl, json, listSubscriber = new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    mSmartRefreshLayout.finishRefresh();
                    mProgressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    NoteListModel noteListModel = gson.fromJson((String) o, NoteListModel.class);
                    // A non-empty page is appended to noteList. An empty page shows the empty view
                    // only when it is page 1, and then ends load-more after 1000 ms.
                    if (noteListModel.getRows().size() > 0) {
                        noteList.addAll(noteListModel.getRows());
                        mNoteListAdapter.setNewData(noteList);
                    } else {
                        if (startPage == 1) {
                            ErrorViewUtil.setEmptyView(mNoteListAdapter,getActivity(),mRecyclerView);
                        }
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNoteListAdapter.loadMoreEnd(true);
                            }
                        }, 1000);
                    }
                }

                @Override
                protected void _onError(String message) {
                    // A failure shows the error view only on page 1. A failed later page keeps the
                    // notes already loaded and is asked for again.
                    if (startPage == 1) {
                        ErrorViewUtil.setErrorView(mNoteListAdapter,getActivity(),mRecyclerView);
                    } else {
                        startPage--;
                        mNoteListAdapter.loadMoreFail();
                    }

                    mProgressBar.setVisibility(View.GONE);
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Requires arguments that were set with an "id" string. Without an arguments bundle,
        // getArguments returns null and this line throws.
        patientd_id = bundle.getString("id");
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false));
        startPage = 1;
        mNoteListAdapter = new NoteListAdapter(noteList);
        // The next page is requested when the user is within 2 items of the end.
        mNoteListAdapter.setPreLoadNumber(2);
        mNoteListAdapter.setEnableLoadMore(true);
        mRecyclerView.setAdapter(mNoteListAdapter);
        loadData();
    }

    private void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from page 1 with an empty list. Only the refresh header shows progress
                // here; mProgressBar is not made visible again.
                startPage = 1;
                noteList.clear();
                mNoteListAdapter.notifyDataSetChanged();
                loadData();
            }
        });

        mNoteListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        // Opens the upload screen for the same patient id. New notes appear after a refresh, for
        // example one triggered by a RefershEvent.
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("id",patientd_id);
                startActivity(new Intent(getActivity(),UploadPicActivity.class).putExtras(bundle));
            }
        });
        mNoteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the rl_bg child are handled, and view types other than 1 and 2 do
                // nothing.
                if (view.getId() == R.id.rl_bg) {
                    if (adapter.getItemViewType(position)==1){
                        Bundle bundle=new Bundle();
                        // The position indexes noteList, which is the adapter's data. The note URL
                        // is passed under "url".
                        bundle.putString("url",noteList.get(position).getURL());
                        startActivity(new Intent(getActivity(), PhotoViewActivity.class).putExtras(bundle));
                    }else if (adapter.getItemViewType(position)==2){
                        potision=position;
                        SongInfo songInfo = new SongInfo();
                        // The note's add time serves as the song id, and its URL as the audio
                        // source.
                        songInfo.setSongId(noteList.get(position).getAddTime());
                        songInfo.setSongUrl(noteList.get(position).getURL());
                        // The repeat mode is set before playback starts.
                        StarrySky.with().setRepeatMode(PlaybackStateCompatExtKt.getSINGLE_MODE_ONE());
                        StarrySky.with().playMusicByInfo(songInfo);
                    }
                }
            }
        });
        // The observer is tied to this fragment's lifecycle. START, STOP and COMPLETION redraw
        // every row; null states and all other stages are ignored.
        StarrySky.with().playbackState().observe(this,  stage-> {
                if (stage == null) {
                    return;
                }
                switch (stage.getStage()) {
                    case "BUFFERING":
                        break;
                    case "PAUSE":
                        break;
                    case "STOP":
                        mNoteListAdapter.notifyDataSetChanged();
                        break;
                    case "ERROR":
                        break;
                    case "START":
                        mNoteListAdapter.notifyDataSetChanged();
                        break;
                    case "COMPLETION":
                        mNoteListAdapter.notifyDataSetChanged();
                        break;
                    case "NONE":
                        break;
                    default:
                        break;

                }
        });
    }

    private void loadMore() {
        // Incremented before the request. The error path lowers it back if a page after the first
        // fails.
        startPage++;
        loadData();

    }

    private int potision=0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops later RefershEvents from calling autoRefresh on a layout that
        // no longer exists. refresh is non-null because onCreateView has already set it.
        refresh.unsubscribe();
    }

}
