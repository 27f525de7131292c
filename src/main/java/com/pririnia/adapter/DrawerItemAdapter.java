/*
 * Feeds an array of DrawerModel entries to a list: getView reuses or inflates a row from the
 * layout passed to the constructor and fills its ivIcon and tvName.
 */
package com.pririnia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnia.R;
import com.pririnia.model.DrawerModel;

/**
 * Shows each drawer entry's icon and name in the given row layout.
 */
public class DrawerItemAdapter extends ArrayAdapter<DrawerModel> {

    private int layoutResourceId;

    public DrawerItemAdapter(Context mContext, int layoutResourceId, DrawerModel[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        // A recycled row is reused as it is. Only a new row is inflated, with attach set to false
        // because the list adds the row itself.
        if (listItem == null)
            listItem = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);

        // icon is passed on as a drawable resource id.
        DrawerModel item = getItem(position);
        ((ImageView) listItem.findViewById(R.id.ivIcon)).setImageResource(item.icon);
        ((TextView) listItem.findViewById(R.id.tvName)).setText(item.name);
        return listItem;
    }
}
