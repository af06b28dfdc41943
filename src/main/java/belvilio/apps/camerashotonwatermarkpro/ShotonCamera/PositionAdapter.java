/*
 * Fills a list with one colored card per label, showing the label's text and icon, and turns a tap
 * into a stored choice. getView builds or reuses each row through ViewHolder and gives that row a
 * PositionClickListener bound to its index. A tap writes the row's label under "position" in the
 * "MyPref" preferences, opens HomeActivity and finishes the current activity. The labels, icons
 * and colors arrays are all read by the same row index.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import belvilio.apps.camerashotonwatermarkpro.R;

public class PositionAdapter extends BaseAdapter implements View.OnClickListener {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    PROPERTIES
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private Activity activity;
    String labels[];
    int icons[];
    /**
     * Card backgrounds, chosen by the row's index; entries use #RRGGBB or #AARRGGBB, both of which
     * Color.parseColor accepts.
     */
    String colors[] = {
            "#FFB900",
            "#DD7C14",
            "#fff45c43",
            "#ffdd5e89"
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
    public PositionAdapter(Activity a, String[] labels, int[] icons) {
        activity = a;
        this.labels = labels;
        this.icons = icons;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    GETTERS / SETTERS
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public int getCount() {
        // An empty labels array still yields one row, which getView fills with "No Data"; with
        // three labels this returns 3.
        if (labels.length <= 0)
            return 1;
        return labels.length;
    }

    public Object getItem(int position) {
        // Returns the index itself rather than the label; getItemId does the same.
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
        public ImageView icon;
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

        // A null vi means there is no recycled row, so one is inflated and its child views are
        // cached in a ViewHolder tag so later binds skip findViewById.
        if (vi == null) {
            // For all Rows
            rowView = inflater.inflate(R.layout.listitem_stmp_pos, null);
            holder = new ViewHolder();

            holder.label = rowView.findViewById(R.id.textitem);
            holder.card = rowView.findViewById(R.id.crd);
            holder.icon = rowView.findViewById(R.id.img_icn);

            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (labels.length <= 0) {
            // Handling none Existing data
            holder.label.setText("No Data");
        } else {
            // Label, color and icon all come from the same position, so icons and colors need an
            // entry for every label index.
            holder.label.setText(labels[position]);
            String color = colors[position];
            holder.card.setCardBackgroundColor(Color.parseColor(color));
            holder.icon.setImageResource(icons[position]);
            // A new listener is made on each bind to capture this row's position, and it replaces
            // any listener left on a recycled view.
            PositionClickListener positionClickListener = new PositionClickListener(position);
            rowView.setOnClickListener(positionClickListener);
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
        // Only logs; rows get their own PositionClickListener in getView rather than this adapter.
        Log.v("ShotonAdapter", "=====Row button clicked=====");
    }

    private class PositionClickListener implements View.OnClickListener {
        private int position;

        PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // String Position
            SharedPreferences sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so HomeActivity can read the new value right away.
            editor.putString("position", labels[position]);
            editor.apply();
            activity.startActivity(new Intent(activity, HomeActivity.class));
            // Finishing removes this screen from the back stack, so pressing Back from
            // HomeActivity does not return here.
            activity.finish();
        }
    }

}
