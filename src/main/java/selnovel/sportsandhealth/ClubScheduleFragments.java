/*
 * Hosts a tabbed screen for one club section. The launching Intent's "title" sets the header text
 * and size and chooses the tab labels by exact match, and its "selected_number" is kept in a
 * static field. A ViewPager driven by SchedulePagerAdapter supplies the pages. The TabLayout is
 * tied to that pager before its tab labels get the Oswald font, and the back label closes the
 * screen.
 */
package selnovel.sportsandhealth;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ClubScheduleFragments extends AppCompatActivity {

    /**
     * Static and shared by every instance. A title that matches none of the six checks leaves
     * tabTitles from an earlier launch, or null.
     */
    public static String tabTitles[];
    TextView back;
  public static String  title;
private  TextView custom_title;
  public     static  int selected_number  =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_main_fragments);

        // The Intent must carry "title". A missing extra gives null, and length() then throws.
        title  = getIntent().getStringExtra("title");
        custom_title   =   (TextView) findViewById(R.id.custom);
        if(title.length() >20){
            custom_title.setTextSize(14);

        }
        // Defaults to 0 when the extra is absent.
        selected_number  = getIntent().getIntExtra("selected_number",0);
        custom_title.setText(title);
        Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Oswald-Regular.ttf");
        custom_title.setTypeface(type);

        // Matching is exact and case-sensitive. "Yoga & Pilates" alone gets four tabs, and
        // "Racquet Sports" alone opens on "Book a Court".
        if(title.equals("Group Fitness"))
        {
            tabTitles = new String[] { "Schedule", "Contact" };
        }
        if(title.equals("Yoga & Pilates"))
        {
            tabTitles = new String[] { "Schedule", "Purchase", "Contact", "Contact Barre"};
        }
        if(title.equals("Personal Training"))
        {
            tabTitles = new String[] {"Schedule", "Contact"};
        }
        if(title.equals("Racquet Sports"))
        {
            tabTitles = new String[] {"Book a Court", "Contact"};
        }
        if(title.equals("Aquatics"))
        {
            tabTitles = new String[] { "Schedule", "Purchase", "Contact" };
        }
        if(title.equals("Explosive Performance Training"))
        {
            tabTitles = new String[] { "Schedule", "Purchase", "Contact"  };
        }

        // Set up the ViewPager with the sections adapter.
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(new SchedulePagerAdapter(getSupportFragmentManager(),this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, which creates the tab views whose labels are
        // restyled.
        changeTabsFont(tabLayout);


        back=(TextView)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void changeTabsFont(TabLayout tabLayout) {

        // The TabLayout's first child holds one view group per tab. Each TextView directly inside
        // a tab gets the font, which is loaded again for every label.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                  Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Oswald-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(type);
                }
            }
        }

    }

    }
