/*
 * Shows all slam friends of the "id" user in a list and, on a tap, swaps the list for a two-page
 * ViewPager about that friend. The tap writes the friend's id to the "friendidlist" preference and
 * installs a new PagesAdapter, whose two fragments learn the friend only from that preference.
 * Back, from the device or from the toolbar button, first hides the pager and restores the list,
 * and closes the screen only when the list is showing. FragmentActivity supplies the support
 * fragment manager that the pager adapter needs.
 */
package com.quaviro.mydairy.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.fragment.SlamViewListPage1Fragment;
import com.quaviro.mydairy.fragment.SlamViewListPage2Fragment;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;
import com.quaviro.mydairy.global.RoundedImageView;

import java.util.ArrayList;

/**
 * Lists the user's slam friends. Tapping one shows that friend's profile and answers pages.
 */
public class SlamFriendList extends FragmentActivity {

    private static final String TAG = SlamFriendList.class.getName();
    DatabaseHandler databaseHandler;
    Toolbar toolbar_slamfriendlist_actionbar;
    ImageView img_slamfriendlist_toolbar_backbtn;
    ListView lst_slamfriendlist;
    ViewPager vp_slamfriendlist_pages;
    /**
     * Filled once in init; the list adapter and the tap handler both index into it by position, so
     * they must see the same list.
     */
    ArrayList<SlamFriendDataset> slamFriendDatasets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slam_friend_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(SlamFriendList.this);
        // Ad failures are caught and printed so the list still loads; without a network no ad is
        // requested.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar_slamfriendlist_actionbar = (Toolbar) findViewById(R.id.toolbar_slamfriendlist_actionbar);
        img_slamfriendlist_toolbar_backbtn = (ImageView) findViewById(R.id.img_slamfriendlist_toolbar_backbtn);
        lst_slamfriendlist = (ListView) findViewById(R.id.lst_slamfriendlist);
        vp_slamfriendlist_pages = (ViewPager) findViewById(R.id.vp_slamfriendlist_pages);

        img_slamfriendlist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed rather than finish, so the toolbar button also
                // returns from a friend's pages to the list first.
                onBackPressed();
            }
        });

        // The handler returns its own shared list, so a copy is kept here.
        slamFriendDatasets = new ArrayList<>(databaseHandler.get_all_slamfriend(Preferences.getPreference(SlamFriendList.this, "id"), ""));
        Log.i(TAG, "slamFriendDatasets=-------" + slamFriendDatasets);
        // An empty result only shows a toast; the adapter is still set on the empty list.
        if (slamFriendDatasets.size() == 0) {
            Toast.makeText(SlamFriendList.this, "no records in Slambook list", Toast.LENGTH_LONG).show();
        }
        lst_slamfriendlist.setAdapter(new FriendAdapter());
        lst_slamfriendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail fragments read the chosen friend from this preference.
                Preferences.setPreference(SlamFriendList.this, "friendidlist", slamFriendDatasets.get(position).getId());
                // The preference is written before the adapter is set, so the pages it creates
                // read the friend just tapped.
                vp_slamfriendlist_pages.setAdapter(new PagesAdapter(getSupportFragmentManager()));
                // Hiding the list and showing the pager sets up the state that onBackPressed tests
                // to decide what back does.
                lst_slamfriendlist.setVisibility(View.GONE);
                vp_slamfriendlist_pages.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Back from a friend's pages returns to the list; back on the list closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (vp_slamfriendlist_pages.getVisibility() == View.VISIBLE) {
            // Detaching the adapter removes the current friend's pages before the list comes back;
            // a later tap attaches a fresh adapter.
            vp_slamfriendlist_pages.setAdapter(null);
            vp_slamfriendlist_pages.setVisibility(View.GONE);
            lst_slamfriendlist.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Decodes the stored Base64 text with default flags into image bytes, then into a Bitmap; it
     * is called only for non-empty image strings.
     */
    Bitmap Base64ToBitmap(String myImageData) {
        byte[] imageAsBytes = Base64.decode(myImageData.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Profile page, then answers page. A state adapter removes its fragments when replaced, so each
     * friend gets new pages.
     */
    class PagesAdapter extends FragmentStatePagerAdapter {

        public PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the first page. getCount returns 2, so the only other position the
            // pager asks for is 1, the second page.
            if (position == 0) {
                return new SlamViewListPage1Fragment();
            } else {
                return new SlamViewListPage2Fragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Binds slamFriendDatasets to lst_slamfriendlist; the position doubles as the row id, and the
     * click handler uses the same position to pick the friend.
     */
    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return slamFriendDatasets.size();
        }

        @Override
        public Object getItem(int position) {
            return slamFriendDatasets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; both the image and the name are set on every call, so a reused
            // row never keeps the previous friend's data.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.slam_friend_list_row, parent, false);
            }
            SlamFriendDataset slamFriendDataset = slamFriendDatasets.get(position);
            RoundedImageView img_slamfriendlist_profile = (RoundedImageView) convertView.findViewById(R.id.img_slamfriendlist_profile);
            TextView txt_slamfriendlist_name = (TextView) convertView.findViewById(R.id.txt_slamfriendlist_name);
            // An empty image string means no stored photo, so the default profile icon is used
            // instead of decoding.
            if (slamFriendDataset.getImage().equals("")) {
                img_slamfriendlist_profile.setImageResource(R.drawable.profile_icon);
            } else {
                img_slamfriendlist_profile.setImageBitmap(Base64ToBitmap(slamFriendDataset.getImage()));
            }
            txt_slamfriendlist_name.setText(slamFriendDataset.getName());
            return convertView;
        }
    }
}
