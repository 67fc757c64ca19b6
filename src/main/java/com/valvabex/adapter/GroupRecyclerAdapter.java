/*
 * Binds a list of Stream items to RecyclerView cells that show only an icon, loaded through Glide
 * with rounded corners and placeholder and error images. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindItem. Each holder registers itself as
 * its cell's click listener and forwards taps to the listener set through setOnItemActionListener,
 * passing the tapped view and its adapter position.
 */
package com.valvabex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvabex.R;
import com.valvabex.model.Stream;

import java.util.List;

public class GroupRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Receives the clicked cell view and the position of its item in the list given to the
     * constructor.
     */
    public interface OnItemActionListener {
        void onItemAction(View view, int position);
    }

    private LayoutInflater inflater;
    private Stream currentItem;
    private OnItemActionListener clickListener;
    private List<Stream> items = null;
    private Context context;

    public GroupRecyclerAdapter(Context context, List<Stream> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public class GroupRecyclerHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        ImageView icon;

        public GroupRecyclerHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.movie_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are dropped. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the item is being removed, and that value is
            // passed on unchanged.
            if (clickListener != null) {
                clickListener.onItemAction(v, getAdapterPosition());
            }
        }
    }

    public GroupRecyclerHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.movie_item_myrecycle, parent,
                false);
        return new GroupRecyclerHolder(view);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void setOnItemActionListener(OnItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindItem(final GroupRecyclerHolder holder, int position) {
        currentItem = (Stream) this.getItem(position);

        Glide.with(context).load(currentItem.getIcon()).error(R.drawable.noimage)
                .placeholder(R.drawable.channel_laoding).dontAnimate().centerCrop()
                .transform(new RoundedCornersTransform(context, 10))
                .into(holder.icon);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GroupRecyclerHolder instances.
        bindItem((GroupRecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createHolder(parent, viewType);
    }
}
