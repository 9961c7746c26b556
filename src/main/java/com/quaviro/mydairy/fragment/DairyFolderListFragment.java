/*
 * Shows the current user's diary folders in a swipeable list and lets them add, rename, delete or
 * open one. Rows come from DatabaseHandler.get_all_dairy for the "id" preference; those whose type
 * is "0" are copied into dairyDatasetsfolder, which backs the adapter, while the full list in
 * dairyDatasets supplies each row's entry count. Every add, update, delete and resume re-queries
 * the database and rebuilds both lists before the RecyclerView is refreshed. Adding and editing
 * share one dialog in popup_add, with the allowflag field carrying the result of the
 * duplicate-title check. Tapping a folder swaps in DairyEnteriesListFragment with that folder's id
 * as its argument.
 */
package com.quaviro.mydairy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.DairyDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DairyFolderListFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; init looks up the toolbar, buttons and RecyclerView
     * through it, so it must be set before onActivityCreated runs.
     */
    View view;
    private static final String TAG = "DairyFolderListFragment";
    /**
     * dairyDatasetfolderinsert is rebuilt on each Add submit and holds the new folder row passed
     * to add_dairy.
     */
    DairyDataset dairyDataset,dairyDatasetfolderinsert;
    Toolbar toolbar_folderdairylist_actionbar;
    ImageView img_folderdairylist_toolbar_backbtn,img_folderlistlist_toolbar_add;
    DatabaseHandler databaseHandler;

    /**
     * Normally every row for the user, used for per-folder entry counts; during a submit it
     * briefly holds the folder list from get_all_folder_dairy before being reloaded.
     */
    ArrayList<DairyDataset> dairyDatasets=new ArrayList<>();
    /**
     * Only rows whose type is "0"; this is the list the adapter reads for item count, titles and
     * click targets.
     */
    ArrayList<DairyDataset> dairyDatasetsfolder=new ArrayList<>();
    Calendar calendar;
    RecyclerView mRecyclerView;
    SwipeRecyclerViewAdapter mySectionAdapter;
    String todaydate="";
    boolean flag=false;
    /**
     * Screen size in pixels, filled by getWidhtHeight in init; width sizes the add/edit dialog.
     */
    int height=0,width=0;
    /**
     * Shared result of the duplicate-title check: starts true, set false when a clash is found,
     * and reset to true in both branches after each submit so the next check starts clean.
     */
    boolean allowflag=true;
    String allowstring="";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.folder_dairy_list,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView because it needs getActivity() for the
        // display metrics, database handler and preferences.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onresume is called");

        // Runs after init on first show as well, so databaseHandler and mRecyclerView are already
        // set; each return to the fragment reloads from the database and attaches a fresh adapter.
        dairyDatasets.clear();
        dairyDatasetsfolder.clear();

        // The call returns a new list that replaces the field, so clearing the old one above only
        // empties the previous object.
        dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),"");
        Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
        Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

        for (int i=0;i<dairyDatasets.size();i++)
        {
            if (dairyDatasets.get(i).getType().equals("0"))
            {
                dairyDatasetsfolder.add(dairyDatasets.get(i));
            }
        }



        mySectionAdapter=new SwipeRecyclerViewAdapter();
        mRecyclerView.setAdapter(mySectionAdapter);

    }

    public void init()
    {

        // Must come before any dialog opens, since popup_add sizes its window from width.
        getWidhtHeight();
        databaseHandler=new DatabaseHandler(getActivity());

        toolbar_folderdairylist_actionbar=(Toolbar)view.findViewById(R.id.toolbar_folderdairylist_actionbar);
        img_folderdairylist_toolbar_backbtn=(ImageView)view.findViewById(R.id.img_folderdairylist_toolbar_backbtn);
        img_folderlistlist_toolbar_add =(ImageView)view.findViewById(R.id.img_folderlistlist_toolbar_add);

        img_folderdairylist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        img_folderlistlist_toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty DairyDataset is passed because the add branch never reads it.
                popup_add(false,new DairyDataset());
            }
        });


        dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),"");
        Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
        Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

        // Folders are the rows with type "0", the same value popup_add stores for new folders.
        for (int i=0;i<dairyDatasets.size();i++)
        {
            if (dairyDatasets.get(i).getType().equals("0"))
            {
                dairyDatasetsfolder.add(dairyDatasets.get(i));
            }
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.folderdairylist_recycler_view);
        // The layout manager is set once here; later refreshes only swap the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mySectionAdapter=new SwipeRecyclerViewAdapter();
        mRecyclerView.setAdapter(mySectionAdapter);
    }

    /**
     * Reads the default display's metrics through the activity's window manager, so it needs an
     * attached activity.
     */
    private void getWidhtHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    /**
     * Opens the add/edit dialog: with updateflag false it inserts a new folder, with true it edits
     * dairyDatasetupdate in place and saves it through update_dairy.
     */
    public void popup_add(final boolean updateflag, final DairyDataset dairyDatasetupdate)
    {


        final Dialog d1 = new Dialog(getActivity());
        // The title feature must be requested before setContentView, or Android throws when adding
        // it afterwards.
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d1.setContentView(R.layout.folder_dairy_add_dialog);
        // Dialog width is the screen width minus 50 pixels, e.g. 1030 px on a 1080 px wide screen;
        // height wraps its content.
        d1.getWindow().setLayout(width-50, LinearLayout.LayoutParams.WRAP_CONTENT);
        d1.show();




        final EditText edt_folderdairyadd_name = (EditText) d1.findViewById(R.id.edt_folderdairyadd_name);
        final EditText edt_folderdairyadd_description = (EditText) d1.findViewById(R.id.edt_folderdairyadd_description);
        final TextView mtxt_folderdairyaddheader = (TextView) d1.findViewById(R.id.txt_folderdairyaddheader);
        Button tv_folderdairyadd_cancel =(Button) d1.findViewById(R.id.tv_folderdairyadd_cancel);
        Button tv_folderdairyadd_submit =(Button) d1.findViewById(R.id.tv_folderdairyadd_submit);


        if (updateflag==false)
        {
            tv_folderdairyadd_submit.setText("Add");
            mtxt_folderdairyaddheader.setText("ADD DIARY FOLDER");

            tv_folderdairyadd_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name stops the submit and leaves the dialog open; a name made only
                    // of spaces passes this check and is stored trimmed.
                    if (edt_folderdairyadd_name.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Enter Title", Toast.LENGTH_LONG).show();
                        return;

                    }

                    dairyDatasetfolderinsert=new DairyDataset();
                    dairyDatasetfolderinsert.setUserid(""+Preferences.getPreference(getActivity(),"id"));
                    dairyDatasetfolderinsert.setType("0");
                    dairyDatasetfolderinsert.setTitle(""+edt_folderdairyadd_name.getText().toString().trim());
                    dairyDatasetfolderinsert.setText(""+edt_folderdairyadd_description.getText().toString());

                    Log.i(TAG,"id"+Preferences.getPreference(getActivity(),"id"));

                    dairyDatasetfolderinsert.setUserid(""+Preferences.getPreference(getActivity(),"id"));

                    calendar=Calendar.getInstance();
                    // Builds day/month/year with only the month zero-padded and Calendar's 0-based
                    // month shifted by one; for day 5 and Calendar.MONTH 8 it starts "5/09/"
                    // followed by the year.
                    todaydate = "" + calendar.get(calendar.DATE) + "/" + ((calendar.get(calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(calendar.MONTH) + 1) : (calendar.get(calendar.MONTH) + 1)) + "/" + (calendar.get(calendar.YEAR));

                    // The date string goes through covertdateformat2, which parses it with its
                    // first pattern and re-formats it with its second.
                    dairyDatasetfolderinsert.setDate(covertdateformat2(todaydate));
                    dairyDatasetfolderinsert.setDay(String.valueOf(calendar.get(calendar.DATE)));
                    // Month is stored as the month name plus year, with getMonth given the 1-based
                    // month.
                    dairyDatasetfolderinsert.setMonth(getMonth(calendar.get(calendar.MONTH) + 1)+ ", "+String.valueOf(calendar.get(calendar.YEAR)));
                    dairyDatasetfolderinsert.setYear(String.valueOf(calendar.get(calendar.YEAR)));
                    dairyDatasetfolderinsert.setDayname(systemday());
                    dairyDatasetfolderinsert.setTime(systemtime());

                    // Loads the user's existing folders so the new name can be compared against
                    // each title, ignoring case, with the input trimmed.
                    dairyDatasets=databaseHandler.get_all_folder_dairy(Preferences.getPreference(getActivity(),"id"),"0");
                    Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
                    Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

                    for (int j=0;j<dairyDatasets.size();j++)
                    {
                        if (dairyDatasets.get(j).getTitle().equalsIgnoreCase(edt_folderdairyadd_name.getText().toString().trim()))
                        {
                            allowflag=false;
                            break;

                        }
                    }

                    // Only a name with no case-insensitive match is inserted; on a clash a toast
                    // is shown and the dialog still closes.
                    if (allowflag) {
                        databaseHandler.add_dairy(dairyDatasetfolderinsert);
                        allowflag = true;
                    }
                    else {
                        Toast.makeText(getActivity(), "Dairy Folder is already exist", Toast.LENGTH_LONG).show();
                        allowflag = true;
                    }

                    // After the insert attempt both lists are rebuilt from the database so the new
                    // folder and all counts show, and a new adapter is attached.
                    dairyDatasets.clear();
                    dairyDatasetsfolder.clear();

                    dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),"");
                    Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
                    Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

                    for (int i=0;i<dairyDatasets.size();i++)
                    {
                        if (dairyDatasets.get(i).getType().equals("0"))
                        {
                            dairyDatasetsfolder.add(dairyDatasets.get(i));
                        }
                    }

                    mySectionAdapter=new SwipeRecyclerViewAdapter();
                    mRecyclerView.setAdapter(mySectionAdapter);

                    // The keyboard is hidden using the dialog's window token before dismissing,
                    // since the dialog owns the focused EditText.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                    d1.dismiss();
                }
            });
        }
        else
        {
            tv_folderdairyadd_submit.setText("Update");
            mtxt_folderdairyaddheader.setText("UPDATE DIARY FOLDER");

            // The dialog is prefilled with the folder's current title and description.
            edt_folderdairyadd_name.setText(dairyDatasetupdate.getTitle());
            edt_folderdairyadd_description.setText(dairyDatasetupdate.getText());

            tv_folderdairyadd_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edt_folderdairyadd_name.getText().toString().isEmpty())
                    {
                        Toast.makeText(getActivity(),"Enter Name",Toast.LENGTH_LONG).show();
                        return;

                    }

                    dairyDatasets=databaseHandler.get_all_folder_dairy(Preferences.getPreference(getActivity(),"id"),"0");
                    Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
                    Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

                    for (int j=0;j<dairyDatasets.size();j++)
                    {
                        if (dairyDatasets.get(j).getTitle().equalsIgnoreCase(edt_folderdairyadd_name.getText().toString().trim()))
                        {
                            allowflag=false;
                            break;

                        }
                    }

                    // The edit is allowed when no folder has the new name, or when the new name
                    // equals this folder's own title ignoring case; e.g. renaming "Work" to "WORK"
                    // passes even though the scan matched itself.
                    if(allowflag||dairyDatasetupdate.getTitle().equalsIgnoreCase(edt_folderdairyadd_name.getText().toString().trim())) {

                        // The same DairyDataset object held in dairyDatasetsfolder is changed
                        // before update_dairy receives it, so its id and other fields are kept.
                        dairyDatasetupdate.setTitle("" + edt_folderdairyadd_name.getText().toString().trim());
                        dairyDatasetupdate.setText("" + edt_folderdairyadd_description.getText().toString());

                        databaseHandler.update_dairy(dairyDatasetupdate);
                        allowflag=true;
                    }
                    else
                    {
                        // On a name clash nothing is saved, but the lists are still reloaded and
                        // the dialog closes.
                        Toast.makeText(getActivity(),"Diary Folder is already exist",Toast.LENGTH_LONG).show();
                        allowflag=true;
                    }

                    dairyDatasets.clear();
                    dairyDatasetsfolder.clear();

                    dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),"");
                    Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
                    Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

                    for (int i=0;i<dairyDatasets.size();i++)
                    {
                        if (dairyDatasets.get(i).getType().equals("0"))
                        {
                            dairyDatasetsfolder.add(dairyDatasets.get(i));
                        }
                    }


                    mySectionAdapter = new SwipeRecyclerViewAdapter();
                    mRecyclerView.setAdapter(mySectionAdapter);


                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                    d1.dismiss();
                }
            });
        }

        // Cancel only hides the keyboard and closes the dialog; nothing is written.
        tv_folderdairyadd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                d1.dismiss();
            }
        });



    }

    /**
     * Asks for confirmation and, on YES, deletes the folder row by its id and reloads both lists.
     */
    public void alertpopup_delete(final DairyDataset dairyDataset)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Are You Sure? Do you want to delete this Diary Folder?");
        // With cancel disabled, only YES or NO closes the dialog; back and outside taps are
        // ignored.
        builder.setCancelable(false);
        // This sets the flag on the host activity, not on the alert dialog.
        getActivity().setFinishOnTouchOutside(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                databaseHandler.delete_dairy(dairyDataset.getId());
                dairyDatasets.clear();
                dairyDatasetsfolder.clear();

                dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getActivity(),"id"),"");
                Log.i(TAG,"dairyDatasets size=-------"+dairyDatasets.size());
                Log.i(TAG,"dairyDatasets=-------"+dairyDatasets.toString());

                for (int i=0;i<dairyDatasets.size();i++)
                {
                    if (dairyDatasets.get(i).getType().equals("0"))
                    {
                        dairyDatasetsfolder.add(dairyDatasets.get(i));
                    }
                }

                // The existing adapter is notified instead of replaced; it reads the fragment's
                // list fields directly, so it sees the reloaded lists.
                mySectionAdapter.notifyDataSetChanged();
                CommonUtils.hideKeyboard(getActivity());
                arg0.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

    // month is 1-based (1 = January)
    public String getMonth(int month) {
        // Uses the default locale's month names, so month 3 reads index 2, "March" in an English
        // locale; month 0 gives index -1 and throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getMonths()[month-1];
    }

    public String systemday(){
        String day;
        // "EEEE" gives the full weekday name for the current moment in the default locale, e.g.
        // "Monday".
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        day = sdf.format(d);
        return day;
    }

    public String systemtime(){
        String time;
        // 12-hour clock with AM/PM marker in the default locale, e.g. "02:05 PM".
        DateFormat df = new SimpleDateFormat("hh:mm a");
        time = df.format(Calendar.getInstance().getTime());
        return time;
    }

    /**
     * Pops the top back-stack entry, then adds the fragment when text is "add" or replaces the
     * container's content for any other value; the transaction itself is not put on the back
     * stack.
     */
    public void addOrReplaceevent(Fragment fragment,String text) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // popBackStack is queued rather than run at once, so it executes with pending work in the
        // manager, not before this method returns.
        manager.popBackStack();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only an enter animation is given; the exit animation id 0 means none.
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        if (text.equals("add"))
            transaction.add(R.id.dairypager_popupcontainer, fragment);
        else
            transaction.replace(R.id.dairypager_popupcontainer, fragment);
        transaction.commit();
    }

    public String covertdateformat(String date)
    {
        // An empty string is returned unchanged without parsing.
        if (!date.equals(""))
        {
            SimpleDateFormat formatdate = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat formatyear = new SimpleDateFormat("yyyy-mm-dd");

            Date covertdate = null;
            try {
                // If parsing fails the stack trace is printed and covertdate stays null when
                // format is called.
                covertdate = formatyear.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            date = "" + formatdate.format(covertdate);
        }
        return date;
    }

    public String covertdateformat2(String date)
    {
        // Mirror of covertdateformat with the two patterns swapped: the input is parsed with the
        // first pattern and written with the second; an empty string passes through untouched.
        if (!date.equals(""))
        {
            SimpleDateFormat formatyear = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-mm-dd");

            Date covertdate = null;
            try {
                covertdate =  formatyear.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            date = "" + formatdate.format(covertdate);
        }
        return date;
    }


    /**
     * Row adapter reading the fragment's dairyDatasetsfolder and dairyDatasets fields directly, so
     * a reload of those lists is what changes its content.
     */
    public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_dairy_list_row, parent, false);
            return new SimpleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {


            // The title is shown upper-cased; the stored title keeps its case.
            viewHolder.mtv_folderdairy_title.setText(dairyDatasetsfolder.get(position).getTitle().toUpperCase());

            // Counts every loaded row whose subid equals this folder's id, scanning the whole list
            // for each bound row; a folder with no children shows 0.
            int count=0;
            for (int i=0;i<dairyDatasets.size();i++)
            {
                if (dairyDatasets.get(i).getSubid().equals(dairyDatasetsfolder.get(position).getId()))
                {
                    count++;
                }
            }

            viewHolder.mtv_folderdairy_entrycount.setText(""+count);

            // Each listener captures the position this row was bound at and looks the folder up in
            // dairyDatasetsfolder when clicked.
            viewHolder.mll_folderdairy_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new DairyEnteriesListFragment();
                    Bundle bundle = new Bundle();
                    // The folder id is passed as a string under "folderid"; the empty-string
                    // prefix turns the value into a String.
                    bundle.putString("folderid", ""+dairyDatasetsfolder.get(position).getId());
                    fragment.setArguments(bundle);

                    // "replace" makes addOrReplaceevent swap the container's content instead of
                    // stacking on top of it.
                    addOrReplaceevent(fragment,"replace");
                }
            });

            // PullOut slides the edit and delete actions in from the edge alongside the row.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);



            viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup_add(true,dairyDatasetsfolder.get(position));
                }
            });

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertpopup_delete(dairyDatasetsfolder.get(position));
                }
            });



            // Lets the swipe library's item manager track which row is open by position, so
            // recycled views restore their open or closed state.
            mItemManger.bindView(viewHolder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return dairyDatasetsfolder.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same SwipeLayout id, the one found in folder_dairy_list_row.
            return R.id.swipe_folderdairy;
        }

        /**
         * Looks up each row's views once when the holder is created, so binding only sets text and
         * listeners.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            public TextView mtv_folderdairy_title,mtv_folderdairy_entrycount;
            LinearLayout tvDelete,tvEdit;
            public RelativeLayout mll_folderdairy_main;
            public SimpleViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_folderdairy);
                tvDelete = (LinearLayout) itemView.findViewById(R.id.ll_folderdairy_delete);
                tvEdit = (LinearLayout) itemView.findViewById(R.id.ll_folderdairy_edit);
                mtv_folderdairy_title = (TextView) itemView.findViewById(R.id.tv_folderdairy_title);
                mtv_folderdairy_entrycount = (TextView) itemView.findViewById(R.id.tv_folderdairy_entrycount);
                mll_folderdairy_main = (RelativeLayout) itemView.findViewById(R.id.ll_folderdairy_main);
            }
        }

    }

}
