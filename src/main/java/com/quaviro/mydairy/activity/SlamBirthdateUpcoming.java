/*
 * Shows an Android screen that lists upcoming friend birthdays, grouped under month headers. init
 * pads today's month and day into strings and queries DatabaseHandler twice, first with flag 1 and
 * then with flag 2. Each pass appends, for every returned month that has matching friends, the
 * month string followed by those friends to one mixed list. PersonAdapter draws String entries as
 * disabled headers and SlamFriendDataset entries as rows, turning "MM" into a month name and
 * Base64 text into a bitmap. A counter kept in the activity cycles the date box of each row
 * through six colored drawables.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Calendar;
import java.util.Date;

public class SlamBirthdateUpcoming extends Activity {
private static final String TAG=SlamBirthdateUpcoming.class.getName();
DatabaseHandler databaseHandler;

Toolbar toolbar_slamfriendlist_actionbar;
ImageView img_slamfriendlist_toolbar_backbtn;

ListView lst_slamfriendlist_upcoming;

/**
 * Both lists are replaced in init. The month list holds month strings that are compared for
 * equality against each friend's getBirthmonth value.
 */
ArrayList<SlamFriendDataset> slamFriendDatasets=new ArrayList<>();
ArrayList<String> slamFriendDatasetsmonth=new ArrayList<>();

Calendar calendar;
/**
 * Set in init: todaymonth is the padded month, such as "03", and todaymonthdate is month then day,
 * such as "0307".
 */
String todaymonth;
String todaymonthdate;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.slam_birthday_upcoming_list);
// Keeps the soft keyboard hidden when the screen opens.
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
init();
		}
/**
 * Starts at -1 so the first row drawn lands on remainder 0 (orange). getView raises it on every
 * row bind, including rebinds while scrolling, so a row's color follows how many rows have been
 * drawn so far, not its list position.
 */
int llcolorcount=-1;
public void init(){
databaseHandler = new DatabaseHandler(SlamBirthdateUpcoming.this);
calendar=Calendar.getInstance();
// Any exception from the ad setup is printed and the screen still loads. An ad is requested only
// when CommonUtils reports a network.
try{
AdView adView = (AdView) findViewById(R.id.adView);
if (CommonUtils.isNetAvaiable(this)) {
AdRequest adRequest = new AdRequest.Builder().build();
adView.loadAd(adRequest);
	}
}catch(Exception e){
e.printStackTrace();
}
toolbar_slamfriendlist_actionbar=(Toolbar)findViewById(R.id.toolbar_slamfriendlist_upcoming_actionbar);
img_slamfriendlist_toolbar_backbtn=(ImageView)findViewById(R.id.img_slamfriendlist_upcoming_toolbar_backbtn);
lst_slamfriendlist_upcoming=(ListView)findViewById(R.id.lst_slamfriendlist_upcoming);

img_slamfriendlist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {
SlamBirthdateUpcoming.this.finish();	
}
		});
// Calendar.MONTH is zero-based, hence +1. Months below 10 get a leading zero, e.g. March gives
// "03".
todaymonth=(calendar.get(Calendar.MONTH)+1)<10?("0"+(calendar.get(Calendar.MONTH)+1)):(calendar.get(Calendar.MONTH)+1)+"";
// Joins the padded month and padded day, e.g. March 7 gives "0307". The adapter's substring(2) on
// getBirthmonthdate relies on this month-then-day shape.
todaymonthdate=((calendar.get(Calendar.MONTH)+1)<10?("0"+(calendar.get(Calendar.MONTH)+1)):(calendar.get(Calendar.MONTH)+1))+""+(calendar.get(Calendar.DAY_OF_MONTH)<10?("0"+calendar.get(Calendar.DAY_OF_MONTH)):calendar.get(Calendar.DAY_OF_MONTH));

