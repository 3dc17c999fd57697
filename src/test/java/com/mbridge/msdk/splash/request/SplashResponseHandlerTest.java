/*
 * Drives a Listener subclass of d through the calls the network layer makes, onPreExecute and then
 * onSuccess or onError, with hand-written JSON responses, and checks what reaches its callbacks.
 * Each override only appends to reports, so a test compares the whole sequence of callbacks and
 * their arguments in order. Mode 0 cases wait through AppTestSupport.waitFor because they expect
 * the unit to arrive later on the main thread. Mode 1 and failure cases assert as soon as respond
 * returns, so they expect their reports to be made synchronously.
 */
package com.mbridge.msdk.splash.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evdanix.swordmodmcpedl.AppTestSupport;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.e;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.tracker.network.g;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashResponseHandlerTest {
    /**
     * One list is given to every response, so assertSame can show that the very same instance
     * reaches the unit callback rather than a copy.
     */
    private final List<g> headers = new ArrayList<>();

    /** The listener that the splash request hands to the network layer. */
    private static final class Listener extends d {
        /**
         * The unit callback appends two entries, the header list and then the unit, so index 0 and
         * index 1 hold them. The error callback appends one string of the form "code: msg".
         */
        final List<Object> reports = new ArrayList<>();
        /**
         * Recorded so a test can assert which thread delivered the unit.
         */
        Thread unitThread;
        /**
         * The value -1 means saveRequestTime was never called; a count of zero could not be told
         * apart from that.
         */
        int savedCount = -1;

        Listener(int mode) {
            super(mode);
            a("unit-1");
        }

        @Override
        public void a(List<Frame> frames) {
            reports.add(frames);
        }

        @Override
        public void a(int code, String msg) {
            reports.add(code + ": " + msg);
        }

        @Override
        public void a(List<g> list, CampaignUnit campaignUnit) {
            unitThread = Thread.currentThread();
            reports.add(list);
            reports.add(campaignUnit);
        }

        @Override
        public void saveRequestTime(int count) {
            // The inherited behaviour runs first; the count is recorded afterwards only so tests
            // can read it.
            super.saveRequestTime(count);
            savedCount = count;
        }
    }

    /**
     * Calls onPreExecute before onSuccess, the order the network layer uses. Returns without
     * waiting, so only reports made synchronously are visible to the caller.
     */
    private Listener respond(int mode, String json) throws JSONException {
        Listener listener = new Listener(mode);
        listener.onPreExecute();
        listener.onSuccess(new e<>(new JSONObject(json),
                new com.mbridge.msdk.foundation.same.net.toolbox.a(headers)));
        return listener;
    }

    /**
     * Only for mode 0. It returns once the first entry appears in reports.
     */
    private Listener respondAndWait(String json) throws JSONException {
        Listener listener = respond(0, json);
        AppTestSupport.waitFor(() -> !listener.reports.isEmpty());
        return listener;
    }

    @Test
    public void modeZeroParsesOnAWorkerAndReportsOnTheMainThread() throws JSONException {
        // The response carries a version of "v5" and two ads. The v5 parser in b puts every ad of
        // a non-empty list into a single Frame, so one frame is expected.
        Listener v5 = respondAndWait("{\"status\":1,\"version\":\"v5\",\"data\":{\"ads\":[{},{}]}}");
        assertSame(Looper.getMainLooper().getThread(), v5.unitThread);
        assertSame(headers, v5.reports.get(0));
        assertEquals(1, ((CampaignUnit) v5.reports.get(1)).getListFrames().size());

        // Without a version the default parser is used, which adds one Frame per entry under
        // "frames". Two entries give two frames.
        Listener byDefault = respondAndWait("{\"status\":1,\"data\":{\"frames\":[{\"ads\":[{}]},{\"ads\":[{}]}]}}");
        assertEquals(2, ((CampaignUnit) byDefault.reports.get(1)).getListFrames().size());

        // Unlike mode 1, an empty unit is still handed on.
        Listener empty = respondAndWait("{\"status\":1,\"data\":{\"frames\":[]}}");
        assertEquals(0, ((CampaignUnit) empty.reports.get(1)).getListFrames().size());

        // A success status with no data object is expected to give a single error report with code
        // 1 and no unit.
        assertEquals(List.of("1: Json Data Exception !"), respondAndWait("{\"status\":1,\"msg\":\"ok\"}").reports);
    }

    @Test
    public void modeOneReportsFramesAtOnceElseTheBestMessage() throws JSONException {
        // In mode 1 the frame list itself is expected as the only report, synchronously.
        // savedCount of 1 matches the number of frames received.
        Listener frames = respond(1, "{\"status\":1,\"version\":\"v5\",\"data\":{\"ads\":[{}]}}");
        assertEquals(1, frames.reports.size());
        assertEquals(1, ((List<?>) frames.reports.get(0)).size());
        assertEquals(1, frames.savedCount);

        // With no frames, the unit's own msg is preferred over the response's msg.
        assertEquals(List.of("1: unit says"),
                respond(1, "{\"status\":1,\"msg\":\"response says\",\"data\":{\"frames\":[],\"msg\":\"unit says\"}}").reports);
        // The unit has no msg here, so the response's msg is used.
        assertEquals(List.of("1: response says"),
                respond(1, "{\"status\":1,\"msg\":\"response says\",\"data\":{\"frames\":[]}}").reports);
        // There is no data at all, and the response's msg is still used.
        assertEquals(List.of("1: response says"),
                respond(1, "{\"status\":1,\"msg\":\"response says\"}").reports);
    }

    @Test
    public void anotherStatusOrANetworkErrorReportsItsCodeAndMessage() throws JSONException {
        // A status other than 1 is expected to be reported synchronously with that status as the
        // code, even in mode 0.
        assertEquals(List.of("0: no fill"), respond(0, "{\"status\":0,\"msg\":\"no fill\"}").reports);
        Listener listener = respond(1, "{\"status\":-2,\"msg\":\"bad unit\"}");
        assertEquals(List.of("-2: bad unit"), listener.reports);
        // A status other than 1 must not reach saveRequestTime.
        assertEquals(-1, listener.savedCount);

        Listener failed = new Listener(0);
        // The message comes from the error's getMessage, through the helper in utils a, and the
        // code comes from its field a.
        failed.onError(new com.mbridge.msdk.foundation.same.net.exception.a(7, "timeout"));
        assertEquals(List.of("7: timeout"), failed.reports);
    }
}
