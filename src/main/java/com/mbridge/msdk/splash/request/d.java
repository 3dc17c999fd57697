/*
 * Abstract JSON request whose onSuccess turns a campaign response into one of three subclass
 * callbacks. The constructor's mode picks the path: 0 goes through b, which hands parsing to d$a
 * and finishes in a(List<g>, CampaignUnit); 1 goes through a, which parses inline and passes the
 * unit's frames to a(List<Frame>); any other mode ignores the response. A status other than 1,
 * network errors and results with no frames go to a(int, String). b_3 is read during parsing, so
 * a(String) has to be called before the response arrives for the unit id to be passed along.
 */
package com.mbridge.msdk.splash.request;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.tools.q0;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.tracker.network.g;

import java.util.List;

import org.json.JSONObject;

public abstract class d extends com.mbridge.msdk.foundation.same.net.c<JSONObject> {
    /**
     * Log tag used in onError.
     */
    private static final String c = "d";
    // 0: parse the campaign unit on a worker thread, 1: parse it right away into frames
    private int a_3;
    /**
     * Unit id passed to the campaign parsers; it is package-private so d$a can read it.
     */
    String b_3;

    public d(int mode) {
        this.a_3 = mode;
    }

    private void b(List<g> list, JSONObject json) {
        int status = json.optInt("status");
        if (1 == status) {
            calcRequestTime(System.currentTimeMillis());
            String version = json.optString("version");
            // The status and version are read here and handed to d$a, which only parses "data"
            // itself.
            com.mbridge.msdk.foundation.same.threadpool.a.b().execute(new d$a(this, json, version, list, status));
            return;
        }
        a(status, json.optString("msg"));
    }

    @Override
    public void onError(com.mbridge.msdk.foundation.same.net.exception.a error) {
        // error.a serves both as the logged code and as the code given to the failure callback.
        q0.b(c, "errorCode = " + error.a);
        a(error.a, com.mbridge.msdk.foundation.same.net.utils.a.a(error));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onSuccess(com.mbridge.msdk.foundation.same.net.e<JSONObject> response) {
        super.onSuccess(response);
        com.mbridge.msdk.foundation.same.net.toolbox.a networkResponse;
        // A null response or a null network response ends here with no callback at all.
        if (response != null && (networkResponse = response.b) != null) {
            int mode = this.a_3;
            if (mode == 0) {
                b(networkResponse.b, response.c);
            } else if (mode == 1) {
                a(networkResponse.b, response.c);
            }
        }
    }

    public void a(String unitId) {
        this.b_3 = unitId;
    }

    private void a(List<g> list, JSONObject json) {
        CampaignUnit campaignUnit;
        int status = json.optInt("status");
        if (1 == status) {
            calcRequestTime(System.currentTimeMillis());
            if ("v5".equals(json.optString("version"))) {
                campaignUnit = com.mbridge.msdk.foundation.entity.b.parseV5CampaignUnit(json.optJSONObject("data"), this.b_3);
            } else {
                campaignUnit = com.mbridge.msdk.foundation.entity.b.parseCampaignUnit(json.optJSONObject("data"), this.b_3);
            }
            // A unit with a null or empty frame list counts as a failure. The message is the
            // unit's own msg, or the response's "msg" when that is empty. Example: a parsed unit
            // with no frames and msg "" reports status 1 with the JSON "msg" text.
            if (campaignUnit == null || campaignUnit.getListFrames() == null || campaignUnit.getListFrames().size() <= 0) {
                String msg = null;
                if (campaignUnit != null) {
                    msg = campaignUnit.getMsg();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = json.optString("msg");
                }
                a(status, msg);
                return;
            }
            List<Frame> listFrames = campaignUnit.getListFrames();
            a(listFrames);
            // The request time is saved with the number of frames, after the subclass has received
            // them.
            saveRequestTime(listFrames.size());
            return;
        }
        a(status, json.optString("msg"));
    }

    public abstract void a(List<Frame> frames);

    public abstract void a(int code, String msg);

    public abstract void a(List<g> list, CampaignUnit campaignUnit);
}
