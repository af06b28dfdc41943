/*
 * Shows a list of integer sizes on colored cards and stores the one the user taps. getView
 * inflates or reuses a row through ViewHolder, writes the number as text, colors the card by index
 * and attaches a SizeClickListener for that index. A tap saves the size as an int under "size" in
 * the "MyPref" preferences, opens HomeActivity and finishes the current activity. sizes and colors
 * are read by the same row index.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import belvilio.apps.camerashotonwatermarkpro.R;

public class SizeAdapter extends BaseAdapter implements View.OnClickListener {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    PROPERTIES
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private Activity activity;
    int sizes[];
    /**
     * Card backgrounds, chosen by the row's index; each entry must be a #RRGGBB or #AARRGGBB
     * string for Color.parseColor.
     */
    String colors[] = {
            "#FFB900",
            "#37AAF7",
            "#ff02aab0",
            "#ffdd5e89",
            "#fff45c43",
            "#DD7C14",
            "#FFB900",
            "#ff4568dc",
            "#ff02aab0",
            "#ff66a6ff",
            "#DD7C14",
            "#ff4568dc",
            "#fff45c43",
            "#ffdd5e89",
            "#FFB900",
            "#ff66a6ff",
            "#ff02aab0",
            "#CC2B43",
            "#ff4568dc",
            "#DD7C14"
    };
    /**
     * This field is static, so all instances share it, and each constructor replaces it with the
     * inflater of its own activity.
     */
    private static LayoutInflater inflater = null;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    INIT
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant")
    public SizeAdapter(Activity a, int[] sizes) {
        activity = a;
        this.sizes = sizes;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    GETTERS / SETTERS
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public int getCount() {
        // An empty sizes array still yields one row, which getView fills with "No Data"; with four
        // sizes this returns 4.
        if (sizes.length <= 0)
            return 1;
        return sizes.length;
    }

    public Object getItem(int position) {
        // Returns the index itself rather than the size; getItemId does the same.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   STATIC CLASS
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static class ViewHolder {
        public TextView label;
        public CardView card;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   ADAPTER FOR LISTVIEW
    //  Called for each row
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public View getView(int position, View vi, ViewGroup parent) {
        View rowView = vi;
        ViewHolder holder;

        // A null vi means there is no recycled row, so one is inflated and its label and card are
        // cached in a ViewHolder tag so later binds skip findViewById.
        if (vi == null) {
            // For all Rows
            rowView = inflater.inflate(R.layout.listitem_stmp_size, null);
            holder = new ViewHolder();

            holder.label = rowView.findViewById(R.id.textitem);
            holder.card = rowView.findViewById(R.id.crd);

            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (sizes.length <= 0) {
            // Handling none Existing data
            holder.label.setText("No Data");
        } else {
            // The color is taken by the row's index, so colors needs an entry for every index in
            // sizes.
            String color = colors[position];
            holder.card.setCardBackgroundColor(Color.parseColor(color));
            // String.valueOf turns 24 into "24", so the label shows only the bare number.
            holder.label.setText(String.valueOf(sizes[position]));
            // A new listener is made on each bind to capture this row's position, and it replaces
            // any listener on a recycled view.
            SizeClickListener sizeClickListener = new SizeClickListener(position);
            rowView.setOnClickListener(sizeClickListener);
        }
        return rowView;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  HANDLER
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Only logs; rows get their own SizeClickListener in getView rather than this adapter.
        Log.v("ShotonAdapter", "=====Row button clicked=====");
    }

    private class SizeClickListener implements View.OnClickListener {
        private int position;

        SizeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            SharedPreferences sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Stored with putInt, so readers must use getInt for "size"; commit writes
            // synchronously before HomeActivity starts.
            editor.putInt("size", sizes[position]);
            editor.commit();
            activity.startActivity(new Intent(activity, HomeActivity.class));
            // Finishing removes this screen from the back stack, so pressing Back from
            // HomeActivity does not return here.
            activity.finish();
        }
    }
}
