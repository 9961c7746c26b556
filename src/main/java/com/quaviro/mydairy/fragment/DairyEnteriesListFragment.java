/*
 * Lists the diary entries of one folder for the stored user and lets the user filter them by date
 * range and title. onActivityCreated reads the folder id from the arguments and calls init, which
 * wires the toolbar buttons, creates the DatabaseHandler and shows the first query through a new
 * RcyclerviewAdapter. onResume runs the query again, so changes made in AddDairy appear on return.
 * The adapter takes whatever list dairyDatasets holds when it is built, so every reload first
 * reassigns that field and then installs a new adapter. The search dialog does the same with
 * get_search_dairy, converting the picked dates with covertdateformat2.
 */
package com.quaviro.mydairy.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.mydairy.R;
import com.quaviro.mydairy.activity.AddDairy;
import com.quaviro.mydairy.dataset.DairyDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Preferences;
import com.quaviro.mydairy.global.URLImageParser;
import com.quaviro.mydairy.sectionrecyclerview.SectionedAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DairyEnteriesListFragment extends BaseFragment {
    View view;
    RcyclerviewAdapter mySectionAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Rows handed to each new adapter; each query points this field at the list the database
     * returns.
     */
    ArrayList<DairyDataset> dairyDatasets=new ArrayList<>();
    DatabaseHandler databaseHandler;
    /**
     * Folder whose entries are listed; every query passes it together with the user id.
     */
    String folderid;
    Toolbar mtoolbar_dairylist_actionbar;
    ImageView mimg_dairylist_toolbar_backbtn,mimg_dairylist_toolbar_search;
    private static final String TAG = "DairyEnteryListFragment";
    /**
     * Captured once in init, so both date pickers open at the date of that moment, not of the
     * click.
     */
    Calendar calendar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dairy_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry "folderid" before init runs, because init's first query already
        // uses it.
        folderid =  getArguments().getString("folderid");
        Log.i(TAG,"folderid"+folderid);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onresume is called");
        // databaseHandler and mRecyclerView come from init, which onActivityCreated runs before
        // onResume in the fragment lifecycle. The clear empties the previous list object, and the
        // field is then pointed at the list the query returns.
        dairyDatasets.clear();
        dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),folderid);
        Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
        Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());
        // A new adapter is needed because RcyclerviewAdapter reads dairyDatasets only in its
        // constructor.
        mySectionAdapter = new RcyclerviewAdapter();
        mRecyclerView.setAdapter(mySectionAdapter);
    }

    public void init(){
        calendar=Calendar.getInstance();
        mtoolbar_dairylist_actionbar=(Toolbar)view.findViewById(R.id.toolbar_dairylist_actionbar);
        mimg_dairylist_toolbar_backbtn=(ImageView)view.findViewById(R.id.img_dairylist_toolbar_backbtn);
        mimg_dairylist_toolbar_search=(ImageView)view.findViewById(R.id.img_dairylist_toolbar_search);
        mimg_dairylist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the folder list by replacing this screen, after popping the back
                // stack inside addOrReplaceevent.
                Fragment fragment=new DairyFolderListFragment();
                addOrReplaceevent(fragment,"replace");
            }
        });
        mimg_dairylist_toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is placed relative to the search icon: for an icon with left 900,
                // width 48, top 10 and height 48 the dialog gets x = 900 - 96 = 804 and y = 10 +
                // 96 = 106.
                searchdialog(getActivity(),v.getLeft()-(v.getWidth()*2),v.getTop()+(v.getHeight()*2));
            }
        });
        // Created before the first query; onResume and the search button reuse this same handler.
        databaseHandler=new DatabaseHandler(getActivity());
        // The user id comes from the "id" preference, so the list is limited to that user as well
        // as the folder.
        dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),folderid);
        Log.i("","");
        Log.i(TAG,"dairyDatasets size"+dairyDatasets.size());
        Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());
        mRecyclerView=(RecyclerView)view.findViewById(R.id.dairylist_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mySectionAdapter = new RcyclerviewAdapter();
        mRecyclerView.setAdapter(mySectionAdapter);

    }

    /**
     * Shows the search dialog anchored at (mx, my) from the top-left of the window. Searching
     * replaces the list with matching entries; cancel leaves the list unchanged.
     */
    public void searchdialog(Context mcontext,int mx,int my){
        final Dialog dialog = new Dialog(mcontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard closed when the dialog first opens; it shows only once the title
        // field is tapped.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A transparent window background lets only the shapes of dairy_search_dialog show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dairy_search_dialog);
        // Full width, with height taken from the layout content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        final Button tv_searchdairy_search,tv_searchdairy_cancel;
        final EditText tv_dairysearch_title;
        final TextView tv_dairysearch_startdate,tv_dairysearch_enddate;
        tv_searchdairy_search=(Button)dialog.findViewById(R.id.tv_searchdairy_search);
        tv_searchdairy_cancel=(Button)dialog.findViewById(R.id.tv_searchdairy_cancel);
        tv_dairysearch_title=(EditText)dialog.findViewById(R.id.tv_dairysearch_title);
        tv_dairysearch_startdate=(TextView)dialog.findViewById(R.id.tv_dairysearch_startdate);
        tv_dairysearch_enddate=(TextView)dialog.findViewById(R.id.tv_dairysearch_enddate);
        tv_dairysearch_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int  year, int monthOfYear, int dayOfMonth) {
                        String month;
                        // monthOfYear is zero-based, so one is added and a leading zero padded:
                        // index 2 becomes "03", index 10 becomes "11".
                        if(monthOfYear+1<10){
                            month="0"+(monthOfYear+1);
                        }else {
                            month=""+(monthOfYear+1);
                        }
                        // The day is not padded, so day 5 with month index 2 gives "5/03/"
                        // followed by the year; covertdateformat2 later parses this text.
                        tv_dairysearch_startdate.setText(dayOfMonth+"/"+month+"/"+year);
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        tv_dairysearch_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int  year, int monthOfYear, int dayOfMonth) {
                        String month;
                        if(monthOfYear+1<10){
                            month="0"+(monthOfYear+1);
                        }else {
                            month=""+(monthOfYear+1);
                        }
                        // Same format as the start date, so both fields can go through
                        // covertdateformat2.
                        tv_dairysearch_enddate.setText(dayOfMonth+"/"+month+"/"+year);
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        tv_searchdairy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the dialog window's token before dismissing, so
                // it does not stay open over the list.
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        tv_searchdairy_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dairyDatasets.clear();
                // Empty date fields pass through covertdateformat2 unchanged, and the title is
                // sent exactly as typed.
                dairyDatasets=databaseHandler.get_search_dairy(Preferences.getPreference(getActivity(),"id"),folderid,covertdateformat2(tv_dairysearch_startdate.getText().toString()),covertdateformat2(tv_dairysearch_enddate.getText().toString()),tv_dairysearch_title.getText().toString());
                Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
                Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());
                // The search result replaces the list until the next onResume, which runs the full
                // folder query again.
                mySectionAdapter=new RcyclerviewAdapter();
                mRecyclerView.setAdapter(mySectionAdapter);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // With TOP | LEFT gravity, x and y act as offsets from the top-left corner of the screen.
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x =mx;
        wmlp.y = my;
        // The attributes are changed before show, so the window opens at this position.
        dialog.show();
    }


    /**
     * Binds diary rows onto SectionedAdapter, using dairy_list_header as the section header layout
     * and a row layout of dairy_list_row.
     */
    class RcyclerviewAdapter  extends  SectionedAdapter<DairyDataset> {
        /**
         * Cycles 0 to 5 to pick the colour of the date box; it lives in the adapter, so each new
         * adapter starts again at orange.
         */
        public int datecount=0;
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final DairyDataset item, int viewType) {
            DairyHolder viewHolder = (DairyHolder) holder;
            Log.i(TAG,"backgroung if condition");
            // The colour follows the order of bind calls, not item position: the first bound row
            // is orange, then green, sky, grey, pink and violet, and the seventh is orange again.
            // A row bound again while scrolling takes the next colour in the cycle.
            if(datecount==0){
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.orange_box));
                datecount++;
                Log.i(TAG,"backgroung orange");
            }else 
            if(datecount==1){
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.green_box));
                datecount++;
                Log.i(TAG,"backgroung green");
            }else 
            if(datecount==2){
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.sky_box));
                datecount++;
                Log.i(TAG,"backgroung sky");
            }else
            if(datecount==3){
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.grey_box));
                datecount++;
                Log.i(TAG,"backgroung grey");
            }else
            if(datecount==4){
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.pink_box));
                datecount++;
                Log.i(TAG,"backgroung pink");
            }else
            if(datecount==5){
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.vaiolate_box));
                datecount=0;
                Log.i(TAG,"backgroung vailate");
            }else{
                viewHolder.mll_dairylistrow_date.setBackground(getResources().getDrawable(R.drawable.vaiolate_box));
                datecount=0;
                Log.i(TAG,"backgroung vailate");
            }
            viewHolder.mtxt_dairylistrow_title.setText(item.getTitle()+"");
            // The entry body is HTML; URLImageParser supplies the drawables for image tags inside
            // it.
            viewHolder.mtxt_dairylistrow_text.setText(Html.fromHtml(item.getText().toString(), new URLImageParser(viewHolder.mtxt_dairylistrow_text, getActivity()), null));
            // Makes links in the HTML clickable inside the row.
            viewHolder.mtxt_dairylistrow_text.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.mtxt_dairylistrow_date.setText(item.getDate()+"");
            // The stored full day name is shortened for display, for example "Monday" to "Mon".
            viewHolder.mtxt_dairylistrow_dayname.setText( convertfulltoshortdayname(item.getDayname())+"");
            viewHolder.mtxt_dairylistrow_dayno.setText(item.getDay()+"");
            viewHolder.mtxt_dairylistrow_time.setText(item.getTime()+"");
            // Opens AddDairy in update mode with the whole entry as the "Dairy" extra; onResume
            // reloads the list on return.
            viewHolder.mll_dairylistrow_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addDairyIntent = new Intent(getActivity(),AddDairy.class);
                    addDairyIntent.putExtra("updateflag", true);
                    addDairyIntent.putExtra("Dairy",item);
                    startActivity(addDairyIntent);
                }
            });
            // The body text gets the same handler, so tapping the entry text also opens the
            // editor.
            viewHolder.mtxt_dairylistrow_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addDairyIntent = new Intent(getActivity(),AddDairy.class);
                    addDairyIntent.putExtra("updateflag", true);
                    addDairyIntent.putExtra("Dairy",item);
                    startActivity(addDairyIntent);
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dairy_list_row, parent, false);
            DairyHolder vh = new DairyHolder(v);
            return vh;

        }


        /**
         * Looks up each view of a row once, so binding only sets text, backgrounds and listeners.
         */
        class DairyHolder extends RecyclerView.ViewHolder {
            public TextView mtxt_dairylistrow_title,mtxt_dairylistrow_text,mtxt_dairylistrow_date,mtxt_dairylistrow_dayname,mtxt_dairylistrow_dayno,mtxt_dairylistrow_time;
            public LinearLayout mll_dairylistrow_main,mll_dairylistrow_date;

            public DairyHolder(View v) {
                super(v);
                mtxt_dairylistrow_title=(TextView)v.findViewById(R.id.txt_dairylistrow_title);
                mtxt_dairylistrow_text=(TextView)v.findViewById(R.id.txt_dairylistrow_text);
                mtxt_dairylistrow_date=(TextView)v.findViewById(R.id.txt_dairylistrow_date);
                mtxt_dairylistrow_dayname=(TextView)v.findViewById(R.id.txt_dairylistrow_dayname);
                mtxt_dairylistrow_dayno=(TextView)v.findViewById(R.id.txt_dairylistrow_dayno);
                mtxt_dairylistrow_time=(TextView)v.findViewById(R.id.txt_dairylistrow_time);
                mll_dairylistrow_main=(LinearLayout)v.findViewById(R.id.ll_dairylistrow_main);
                mll_dairylistrow_date=(LinearLayout)v.findViewById(R.id.ll_dairylistrow_date);

            }


        }

        /**
         * Captures the current dairyDatasets list, which is why callers reassign that field before
         * building an adapter.
         */
        public RcyclerviewAdapter() {
            setItemList(dairyDatasets);
            setCustomHeaderLayout(R.layout.dairy_list_header);
        }
    }

    /**
     * Parses a full weekday name and formats it as the short name, both in the default locale. If
     * parsing fails the input is returned unchanged.
     */
    public String convertfulltoshortdayname(String day){
        SimpleDateFormat sourceformate=new SimpleDateFormat("EEEE");
        SimpleDateFormat targetformate=new SimpleDateFormat("EEE");
        try {
           day=targetformate.format(sourceformate.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }
    /**
     * Pops the top back-stack entry, then shows the fragment in dairypager_popupcontainer with a
     * slide-in from the right. Only the message "add" adds the fragment; any other value replaces
     * the container content. The transaction itself is not put on the back stack.
     */
    public void addOrReplaceevent(Fragment fragment,String message){
        FragmentManager fm =getActivity().getSupportFragmentManager();
        fm.popBackStack();
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        t.setCustomAnimations(R.anim.slide_in_right, 0);
        if(message.equals("add")){
            t.add(R.id.dairypager_popupcontainer, fragment);
        }else {
            t.replace(R.id.dairypager_popupcontainer, fragment);
        }
        t.commit();
    }
    /**
     * Converts a stored date string for display by parsing with originalFormat and formatting with
     * targetFormat; an empty string is returned as is.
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
     * Converts the dialog's date text back to the stored form, the reverse of covertdateformat: it
     * parses with targetFormat and formats with originalFormat. An empty string is returned as is,
     * which lets the search run with no date bound.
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
