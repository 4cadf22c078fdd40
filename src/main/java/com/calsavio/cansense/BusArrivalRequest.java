package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

class BusArrivalRequest extends com.a.a.a.o {
    final MapsActivity activity;
    final String token;

    BusArrivalRequest(MapsActivity activity, int method, String url, com.a.a.x<String> stringRes, com.a.a.w errRes, String str) {
        super(method, url, stringRes, errRes);
        this.activity = activity;
        this.token = str;
    }

    @Override
    public Map<String, String> h() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", this.token);
        return headers;
    }

    /**
     * busStopCode and serviceNo are read from busService each time this runs, not stored at
     * construction. An empty serviceNo is sent as it is.
     */
    @Override
    protected Map<String, String> m() {
        Map<String, String> params = new HashMap<>();
        params.put("busStopCode", this.activity.busService.getBusStopCode());
        params.put("serviceNo", this.activity.busService.getServiceNo());
        return params;
    }
}
