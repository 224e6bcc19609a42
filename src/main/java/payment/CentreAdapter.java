/*
 * Lists collection centres as rows with a radio button and keeps a single selection.
 * selectedPosition drives which row's radio is checked at bind time, and selectedCentre holds the
 * chosen item for getSelectedCentre. Clicking a row's address or its radio records the position
 * and rebinds every row, so only that row stays checked. The list is kept by reference, not
 * copied.
 */
package payment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre;
import com.telishaadi.android.R;

import java.util.List;

public class CentreAdapter extends RecyclerView.Adapter<CentreAdapter.CentreViewHolder>{

    private final List<CollectionCentre> centres ;
    CollectionCentre selectedCentre;
    /**
     * -1 matches no row, so no radio starts checked.
     */
    private int selectedPosition = -1;
    public CentreAdapter(List<CollectionCentre> centerList, Context context) {
        this.centres = centerList;
    }
    public class CentreViewHolder extends RecyclerView.ViewHolder{
        public CollectionCentre centre;
        public TextView addressView, contactPersonView, contactNumberView;
        public RadioButton centreRadio;
        public CentreViewHolder(View itemView) {
            super(itemView);
            addressView = (TextView)itemView.findViewById(R.id.tv_address);
            contactNumberView = (TextView)itemView.findViewById(R.id.tv_contactnumber);
            contactPersonView = (TextView)itemView.findViewById(R.id.tv_contactperson);
            centreRadio = (RadioButton)itemView.findViewById(R.id.rb_center);
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The radio is checked at once; notifyDataSetChanged then rebinds every row
                    // from selectedPosition, unchecking the others.
                    centreRadio.setChecked(true);
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is not bound to a row at the moment, so the
                    // click is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    selectedCentre = centres.get(selectedPosition);
                }
            });
            centreRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as the address click, except the radio has already checked
                    // itself.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    selectedCentre = centres.get(selectedPosition);
                }
            });


        }
    }
    @Override
    public int getItemCount() {
        return centres.size();
    }

    public CollectionCentre getSelectedCentre() {
        return selectedCentre;
    }

    @Override
    public void onBindViewHolder(CentreViewHolder holder, int position) {
        CollectionCentre centre = centres.get(position);
        holder.centre = centre;
        // The three address lines are concatenated with nothing between them.
        String address = centre.getAddress1() + centre.getAddress2() + centre.getAddress3();
        holder.addressView.setText(address);
        holder.contactPersonView.setText(centre.getContactPerson());
        // The number is shown when it is non-empty; otherwise the field is cleared.
        if (!TextUtils.isEmpty(centre.getNo())){
            holder.contactNumberView.setText(centre.getNo());
        } else {
            holder.contactNumberView.setText("");
        }
        // Both the radio and the model's selected flag follow selectedPosition, so a recycled row
        // never keeps a stale check.
        holder.centreRadio.setChecked(selectedPosition == position);
        holder.centre.setSelected(selectedPosition == position);
    }

    @Override
    public CentreViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.zalvara_centerlist_item, parent, false);
        final CentreViewHolder holder = new CentreViewHolder(itemView);
        // With exactly one centre, a radio click is posted 200 ms later, so that centre becomes
        // selected through the normal click path.
        if (centres.size()== 1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.centreRadio.performClick();
                }
            }, 200);
        }
        return  holder;
    }
}
