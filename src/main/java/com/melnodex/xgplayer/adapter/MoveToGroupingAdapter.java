/*
 * A RecyclerView adapter that lists destination groups (GroupingBean) for moving an item into.
 * Each row shows the group name and size next to a logo that is resized to a quarter of the screen
 * width at a 4:3 ratio. Groups flagged isExist are drawn in a muted colour, and tapping one shows
 * a toast instead of reporting a choice; other groups are passed to GroupingListener.onSelect. The
 * constructor casts the context to Activity to read the display, so it must be given an Activity.
 */
package com.melnodex.xgplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.bean.GroupingBean;
import com.melnodex.xgplayer.utils.TextFileUtil;
import com.melnodex.xgplayer.utils.ToastUtil;

import java.util.List;

public class MoveToGroupingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private GroupingListener groupingListener;
    private List<GroupingBean> datas;
    private Display display;

    /**
     * The list starts null and gets its data only through setDatas; until then getItemCount
     * returns zero.
     */
    public MoveToGroupingAdapter(Context context, GroupingListener groupingListener) {
        this.context = context;
        this.groupingListener = groupingListener;
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
    }

    /**
     * Replaces the list and rebinds all rows so the positions stored in holders stay valid;
     * returns this for chaining.
     */
    public MoveToGroupingAdapter setDatas(List<GroupingBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<GroupingBean> getDatas() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_move_to_grouping, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GroupingBean groupingBean = datas.get(position);
        viewHolder.tvName.setText(groupingBean.getName());
        viewHolder.tvSize.setText(TextFileUtil.getFileSize(groupingBean.getFileSize()));
        viewHolder.position = position;


        ViewGroup.LayoutParams layoutParams = viewHolder.ivLogo.getLayoutParams();
        // Sizing happens on every bind. On a 1080 px wide display the logo becomes 270 px wide
        // and, after the float product is truncated, 202 px high (270 × 0.75 = 202.5).
        layoutParams.width = display.getWidth() / 4;
        layoutParams.height = (int) (layoutParams.width * 0.75f);
        viewHolder.ivLogo.setLayoutParams(layoutParams);


        // Both text colours switch on isExist, giving the same muted colour for groups that
        // already contain the item and the normal colours for the rest.
        viewHolder.tvName.setTextColor(groupingBean.isExist() ? context.getResources().getColor(R.color.not_choose) : context.getResources().getColor(R.color.text_color));
        viewHolder.tvSize.setTextColor(groupingBean.isExist() ? context.getResources().getColor(R.color.not_choose) : context.getResources().getColor(R.color.gray_text));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface GroupingListener {
        void onSelect(GroupingBean groupingBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvSize;
        private ImageView ivLogo;
        public int position;
        private View itemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvSize = itemView.findViewById(R.id.tvSize);

            ivLogo = itemView.findViewById(R.id.ivLogo);
            itemRoot = itemView.findViewById(R.id.itemRoot);

            itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemRoot:
                    // The isExist check is repeated at click time, so a greyed row never reaches
                    // onSelect, whatever the caller's listener does.
                    if (datas.get(position).isExist()) {
                        ToastUtil.show(context, "已存在该文件夹中，不能重复添加");
                        return;
                    }
                    groupingListener.onSelect(datas.get(position));
                    break;
            }
        }
    }
}
