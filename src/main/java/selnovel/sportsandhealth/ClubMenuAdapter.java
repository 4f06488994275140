/*
 * Supplies the grid cells for ClubMenu. Each cell is inflated from item_club_menu, its title and
 * image views are cached in a ViewHolder kept as the view's tag, and recycled cells reuse that
 * holder. getView reads items by position from the same list that was handed to the constructor.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import selnovel.sportsandhealth.model.ClubData;

public class ClubMenuAdapter extends ArrayAdapter<ClubData> {
    private final Context context;
    private ArrayList<ClubData> data;

    public ClubMenuAdapter(Context context, ArrayList<ClubData> allData) {
        super(context, R.layout.item_club_menu, allData);
        this.context = context;
        this.data = allData;
    }

    private static class ViewHolder {
        protected TextView title;
        protected ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A null convertView means there is no recycled cell, so the adapter inflates one and
        // looks up its child views a single time.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_club_menu, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) rowView.findViewById(R.id.title);
            viewHolder.image = (ImageView)rowView.findViewById(R.id.image);
            rowView.setTag(viewHolder);
        }
        // Works for both new and recycled cells because every inflated cell got its holder through
        // setTag.
        ViewHolder holder = (ViewHolder) rowView.getTag();
        ClubData data_list = data.get(position);
        if (data_list != null) {
            try {
                // Loads the font from assets on each bind and then applies bold on top of it.
                Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Regular.ttf");
                holder.title.setTypeface(type);
                holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
                holder.title.setText(data_list.getTitle());
                // Shrinks only the longest title to 15 sp, the default unit for setTextSize.
                if(data_list.getTitle().equals("Explosive Performance Training")) {
                    holder.title.setTextSize(15);
                }

                holder.image.setImageDrawable(data_list.getImage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return rowView;
    }
}
