/*
 * Fills the first page of a saved friend's profile with name, email, phone, gender, birth date and
 * photo. init reads the chosen friend's id from the "friendidlist" preference, loads every slam
 * friend of the stored user and keeps the entry whose id matches. When none matches, it returns
 * before touching any field. The birth date is shown through covertdateformat, and the photo is
 * decoded from Base64 or replaced by a default icon.
 */
package com.quaviro.mydairy.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Preferences;
import com.quaviro.mydairy.global.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SlamViewListPage1Fragment extends BaseFragment {
    View view;
    DatabaseHandler databaseHandler;
    ArrayList<SlamFriendDataset> slamFriendDatasets=new ArrayList<>();
    SlamFriendDataset slamFriendDataset;
    RoundedImageView img_slamviewpage1_profile;
    TextView edt_slamviewpage1_username,edt_slamviewpage1_email,edt_slamviewpage1_phone,edt_slamviewpage1_gender,edt_slamviewpage1_birthdate;
    private static final String TAG = SlamViewListPage1Fragment.class.getName();
    /**
     * Id of the friend to show, read from the "friendidlist" preference in init.
     */
    String friendid="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.slam_view_list_page1, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    public void init(){
        databaseHandler=new DatabaseHandler(getActivity());
        friendid= Preferences.getPreference(getActivity(),"friendidlist");
        img_slamviewpage1_profile=(RoundedImageView)view.findViewById(R.id.img_slamviewpage1_profile);
        edt_slamviewpage1_username=(TextView)view.findViewById(R.id.edt_slamviewpage1_username);
        edt_slamviewpage1_email=(TextView)view.findViewById(R.id.edt_slamviewpage1_email);
        edt_slamviewpage1_phone=(TextView)view.findViewById(R.id.edt_slamviewpage1_phone);
        edt_slamviewpage1_gender=(TextView)view.findViewById(R.id.edt_slamviewpage1_gender);
        edt_slamviewpage1_birthdate=(TextView)view.findViewById(R.id.edt_slamviewpage1_birthdate);

        // The user id comes from the "id" preference; the second argument is passed as an empty
        // string.
        slamFriendDatasets=databaseHandler.get_all_slamfriend(Preferences.getPreference(getActivity(),"id"),"");
        Log.i(TAG,"slamFriendDatasets=-------"+slamFriendDatasets);
        for(int i=0;i<slamFriendDatasets.size();i++) {
            // The first id match wins. If nothing matches, slamFriendDataset stays null and the
            // page stays empty.
            if(slamFriendDatasets.get(i).getId().equals(friendid)) {
                slamFriendDataset=slamFriendDatasets.get(i);
                break;
            }
        }
        if(slamFriendDataset==null) {
            return;
        }

        edt_slamviewpage1_username.setText(slamFriendDataset.getName());
        edt_slamviewpage1_email.setText(slamFriendDataset.getMail());
        edt_slamviewpage1_phone.setText(slamFriendDataset.getPhone());
        edt_slamviewpage1_gender.setText(slamFriendDataset.getGender());
        // A stored birth date is reformatted for display; an empty one is shown as empty.
        edt_slamviewpage1_birthdate.setText(covertdateformat(slamFriendDataset.getBirthdate()));

        // An empty image string means no photo was saved, so the default profile_icon is shown.
        if(slamFriendDataset.getImage().equals("")){
            img_slamviewpage1_profile.setImageResource(R.drawable.profile_icon);
        }else {
            img_slamviewpage1_profile.setImageBitmap(Base64ToBitmap(slamFriendDataset.getImage()));
        }
    }

    /**
     * Decodes the Base64 text with the DEFAULT flags and lets BitmapFactory build the bitmap from
     * the bytes; BitmapFactory returns null when the bytes are not an image.
     */
    Bitmap Base64ToBitmap(String myImageData) {
        byte[] imageAsBytes = Base64.decode(myImageData.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }
    /**
     * Converts a stored date for display by parsing with originalFormat and formatting with
     * targetFormat; an empty string is returned unchanged.
     */
    public String covertdateformat(String date){
        if(!date.equals("")){
            SimpleDateFormat targetFormat = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-mm-dd");
            Date date1 = null;
            try {
                date1 = originalFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = targetFormat.format(date1);
        }
        return date;
    }
    /**
     * The reverse of covertdateformat: it parses with targetFormat and formats with
     * originalFormat, returning an empty string unchanged.
     */
    public String covertdateformat2(String date){
        if(!date.equals("")){
            SimpleDateFormat targetFormat = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-mm-dd");
            Date date1 = null;
            try {
                date1 = targetFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = originalFormat.format(date1);
        }
        return date;
    }
}
