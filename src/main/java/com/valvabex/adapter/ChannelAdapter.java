package com.valvabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvabex.R;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for channels with name search. Rows show the channel icon, its name and a favorite
 * mark. The search reads AppSettings.channels, not only the rows shown.
 */
public class ChannelAdapter extends BaseAdapter implements Filterable {

	private Channel currentChannel;
	ChannelHolder holder;
	private List<Channel> channels = null;
	private List<Channel> allChannels;

	private LayoutInflater inflater = null;
	ChannelFilter filter;
	private Context context;

	public ChannelAdapter(Context context, List<Channel> channels) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.channels = channels;
		this.context = context;
		// Holds the list that AppSettings.channels referred to at construction, and every
		// search reads that list.
		this.allChannels = AppSettings.channels;
	}

	public int getCount() {
		return channels.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ChannelFilter();

		return filter;
	}

	public Object getItem(int position) {
		return channels.get(position);
	}

	public long getItemId(int position) {
		// The row position is also the id, so ids shift whenever a filter changes the list.
		return position;
	}

	public View getView(int position, View vi, ViewGroup parent) {

		// A recycled view without a holder tag is inflated again instead of being cast.
		if (vi == null || vi.getTag() == null) {
			vi = inflater.inflate(R.layout.channel_item, null);
			holder = new ChannelHolder(vi);
			vi.setTag(holder);
		} else
			holder = (ChannelHolder) vi.getTag();

		currentChannel = (Channel) this.getItem(position);

		Glide.with(context).load(currentChannel.getIcon()).error(R.drawable.noimage)
				.placeholder(R.drawable.channel_laoding).dontAnimate().centerCrop()
				.transform(new RoundedCornersTransform(context, 10))
				.into(holder.icon);

		holder.name.setText(currentChannel.getName());

		// Selecting the name lets a marquee scroll without focus, and the repeat limit stops it
		// after one pass.
		holder.name.setSelected(true);
		holder.name.setMarqueeRepeatLimit(1);

		// Both branches set the visibility because rows are recycled and may still carry the
		// previous channel's state.
		if (AppSettings.store.isFavorite(currentChannel)) {
			holder.fav.setVisibility(View.VISIBLE);
		} else {
			holder.fav.setVisibility(View.GONE);
		}

		return vi;
	}

	class ChannelHolder {

		public ChannelHolder(View view) {

			name = (TextView) view.findViewById(R.id.chnl_name);
			icon = (ImageView) view.findViewById(R.id.chnl_menu);
			fav = (ImageView) view.findViewById(R.id.chnl_fav);

		}

		TextView name;
		ImageView icon;
		ImageView fav;

	}

	class ChannelFilter extends Filter {
		protected FilterResults performFiltering(CharSequence constraint) {

			// Filter runs this on a worker thread. A null or empty constraint publishes every
			// channel the search reads, so clearing the search shows them all again.
			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = allChannels;
				results.count = allChannels.size();
			} else {
				// We perform filtering operation

				ArrayList<Channel> filteredChannels = new ArrayList<Channel>();

				// Both sides are upper-cased, so the match is a case-insensitive substring test:
				// "news" matches "Sky News".
				String filterString = constraint.toString().toUpperCase();

				for (int i = 0; i < allChannels.size(); i++) {
					String channelName = allChannels.get(i).getName()
							.toUpperCase();

					if (channelName.contains(filterString)) { // Here filter by name
						filteredChannels.add(allChannels.get(i));
					}
				}

				results.values = filteredChannels;
				results.count = filteredChannels.size();

			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls this on the UI thread. The list is swapped before notifyDataSetChanged
			// so getCount and getView read the new rows.
			ChannelAdapter.this.channels = (ArrayList<Channel>) results.values;
			notifyDataSetChanged();
		}
	}

}
