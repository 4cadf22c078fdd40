/*
 * Feeds an expandable list where each group is a bus stop and each child is one bus service
 * arriving there. Groups come from a SparseArray shared with the caller and looked up by key, so
 * positions are reduced modulo the group count and keys are expected to run from 0 to count minus
 * one. getGroupView and getChildView inflate a row once, cache its subviews in a holder stored as
 * the view's tag, and refill that holder on every call from the RouteGroup header or a BusArrival.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.calsavio.cansense.R;

/**
 * Adapter to list stop groups & incoming bus details.
 */
public class NearbyListAdapter extends BaseExpandableListAdapter {
    /**
     * Stored without copying, so clearGroups and any change the caller makes to this SparseArray
     * show up in the adapter; a missing key yields null, and the .items or .header access that
     * follows then throws.
     */
    private final SparseArray<RouteGroup> groups;

    /**
     * Used for the layout inflater and for resolving colour resources in getChildView.
     */
    private Context context;

    public NearbyListAdapter(Context context, SparseArray<RouteGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Empties the same SparseArray the caller passed in and does not notify observers itself; with
     * zero groups, every position-based method below takes a remainder by zero.
     */
    public void clearGroups() {
        groups.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With 3 groups, position 4 reads key 4 % 3 = 1; childPosition goes to items.get
        // unchanged.
        return groups.get(groupPosition % getGroupCount()).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0, which matches hasStableIds returning false.
        return 0;
    }

    /**
     * Method called by internal application to populate rows with details.
     * @param groupPosition     Position of the group in the list.
     * @param childPosition     Position of the row entry in the group.
     * @param isLastChild       Whether the row is the last one in its group.
     * @param view              View to inflate.
     * @param viewGroup         The parent view that holds the views.
     * @return                  A prepared view to be shown onscreen.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final int groupIndex = groupPosition % getGroupCount();
        final RowViewHolder holder;

        // A null view means nothing can be recycled, so the row layout is inflated and its
        // subviews are looked up once; later calls get the holder back from the tag.
        if (view == null) { // first time and scrapped view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.nearby_list_item, null);

            holder = new RowViewHolder(this);
            holder.operatorView = view.findViewById(R.id.tv_bus_operator);
            holder.serviceView = view.findViewById(R.id.tv_bus_service);
            holder.originView = view.findViewById(R.id.tv_bus_origin);
            holder.destinationView = view.findViewById(R.id.tv_bus_dest);
            holder.logoView = view.findViewById(R.id.iv_bus_logo);
            holder.accessView = view.findViewById(R.id.iv_bus_wab);
            holder.loadView = view.findViewById(R.id.tv_bus_load);
            holder.etaView = view.findViewById(R.id.tv_bus_eta);
            holder.nextEtaView = view.findViewById(R.id.tv_bus_next_eta);
            view.setTag(holder);
        } else {
            holder = (RowViewHolder) view.getTag(); // return cached view from past calls
        }

        // groupIndex is already reduced, and getChild reduces it again with the same result.
        BusArrival baseItem = (BusArrival) getChild(groupIndex, childPosition);

        holder.operatorView.setText(baseItem.getOperator());
        holder.serviceView.setText(baseItem.getServiceNo());
        holder.originView.setText(baseItem.getOrigin());
        holder.destinationView.setText(baseItem.getDestination());
        holder.logoView.setImageResource(baseItem.getLogoRes());

        // Rows are recycled, and the no-estimate branch hides the destination and greys the
        // next-ETA text, so both are reset here before this item decides again.
        holder.destinationView.setVisibility(View.VISIBLE);
        holder.nextEtaView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        // Starts with the no-bus icon. An in-service item switches to an operator icon, and any
        // operator other than the three named gets the fallback icon. The result replaces the logo
        // set from getLogoRes above.
        int bgIconRes = R.drawable.ic_file_local_no_bus;

        if (baseItem.isInService()) {
            if (baseItem.getOperator().equals("SBST")) {
                bgIconRes = R.drawable.ic_file_sbs;
            } else if (baseItem.getOperator().equals("SMRT")) {
                bgIconRes = R.drawable.ic_file_smrt;
            } else if (baseItem.getOperator().equals("TTS")) {
                bgIconRes = R.drawable.ic_file_tts;
            } else {
                bgIconRes = R.drawable.ic_file_gas;
            }
        }

        holder.logoView.setImageResource(bgIconRes);

        // ETA is whole minutes as text and must parse as an int, or parseInt throws
        // NumberFormatException: "0" shows Arr, "-2" shows Dep, and "7" shows 7.
        if (baseItem.getEta() != null && !baseItem.getEta().isEmpty()) {
            if (Integer.parseInt(baseItem.getEta()) == 0) {
                holder.etaView.setText("Arr");
            } else if (Integer.parseInt(baseItem.getEta()) < 0) {
                holder.etaView.setText("Dep");
            } else {
                holder.etaView.setText(baseItem.getEta());
            }

            // Load codes are compared ignoring case; any value other than SEA or SDA shows Limited
            // Standing, and a null load throws.
            if (baseItem.getLoad().equalsIgnoreCase("SEA")) {
                holder.loadView.setText("Seats Available");
            } else if (baseItem.getLoad().equalsIgnoreCase("SDA")) {
                holder.loadView.setText("Standing Available");
            } else {
                holder.loadView.setText("Limited Standing");
            }

            // A next ETA of "12" gives "and 12 min"; null, empty or "0" leaves only "min" after
            // the first ETA.
            if (baseItem.getNextEta() == null || baseItem.getNextEta().isEmpty() || baseItem.getNextEta().equals("0")) {
                holder.nextEtaView.setText("min");
            } else  {
                holder.nextEtaView.setText("and " + baseItem.getNextEta() + " min");
            }

            // Only a WAB access type, in any letter case, shows the accessible icon.
            if (baseItem.getAccessType().equalsIgnoreCase("WAB")) {
                holder.accessView.setImageResource(R.drawable.ic_file_local_accessible);
            } else {
                holder.accessView.setImageResource(R.drawable.ic_file_local_no_accessible);
            }
        } else {
            // With no ETA, every subview gets a placeholder, so a recycled row cannot keep the
            // previous item's values.
            holder.etaView.setText("-");
            holder.loadView.setText("No Est. Available");
            holder.logoView.setImageResource(R.drawable.ic_file_local_no_bus);
            holder.destinationView.setVisibility(View.GONE);
            holder.nextEtaView.setText("min");
            holder.nextEtaView.setTextColor (ContextCompat.getColor(context, R.color.text_hint));
            holder.accessView.setImageResource(R.drawable.ic_file_local_no_accessible);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same modulo key lookup as getChild and returns the size of that group's items.
        return groups.get(groupPosition % getGroupCount()).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition % getGroupCount());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Method called by internal application to populate group rows with details.
     * @param groupPosition     Position of the group in the list.
     * @param isExpanded        Status whether group is expanded.
     * @param convertView       View to inflate.
     * @param viewGroup         The parent view that holds the views.
     * @return                  A prepared view to be shown onscreen.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        final ThumbRowViewHolder holder;

        // Uses the same inflate-once, reuse-by-tag scheme as getChildView, with the group layout
        // and its own holder type.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.nearby_list_group, null);

            holder = new ThumbRowViewHolder(this);
            holder.directionsView = convertView.findViewById(R.id.iv_stop_name);
            holder.nameView = convertView.findViewById(R.id.tv_stop_name);
            holder.roadView = convertView.findViewById(R.id.tv_stop_desc);
            holder.logoView = convertView.findViewById(R.id.iv_stop_logo);
            holder.walkView = convertView.findViewById(R.id.iv_stop_distAway);
            holder.distanceView = convertView.findViewById(R.id.tv_stop_distAway);
            convertView.setTag(holder);
        } else {
            holder = (ThumbRowViewHolder) convertView.getTag(); // return cached view from past calls
        }

        // getGroup applies the modulo again, which leaves an already reduced position unchanged.
        RouteGroup baseItem = (RouteGroup) getGroup(groupPosition % getGroupCount());

        holder.directionsView.setImageResource(R.drawable.ic_file_directions);
        holder.nameView.setText(baseItem.header.getName());
        // A road "Main Rd" with stop code "123" shows "Main Rd (123)"; the distance gets a " m"
        // suffix.
        holder.roadView.setText(baseItem.header.getRoad() + " (" + baseItem.header.getStopCode() + ")");
        holder.logoView.setImageResource(baseItem.header.getLogoRes());
        holder.walkView.setImageResource(R.drawable.ic_file_directions_walk);
        holder.distanceView.setText(baseItem.header.getDistance() + " m");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
