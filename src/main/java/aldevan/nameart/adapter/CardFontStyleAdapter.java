/*
 * Feeds a GridView one TextView per font asset path, each showing "Abc" in that font. The item is
 * the path, and the id is the position.
 */
package aldevan.nameart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The font grid: one cell per asset name, in the given order, each showing a sample in that font.
 */
public class CardFontStyleAdapter extends BaseAdapter {
    Context context;
    String[] fonts;

    public CardFontStyleAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int i) {
        return fonts[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtSample = (TextView) convertView;
        // Recycled views keep their size, colour and text, so these are set only on new views.
        if (txtSample == null) {
            txtSample = new TextView(context);
            txtSample.setGravity(Gravity.CENTER);
            txtSample.setPadding(8, 16, 8, 16);
            txtSample.setTextColor(Color.BLACK);
            txtSample.setTextSize(20);
            txtSample.setText("Abc");
        }
        // The typeface is set on every call because a recycled view still carries the font of its
        // previous position.
        txtSample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return txtSample;
    }
}
