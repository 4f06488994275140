/*
 * Binds a list of ViewHolder entries to list rows in one of two modes, fixed at construction: a
 * timeline mode with date headers, a favourite star and a register or check-in banner, and a
 * check-in mode where one row at a time is picked with a radio image. getView fills each row from
 * DATA[position] and attaches click listeners that capture that position and entry. In check-in
 * mode, the radio and row listeners share selectedIndex and the static oId. They repaint only the
 * rows on screen, reaching them through the parent AdapterView offset by its first visible
 * position. The star and add-activity buttons start FavPopup and ClubSchedule with the entry as
 * the "userData" extra.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class EfficientAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context contxt;
    /**
     * Backing list read by getCount and indexed by position in getView; row headers also read the
     * entry just before the current one.
     */
    ArrayList<ViewHolder> DATA;
    private ImageLoader imageLoader;
    /**
     * Chooses the row layout and the binding branch; it never changes after construction, so a
     * recycled convertView always has the layout this mode expects.
     */
    private boolean isCheckin;
    private ImageView radiobtn;
    private DisplayImageOptions options;
    /**
     * Adapter position of the selected check-in row, or -1 when nothing is selected; getView reads
     * it to paint the radio on or off.
     */
    private int selectedIndex = -1;
    /**
     * ScheduleID of the selected check-in entry, or "" when none; being static, it is shared by
     * every adapter instance and outlives this one.
     */
    public static String oId = "";
    private String lastDate = "";

    public EfficientAdapter(Context context,
                            ArrayList<ViewHolder> dta, boolean is_checkin) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        this.contxt = context;
        this.DATA = dta;

        // Initialises the process-wide ImageLoader singleton with a default configuration each
        // time an adapter is built, then keeps a reference to it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(contxt).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();

        this.isCheckin = is_checkin;
        Log.d("checkin in start is =====", "" + isCheckin);

        // Shows the app logo while an image loads and a transparent drawable for a missing URI or
        // a failed load; resetViewBeforeLoading clears a recycled ImageView so the previous row's
        // picture does not stay visible while the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_logo)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return DATA.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry; code that needs the entry can read the tag getView
        // sets on the row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Inflates only when the list offers no recycled row; inflating without a parent means the
        // layout's root layout params are not applied.
        if (convertView == null) {
            if (!isCheckin) {
                convertView = mInflater.inflate(R.layout.timeline_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.checkin_item, null);
                radiobtn = (ImageView) convertView.findViewById(R.id.checkinRadio);
            }

        }

        final ViewHolder temp = DATA.get(position);
        // Any exception from finding or casting the radio in the inflated layout is printed and
        // ignored, so the rest of the row is still bound.
        try {
            // A single entry is selected automatically
            if (DATA.size() == 1) {
                parent.getChildAt(position);
                ImageButton radioButton = (ImageButton) convertView.findViewById(R.id.checkinRadio);
                radioButton.setBackground(contxt.getResources().getDrawable(R.drawable.rememberon_new));
                oId = temp.ScheduleID;
                selectedIndex = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null EventName marks a placeholder entry for a date with no activity; the else branch
        // further down renders it as an empty day.
        if (!isCheckin) {
            if (temp.EventName != null) {
                // A row dated today gets a white "TODAY | date" header on the orange header
                // colour; any other date gets black text on grey with a white bottom strip.
                if (Functions.todaymatchdate(temp.ScheduleDateShort)) {
                    lastDate = temp.ScheduleDateShort.trim();
                    ((TextView) convertView.findViewById(R.id.headerDateLbl)).setText("TODAY | " + Functions.getlistheadDate(temp.ScheduleDateShort));
                    ((TextView) convertView.findViewById(R.id.headerDateLbl)).setTextColor(Color.WHITE);
                    ((TextView) convertView.findViewById(R.id.count)).setTextColor(Color.WHITE);
                    ((ImageView) convertView.findViewById(R.id.burnImg)).setBackground(contxt.getResources().getDrawable(R.drawable.fire_white));
                    ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setBackground(contxt.getResources().getDrawable(R.color.header_list_org_clr));
                    convertView.findViewById(R.id.bottom_view).setBackground(contxt.getResources().getDrawable(R.color.header_list_org_clr));
                    ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setVisibility(View.VISIBLE);

                } else {
                    lastDate = temp.ScheduleDateShort.trim();
                    ((TextView) convertView.findViewById(R.id.headerDateLbl)).setText(Functions.getlistheadDate(temp.ScheduleDateShort));
                    ((ImageView) convertView.findViewById(R.id.burnImg)).setBackground(contxt.getResources().getDrawable(R.drawable.activityschedule));
                    ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setBackground(contxt.getResources().getDrawable(R.color.text_list_grey_clr));
                    ((TextView) convertView.findViewById(R.id.headerDateLbl)).setTextColor(Color.BLACK);
                    ((TextView) convertView.findViewById(R.id.count)).setTextColor(Color.BLACK);
                    convertView.findViewById(R.id.bottom_view).setBackground(contxt.getResources().getDrawable(R.color.white));
                }


                // The star is yellow only when IsFavorite matches "true"; any other value,
                // including a different letter case, gives the grey star.
                if (temp.IsFavorite.equals("true") || temp.IsFavorite.equals(true)) {
                    ((ImageView) convertView.findViewById(R.id.star)).setBackground(contxt.getResources().getDrawable(R.drawable.star_yellow));
                } else {
                    ((ImageView) convertView.findViewById(R.id.star)).setBackground(contxt.getResources().getDrawable(R.drawable.star_grey));
                }

                // Worked example: IsRegistered "false", CheckInOpen "false",
                // Functions.dateTimeisOld false for ScheduleDate, and RegistrationOpen "true" give
                // "Register Now". The same values with IsRegistered "true" give "Check In Now". If
                // RegistrationOpen is "false", or CheckInOpen is "false" and dateTimeisOld is
                // true, the banner is hidden and the bottom strip is shown.
                if ((temp.IsRegistered.equals(false) || temp.IsRegistered.equals("false")) && (!(temp.CheckInOpen.equals(false) || temp.CheckInOpen.equals("false")) || !Functions.dateTimeisOld(temp.ScheduleDate)) && !(temp.RegistrationOpen.equals(false) || temp.RegistrationOpen.equals("false"))) {
                    ((RelativeLayout) convertView.findViewById(R.id.registerView)).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
                    ((TextView) convertView.findViewById(R.id.regis_lbl)).setText("Register Now");
                } else if ((temp.IsRegistered.equals(true) || temp.IsRegistered.equals("true")) && (!(temp.CheckInOpen.equals(false) || temp.CheckInOpen.equals("false")) || !Functions.dateTimeisOld(temp.ScheduleDate)) && !(temp.RegistrationOpen.equals(false) || temp.RegistrationOpen.equals("false"))) {
                    ((RelativeLayout) convertView.findViewById(R.id.registerView)).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
                    ((TextView) convertView.findViewById(R.id.regis_lbl)).setText("Check In Now");
                } else {
                    ((RelativeLayout) convertView.findViewById(R.id.registerView)).setVisibility(View.GONE);
                    convertView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                }

                // the date header is shown only for the first entry of a day
                if (position != 0) {
                    int day1 = Functions.getDayNum(Functions.convertDate(DATA.get(position - 1).ScheduleDate));
                    int day2 = Functions.getDayNum(Functions.convertDate(temp.ScheduleDate));
                    if (day1 == day2) {
                        ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setVisibility(View.GONE);
                    } else {
                        ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setVisibility(View.VISIBLE);
                    }
                } else ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setVisibility(View.VISIBLE);

                // set values to the views
                ((TextView) convertView.findViewById(R.id.OrganizationName)).setText(temp.OrganizationName);
                ((ImageView) convertView.findViewById(R.id.emptyViewImg)).setVisibility(View.GONE);
                ((Button) convertView.findViewById(R.id.add_activity)).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.count)).setText(temp.Calories);
                ((TextView) convertView.findViewById(R.id.eventtype)).setText(temp.EventTypeName);
                ((TextView) convertView.findViewById(R.id.EventName)).setText(temp.EventName.replace("â„¢", "™"));
                ((ImageView) convertView.findViewById(R.id.star)).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.InstructorName)).setText(temp.InstructorName);
                ((TextView) convertView.findViewById(R.id.LocalTime)).setText(temp.LocalTime);
                ((ImageView) convertView.findViewById(R.id.eventImage)).setVisibility(View.VISIBLE);

                // The image loads asynchronously into the row's ImageView using the placeholder
                // and caching options built in the constructor.
                imageLoader.displayImage(temp.EventImageFileLargeLive, ((ImageView) convertView.findViewById(R.id.eventImage)), options);

            } else {
                //for empty data
                ((TextView) convertView.findViewById(R.id.headerDateLbl)).setText(Functions.getlistheadDate(temp.ScheduleDateShort));
                ((TextView) convertView.findViewById(R.id.headerDateLbl)).setTextColor(Color.BLACK);
                ((TextView) convertView.findViewById(R.id.count)).setText("0");
                ((Button) convertView.findViewById(R.id.add_activity)).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.emptyViewImg)).setVisibility(View.VISIBLE);
                ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.count)).setTextColor(Color.BLACK);
                ((RelativeLayout) convertView.findViewById(R.id.header_list_item)).setBackground(contxt.getResources().getDrawable(R.color.text_list_grey_clr));
                convertView.findViewById(R.id.bottom_view).setBackground(contxt.getResources().getDrawable(R.color.white));
                ((ImageView) convertView.findViewById(R.id.star)).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.eventtype)).setText("");
                ((TextView) convertView.findViewById(R.id.EventName)).setText("");
                ((TextView) convertView.findViewById(R.id.OrganizationName)).setText("");
                ((TextView) convertView.findViewById(R.id.InstructorName)).setText("");
                ((RelativeLayout) convertView.findViewById(R.id.registerView)).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.LocalTime)).setText("");
                ((ImageView) convertView.findViewById(R.id.eventImage)).setVisibility(View.GONE);
            }
        } else {
            // Check-in rows show only event details and the radio; there is no header, star or
            // banner.
            Log.d("checkin is =====", "" + isCheckin);
            ((TextView) convertView.findViewById(R.id.eventtype)).setText(temp.EventTypeName);
            ((TextView) convertView.findViewById(R.id.EventName)).setText(temp.EventName.replace("\u00e2\u0084\u00a2", "\u2122"));
            imageLoader.displayImage(temp.EventImageFileLargeLive, ((ImageView) convertView.findViewById(R.id.eventImage)), options);
            ((TextView) convertView.findViewById(R.id.InstructorName)).setText(temp.InstructorName);
            ((TextView) convertView.findViewById(R.id.count)).setText(temp.Calories);
            ((TextView) convertView.findViewById(R.id.LocalTime)).setText(temp.LocalTime);
            // a recycled row shows its own entry's state
            convertView.findViewById(R.id.checkinRadio).setBackground(contxt.getResources().getDrawable(
                    position == selectedIndex ? R.drawable.rememberon_new : R.drawable.rememberoff_new));
        }

        // Attaches the entry to the row view so other code holding the row can recover its data.
        convertView.setTag(temp);
        // The add-activity listener is attached only for placeholder entries, the only rows where
        // that button is made visible; ClubSchedule receives the entry as a Serializable extra.
        if (temp.EventName == null) {
            ((Button) convertView.findViewById(R.id.add_activity)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(contxt,
                            ClubSchedule.class);
                    i.putExtra("userData", temp);
                    contxt.startActivity(i);
                }
            });
        }

        // The "from" value is anything other than "TimeLineDetail", so FavPopup sends the
        // favourite toggle request when it opens.
        if (!isCheckin)
            ((ImageView) convertView.findViewById(R.id.star)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (temp.EventName != null) {
                        Intent i = new Intent(contxt,
                                FavPopup.class);
                        i.putExtra("userData", temp);
                        i.putExtra("from", "efficientAdaptar");
                        contxt.startActivity(i);
                    }
                }
            });


        if (isCheckin) {
            // The try covers only attaching the listener; the click code runs later, outside it.
            try {
                convertView.findViewById(R.id.checkinRadio).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Worked example: with the first visible position 3 and selectedIndex 5,
                        // tapping position 7 paints child 2 off (if it still exists) and child 4
                        // on, then sets oId to entry 7's ScheduleID and selectedIndex to 7.
                        // Tapping 7 again clears both to -1 and "".
                        Log.d("tester for position", " " + position + "-------     " + selectedIndex);
                        if (selectedIndex != position) {
                            Log.d("in the if start", "1");
                            if (selectedIndex >= 0) {
                                Log.d("in the if start", "2");
                                // The previously selected row may have scrolled off screen;
                                // ViewGroup.getChildAt returns null for an out-of-range index, so
                                // that repaint is skipped, and getView paints the row correctly
                                // when it scrolls back.
                                View oldView = parent.getChildAt(selectedIndex - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                if (oldView != null)
                                oldView.findViewById(R.id.checkinRadio)
                                        .setBackground(contxt.getResources().getDrawable(R.drawable.rememberoff_new));
                                // The tapped row is on screen, so its child index is in range.
                                View viw = parent.getChildAt(position - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                viw.findViewById(R.id.checkinRadio)
                                        .setBackground(contxt.getResources().getDrawable(R.drawable.rememberon_new));
                                oId = temp.ScheduleID;

                                selectedIndex = position;
                            } else {
                                Log.d("in the else ", "3");
                                View viw = parent.getChildAt(position - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                viw.findViewById(R.id.checkinRadio).
                                        setBackground(contxt.getResources().getDrawable(R.drawable.rememberon_new));
                                oId = temp.ScheduleID;
                                selectedIndex = position;
                            }
                        } else {
                            Log.d("in the else ", "4");
                            selectedIndex = -1;
                            oId = "";
                            // Here the tapped view is the radio itself, so it is repainted
                            // directly without looking up the row.
                            view
                                    .setBackground(contxt.getResources().getDrawable(R.drawable.rememberoff_new));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A tap anywhere on the row follows the same selection rules as the radio; the
                // deselect case finds the radio through the row's child index.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("tester for position", " " + position + "-------     " + selectedIndex);
                        if (selectedIndex != position) {
                            Log.d("in the if start", "1");
                            if (selectedIndex >= 0) {
                                Log.d("in the if start", "2");
                                View oldView = parent.getChildAt(selectedIndex - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                if (oldView != null)
                                oldView.findViewById(R.id.checkinRadio).setBackground
                                        (contxt.getResources().getDrawable(R.drawable.rememberoff_new));
                                View viw = parent.getChildAt(position - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                viw.findViewById(R.id.checkinRadio).
                                        setBackground(contxt.getResources().getDrawable(R.drawable.rememberon_new));
                                oId = temp.ScheduleID;
                                selectedIndex = position;
                            } else {
                                Log.d("in the else ", "3");
                                View viw = parent.getChildAt(position - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                viw.findViewById(R.id.checkinRadio).setBackground
                                        (contxt.getResources().getDrawable(R.drawable.rememberon_new));
                                oId = temp.ScheduleID;
                                selectedIndex = position;
                            }
                        } else {
                            Log.d("in the else ", "4");
                            selectedIndex = -1;
                            oId = "";
                            View viw = parent.getChildAt(position - ((AdapterView<?>) parent).getFirstVisiblePosition());
                            viw.findViewById(R.id.checkinRadio)
                                    .setBackground(contxt.getResources().getDrawable(R.drawable.rememberoff_new));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return convertView;
    }
}
