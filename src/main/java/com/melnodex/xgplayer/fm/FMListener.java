package com.melnodex.xgplayer.fm;

import com.melnodex.xgplayer.bean.FMNodesBean;
import com.melnodex.xgplayer.bean.FMTypeData;

public interface FMListener {

    /**
     * yuyue: not started yet; live: on now; huifang: over, can be replayed.
     */
    enum FM {
        yuyue, live, huifang
    }

    /** A station was picked. */
    void clickWhere(FMTypeData bean, int position);

    /** A programme that is on now or over was picked. */
    void clickWhere(FMNodesBean bean, int position, FM fm, boolean isClick);
}
