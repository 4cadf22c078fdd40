/*
 * Feeds a RecyclerView with this month's trip logs, newest first. The constructor copies each
 * log's score, stop time, start and stop places and cost from CsDbHelper into parallel arrays
 * indexed by adapter position. It then derives a trend for each row by comparing its score with
 * the next older one. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder, which fill a LogEntryViewHolder from the arrays; the score colour also reads
 * ScoreListFragment.isNightMode at bind time. All data is loaded once in the constructor, so later
 * logs show only with a new adapter.
 */
package com.calsavio.cansense;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;

import java.util.Calendar;
import java.util.HashMap;

public class ScoreAdapter extends RecyclerView.Adapter {

    /**
     * Parallel arrays, each monthCount long. Index 0 is the newest log of the month.
     */
    private String[] scores, trends, stopTimes,
            startPolys, stopPolys, trCosts;
    private String[] recordLabels;
    private CsDbHelper database;
    private int totalCount;
    /**
     * Number of this month's logs, which is also the item count.
     */
    private int monthCount;

    public ScoreAdapter(Context context) {
        database = new CsDbHelper(context);
        totalCount = database.getLogCount();
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        String monthCode;
        if (month < 10) {
            monthCode = "0" + month;
        } else {
            monthCode = String.valueOf(month);
        }
        monthCount = database.getLogCountForMonth(monthCode, String.valueOf(year));
        scores = new String[monthCount];
        stopTimes = new String[monthCount];
        recordLabels = new String[monthCount];
        trends = new String[monthCount];
        startPolys = new String[monthCount];
        stopPolys = new String[monthCount];
        trCosts = new String[monthCount];

        int j = 0;
        if (monthCount >= 1) {

            // Takes log ids as running consecutively up to totalCount, with this month's logs
            // being the last monthCount ids. Example: totalCount 10 and monthCount 3 read ids 10,
            // 9 and 8 into positions 0, 1 and 2.
            for (int i = totalCount; i > totalCount - monthCount; i--) {
                HashMap<String,String> sample = database.getLogDetails(i);
                scores[j] = sample.get("score");
                stopTimes[j] = sample.get("stopTime");
                // Labels count up from the oldest. In the example above, positions 0, 1 and 2 get
                // "3", "2" and "1".
                recordLabels[j] = String.valueOf(monthCount - j);
                startPolys[j] = sample.get("startPoly");
                stopPolys[j] = sample.get("stopPoly");
                trCosts[j] = sample.get("trCost");
                ++j;
            }

            // Each row is compared with the older row after it. A lower older score gives "inc",
            // an equal one "quo", a higher one "dec"; for example, 80 followed by 72 gives 72 − 80
            // < 0, so "inc". The oldest row has nothing to compare and gets "quo". Scores must
            // parse as integers, or NumberFormatException is thrown.
            for (int i = 0; i < scores.length; i++) {
                if (i <= scores.length - 2) {
                    if (Integer.parseInt(scores[i + 1]) - Integer.parseInt(scores[i]) < 0) {
                        trends[i] = "inc";
                    } else if ((Integer.parseInt(scores[i + 1]) - Integer.parseInt(scores[i])) == 0) {
                        trends[i] = "quo";
                    } else {
                        trends[i] = "dec";
                    }
                } else {
                    trends[i] = "quo";
                }
            }
        }

    }

    // Returns a new view holder for a log entry.
    public LogEntryViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Constructor calls should almost never appear outside the create method.
        // Otherwise, your view recycling efforts are moot.
        return new LogEntryViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Delegates to bindHolder. The cast holds because onCreateViewHolder only ever creates LogEntryViewHolder.
    bindHolder((LogEntryViewHolder) holder, position);
}

    // Fills the holder's views with the log entry at the given position.
    public void bindHolder(LogEntryViewHolder holder, int position) {
        // "inc" shows the upload icon and "dec" the download icon; anything else shows the plain
        // cloud.
        if (trends[position].equalsIgnoreCase("inc")) {
            holder.avatarView.setImageResource(R.drawable.ic_cloud_upload_24dp);
        } else if (trends[position].equalsIgnoreCase("dec")) {
            holder.avatarView.setImageResource(R.drawable.ic_cloud_download_24dp);
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_cloud_24dp);
        }
        holder.scoreView.setText(scores[position]);
        // Scores below 75 get a faded colour that depends on night mode. Scores of 75 and above
        // use a fixed green.
        if (Integer.parseInt(scores[position]) < 75) {
            if (ScoreListFragment.isNightMode) {
                holder.scoreView.setTextColor(Color.parseColor("#80FFFFFF")); //white, 80 is about 50% alpha
            } else {
                holder.scoreView.setTextColor(Color.parseColor("#66000000")); //black, 66 is about 40% alpha
            }
        } else {
            holder.scoreView.setTextColor(Color.parseColor("#A6dc70"));
        }
        // The weekday comes from the parsed stop time. The rest of the title comes from the
        // reformatted string: its first comma-separated part cut to six characters, then a comma
        // and the second part. That string must contain a comma and have a first part of at least
        // six characters, or split or substring throws.
        Calendar c = Calendar.getInstance();
        java.util.Date date = CanSenseUtils.parseDateTime(stopTimes[position]);
        c.setTime(date);
        String dateString = CanSenseUtils.reformatDateTime(stopTimes[position]);
        String[] dates = dateString.split(",");
        String timeStatus = dates[0].substring(0,6);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                holder.titleView.setText("Sun " + timeStatus + "," + dates[1]);
                break;
            case Calendar.MONDAY:
                holder.titleView.setText("Mon " + timeStatus + "," + dates[1]);
                break;
            case Calendar.TUESDAY:
                holder.titleView.setText("Tue " + timeStatus + "," + dates[1]);
                break;
            case Calendar.WEDNESDAY:
                holder.titleView.setText("Wed " + timeStatus + "," + dates[1]);
                break;
            case Calendar.THURSDAY:
                holder.titleView.setText("Thu " + timeStatus + "," + dates[1]);
                break;
            case Calendar.FRIDAY:
                holder.titleView.setText("Fri " + timeStatus + "," + dates[1]);
                break;
            case Calendar.SATURDAY:
                holder.titleView.setText("Sat " + timeStatus + "," + dates[1]);
                break;
        }

        // When start and stop places match, the row shows "Within" that place; otherwise it shows
        // "start > stop".
        if (startPolys[position].equals(stopPolys[position])) {
            holder.descView.setText("Within " + startPolys[position]);
        } else {
            holder.descView.setText(startPolys[position] + " > " + stopPolys[position]);
        }
        // The record label gets a "#" prefix and the cost a "$" prefix.
        holder.logIdView.setText("#" + recordLabels[position]);
        holder.costView.setText("$" + trCosts[position]);
    }

    // Returns the number of items to display.
    @Override
    public int getItemCount() {
        return monthCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // All rows share one holder type, so viewType is passed along unused by the shown code.
    return createHolder(parent, viewType);
}

}
