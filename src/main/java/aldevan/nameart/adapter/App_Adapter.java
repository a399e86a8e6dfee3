/*
 * Shows a list of apps as cards in a RecyclerView, each with a name and a Glide-loaded icon, and
 * opens the item's link when its card is tapped while the device reports a network. The three
 * lists are parallel: getItemCount counts LinkUrl, while onBindViewHolder reads Name and Icon at
 * the same position, so those two must be at least as long as LinkUrl.
 */
package aldevan.nameart.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class App_Adapter extends RecyclerView.Adapter<App_Adapter.ViewHolder> {
    Context context;
    /**
     * These empty lists are replaced in the constructor by the caller's lists, which are kept by
     * reference, so later changes to them show up here.
     */
    private ArrayList<String> LinkUrl = new ArrayList<String>();
    private ArrayList<String> Icon = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();

    public App_Adapter(Context context, ArrayList<String> LinkUrl, ArrayList<String> Icon, ArrayList<String> Name) {
        this.context = context;
        this.LinkUrl = LinkUrl;
        this.Icon = Icon;
        this.Name = Name;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtName;
        CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txtName = (TextView) itemView.findViewById(R.id.txtName);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network check runs before the position check, so with no connection the
                    // toast appears even for a tap during a pending layout.
                    if (isOnline()) {
                        // getAdapterPosition() can return NO_POSITION (-1) while the layout is
                        // pending, and then nothing opens.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Position is read again here rather than cached at bind time, so it
                        // matches the row's current place in the adapter.
                        Uri uri = Uri.parse(LinkUrl.get(getAdapterPosition()));
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context,
                                    "You don't have Google Play installed",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context,
                                "No internet connection",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    @Override
    public App_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_apps_for_splash, parent, false);
        return new App_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(App_Adapter.ViewHolder holder, int position) {

        holder.txtName.setText(Name.get(position));
        // The appicon placeholder stays in the view until the icon URL loads, and crossFade fades
        // the loaded image in.
        Glide.with(context).load(Icon.get(position)).placeholder(R.mipmap.appicon).crossFade().into(holder.imgLogo);

    }

    @Override
    public int getItemCount() {
        // Row count comes from LinkUrl alone, so a shorter Name or Icon list makes
        // onBindViewHolder throw IndexOutOfBoundsException.
        return LinkUrl.size();
    }

    /**
     * Returns false when there is no active network, where getActiveNetworkInfo gives null, and
     * true while one is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
