/*
 * Binds a list of DataModel items to rows of the custom_data_item layout, showing title, year,
 * model, price, a value labelled fuel type and a thumbnail loaded by Picasso. Rows are recycled
 * through a ViewHolder stored in each view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.valvovia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DataListAdapter extends ArrayAdapter<DataModel> {
    /**
     * The same list is passed to ArrayAdapter, so getCount and getItem follow this list.
     */
    public List<DataModel> mItemList;
    public Activity context;

    public DataListAdapter(Activity context, List<DataModel> mItemList) {
        super(context, R.layout.custom_data_item, mItemList);
        this.context = context;
        this.mItemList = mItemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.custom_data_item, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtYear = (TextView) convertView.findViewById(R.id.txtYear);
            holder.txtModel = (TextView) convertView.findViewById(R.id.txtModel);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.txtKMDone = (TextView) convertView.findViewById(R.id.txtKMDone);
            holder.imgThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder, so every field is rebound below to the
            // item at this position.
            holder = (ViewHolder) convertView.getTag();
        }
        // The fuel-type label shows the value from getKmDone.
        holder.txtKMDone.setText("FUEL TYPE : " + mItemList.get(position).getKmDone());
        holder.txtModel.setText("MODEL : " + mItemList.get(position).getModel());
        holder.txtPrice.setText("PRICE : " + mItemList.get(position).getPrice());
        holder.txtTitle.setText(mItemList.get(position).getTitle());
        holder.txtYear.setText("YEAR : " + mItemList.get(position).getYear());
        // Loading through Picasso replaces any pending request on the recycled ImageView with this
        // item's photo.
        Picasso.with(context).load(mItemList.get(position).getPhoto1()).into(holder.imgThumb);
        return convertView;
    }

    class ViewHolder {
        TextView txtTitle, txtYear, txtModel, txtPrice, txtKMDone;
        ImageView imgThumb;
    }
}
