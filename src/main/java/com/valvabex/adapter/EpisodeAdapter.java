/*
 * Shows a list of Option entries as rows built from episode_item, each showing its label as a
 * marquee. The adapter reads the list it was given directly, so the count and items follow any
 * change made to that list once the view refreshes.
 */
package com.valvabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvabex.R;
import com.valvabex.model.Option;

import java.util.List;

public class EpisodeAdapter extends BaseAdapter {

	EpisodeHolder holder;
	private Option currentEpisode;
	private List<Option> episodes;
	private LayoutInflater inflater;
	private Context context;

	public EpisodeAdapter(Context context, List<Option> episodes) {
		this.episodes = episodes;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

	}

	public int getCount() {
		return episodes.size();
	}

	public Object getItem(int position) {
		return episodes.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View vi, ViewGroup parent) {

		// Reuses a recycled row's holder when it carries one, otherwise inflates a new row and
		// tags it with a fresh holder.
		if (vi == null || vi.getTag() == null) {
			vi = inflater.inflate(R.layout.episode_item, null);
			holder = new EpisodeHolder(vi);
			vi.setTag(holder);
		} else {
			holder = (EpisodeHolder) vi.getTag();
		}

		currentEpisode = (Option) this.getItem(position);

		holder.title.setText(currentEpisode.getLabel());
		holder.title.setSelected(true);
		holder.title.setMarqueeRepeatLimit(1);

		return vi;
	}

	class EpisodeHolder {

		TextView title;

		public EpisodeHolder(View view) {

			title = (TextView) view.findViewById(R.id.chnl_name);

		}

	}

}
