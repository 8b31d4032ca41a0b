/*
 * Shows audio files on VideoFragment's screen. It only changes the file type it reports and, when
 * no group is set, uses LocalVoiceListAdapter over the parent's infos list with this fragment as
 * listener.
 */
package com.melnodex.xgplayer.fragment;

import android.support.v7.widget.RecyclerView;

import com.melnodex.xgplayer.adapter.LocalVoiceListAdapter;
import com.melnodex.xgplayer.bean.GroupingBean;

/**
 * The device's audio files. Add mode keeps LocalListAdapter, the adapter with check icons.
 */
public class VoiceFragment extends VideoFragment {

    public static VoiceFragment newInstance(GroupingBean groupingBean) {
        return withGroup(new VoiceFragment(), groupingBean);
    }

    @Override
    protected int fileType() {
        return 1;
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        // When a group is set, the parent's adapter is kept.
        return groupingBean != null ? super.createAdapter() : new LocalVoiceListAdapter(getContext(), infos, this);
    }
}