// First pass with flag 1. The same two queries run again with flag 2 further down, and both
// results go into the same list.
slamFriendDatasetsmonth=databaseHandler.get_all_slamfriend_bdaymonth(Preferences.getPreference(SlamBirthdateUpcoming.this,"id"),todaymonth,1);
Log.i(TAG,"slamFriendDatasetsmonth=-------"+slamFriendDatasetsmonth);
slamFriendDatasets=databaseHandler.get_slamfriend_upcomedob(Preferences.getPreference(SlamBirthdateUpcoming.this,"id"),todaymonthdate,1);
Log.i(TAG,"slamFriendDatasets=-------"+slamFriendDatasets);
Log.i(TAG,"slamFriendDatasets.size()=-------"+slamFriendDatasets.size());
for(int i1=0;i1<slamFriendDatasets.size();i1++){
	Log.i(TAG,"slamFriendDatasets=-------"+slamFriendDatasets.get(i1));
}

// Each month header is followed by the friends whose birthday falls in that month
ArrayList<Object> people = new ArrayList<>();
int i1;
// For each month, the first inner loop adds the month string once, and break stops it as soon as
// one friend matches. The second loop then adds every friend of that month. A month with no
// matching friend gets no header, e.g. months ["03","04"] with friends only in "04" yield ["04",
// friend...].
for ( i1 = 0; i1 < slamFriendDatasetsmonth.size(); i1++) {
for(int j=0;j<slamFriendDatasets.size();j++){

	if(slamFriendDatasets.get(j).getBirthmonth().equals(slamFriendDatasetsmonth.get(i1))){
	people.add(slamFriendDatasetsmonth.get(i1));
	break;
	}
}



for(int j=0;j<slamFriendDatasets.size();j++){

	if(slamFriendDatasets.get(j).getBirthmonth().equals(slamFriendDatasetsmonth.get(i1))){
		people.add(slamFriendDatasets.get(j));
	}
}



}

// The adapter is set here and again after the second pass, on the same list object, which by then
// also holds the second pass's groups.
lst_slamfriendlist_upcoming.setAdapter(new PersonAdapter(this, people));


// Second pass with flag 2. Its groups are appended after those of the first pass, so they appear
// lower in the list.
slamFriendDatasetsmonth=databaseHandler.get_all_slamfriend_bdaymonth(Preferences.getPreference(SlamBirthdateUpcoming.this,"id"),todaymonth,2);
Log.i(TAG,"slamFriendDatasetsmonth=-------"+slamFriendDatasetsmonth);
slamFriendDatasets=databaseHandler.get_slamfriend_upcomedob(Preferences.getPreference(SlamBirthdateUpcoming.this,"id"),todaymonthdate,2);
Log.i(TAG,"slamFriendDatasets=-------"+slamFriendDatasets);
Log.i(TAG,"slamFriendDatasets.size()=-------"+slamFriendDatasets.size());
for(int i11=0;i11<slamFriendDatasets.size();i11++){
	Log.i(TAG,"slamFriendDatasets=-------"+slamFriendDatasets.get(i11));
}

for (int i22= 0; i22 < slamFriendDatasetsmonth.size(); i22++) {
for(int j=0;j<slamFriendDatasets.size();j++){

	if(slamFriendDatasets.get(j).getBirthmonth().equals(slamFriendDatasetsmonth.get(i22))){
	people.add(slamFriendDatasetsmonth.get(i22));
	break;
	}
}



for(int j=0;j<slamFriendDatasets.size();j++){

	if(slamFriendDatasets.get(j).getBirthmonth().equals(slamFriendDatasetsmonth.get(i22))){
		people.add(slamFriendDatasets.get(j));
	}
}



}

lst_slamfriendlist_upcoming.setAdapter(new PersonAdapter(this, people));


}

/**
 * Parses a two-digit month with "MM" and formats it with "MMMM" in the default locale, e.g. "03"
 * gives "March". An empty string is returned as it is.
 */
