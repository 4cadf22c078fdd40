/*
 * Shows one stored trip: onCreate reads a single log row from the local database into string
 * fields, fills the route, score, distance, duration, cost, speed, over-limit and hard-braking
 * views from them, and colours some views by fixed thresholds. The same views are registered with
 * this activity as click listener, and onClick reads the stored strings again to build a breakdown
 * dialog or to toggle the score's extra lines. The fields are the only state shared between the
 * two methods, so each one that onClick reads must be filled in onCreate before any click arrives.
 */
package com.calsavio.cansense;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.CsDbHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

/**
 * DetailActivity class displays detailed trip data.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw values copied from the log's detail map in onCreate and kept as strings; onClick parses
     * them again on each tap instead of caching numbers.
     */
    private String distance;
    private String duration;
    private String averageSpeed;
    private String overLimitRatio;
    private String hardBrakeCount;
    private String stopTime;

    /**
     * Per-segment values used to split the trip totals into expressway and non-expressway parts in
     * the dialogs.
     */
    private String highwaySpeed;
    private String nonHighwaySpeed;
    private String highwayOverLimitRatio;
    private String nonHighwayOverLimitRatio;
    private String highwayHardBrakeCount;
    private String highwayDistance;
    private String idleDuration;
    private String highwayDuration;
    private String tunnelDuration;

    /**
     * Costs are kept as the stored text; otherCost is built in onCreate from tyre plus insurance,
     * and only when its view exists.
     */
    private String totalCost;
    private String fuelCost;
    private String otherCost;
    private String tyreCost;
    private String insuranceCost;

    /**
     * Position from the launching intent, defaulting to 0 when no "position" extra was supplied.
     */
    private int tripPosition;
    /**
     * Tracks whether the score breakdown lines are shown, so each tap on the score flips between
     * showing and hiding them.
     */
    private boolean breakdownVisible = false;

    // initial display
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The font scale limit is applied before the layout is inflated so the views are sized
        // with the adjusted configuration.
        limitFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_detail);
        // toolbar with up navigation
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // The support action bar is null-checked before enabling the up arrow, which
        // onOptionsItemSelected handles.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        Intent detailIntent = getIntent();
        tripPosition = detailIntent.getIntExtra("position",0);

        // get information from the database that matches the position and bind it to each element of the activity
        final CsDbHelper db = new CsDbHelper(this);
        // The row id is the log count minus the list position, so position 0 reads the row
        // numbered by the current count; with 10 logs, position 3 reads row 7.
        HashMap<String, String> logUpdate = db.getLogDetails(db.getLogCount() - tripPosition);
        String tripScore = logUpdate.get("score");
        stopTime = logUpdate.get("stopTime");
        String tripIndex = logUpdate.get("log_id");
        distance = logUpdate.get("dist");
        duration = logUpdate.get("dur");
        idleDuration = logUpdate.get("durIdle");
        averageSpeed = logUpdate.get("spAvg");
        overLimitRatio = logUpdate.get("prSp");
        hardBrakeCount = logUpdate.get("hdCnt");
        String startPoly = logUpdate.get("startPoly");
        String stopPoly = logUpdate.get("stopPoly");
        highwaySpeed = logUpdate.get("spHwAvg");
        nonHighwaySpeed = logUpdate.get("spNhwAvg");
        highwayOverLimitRatio = logUpdate.get("prSpHw");
        nonHighwayOverLimitRatio = logUpdate.get("prSpNhw");

        totalCost = logUpdate.get("trCost");
        fuelCost = logUpdate.get("trfCost");
        tyreCost = logUpdate.get("treCost");
        insuranceCost = logUpdate.get("triCost");
        highwayDistance = logUpdate.get("distHw");
        highwayHardBrakeCount = logUpdate.get("hdHwCnt");
        highwayDuration = logUpdate.get("durHw");
        tunnelDuration = logUpdate.get("durTu");

        final TextView tripRoute = findViewById(R.id.tv_route_detail);
        if(null != tripRoute) {
            // Same start and end area gives one line such as "Within X"; otherwise the start and
            // end are shown on two lines joined by " >".
            if (startPoly.equals(stopPoly)) {
                tripRoute.setText("Within " + startPoly);
            } else {
                tripRoute.setText(startPoly + " >" + "\n" + stopPoly);
            }
        }

        // trip score
        final TextView tripScoreDetail = findViewById(R.id.tv_score);
        if(null != tripScoreDetail) {
            tripScoreDetail.setText(tripScore);
            // The score must parse as an integer; 75 and above turns the number green, lower
            // scores keep the layout colour.
            if(Integer.parseInt(tripScore) >= 75) {
                tripScoreDetail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.softGreen));
            }
            tripScoreDetail.setOnClickListener(this);
        }
        final TextView tripScoreLabel = findViewById(R.id.tv_score_label);
        if(null != tripScoreLabel) {
            // The label tiers are checked from the highest down, so the first match wins: 96 gets
            // fb_1, 90 gets fb_2, 80 gets fb_3, 72 gets fb_4, 60 gets fb_5.
            if (Integer.parseInt(tripScore) >= 95) {
                tripScoreLabel.setText(R.string.fb_1);
            } else if (Integer.parseInt(tripScore) >= 85) {
                tripScoreLabel.setText(R.string.fb_2);
            } else if (Integer.parseInt(tripScore) >= 75) {
                tripScoreLabel.setText(R.string.fb_3);
            } else if (Integer.parseInt(tripScore) >= 70) {
                tripScoreLabel.setText(R.string.fb_4);
            } else {
                tripScoreLabel.setText(R.string.fb_5);
            }
        }
        TextView tripCostMsg = findViewById(R.id.tv_trip_msg);
        // A highway distance that parses to zero ("0" or "0.0") makes the trip message visible;
        // otherwise it keeps its layout visibility.
        if(Double.parseDouble(highwayDistance) == 0) {
            tripCostMsg.setVisibility(View.VISIBLE);
        }
        final TextView tripDetailIndex = findViewById(R.id.tv_trip);
        if(null != tripDetailIndex) {
            tripDetailIndex.setText(tripIndex);
        }

        // trip distance
        final TextView tripDistance = findViewById(R.id.tv_trip_dist);
        if(null != tripDistance) {
            tripDistance.setText(distance);
            tripDistance.setOnClickListener(this);
        }

        // trip duration
        final TextView tripDuration = findViewById(R.id.tv_trip_dur);
        if(null != tripDuration) {
            tripDuration.setText(duration);
            tripDuration.setOnClickListener(this);
        }

        // trip total cost
        final TextView tripTotalCost = findViewById(R.id.tv_total);
        if(null != tripTotalCost) {
            // Formatting with the default locale rounds to two decimals and uses the device's
            // decimal separator, so "12.5" shows as "12.50" or "12,50".
            tripTotalCost.setText(String.format(Locale.getDefault(), "%.2f", Double.parseDouble(totalCost)));
            tripTotalCost.setOnClickListener(this);
        }

        // trip fuel cost
        final TextView tripFuelCost = findViewById(R.id.tv_fuel);
        if(null != tripFuelCost) {
            tripFuelCost.setText(String.format(Locale.getDefault(), "%.2f", Double.parseDouble(fuelCost)));
            tripFuelCost.setOnClickListener(this);
        }

        // trip other cost
        final TextView tripOtherCost = findViewById(R.id.tv_oths);
        if(null != tripOtherCost) {
            // Other cost is the sum of tyre and insurance cost, for example 1.20 + 0.35 shown as
            // "1.55".
            double oTot = Double.parseDouble(tyreCost) + Double.parseDouble(insuranceCost);
            otherCost = String.format(Locale.getDefault(), "%.2f",oTot);
            tripOtherCost.setText(otherCost);
            tripOtherCost.setOnClickListener(this);
        }

        // trip average speed
        final TextView tripAvgSpeed = findViewById(R.id.tv_sp_avg);
        if(null != tripAvgSpeed) {
            double tripAvgWhole = Double.parseDouble(averageSpeed);
            // String.valueOf on a double always keeps a decimal part, so a stored "52" is shown as
            // "52.0".
            String tripAvgWholeString = String.valueOf(tripAvgWhole);
            tripAvgSpeed.setText(tripAvgWholeString);
            // An average of 70 or less swaps in the green circle background; faster trips keep the
            // layout default.
            if (tripAvgWhole <= 70) {
                tripAvgSpeed.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.result_circle_green));
            }
            tripAvgSpeed.setOnClickListener(this);
        }

        // trip speed limit ratio
        final TextView tripLimitRatio = findViewById(R.id.tv_sp_limit);
        if(null != tripLimitRatio) {
            // The ratio is stored as a fraction and intValue truncates it. 0.237 shows 23, and
            // 0.004 shows 0, which also turns the circle green. The decimal shift is exact, so 0.29
            // shows 29.
            Double d = new BigDecimal(overLimitRatio).movePointRight(2).doubleValue();
            int overLimitPc = d.intValue();
            String overLimitPcString = String.valueOf(overLimitPc);
            // The displayed value is the truncated whole percentage computed just above, and the
            // same conversion is repeated in onClick for the dialog title.
            tripLimitRatio.setText(overLimitPcString);
            if (overLimitPc == 0) {
                tripLimitRatio.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.result_circle_green));
            }
            tripLimitRatio.setOnClickListener(this);
        }

        // trip hard brake count
        final TextView tripHdBrakesCount = findViewById(R.id.tv_hd_cnt);
        if(null != tripHdBrakesCount) {
            tripHdBrakesCount.setText(hardBrakeCount);
            // Only a count of exactly zero turns the circle green.
            if (Integer.parseInt(hardBrakeCount) == 0) {
                tripHdBrakesCount.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.result_circle_green));
            }
            tripHdBrakesCount.setOnClickListener(this);
        }

        // background image and title
        ImageView detailImage = findViewById(R.id.image);
        if(null != detailImage && null != collapsingToolbar) {
            // Daytime is judged from the trip's stop time; a daytime trip gets the day road image
            // and day title, while a night trip keeps the layout's image and only changes the
            // title.
            boolean isDaytime = CanSenseUtils.isDaytimeHour(stopTime);
            if (isDaytime) {
                detailImage.setImageResource(R.drawable.bg_city_road_day);
                collapsingToolbar.setTitle(getResources().getString(R.string.day));
            } else {
                collapsingToolbar.setTitle(getResources().getString(R.string.night));
            }
        }
    }

    /**
     * The up arrow simply finishes this activity, returning to whatever screen started it; other
     * items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle navigation click
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Every view registered in onCreate routes here; the case is chosen by the clicked view's
        // id.
        switch (v.getId()) {

            case R.id.tv_score:

                TextView tvJam = findViewById(R.id.tv_jam);
                TextView tvJamIcon = findViewById(R.id.tv_jam_icon);
                TextView tvPeak = findViewById(R.id.tv_peak);
                TextView tvPeakIcon = findViewById(R.id.tv_peak_icon);
                TextView tvHw = findViewById(R.id.tv_hw);
                TextView tvHwIcon = findViewById(R.id.tv_hw_icon);

                // The first tap reveals each breakdown line that has something to show, the next
                // tap hides them all again.
                if (!breakdownVisible) {

                    if (null != tvJamIcon && null != tvJam) {

                        // Waiting share is idle time over total time, rounded up: 8 of 60 minutes
                        // gives 13.33, shown as 14%; any non-zero idle time shows at least 1%.
                        int tD = Integer.parseInt(duration);
                        int tJ = Integer.parseInt(idleDuration);
                        double jp = (double) tJ * 100 / tD;
                        jp = Math.ceil(jp);
                        int j = (int) jp;

                        if (j != 0) {
                            tvJamIcon.setVisibility(View.VISIBLE);
                            tvJam.setVisibility(View.VISIBLE);
                            tvJam.setText(String.valueOf(j) + "%");
                        }
                    }

                    if (null != tvPeakIcon && null != tvPeak) {

                        // The peak line is shown only when the time period is not "NO" (compared
                        // ignoring case) and the stop time is not on a weekend.
                        String timePeriod = CanSenseUtils.getTimePeriod(stopTime);
                        if (!timePeriod.equalsIgnoreCase("NO") && !CanSenseUtils.isWeekend(stopTime)) {
                            tvPeakIcon.setVisibility(View.VISIBLE);
                            tvPeak.setVisibility(View.VISIBLE);
                            tvPeak.setText(timePeriod);
                        }
                    }

                    if (null != tvHwIcon && null != tvHw) {

                        int tDst = Integer.parseInt(distance);
                        int tHw = Integer.parseInt(highwayDistance);
                        // Expressway share is rounded up the same way: 3 km of 40 gives 7.5, shown
                        // as 8%; a result of 1% or less stays hidden, for example 1 of 200 km
                        // gives 0.5, rounded up to 1.
                        double hwp = (double) tHw * 100 / tDst;
                        hwp = Math.ceil(hwp);
                        int h = (int) hwp;

                        if (h > 1) {
                            tvHwIcon.setVisibility(View.VISIBLE);
                            tvHw.setVisibility(View.VISIBLE);
                            tvHw.setText(String.valueOf(h) + "%");
                        }
                    }
                    // The flag flips even when some breakdown views were not found, so the next
                    // tap always takes the hiding branch.
                    breakdownVisible = true;

                } else {

                    // Hiding needs all six views found; if any is missing none are hidden, though
                    // the flag still resets.
                    if (null != tvJamIcon && null != tvJam
                            && null != tvPeakIcon && null != tvPeak
                            && null != tvHwIcon && null != tvHw) {
                        tvJamIcon.setVisibility(View.GONE);
                        tvJam.setVisibility(View.GONE);
                        tvPeakIcon.setVisibility(View.GONE);
                        tvPeak.setVisibility(View.GONE);
                        tvHwIcon.setVisibility(View.GONE);
                        tvHw.setVisibility(View.GONE);
                    }
                    breakdownVisible = false;
                }
                break;

            case R.id.tv_trip_dur:

                String tripDurationTitle = "";
                String tripDurationContent = "";
                boolean noTripDuration = false;

                // Duration, highway, tunnel and idle minutes must all parse as integers for this
                // case.
                int tDuration = Integer.parseInt(duration);
                int tHw = Integer.parseInt(highwayDuration);
                int tTunnel = Integer.parseInt(tunnelDuration);
                // Non-expressway time is the total minus highway, tunnel and idle time. For
                // example, 60 − 20 − 5 − 8 = 27. The expressway line shows highway plus tunnel,
                // which is 25.
                int tNonHw = tDuration - tHw - tTunnel;
                int tJ = Integer.parseInt(idleDuration);
                tNonHw -= tJ;
                double dHw = Double.parseDouble(highwaySpeed);
                double dNhw = Double.parseDouble(nonHighwaySpeed);

                // Both segment speeds non-zero shows the full split; only the non-expressway speed
                // non-zero shows that line and waiting time; a zero non-expressway speed shows no
                // dialog at all.
                if (dHw != 0 && dNhw != 0) {
                    tripDurationTitle = "Trip duration: " + duration + " mins";
                    tripDurationContent = "Expressway: " + String.valueOf(tHw + tTunnel) + " mins" + "\nNon-Expressway: " + String.valueOf(tNonHw) + " mins" + "\nWaiting Time: " + String.valueOf(tJ) + " mins";
                } else if (dNhw != 0) {
                    tripDurationTitle = "Trip duration: " + duration + " mins";
                    tripDurationContent = "Non-Expressway: " + String.valueOf(tNonHw) + " mins" + "\nWaiting Time: " + String.valueOf(tJ) + " mins";
                } else {
                    noTripDuration = true;
                }

                if (!noTripDuration) {
                    // The dialog cannot be cancelled by back or outside taps, so it closes only
                    // through the positive button's listener.
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle(tripDurationTitle)
                            .setCancelable(false)
                            .setMessage(tripDurationContent)
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }
                break;

            case R.id.tv_trip_dist:

                String tripDistanceTitle = "";
                String tripDistanceContent = "";
                boolean noTripDistance = false;

                // Non-expressway distance is the total minus highway distance, for example 40 − 15
                // = 25 km.
                int tDistance = Integer.parseInt(distance);
                int tHwD = Integer.parseInt(highwayDistance);
                int tNonHwD = tDistance - tHwD;

                dHw = Double.parseDouble(highwaySpeed);
                dNhw = Double.parseDouble(nonHighwaySpeed);

                // The same speed-based choice as for duration decides between both lines, the
                // non-expressway line only, or no dialog.
                if (dHw != 0 && dNhw != 0) {
                    tripDistanceTitle = "Trip distance: " + distance + " km";
                    tripDistanceContent = "Expressway: " + String.valueOf(tHwD) + " km" + "\nNon-Expressway: " + String.valueOf(tNonHwD) + " km";
                } else if (dNhw != 0) {
                    tripDistanceTitle = "Trip distance: " + distance + " km";
                    tripDistanceContent = "Non-Expressway: " + String.valueOf(tNonHwD) + " km";
                } else {
                    noTripDistance = true;
                }

                if(!noTripDistance) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle(tripDistanceTitle)
                            .setCancelable(false)
                            .setMessage(tripDistanceContent)
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }
                break;

            case R.id.tv_total:

                // A zero total skips the dialog; the title uses the stored text, not the
                // two-decimal form shown in the view.
                double dbTotalCost = Double.parseDouble(totalCost);

                if (dbTotalCost != 0) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle("Total cost: $" + totalCost)
                            .setCancelable(false)
                            .setMessage("Total cost of this trip is estimated based on your fuel and insurance expenses.")
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }
                break;
            case R.id.tv_fuel:

                double dbFuelCost = Double.parseDouble(fuelCost);

                if (dbFuelCost != 0) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle("Fuel cost: $" + fuelCost)
                            .setCancelable(false)
                            .setMessage("Improve your fuel cost estimates by using CANSense regularly\u2026 \n\nRemember to record your fuel input when you pump too!")
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }
                break;
            case R.id.tv_oths:

                // This dialog reads the insurance cost alone, so a trip whose insurance cost is
                // zero shows no dialog here even when the tyre cost is not zero.
                double dbOtherCost = Double.parseDouble(insuranceCost);

                if (dbOtherCost != 0) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle("Insurance cost: $" + insuranceCost)
                            .setCancelable(false)
                            .setMessage("Insurance cost is calculated based on your usage and driving score.")
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }
                break;
            case R.id.tv_sp_avg:

                String tripSpeedTitle = "";
                String tripSpeedContent = "";
                boolean noTripSpeed = false;

                dHw = Double.parseDouble(highwaySpeed);
                dNhw = Double.parseDouble(nonHighwaySpeed);

                // Speeds are shown as stored, and the choice follows the same rule as the distance
                // and duration dialogs.
                if (dHw != 0 && dNhw != 0) {
                    tripSpeedTitle = "Avg. speed: " + averageSpeed + " kph";
                    tripSpeedContent = "Expressway: " + highwaySpeed + " kph" + "\nNon-Expressway: " + nonHighwaySpeed + " kph";
                } else if (dNhw != 0) {
                    tripSpeedTitle = "Avg. speed: " + averageSpeed + " kph";
                    tripSpeedContent = "Non-Expressway: " + nonHighwaySpeed + " kph";
                } else {
                    noTripSpeed = true;
                }

                if (!noTripSpeed) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle(tripSpeedTitle)
                            .setCancelable(false)
                            .setMessage(tripSpeedContent)
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }

                break;
            case R.id.tv_sp_limit:

                int ratioHw;
                int ratioNhw;
                String speedLimitTitle;
                String speedLimitContent = "";

                // Overall, expressway and non-expressway ratios are each shifted two places and
                // truncated, as in onCreate, so 0.237 becomes 23.
                Double d = new BigDecimal(overLimitRatio).movePointRight(2).doubleValue();
                int overLimitPc = d.intValue();

                d = new BigDecimal(highwayOverLimitRatio).movePointRight(2).doubleValue();
                ratioHw = d.intValue();

                d = new BigDecimal(nonHighwayOverLimitRatio).movePointRight(2).doubleValue();
                ratioNhw = d.intValue();

                // A zero overall percentage gets a praise title and message; otherwise the title
                // names the percentage and the message lists only the segments whose truncated
                // percentage is non-zero, staying blank if both are zero.
                if (overLimitPc == 0) {
                    speedLimitTitle = "Woah!";
                    speedLimitContent = "Thumps up for observing your speed\u2026";
                } else {
                    speedLimitTitle = String.valueOf(overLimitPc) + "%" + " above road limits";
                    if (ratioHw != 0 && ratioNhw != 0) {
                        speedLimitContent = "Expressway: " + String.valueOf(ratioHw) + "%" + "\nNon-Expressway: " + String.valueOf(ratioNhw) + "%";
                    } else if (ratioHw != 0) {
                        speedLimitContent = "Expressway: " + String.valueOf(ratioHw) + "%";
                    } else if (ratioNhw != 0) {
                        speedLimitContent = "Non-Expressway: " + String.valueOf(ratioNhw) + "%";
                    }
                }
                // Whichever title was chosen, the dialog appears only when the non-expressway
                // speed is non-zero.
                dNhw = Double.parseDouble(nonHighwaySpeed);
                if (dNhw != 0) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle(speedLimitTitle)
                            .setCancelable(false)
                            .setMessage(speedLimitContent)
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
                    mBuilder.show();
                }
                break;
            case R.id.tv_hd_cnt:

                int nHc = Integer.parseInt(hardBrakeCount);
                int nHWc = Integer.parseInt(highwayHardBrakeCount);
                // Non-expressway count is the total minus the expressway count, for example 5 − 2
                // = 3.
                int nNHc = nHc - nHWc;

                String hardBrakeTitle;
                String hardBrakeContent = "";

                // Zero hard brakes gets a praise message; otherwise both segment counts are listed
                // when both are non-zero, or a single sentence names the one segment that had
                // them.
                if (nHc == 0) {
                    hardBrakeTitle = "Hooray!";
                    hardBrakeContent = "You are gentle on your brakes\u2026";
                } else {
                    hardBrakeTitle = hardBrakeCount + " hard braking events";
                    if (nHWc != 0 && nNHc != 0) {
                        hardBrakeContent = "Expressway: " + String.valueOf(nHWc) + "\nNon-Expressway: " + String.valueOf(nNHc);
                    } else if (nHWc != 0) {
                        hardBrakeContent = "Hard braking occurred on expressway.";
                    } else if (nNHc != 0) {
                        hardBrakeContent = "Hard braking occurred on non-expressway.";
                    }
                }

                // The dialog is shown whenever the expressway count is zero or more, so parsed
                // counts below zero are the only ones that suppress it.
                if (nHWc >= 0) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
                            .setTitle(hardBrakeTitle)
                            .setCancelable(false)
                            .setMessage(hardBrakeContent)
                            .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));

                    mBuilder.show();
                }
                break;
        }
    }
}
