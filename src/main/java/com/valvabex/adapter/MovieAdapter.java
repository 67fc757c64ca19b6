/*
 * Adapts Stream items to rows built from movie_item, showing an icon loaded through Glide with
 * rounded corners, the name, and a favorite mark taken from AppSettings.store. The constructor
 * stores the given list both as the shown list and as the full list the filter searches, so
 * filtering only ever selects from that list. The filter builds its result on a worker thread, and
 * publishResults swaps the shown list on the UI thread. After that, getCount, getItem and getView
 * work on the filtered list.
 */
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
import com.valvabex.model.Stream;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends BaseAdapter implements Filterable {

	private Stream currentMovie;
	MovieHolder holder;
	private LayoutInflater inflater = null;
	private List<Stream> movies = null;
	private List<Stream> allMovies = null;
	MovieFilter filter;
	private Context context;

	public MovieAdapter(Context context, List<Stream> movies) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.movies = movies;
		// Refers to the same list object as movies until a filter result replaces movies, so
		// changes to the caller's list show up in both.
		this.allMovies = movies;
		this.context = context;

	}

	public int getCount() {
		return movies.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new MovieFilter();

		return filter;
	}

	public Object getItem(int position) {
		return movies.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View vi, ViewGroup parent) {

		if (vi == null || vi.getTag() == null) {
			vi = inflater.inflate(R.layout.movie_item, null);
			holder = new MovieHolder(vi);
			vi.setTag(holder);
		} else
			holder = (MovieHolder) vi.getTag();

		currentMovie = (Stream) this.getItem(position);

		Glide.with(context).load(currentMovie.getIcon()).error(R.drawable.noimage)
				.placeholder(R.drawable.channel_laoding).dontAnimate().centerCrop()
				.transform(new RoundedCornersTransform(context, 10))
				.into(holder.icon);
		holder.name.setText(currentMovie.getName());

		holder.name.setSelected(true);
		// Favorite status is read from the store each time a row is bound, so a change shows once
		// the adapter is notified.
		if (AppSettings.store.isFavorite(currentMovie)) {
			holder.fav.setVisibility(View.VISIBLE);
		} else {
			holder.fav.setVisibility(View.GONE);
		}

		return vi;
	}

	class MovieHolder {

		public MovieHolder(View view) {

			icon = (ImageView) view.findViewById(R.id.movie_icon);
			name = (TextView) view.findViewById(R.id.movie_name);
			fav = (ImageView) view.findViewById(R.id.fav);

		}

		ImageView icon;
		TextView name;
		ImageView fav;

	}

	class MovieFilter extends Filter {
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = allMovies;
				results.count = allMovies.size();
			} else {
				// We perform filtering operation

				ArrayList<Stream> filteredMovies = new ArrayList<Stream>();

				String filterString = constraint.toString().toUpperCase();

				// A movie matches when its uppercased name or genre contains the uppercased
				// constraint, or when its year equals that uppercased text exactly. For example,
				// "act" becomes "ACT" and matches the genre "Action". "201" matches no year "2010"
				// unless a name or genre contains it.
				for (int i = 0; i < allMovies.size(); i++) {
					if (allMovies.get(i).getName().toUpperCase()
							.contains(filterString)
							|| allMovies.get(i).getGenre().toUpperCase()
									.contains(filterString)
							|| allMovies.get(i).getYear().equals(filterString)) { // Here filter by name, genre or year
						filteredMovies.add(allMovies.get(i));
					}
				}

				results.values = filteredMovies;
				results.count = filteredMovies.size();

			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			movies = (ArrayList<Stream>) results.values;
			notifyDataSetChanged();
		}
	}
}
