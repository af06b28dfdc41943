/*
 * Supplies a grid with one tile per drawable resource ID from the given list, loading each image
 * through Glide with fitCenter. Each tile sits on a card whose background cycles through four
 * blues by position. getItem returns the resource ID at a position, and getItemId returns the
 * position.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import belvilio.apps.camerashotonwatermarkpro.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class LogoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> logoIds;
    /**
     * These fields hold the views of whichever row was bound last and are reassigned on every
     * getView call.
     */
    ImageView logoIcon;
    CardView logoBackground;

    public LogoAdapter(Context context, ArrayList<Integer> logoIds) {
        this.context = context;
        this.logoIds = logoIds;
    }

    @Override
    public int getCount() {
        return logoIds.size();
    }

    @Override
    public Object getItem(int position) {
        return logoIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_item,null);
        }
        // No holder is cached, so the views are looked up again on every bind, including for
        // recycled rows.
        logoIcon = convertView.findViewById(R.id.icon_item);
        Glide.with(context).load(logoIds.get(position)).fitCenter().into(logoIcon);

        logoBackground = convertView.findViewById(R.id.logo_bg);
        // The colour cycles every four tiles; position 5 gives 5 % 4 = 1, so "#2ca0ea".
        switch (position%4){
            case 0:logoBackground.setCardBackgroundColor(Color.parseColor("#1e86cf")); break;
            case 1:logoBackground.setCardBackgroundColor(Color.parseColor("#2ca0ea")); break;
            case 2:logoBackground.setCardBackgroundColor(Color.parseColor("#2cc4ea")); break;
            case 3:logoBackground.setCardBackgroundColor(Color.parseColor("#2ceae3")); break;
        }

        return convertView;
    }
}
