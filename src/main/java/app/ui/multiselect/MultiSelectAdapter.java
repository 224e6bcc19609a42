/*
 * Adapter for a searchable multi-select list of MultiSelectModel rows, each shown as a label with
 * an optional count and a checkbox. The list passed in is the one ArrayAdapter displays, and the
 * constructor also copies it into allItems. Both filter, which runs synchronously, and NameFilter,
 * which runs through Android's Filter machinery, rebuild the displayed list from that copy. As a
 * result, rows added to the caller's list after construction drop out on the next filtering.
 */
package app.ui.multiselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import app.callbacks.MultiSelectChangeListener;

import com.zalvara.android.data.network.models.MultiSelectModel;
import com.telishaadi.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiSelectAdapter extends ArrayAdapter<MultiSelectModel>{

	private class RowHolder {
		protected TextView label;
		protected CheckBox check;
	}

	/**
	 * Holds the full snapshot that filter and NameFilter read from. Filtering never replaces it.
	 */
	private  List<MultiSelectModel> allItems = new ArrayList<MultiSelectModel>();
	/**
	 * This is the same list object handed to ArrayAdapter, so clearing it or adding to it changes
	 * what the adapter shows.
	 */
	private final List<MultiSelectModel> items;
	private final Activity activity;

	public MultiSelectAdapter(Activity activity, List<MultiSelectModel> items, MultiSelectChangeListener listener) {
		super(activity, R.layout.multi_select_row, items);
		this.activity = activity;
		this.items = items;
		this.allItems.addAll(items);
	}
	
	/**
	 * Lowercases with the default locale and keeps rows whose name contains the text: "RA" keeps
	 * "Marathi" and drops "Hindi". Empty text restores all rows in their original order.
	 */
	public void filter(String filterText) {
		filterText = filterText.toLowerCase(Locale.getDefault());
		items.clear();
		if (filterText.length() == 0) {
			items.addAll(allItems);

		} else {
			for (MultiSelectModel wp : allItems) {
				if (wp.getName().toLowerCase(Locale.getDefault())
						.contains(filterText)) {
					items.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public MultiSelectModel getItem(int position) {
		// Positions outside 0 to getCount()-1 return null rather than a row, so any caller has to
		// handle a null result.
		if(position >= 0 && position < getCount()){
			return super.getItem(position);
		}
		return null;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	@Override
	public Filter getFilter() {
		// Returns a new NameFilter on each call; Android runs performFiltering on a worker thread
		// and publishResults on the main thread.
		return new NameFilter();
	}

	@SuppressLint("DefaultLocale") private class NameFilter extends Filter {
		@SuppressLint("DefaultLocale") @Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults oReturn = new FilterResults();
			final ArrayList<MultiSelectModel> results = new ArrayList<MultiSelectModel>();
			// A null or empty constraint returns the full snapshot. Otherwise both sides
			// are lowercased before the substring test.
			if (!TextUtils.isEmpty(constraint)) {
				final int count = allItems.size();
				for (int i = 0; i < count; i++) {
					final MultiSelectModel msm = allItems.get(i);
					// The constraint is lowercased again for every row; for "RA", each name is
					// tested against "ra".
					if (msm.getName().toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						results.add(msm);
					}
				}
				oReturn.count = results.size();
				oReturn.values = results;
				
			} else {
				oReturn.values = allItems;
				oReturn.count = allItems.size();
			}
			return oReturn;
		}
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// copy, so the shown rows never share a list with the snapshot
			final List<MultiSelectModel> shown = results.values != null
					? new ArrayList<MultiSelectModel>((List<MultiSelectModel>) results.values)
					: null;
			
			notifyDataSetChanged();
			// clear and add act on the same list as items, so the displayed rows become exactly
			// the filtered rows, in allItems order.
			clear();
			 
			if(shown != null) {
				for(int i = 0; i < shown.size(); i++){
					add(shown.get(i));
				}
			}
			
			notifyDataSetInvalidated();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		final MultiSelectModel msm = getItem(position);
		
		final LayoutInflater inflater = LayoutInflater.from(activity);
		
		RowHolder viewHolder;
		// The holder is created only for a newly inflated row and is read back from the tag when a
		// row is recycled.
		if (null == view) {
			view = inflater.inflate(R.layout.multi_select_row, null);
			viewHolder = new RowHolder();
			viewHolder.label = (TextView) view.findViewById(R.id.label);
			viewHolder.check = (CheckBox) view.findViewById(R.id.check);
			view.setTag(viewHolder);
		}
		else{
			viewHolder = (RowHolder)view.getTag();
		} 
		String msg = "";
		if(msm.getCount() != null)
			msg = " ("+msm.getCount()+")";  
		
		viewHolder.label.setText(msm.getName()+ msg);
		
		viewHolder.check.setChecked(msm.isSelected());
		
		return view;
	}
}
