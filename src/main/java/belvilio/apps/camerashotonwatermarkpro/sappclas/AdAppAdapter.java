/*
 * Shows a list of AppItem entries as RecyclerView rows, each with a name and a Glide-loaded logo,
 * and opens an item's link with an ACTION_VIEW intent when its row or its button is tapped.
 * onCreateViewHolder inflates a row, and the holder wires its click listeners once.
 * onBindViewHolder then fills that row for whatever position it is reused for. The click handlers
 * read the position at tap time, so a recycled row opens the link of the item it now shows.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import belvilio.apps.camerashotonwatermarkpro.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import model.AppItem;

public class AdAppAdapter extends RecyclerView.Adapter<AdAppAdapter.AdAppViewHolder> {
    Context context;
    ArrayList<AppItem> items = new ArrayList<>();
    LayoutInflater inflater;

    class AdAppViewHolder extends RecyclerView.ViewHolder {
        ImageView appLogo;
        TextView appName;
        LinearLayout getApkButton;
        LinearLayout appLayout;

        public AdAppViewHolder(View view) {
            super(view);
            appLogo = view.findViewById(R.id.applogo);
            appName = view.findViewById(R.id.appname);
            getApkButton = view.findViewById(R.id.getapk);
            appLayout = view.findViewById(R.id.ll_app);
            // A marquee ellipsize set in the layout only scrolls while the TextView is selected,
            // so long names can scroll.
            appName.setSelected(true);
            getApkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // If no app can handle the link, startActivity throws
                    // ActivityNotFoundException and a toast is shown in place of a crash.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * The adapter keeps the caller's list itself, not a copy, and replaces the empty initial list.
     * The list must not be null, because getItemCount calls size on it.
     */
    public AdAppAdapter(Context ctx, ArrayList<AppItem> apps) {
        context = ctx;
        items = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(AdAppViewHolder adAppViewHolder, int position) {
        adAppViewHolder.appName.setText(items.get(position).getAppName());
        // centerCrop fills the ImageView and cuts off edges that do not fit; the launcher icon
        // shows while the logo loads.
        Glide.with(context).load(items.get(position).getAppLogo()).centerCrop().placeholder(R.mipmap.ic_launcher).into(adAppViewHolder.appLogo);
    }

    @Override
    public AdAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout parameters resolve.
        return new AdAppViewHolder(inflater.inflate(R.layout.cappdata_ad_items, viewGroup, false));
    }
}
