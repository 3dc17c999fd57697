package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Frame;

import java.util.List;

/**
 * Stand-in for the ad network's campaign unit (not served by any registry): the frames of ads that
 * a response carried, and its message. A null frame list means the response named none.
 */
public class CampaignUnit {
    List<Frame> listFrames;
    String msg;

    public List<Frame> getListFrames() {
        return listFrames;
    }

    public String getMsg() {
        return msg;
    }
}
