/*
 * Shows the watch history stored on the device in a vertical list and handles the row actions that
 * AdapterHistoryVideo reports back through ActionButtonsListener. The list object is created once
 * and handed to the adapter, then cleared and refilled in place from RealmController, so the
 * adapter reads the same list throughout. onCreateView must run before loadHistory because it
 * creates the controller and adapter that loadHistory uses; the fragment lifecycle calls it before
 * onResume.
 */
package com.talnoria.videotekaonline.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.VideoDetailsActivity;
import com.talnoria.videotekaonline.activity.WebviewActivity;
import com.talnoria.videotekaonline.adapters.AdapterHistoryVideo;
import com.talnoria.videotekaonline.bd.HistoryRealm;
import com.talnoria.videotekaonline.bd.RealmController;
import com.talnoria.videotekaonline.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen "Мои просмотры": the watch history stored on the device, newest first, in
 * AdapterHistoryVideo. With no rows a message is shown instead of the list.
 */
public class FragmentHistory extends Fragment implements AdapterHistoryVideo.ActionButtonsListener {

    /**
     * The list is final and shared with the adapter; replacing it with a new list would leave the
     * adapter showing the old one.
     */
    private final List<HistoryRealm> historyList = new ArrayList<>();
    private AdapterHistoryVideo adapterHistoryVideo;
    private RealmController realmController;
    private RecyclerView recyclerViewHistory;
    private TextView textViewNoItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        textViewNoItem = view.findViewById(R.id.textViewNoHistory);

        realmController = RealmController.init(getActivity());

        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterHistoryVideo = new AdapterHistoryVideo(getActivity(), historyList);
        adapterHistoryVideo.setActionButtonsListener(this);
        recyclerViewHistory.setAdapter(adapterHistoryVideo);

        return view;
    }

    /**
     * The list is read again each time the screen comes back, so a source played meanwhile shows
     * up at the top.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    private void loadHistory() {
        historyList.clear();
        historyList.addAll(realmController.getHistoryVideo());
        adapterHistoryVideo.notifyDataSetChanged();
        // Passes whether the list is empty, so Tools can switch between the list and the
        // no-history text.
        Tools.showViewError(historyList.size() == 0, recyclerViewHistory, textViewNoItem);
    }

    /**
     * Plays the stored player page directly, without going through the details screen.
     */
    @Override
    public void playMore(String iframe) {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("url", iframe);
        startActivity(intent);
    }

    @Override
    public void clickLiner(HistoryRealm historyRealm) {
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        // The row is passed as a Serializable extra under VideoDetailsActivity's VIDEO key.
        intent.putExtra(VideoDetailsActivity.VIDEO, historyRealm);
        startActivity(intent);
    }

    @Override
    public void deleteHistory(String id) {
        // The whole list is reloaded from the database instead of removing the row from memory, so
        // the screen matches what is stored.
        realmController.deleteHistoryVideo(id);
        loadHistory();
    }
}
