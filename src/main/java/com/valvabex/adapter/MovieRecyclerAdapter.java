/*
 * Binds Stream items to RecyclerView cells holding only an icon, loaded through Glide with rounded
 * corners. RecyclerView's create and bind callbacks delegate to createHolder and bindItem. Each
 * holder is the click listener of its own cell and forwards taps, with the adapter position, to
 * the listener set through setOnItemClickListener. The list passed in is read directly, so its
 * size and items must match what RecyclerView was last notified of.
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

public class MovieRecyclerAdapter extends RecyclerView.Adapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private LayoutInflater inflater;
	private Stream currentMovie;
	private OnItemClickListener clickListener;
	private List<Stream> movies = null;
	private Context context;

	public MovieRecyclerAdapter(Context context, List<Stream> movies) {
		this.inflater = LayoutInflater.from(context);
		this.movies = movies;
		this.context = context;
	}

	public class MovieRecyclerHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView icon;

		public MovieRecyclerHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.movie_icon);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// With no listener set, the tap is ignored. The position can be
			// RecyclerView.NO_POSITION while the item is being removed.
			if (clickListener != null) {
				clickListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	public MovieRecyclerHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.movie_item_myrecycle, parent,
				false);
		return new MovieRecyclerHolder(view);
	}

	public Object getItem(int position) {
		return movies.get(position);
	}

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void bindItem(final MovieRecyclerHolder holder, int position) {
		currentMovie = (Stream) this.getItem(position);

		Glide.with(context).load(currentMovie.getIcon()).error(R.drawable.noimage)
				.placeholder(R.drawable.channel_laoding).dontAnimate().centerCrop()
				.transform(new RoundedCornersTransform(context, 10))
				.into(holder.icon);

	}

	@Override
	public int getItemCount() {
		return movies.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The cast holds because onCreateViewHolder only returns MovieRecyclerHolder instances.
		bindItem((MovieRecyclerHolder) holder, position);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

}
