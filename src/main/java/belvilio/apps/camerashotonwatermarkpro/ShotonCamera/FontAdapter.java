/*
 * Fills a list with one card per font asset path: each row shows the path's text before its first
 * dot, drawn in that font, on a card colored from a fixed palette picked by row position. When the
 * array is empty, the adapter reports one row that reads "No Data". Tapping a font row writes its
 * path under "font" in the "MyPref" preferences, then starts HomeActivity and finishes the
 * activity that owns this adapter.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import belvilio.apps.camerashotonwatermarkpro.R;

public class FontAdapter extends BaseAdapter implements View.OnClickListener {
    // Declare Variables
    private Activity activity;
    String[] fontFiles;
    String[] colors = new String[]{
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
            "#37AAF7"
    };

    /**
     * Static, so all instances share it; each constructor call replaces it with the inflater from
     * the latest activity.
     */
    private static LayoutInflater inflater = null;

    public FontAdapter(Activity activity, String[] fontFiles) {
        this.activity = activity;
        this.fontFiles = fontFiles;

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports one row for an empty array so that getView can show the "No Data" placeholder.
        if (this.fontFiles.length <= 0)
            return 1;
        return this.fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the font path at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FontViewHolder holder;
        // View-holder pattern: a new row is inflated once and its views are cached in the tag, and
        // a recycled row reads them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_stmp_font, null);
            holder = new FontViewHolder();

            holder.label = convertView.findViewById(R.id.textitem);
            holder.background = convertView.findViewById(R.id.crd);


            convertView.setTag(holder);
        } else
            holder = (FontViewHolder) convertView.getTag();

        if (this.fontFiles.length <= 0) {
            holder.label.setText("No Data");
        } else {
            // Palette entry is chosen by position, so row 1 gets "#37AAF7".
            holder.background.setCardBackgroundColor(Color.parseColor(colors[position]));



            // Entries of fontFiles are paths inside the app assets, and a Typeface is created from
            // the asset on every bind.
            holder.label.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFiles[position]));

            // Split takes a regex, so the dot is escaped; "Roboto-Bold.ttf" becomes "Roboto-Bold",
            // and "a.b.ttf" becomes "a".
            holder.label.setText(fontFiles[position].split("\\.")[0]);

            // A fresh listener is set on every bind so that a recycled row acts on the position it
            // now shows.
            convertView.setOnClickListener(new FontClickListener(position));
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Only writes a verbose log line.
        Log.v("ShotonAdapter", "=====Row button clicked=====");
    }

    /**
     * Holds the row position captured at bind time and uses it to look up the font path when the
     * row is tapped.
     */
    private class FontClickListener implements View.OnClickListener {
        private int position;

        FontClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit();
            prefsEditor.putString("font",fontFiles[position]);
            // commit writes synchronously, so the "font" value is stored before HomeActivity
            // starts and reads it.
            prefsEditor.commit();

            activity.startActivity(new Intent(activity, HomeActivity.class));

            activity.finish();



        }
    }

    /**
     * Caches the row's label and card views so they are found only once per inflated row.
     */
    public static class FontViewHolder {
        public TextView label;
        public CardView background;
    }
}
