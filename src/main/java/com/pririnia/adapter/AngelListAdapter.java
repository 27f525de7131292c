/*
 * Shows a RecyclerView list of drivers under up to two section headers and returns the tapped
 * driver to the host Activity. getItemCount, getItemViewType and onBindViewHolder share one
 * position scheme. Position 0 is the first header, and headerIndex (when not -1) is the second
 * header. Every other position is a driver, shifted by the headers above it. Binding formats each
 * driver's distance, loads the photo with Glide and sets the rating. A tap puts the name, image,
 * id and phone into a result Intent and finishes the Activity.
 */
package com.pririnia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnia.R;
import com.pririnia.model.Header;
import com.pririnia.model.angellist.DriverInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class AngelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Reassigned on every item bind; the click handler uses final copies taken during that bind,
     * so a later bind does not change what an earlier row returns.
     */
    private DriverInfo currentItem;
    /**
     * Position of the second header, or -1 when there is only one header; it must be at least 1
     * and within the row count for the item mapping to stay in range.
     */
    private int headerIndex;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    List<Header> listHeaders;
    List<DriverInfo> listItems;

    public AngelListAdapter(List<Header> listHeaders, List<DriverInfo> listItems, Context context, int headerIndex) {
        this.listHeaders = listHeaders;
        this.listItems = listItems;
        this.context = context;
        this.headerIndex = headerIndex;
    }

    private DriverInfo getItem(int position) {
        return listItems.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.angel_list_header, parent, false);
            holder = new VHHeader(v);
        } else if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.angel_list_item, parent, false);
            holder = new VHItem(v);
        } else {
            // Only reached for a type other than the two that getItemViewType returns.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHHeader) {
            VHHeader VHheader = (VHHeader) holder;
            // Any header row other than position 0 is treated as the second header, so listHeaders
            // needs two entries whenever headerIndex is set.
            if (position == 0) {
                VHheader.tvHeader.setText(listHeaders.get(0).getHeader());
            } else {
                VHheader.tvHeader.setText(listHeaders.get(1).getHeader());
            }
        } else if (holder instanceof VHItem) {

            // Example with headerIndex 4: positions 1 to 3 map to items 0 to 2, position 4 is the
            // header, and position 5 maps to item 3.
            if (headerIndex != -1 && position >= headerIndex) {
                currentItem = getItem(position - 2);
            } else {
                currentItem = getItem(position - 1);
            }

            VHItem VHitem = (VHItem) holder;

            final String name = currentItem.getFirstName() + " " + currentItem.getLastName();
            VHitem.tvAngelName.setText(name);
            final String imgUrl = currentItem.getProfilepic();
            final String driverId = currentItem.getId();
            final String phoneNumber = currentItem.getPhone();
            // The phone is stored in the row's tag under the rlItem key and read back from the
            // clicked view, so a recycled row reports its current driver.
            VHitem.rlItem.setTag(R.id.rlItem, phoneNumber);

            // Distance
            String distance;
            // A null or non-numeric distance string throws here, as does a bad star string further
            // down.
            double distanceValue = Double.parseDouble(currentItem.getDistance());

            // The value is taken as meters and divided by meters per mile. Example: "100" gives
            // 0.0621 miles, which is below 0.1, so it is shown as 109.36 Yards; "500" gives "0.31
            // Miles".
            distanceValue /= 1609.344;

            if (distanceValue < .1) {

                distanceValue *= 1760;
                distance = String.format("%.2f",distanceValue) + " Yards";
            } else {
                distance = String.format("%.2f",distanceValue) + " Miles";
            }
            VHitem.tvDistance.setText(distance);
            Glide.with(context).load(imgUrl).placeholder(R.drawable.user).dontAnimate().into(VHitem.ivAngel);
            VHitem.rbRating.setRating(Float.parseFloat(currentItem.getStar()));

            // The context is cast to Activity on click, so the adapter must be built with an
            // Activity; result code 400 sends the extras back to the caller that started it.
            VHitem.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("NAME",name);
                    intent.putExtra("IMAGE",imgUrl);
                    intent.putExtra("DRIVER_ID",driverId);
                    intent.putExtra("PHONE","" + view.getTag(R.id.rlItem));
                    ((Activity)context).setResult(400,intent);
                    ((Activity)context).finish();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0 || position == headerIndex;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the top header, or two when the second header is shown.
        if (headerIndex != -1) {
            return listItems.size() + 2;
        } else {
            return listItems.size() + 1;
        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        ImageView ivAngel;
        TextView tvAngelName, tvDistance;
        RatingBar rbRating;
        RelativeLayout rlItem;

        public VHItem(View itemView) {
            super(itemView);

            ivAngel = (ImageView) itemView.findViewById(R.id.ivAngel);
            tvAngelName = (TextView) itemView.findViewById(R.id.tvAngelName);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            rbRating = (RatingBar) itemView.findViewById(R.id.rbRating);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public VHHeader(View itemView) {
            super(itemView);
            this.tvHeader = (TextView) itemView.findViewById(R.id.tvHeader);
        }
    }
}
