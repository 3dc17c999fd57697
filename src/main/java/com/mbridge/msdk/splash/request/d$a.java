/*
 * Parses the "data" object of a campaign response for the owning d request and then posts the
 * result back through threadpool.a.c(). run picks parseV5CampaignUnit when val$b is "v5" and
 * parseCampaignUnit otherwise, passing the owner's b_3 unit id. The posted runnable calls the
 * owner's a(list, unit) when parsing gave a unit, and a(status, "Json Data Exception !") when it
 * gave null.
 */
package com.mbridge.msdk.splash.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;

import java.util.List;

import org.json.JSONObject;

class d$a implements Runnable {
    final JSONObject val$a;
    final String val$b;
    final List val$c;
    final int val$d;
    final d this$0;

    d$a(d request, JSONObject json, String version, List list, int status) {
        this.this$0 = request;
        this.val$a = json;
        this.val$b = version;
        this.val$c = list;
        this.val$d = status;
    }

    @Override
    public void run() {
        CampaignUnit campaignUnit;
        JSONObject data = this.val$a.optJSONObject("data");
        if ("v5".equals(this.val$b)) {
            campaignUnit = com.mbridge.msdk.foundation.entity.b.parseV5CampaignUnit(data, this.this$0.b_3);
        } else {
            campaignUnit = com.mbridge.msdk.foundation.entity.b.parseCampaignUnit(data, this.this$0.b_3);
        }
        com.mbridge.msdk.foundation.same.threadpool.a.c().post(new Runnable() {
            @Override
            public void run() {
                if (campaignUnit != null) {
                    d$a.this.this$0.a(d$a.this.val$c, campaignUnit);
                    return;
                }
                // val$d is always 1 here, because d.b builds this runnable only for a status of 1.
                d$a.this.this$0.a(d$a.this.val$d, "Json Data Exception !");
            }
        });
    }
}
