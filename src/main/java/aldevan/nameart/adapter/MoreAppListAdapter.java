/*
 * Shows a list of apps as cards in a RecyclerView, each with a name and a Glide-loaded icon, and
 * opens the item's link with an ACTION_VIEW intent when its card is tapped. Unlike App_Adapter it
 * does no network check before opening. The lists are parallel and indexed by adapter position,
 * and getItemCount counts only dLink.
 */
package aldevan.nameart.adapter;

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

public class MoreAppListAdapter extends RecyclerView.Adapter<MoreAppListAdapter.ViewHolder> {
    /**
     * These initial lists are replaced in the constructor by the caller's lists, kept by reference
     * rather than copied.
     */
    ArrayList<String> dLink = new ArrayList<String>();
    ArrayList<String> dName = new ArrayList<String>();
    ArrayList<String> dIcon = new ArrayList<String>();
    Context context;

    /**
     * Arguments come in link, icon, name order, while the fields are assigned as link, name, icon,
     * so callers must keep the parameter order.
     */
    public MoreAppListAdapter(Context context, ArrayList<String> dLinkUrl, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context=context;
        this.dLink=dLinkUrl;
        this.dName=dName;
        this.dIcon=dIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_appstore1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtname.setText(dName.get(position));

        // The appicon placeholder shows until the icon URL loads, then crossFade fades the image
        // in.
        Glide.with(context).load(dIcon.get(position)).placeholder(R.mipmap.appicon).crossFade().into(holder.imglogo);
    }

    @Override
    public int getItemCount() {
        // Count is taken from dLink, so dName and dIcon must hold at least as many entries or
        // binding throws.
        return dLink.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imglogo;
        TextView txtname;
        CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            imglogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txtname = (TextView) itemView.findViewById(R.id.txtName);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On a tap during a pending layout, getAdapterPosition() is -1 and nothing opens.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A link that fails to parse into something an activity handles lands in the
                    // ActivityNotFoundException branch below.
                    Uri uri = Uri.parse(dLink.get(getAdapterPosition()));
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }
}
