/*
 * Feeds a list of photo-effect previews: each row decodes its FrameModel's effect_thumb drawable,
 * applies an Effects filter chosen by position, labels it from the name array and paints the
 * selected row's background dark. Positions map to effect methods with gaps in the numbering, so
 * position 3 uses applyEffect4 and position 7 uses applyEffect9. Rows only change highlight when
 * getView runs again after setSelectedItem.
 */
package aldevan.nameart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import aldevan.nameart.R;
import aldevan.nameart.activity.Effects;

public class ThemeAdapter extends BaseAdapter {
    Context context ;
    ArrayList<FrameModel> frames;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedItem is called.
     */
    private int selectedpos ;

    public ThemeAdapter(Context context, ArrayList<FrameModel> frames) {
        this.context = context;
        this.frames = frames;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int i) {
        return frames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, not an id from FrameModel.
        return i;
    }
    /**
     * Nineteen labels indexed by position 0 to 18, in the same order as the effect chain in
     * getView.
     */
    public  String name[]={"Original","Greyscale","Sepia","Bloom","Kakao","Old","Moon","Night","Gold","Blue","Charm","Happy","Candy","Smoky","Green","Toon","Moonrise","Midnight","Punch"};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every view inside it is reset below, so no state from
        // its previous position should remain for positions 0 to 18.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_item, null);
        }
        ImageView imgTheme = (ImageView) convertView.findViewById(R.id.img_theme);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        LinearLayout layLinear=(LinearLayout)convertView.findViewById(R.id.layLinear);

        int resource = frames.get(position).getEffect_thumb();
        // The drawable is decoded at full size on every getView call, with no caching between
        // calls.
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        imgTheme.setImageBitmap(mBitmap);

        // Each position selects one effect and one label; for example position 3 calls
        // applyEffect4 and shows "Bloom", and position 18 calls applyEffect22 and shows "Punch".
        if (position == 0) {
            Effects.applyEffectNone(imgTheme);
            txtName.setText(name[0]);
        }
        if (position == 1) {
            Effects.applyEffect1(imgTheme);
            txtName.setText(name[1]);
        }
        if (position == 2) {
            Effects.applyEffect2(imgTheme);
            txtName.setText(name[2]);

        }
        if (position == 3) {
            Effects.applyEffect4(imgTheme);
            txtName.setText(name[3]);

        }
        if (position == 4) {
            Effects.applyEffect5(imgTheme);
            txtName.setText(name[4]);
        }
        if (position == 5) {
            Effects.applyEffect6(imgTheme);
            txtName.setText(name[5]);
        }
        if (position == 6) {
            Effects.applyEffect7(imgTheme);
            txtName.setText(name[6]);
        }
        if (position == 7) {
            Effects.applyEffect9(imgTheme);
            txtName.setText(name[7]);
        }
        if (position == 8) {
            Effects.applyEffect11(imgTheme);
            txtName.setText(name[8]);
        }
        if (position == 9) {
            Effects.applyEffect12(imgTheme);
            txtName.setText(name[9]);
        }
        if (position == 10) {
            Effects.applyEffect14(imgTheme);
            txtName.setText(name[10]);
        }
        if (position == 11) {
            Effects.applyEffect15(imgTheme);
            txtName.setText(name[11]);
        }
        if (position == 12) {
            Effects.applyEffect16(imgTheme);
            txtName.setText(name[12]);
        }
        if (position == 13) {
            Effects.applyEffect17(imgTheme);
            txtName.setText(name[13]);
        }
        if (position == 14) {
            Effects.applyEffect18(imgTheme);
            txtName.setText(name[14]);
        }
        if (position == 15) {
            Effects.applyEffect19(imgTheme);
            txtName.setText(name[15]);

        }
        if (position == 16) {
            Effects.applyEffect20(imgTheme);
            txtName.setText(name[16]);

        }
        if (position == 17) {
            Effects.applyEffect21(imgTheme);
            txtName.setText(name[17]);

        }
        if (position == 18) {
            Effects.applyEffect22(imgTheme);
            txtName.setText(name[18]);
        }

        // Both branches set a colour, so a recycled row that was highlighted is reset to white
        // when it is not the selection.
        if (position == selectedpos) {
            layLinear.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            layLinear.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Only stores the index; the highlight moves when rows are redrawn, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedItem(int selectedpos) {
        this.selectedpos = selectedpos;
    }
}