public String covertdateformat4(String month){
if(!month.equals("")){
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
 * Decodes with Base64.DEFAULT. BitmapFactory returns null if the bytes are not a decodable image.
 */
Bitmap Base64ToBitmap(String myImageData){//convert base64 image data to bitmap image to set into on imageview
     byte[] imageAsBytes = Base64.decode(myImageData.getBytes(), Base64.DEFAULT);//decode base64 image data
     return  BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
}

/**
 * Backs the ListView with one mixed list, where month strings act as section headers and
 * SlamFriendDataset objects act as friend rows.
 */
public class PersonAdapter extends BaseAdapter {

    /**
     * Type ids must lie between 0 and getViewTypeCount()-1, which is 2, so only 0 and 1 are valid.
     */
    private static final int TYPE_PERSON = 0;
    private static final int TYPE_DIVIDER = 1;

    private LayoutInflater inflater;
    private ArrayList<Object> personArray;

    public PersonAdapter(Context context, ArrayList<Object> personArray) {
        this.personArray = personArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    } 

    @Override
    public int getCount() {
        return personArray.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) { 
        return personArray.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a SlamFriendDataset counts as a divider, and getView then casts it
        // to String.
        return (getItem(position) instanceof SlamFriendDataset) ? TYPE_PERSON : TYPE_DIVIDER;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so only friend rows react to taps and selection.
        return getItemViewType(position) == TYPE_PERSON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        // Inflates only when nothing is recycled. Because getItemViewType separates the two kinds,
        // ListView only hands back a recycled view of the same type, so a header layout is never
        // rebound as a row.
        if(convertView == null) {
            switch (type) {
                case TYPE_PERSON:
                    convertView = inflater.inflate(R.layout.slam_birthday_upcoming_row, parent, false);
                    break;
                case TYPE_DIVIDER:
                    convertView = inflater.inflate(R.layout.slam_birthday_upcoming_header, parent, false);
                    break;
            }
        }

        switch (type) {
            case TYPE_PERSON:
                SlamFriendDataset slamFriendDataset = (SlamFriendDataset)this.getItem(position);
				TextView txt_slamdobupcoming_name =(TextView)convertView.findViewById(R.id.txt_slamdobupcoming_name);
				TextView txt_slamdobupcoming_monthname =(TextView)convertView.findViewById(R.id.txt_slamdobupcoming_monthname);
				TextView txt_slamdobupcoming_dayno =(TextView)convertView.findViewById(R.id.txt_slamdobupcoming_dayno);
				RoundedImageView img_slamdobupcoming_profile=(RoundedImageView)convertView.findViewById(R.id.img_slamdobupcoming_profile);

				LinearLayout ll_slamdobupcoming_date=(LinearLayout)convertView.findViewById(R.id.ll_slamdobupcoming_date);

				// The six branches cover remainders 0 to 5 in order: orange, green, sky, grey,
				// pink, violet. The next row then starts again at orange.
				llcolorcount++;
				if(llcolorcount%6==0){
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.orange_box));
				Log.i(TAG,"backgroung orange");
				}else if(llcolorcount%6==1){
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.green_box));
				Log.i(TAG,"backgroung green");
				}else if(llcolorcount%6==2){
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.sky_box));
				Log.i(TAG,"backgroung sky");
				}else if(llcolorcount%6==3){
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.grey_box));
				Log.i(TAG,"backgroung grey");
				}else if(llcolorcount%6==4){
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.pink_box));
				Log.i(TAG,"backgroung pink");
				}else if(llcolorcount%6==5){
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.vaiolate_box));
				Log.i(TAG,"backgroung vailate");
				}else{
				ll_slamdobupcoming_date.setBackground(getResources().getDrawable(R.drawable.pink_box));
				Log.i(TAG,"backgroung vailate");
				}
				// An empty image string falls back to the bundled profile icon. Anything else is
				// treated as Base64 image data.
				if(slamFriendDataset.getImage().equals("")){
				img_slamdobupcoming_profile.setImageResource(R.drawable.profile_icon);
				}else{
				img_slamdobupcoming_profile.setImageBitmap(Base64ToBitmap(slamFriendDataset.getImage()));	
				}
				txt_slamdobupcoming_name.setText(slamFriendDataset.getName());
				txt_slamdobupcoming_monthname.setText(covertdateformat4(slamFriendDataset.getBirthmonth()));
				// Drops the first two characters, the month, from a month-then-day value, e.g.
				// "0307" shows "07".
				txt_slamdobupcoming_dayno.setText(slamFriendDataset.getBirthmonthdate().substring(2));
                break;
            case TYPE_DIVIDER:
                TextView title = (TextView)convertView.findViewById(R.id.txt_friendupcomebday_header);
                // Divider entries are month strings such as "03", shown as the full month name.
                String titleString = (String)this.getItem(position);
                title.setText(covertdateformat4(titleString));
                break;
        }

        return convertView;
    }

}

}
