/*
 * Lists text entries saved as a JSON array and lets a tap pick one. The constructor loads the
 * entries once from the default preferences through loadList and opens an editor on the separate
 * "MyPref" file. getView shows each entry on a colored card and attaches an ItemClickListener for
 * its index. A tap stores the entry under "shoton" in "MyPref", opens HomeActivity and finishes
 * the current activity. Because the entries are read only at construction, later changes to the
 * stored list appear only in a new adapter.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import belvilio.apps.camerashotonwatermarkpro.R;

import java.util.ArrayList;

public class SavedListAdapter extends BaseAdapter implements View.OnClickListener {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    PROPERTIES
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private Activity activity;
    ArrayList<String> items = new ArrayList<>();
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
            "#CC2B43"
    };
    private SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every ItemClickListener, so all taps write
     * through the same editor.
     */
    private SharedPreferences.Editor editor;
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

    public SavedListAdapter(Activity a) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        items = loadList(activity);
    }

    // Reads the JSON string list stored under "list" in the default preferences, or an empty list
    // when none is stored
    ArrayList<String> loadList(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String json = pref.getString("list", "[]");
        // For example, a stored value of ["A","B"] parses to a list of two strings, so the adapter
        // shows two rows.
        return new Gson().fromJson(json, new ListTypeToken().getType());
    }

    /**
     * Subclassing TypeToken keeps the generic type ArrayList<String> at runtime, which Gson needs
     * because erasure hides it from a plain class literal.
     */
    class ListTypeToken extends TypeToken<ArrayList<String>>{}

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    GETTERS / SETTERS
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public int getCount() {
        // An empty list still yields one row, which getView fills with "No Data"; with five
        // entries this returns 5.
        if (items.size() <= 0)
            return 1;
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the index itself rather than the entry text; getItemId does the same.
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
        // cached in a ViewHolder tag for reuse.
        if (vi == null) {
            // For all Rows
            rowView = inflater.inflate(R.layout.listitem_shot_on_device, null);
            holder = new ViewHolder();

            holder.label = rowView.findViewById(R.id.textitem);
            holder.card = rowView.findViewById(R.id.crd);

            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (items.size() <= 0) {
            // Handling none Existing data
            holder.label.setText("No Data");
        } else {
            // Logs the whole list at error level each time a row is bound.
            Log.e("list", items.toString());
            holder.label.setText(items.get(position));
            // The color is taken by the row's index, so colors needs an entry for every item
            // index.
            String color = colors[position];
            holder.card.setCardBackgroundColor(Color.parseColor(color));
            // A new listener is made on each bind to capture this row's position, and it replaces
            // any listener on a recycled view.
            ItemClickListener itemClickListener = new ItemClickListener(position);
            rowView.setOnClickListener(itemClickListener);
        }
        return rowView;
    }

    private class ItemClickListener implements View.OnClickListener {
        private int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // commit writes synchronously before HomeActivity starts, and the value lands in
            // "MyPref", not in the default preferences that loadList reads.
            editor.putString("shoton", items.get(position));
            editor.commit();
            activity.startActivity(new Intent(activity, HomeActivity.class));
            // Finishing removes this screen from the back stack, so pressing Back from
            // HomeActivity does not return here.
            activity.finish();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  HANDLER
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Only logs; rows get their own ItemClickListener in getView rather than this adapter.
        Log.v("ShotonAdapter", "=====Row button clicked=====");
    }
}
