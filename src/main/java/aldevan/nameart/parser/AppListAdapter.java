/*
 * Shows a list of AppList entries as RecyclerView rows. The row layout is picked once from the
 * type passed to the constructor, and every row uses it. Binding sets the name and loads the icon
 * through Glide. The holder's card click listener opens the entry's link with a VIEW intent. The
 * list is stored as passed, not copied, so it must be changed on the UI thread and followed by a
 * notify call before the RecyclerView sees the change.
 */
package aldevan.nameart.parser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import aldevan.nameart.R;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    int type;
    View view;

    public AppListAdapter(Context context, ArrayList<AppList> appLists, int type) {
        this.context = context;
        this.appLists = appLists;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 uses the exit layout; any other value, such as 0 or 2, falls through to the
        // splash layout.
        if (type == 1) {
            view = layoutInflater.inflate(R.layout.list_apps_exit, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.list_apps_splash, parent, false);
        }
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, final int position) {
        holder.txtName.setText(appLists.get(position).getAppName());
        // The icon is decoded as a bitmap and center-cropped into the ImageView, with the app icon
        // shown as a placeholder while it loads.
        Glide.with(context).load(appLists.get(position).getAppImage()).asBitmap().centerCrop().placeholder(R.mipmap.appicon).into(holder.imgLogo);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgLogo;
        CardView card_view;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that has been removed or not yet laid out reports NO_POSITION (-1),
                    // and appLists.get(-1) would throw, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        // The stored URL is parsed as-is. If no installed activity can handle the
                        // VIEW intent, startActivity throws ActivityNotFoundException, which shows
                        // the toast below.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
