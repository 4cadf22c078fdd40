package com.calsavio.cansense;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses the same Token header as the rewards status request. m() reads activity.drawEntry each time
 * it runs.
 */
class SubmitRequest extends com.a.a.a.o {
    final RewardsActivity activity;
    SubmitRequest(RewardsActivity rewardsActivity, int method, String url, com.a.a.x<String> listener, com.a.a.w errorListener) {
        super(method, url, listener, errorListener);
        activity = rewardsActivity;
    }

    @Override
    public Map<String, String> h() {
        Map<String, String> headers = new HashMap<>(1);
        headers.put("Token", activity.fuelType);
        return headers;
    }

    @Override
    protected Map<String, String> m() {
        Map<String, String> parameters = new HashMap<>(4);
        parameters.put("tag", "submit");
        parameters.put("uuid", activity.drawEntry.getUuid());
        parameters.put("email", activity.drawEntry.getEmail());
        parameters.put("plate", activity.drawEntry.getPlate());
        // qualify is always sent as "true". Only the check in RewardsStatusListener decides
        // whether the submit button appears.
        parameters.put("qualify", String.valueOf(true));
        return parameters;
    }
}
