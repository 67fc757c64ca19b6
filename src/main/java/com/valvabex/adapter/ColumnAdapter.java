/*
 * Adapts a list of categories to rows built from column_item, each showing the category icon
 * loaded through Glide, its scrolling name and a lock indicator. Each row reads AppSettings.store
 * to decide whether the icon and lock views are visible. The filter swaps the displayed list for
 * categories fetched fresh from AppSettings.store. getCount, getItem and getCategoryId all index
 * whatever list was last published, so positions can shift after filtering.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvabex.R;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends BaseAdapter implements Filterable {

	
	ColumnHolder holder;
	private Category currentColumn;
	private List<Category> columns = null;
	/**
	 * Stays null until the first filtering run, which loads it from AppSettings.store.
	 */
	private List<Category> allColumns;
	private LayoutInflater inflater = null;
	ColumnFilter filter;
	private Context context;

	public ColumnAdapter(Context context, List<Category> columns) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.columns = columns;
		this.context = context;
	}
	/**
	 * Returns the id of the category at position i in the current list, so a caller must pass a
	 * position from the list shown now, not from before a filter ran.
	 */
	public String getCategoryId(int i){
		
		return this.columns.get(i).getId();
	}
	public int getCount() {
		return columns.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ColumnFilter();
		return filter;
	}

	public Object getItem(int position) {
		return columns.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View vi, ViewGroup parent) {

		// A row view without a holder tag is inflated anew; otherwise the holder stored on the
		// recycled view is reused and rebound below.
		if (vi == null || vi.getTag() == null) {
			vi = inflater.inflate(R.layout.column_item, null);
			holder = new ColumnHolder(vi);
			vi.setTag(holder);
		} else
			holder = (ColumnHolder) vi.getTag();

		currentColumn = (Category) this.getItem(position);

		Glide.with(context).load(currentColumn.getIcon()).error(R.drawable.lock)
				.placeholder(R.drawable.channel_laoding).dontAnimate().centerCrop()
				.transform(new RoundedCornersTransform(context, 10))
				.into(holder.icon);

		holder.name.setText(currentColumn.getName());

		holder.name.setSelected(true);
		holder.name.setMarqueeRepeatLimit(1);
		// When the store reports the category as locked, both the icon and the lock layout are
		// hidden; otherwise both are shown.
		if (AppSettings.store.isLocked(currentColumn.getId())) {

			holder.icon.setVisibility(View.GONE);
			holder.lockIcon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.lockIcon.setVisibility(View.VISIBLE);
		}
		return vi;
	}

	class ColumnHolder {

		public ColumnHolder(View view) {

			name = (TextView) view.findViewById(R.id.chnl_name);
			icon = (ImageView) view.findViewById(R.id.chnl_menu);
			fav = (ImageView) view.findViewById(R.id.chnl_fav);
			lockIcon = (LinearLayout) view.findViewById(R.id.group_lock_icon);
		}

		TextView name;
		ImageView icon;
		ImageView fav;
		LinearLayout lockIcon;

	}

	class ColumnFilter extends Filter {
		protected FilterResults performFiltering(CharSequence constraint) {
			// Reloads the full category list on every run, so the result reflects the store at
			// filtering time rather than the list given to the constructor.
			allColumns  =  AppSettings.store.getCategories();
			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = ColumnAdapter.this.allColumns;
				results.count = ColumnAdapter.this.allColumns.size();
			} else {
				// We perform filtering operation

				ArrayList<Category> lockedCategories = new ArrayList<Category>();

				String filterString = constraint.toString().toUpperCase();

				// A non-empty constraint keeps only the categories the store reports as locked;
				// the text itself does not decide which items pass.
				for (int i = 0; i < allColumns.size(); i++) {

					if (AppSettings.store.isLocked(allColumns.get(i).getId())) { // Here filter if locked
						lockedCategories.add(allColumns.get(i));
					}
				}

				results.values = lockedCategories;
				results.count = lockedCategories.size();

			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ColumnAdapter.this.columns = (ArrayList<Category>) results.values;
			notifyDataSetChanged();
		}
	}
}
