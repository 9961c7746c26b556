/*
 * Shows a scrolling list of slam question and answer pairs loaded from the local database. Once
 * the host activity exists, init builds a DatabaseHandler, asks it for answers keyed by two values
 * read from Preferences, and hands the result to an inner RecyclerView adapter. The adapter reads
 * the fragment's slamAnswerDatasets field directly, inflating one row layout per item and filling
 * its question and answer text views.
 */
package com.quaviro.mydairy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamAnswerDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;

public class SlamViewListPage2Fragment extends BaseFragment {

    private static final String TAG = SlamViewListPage2Fragment.class.getName();
    View view;
    RecyclerView slamviewlist_recycler_view;
    DatabaseHandler databaseHandler;
    ArrayList<SlamAnswerDataset> slamAnswerDatasets = new ArrayList<>();
    RcyclerviewAdapter rcyclerviewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.slam_view_list_page2, container, false);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated view that init searches for the RecyclerView is
        // already set.
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(getActivity());
        slamviewlist_recycler_view = (RecyclerView) view.findViewById(R.id.slamviewlist_recycler_view);
        slamviewlist_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The two preference values are passed as stored; the returned list replaces the empty one
        // the field started with.
        slamAnswerDatasets = databaseHandler.get_all_slamanswer(Preferences.getPreference(getActivity(), "id"), Preferences.getPreference(getActivity(), "friendidlist"));
        Log.i(TAG, "slamAnswerDatasets=-------" + slamAnswerDatasets);
        rcyclerviewAdapter = new RcyclerviewAdapter();
        slamviewlist_recycler_view.setAdapter(rcyclerviewAdapter);

    }


    /**
     * Inner (non-static) so it can reach the fragment's list and getActivity; it holds no data of
     * its own.
     */
    class RcyclerviewAdapter extends RecyclerView.Adapter<RcyclerviewAdapter.ViewHolder> {


        public RcyclerviewAdapter() {

        }

        @Override
        public int getItemCount() {
            return slamAnswerDatasets.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_slamviewpage2_question.setText(slamAnswerDatasets.get(position).getQuestion());
            // An empty answer string is shown as the placeholder text instead of a blank line.
            if (slamAnswerDatasets.get(position).getAnswer().equals(""))
                holder.tv_slamviewpage2_answer.setText("Not available");
            else
                holder.tv_slamviewpage2_answer.setText(slamAnswerDatasets.get(position).getAnswer());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent but attachToRoot false, since RecyclerView attaches rows
            // itself.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.slam_view_list_page2_row, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Looks up both text views once per inflated row so binding only sets text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_slamviewpage2_question, tv_slamviewpage2_answer;

            public ViewHolder(View v) {
                super(v);
                tv_slamviewpage2_question = (TextView) v.findViewById(R.id.tv_slamviewpage2_question);
                tv_slamviewpage2_answer = (TextView) v.findViewById(R.id.tv_slamviewpage2_answer);

            }
        }
    }

}
