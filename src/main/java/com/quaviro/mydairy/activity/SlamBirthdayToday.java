/*
 * Shows the user's friends whose stored birthday month and day match today's. init loads an ad
 * when online, formats today as MMdd and asks DatabaseHandler for the matching friends of the "id"
 * user, then hands a copy of that list to PersonAdapter. Each row shows the friend's photo decoded
 * from Base64 or a default icon, the name, the month name from covertdateformat4 and the day
 * number.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;
import com.quaviro.mydairy.global.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the friends whose birthday is today.
 */
public class SlamBirthdayToday extends Activity {

    private static final String TAG = SlamBirthdayToday.class.getName();
    DatabaseHandler databaseHandler;
    Toolbar toolbar_slambirthdaytoday_actionbar;
    ImageView img_slambirthdaytoday_toolbar_backbtn;
    ListView lst_slambirthdaytoday;
    /**
     * Replaced in init by the loaded friends; PersonAdapter reads it for every count and row, so
     * it must not change without the list being refreshed.
     */
    ArrayList<SlamFriendDataset> slamFriendDatasets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slam_birthday_today_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(SlamBirthdayToday.this);
        // Ad failures are caught and printed so the list still loads.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar_slambirthdaytoday_actionbar = (Toolbar) findViewById(R.id.toolbar_slambirthdaytoday_actionbar);
        img_slambirthdaytoday_toolbar_backbtn = (ImageView) findViewById(R.id.img_slambirthdaytoday_toolbar_backbtn);
        lst_slambirthdaytoday = (ListView) findViewById(R.id.lst_slambirthdaytoday);

        img_slambirthdaytoday_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Friends are matched on their stored MMdd value, so today's month and day are passed.
        String todaymonthdate = new SimpleDateFormat("MMdd").format(new Date());
        // For the seventh day of the third month the value is "0307". The result is copied into a
        // new list, so the adapter's data does not follow later changes to the list the handler
        // returned.
        slamFriendDatasets = new ArrayList<>(databaseHandler.get_all_slamfriend(Preferences.getPreference(SlamBirthdayToday.this, "id"), todaymonthdate));
        Log.i(TAG, "slamFriendDatasets=-------" + slamFriendDatasets);
        // An empty result only raises a toast; the adapter is still set and the list shows no
        // rows.
        if (slamFriendDatasets.size() == 0) {
            Toast.makeText(SlamBirthdayToday.this, "No birthdays today", Toast.LENGTH_LONG).show();
        }
        lst_slambirthdaytoday.setAdapter(new PersonAdapter());
    }

    /**
     * Turns a two-digit month such as "03" into the full month name in the default locale.
     */
    public String covertdateformat4(String month) {
        // An empty month is returned as it is, skipping the parse. Any other value goes through
        // both formats, so with an English default locale "11" becomes "November".
        if (!month.equals("")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM");
            Date date = null;
            try {
                date = inputFormat.parse(month);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            month = outputFormat.format(date);
        }
        return month;
    }

    /**
     * Decodes the stored Base64 text with default flags and turns the bytes into a Bitmap; it is
     * called only for non-empty image strings.
     */
    Bitmap Base64ToBitmap(String myImageData) {
        byte[] imageAsBytes = Base64.decode(myImageData.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Feeds lst_slambirthdaytoday directly from slamFriendDatasets; the row id is just the
     * position.
     */
    class PersonAdapter extends BaseAdapter {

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
            // Recycled rows are reused, and every view in the row is set again below, so nothing
            // from an earlier friend shows through.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.slam_birthday_upcoming_row, parent, false);
            }
            SlamFriendDataset slamFriendDataset = slamFriendDatasets.get(position);
            TextView txt_slamdobupcoming_name = (TextView) convertView.findViewById(R.id.txt_slamdobupcoming_name);
            TextView txt_slamdobupcoming_monthname = (TextView) convertView.findViewById(R.id.txt_slamdobupcoming_monthname);
            TextView txt_slamdobupcoming_dayno = (TextView) convertView.findViewById(R.id.txt_slamdobupcoming_dayno);
            RoundedImageView img_slamdobupcoming_profile = (RoundedImageView) convertView.findViewById(R.id.img_slamdobupcoming_profile);
            // An empty image string means no photo was stored, so the default profile icon is
            // shown instead of decoding.
            if (slamFriendDataset.getImage().equals("")) {
                img_slamdobupcoming_profile.setImageResource(R.drawable.profile_icon);
            } else {
                img_slamdobupcoming_profile.setImageBitmap(Base64ToBitmap(slamFriendDataset.getImage()));
            }
            txt_slamdobupcoming_name.setText(slamFriendDataset.getName());
            // A birthmonth of "03" shows as the month name, and a birthmonthdate of "0307" shows
            // "07" on the next line, with the leading zero kept.
            txt_slamdobupcoming_monthname.setText(covertdateformat4(slamFriendDataset.getBirthmonth()));
            // Birthmonthdate holds MMdd, so dropping the first two characters leaves the day.
            txt_slamdobupcoming_dayno.setText(slamFriendDataset.getBirthmonthdate().substring(2));
            return convertView;
        }
    }
}
