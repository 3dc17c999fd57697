package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Frame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the ad network's campaign unit parsers (not served by any registry). The default
 * format lists its frames under "frames", each with its "ads"; the v5 format lists its "ads" flat,
 * as one frame. Both read "msg"; a null data gives null.
 */
public class b {

    public static CampaignUnit parseCampaignUnit(JSONObject data, String unitId) {
        if (data == null) return null;
        CampaignUnit unit = withMsg(data);
        JSONArray frames = data.optJSONArray("frames");
        if (frames != null) {
            unit.listFrames = new ArrayList<>();
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.optJSONObject(i);
                if (frame != null) unit.listFrames.add(new Frame(frame.optJSONArray("ads")));
            }
        }
        return unit;
    }

    public static CampaignUnit parseV5CampaignUnit(JSONObject data, String unitId) {
        if (data == null) return null;
        CampaignUnit unit = withMsg(data);
        JSONArray ads = data.optJSONArray("ads");
        if (ads != null) {
            unit.listFrames = new ArrayList<>();
            if (ads.length() > 0) unit.listFrames.add(new Frame(ads));
        }
        return unit;
    }

    private static CampaignUnit withMsg(JSONObject data) {
        CampaignUnit unit = new CampaignUnit();
        unit.msg = data.optString("msg", null);
        return unit;
    }
}
