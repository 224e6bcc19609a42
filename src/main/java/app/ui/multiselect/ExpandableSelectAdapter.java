/*
 * Shows a list that mixes section headers with selectable rows, and filters it by name. The
 * caller's list is the one the adapter shows, and filter rebuilds it from a private copy taken in
 * the constructor. getView inflates a header layout for section markers and a checkbox row for
 * everything else, so every non-section marker must be a MultiSelectModel and every section marker
 * a SectionItem, or a cast fails.
 */
package app.ui.multiselect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.meet.SectionMarker;
import app.ui.adapters.BaseSectionAdapter;

import com.zalvara.android.data.network.models.MultiSelectModel;
import com.zalvara.android.data.network.models.SectionItem;
import com.telishaadi.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class will be used for managing a MultiSelect ListView
 */
public class ExpandableSelectAdapter extends BaseSectionAdapter {

	private class RowHolder {
		protected TextView label;
		protected CheckBox check;
	}

	private final Activity activity;
	// full, unfiltered copy of the rows
	private final List<SectionMarker> items;
	// rows currently shown by the adapter
	private final List<SectionMarker> shownItems;

	public ExpandableSelectAdapter(Activity activity, List<SectionMarker> items) {
		super(activity, R.layout.multi_select_row, items);
		this.activity = activity;
		this.shownItems = items;
		
		// The copy is taken only once, so rows added to the caller's list after construction are
		// dropped by the next filter call, which clears that list and refills it from this copy.
		this.items  = new ArrayList<SectionMarker>();
		this.items.addAll(items);
	}
	
	public void filter(String filterText ) {
		// Matching is case-insensitive with the default locale: "RA" becomes "ra", which keeps a
		// row named "Marathi" and drops "Hindi". Empty text restores every row.
		filterText = filterText.toLowerCase(Locale.getDefault());
		shownItems.clear();
		if (filterText.length() == 0) {
			shownItems.addAll(items);
		} else {
			for (SectionMarker wp : items) {
				if (!wp.isSection()) {
					if (((MultiSelectModel)wp).getName().toLowerCase(Locale.getDefault()).contains(filterText)) {
						shownItems.add(wp);
					}
				} else {
					// Section headers are kept whatever the text, so a header can remain with no
					// matching rows under it.
					shownItems.add(wp);
				}
					
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		final SectionMarker item = getItem(position);
		
		final LayoutInflater inflater = LayoutInflater.from(activity);
		
		// A null item returns convertView unchanged; otherwise a new view is inflated on each
		// call.
		if(item != null) {
			if(item.isSection()){
				SectionItem secItem = (SectionItem)item;
				view = inflater.inflate(R.layout.list_item_section, null);
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
            	view.setLongClickable(false);
            	
				final TextView sectionView = (TextView) view.findViewById(R.id.list_item_section_text);
				sectionView.setText(secItem.getTitle().toUpperCase());
				
			}
			else {
				final MultiSelectModel msm = (MultiSelectModel)item;
				view = inflater.inflate(R.layout.multi_select_row, null);
				final RowHolder viewHolder = new RowHolder();
				viewHolder.label = (TextView) view.findViewById(R.id.label);
				viewHolder.check = (CheckBox) view.findViewById(R.id.check);
				view.setTag(viewHolder);

				
				// A non-null count is appended in parentheses, so a row named "Hindi" with count
				// 12 reads "Hindi (12)".
				String msg = "";
				if(msm.getCount() != null)
					msg = " ("+msm.getCount()+")";  
				
				viewHolder.label.setText(msm.getName()+ msg);
				
				viewHolder.check.setChecked(msm.isSelected());
				
				// The listener returns false, so it never consumes a touch and the row's normal
				// click handling still runs.
				view.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			}
		}

		return view;
	}
}
