/*
 * Keeps its own copy of the shortcut list, which update replaces as a whole before redrawing every
 * row. onBindViewHolder fills a row from its WifiMenuBean, and a tap hands the bean's deep link to
 * DeepLinkUtils.open with the row's context.
 */
package com.dalrevex.clearmaster.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.R;
import com.dalrevex.clearmaster.bean.WifiMenuBean;
import com.systanti.fraud.utils.DeepLinkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi screen's tool shortcuts: icon, text and badge; a tap opens the item's deep link.
 */
public class WifiMenuAdapter extends RecyclerView.Adapter<WifiMenuAdapter.ViewHolder> {

    private final List<WifiMenuBean> mItems = new ArrayList<>();

    /**
     * The items are copied into mItems, so later changes to the caller's list show only after
     * another update.
     */
    public void update(List<WifiMenuBean> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WifiMenuBean bean = mItems.get(position);
        holder.icon.setImageResource(bean.getIcon());
        holder.text.setText(bean.getText());
        holder.tag.setText(bean.getTag());
        // An empty or null tag hides the badge with GONE, so it takes no space; visibility is set
        // on every bind because a recycled holder keeps the previous row's state.
        holder.tag.setVisibility(TextUtils.isEmpty(bean.getTag()) ? View.GONE : View.VISIBLE);
        // The bean is captured per bind, so a recycled holder's tap opens the link of the row it
        // now shows.
        holder.itemView.setOnClickListener(v -> DeepLinkUtils.open(v.getContext(), bean.getDeepLink()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final TextView tag;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            text = itemView.findViewById(R.id.tv_text);
            tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
