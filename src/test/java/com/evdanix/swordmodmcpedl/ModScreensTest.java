/*
 * Tests the list and details screens end to end against a local HttpServer on a free port of
 * 127.0.0.1. addLoopbackItem builds items whose description and add-on URLs point at that server
 * and inserts them into the shared ModsRepository list, telling the adapter of the insert. openRow
 * scrolls to a row and taps it. The server answers 404 for any path containing "missing", the
 * description text for .txt paths and the fixed ADDON bytes for everything else. Download success,
 * failure and relaunch can then be checked through the files directory, the button and the toasts.
 */
package com.evdanix.swordmodmcpedl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evdanix.swordmodmcpedl.AppTestSupport.logs;
import static com.evdanix.swordmodmcpedl.AppTestSupport.waitForLog;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.swordmodmcpedl.ads.AdsConfig;
import com.evdanix.swordmodmcpedl.data.ModInfo;
import com.evdanix.swordmodmcpedl.data.source.ModsRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModScreensTest {
    /**
     * The exact bytes returned for every path that is neither .txt nor "missing". The download
     * test compares the saved file against them.
     */
    private static final byte[] ADDON = "PK add-on bytes".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws IOException {
        AppTestSupport.resetAdState();
        // The description and the add-on come from this machine, never from the catalogue's hosts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("missing")) {
                // A length of -1 sends no body, so the client sees only the error status.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = path.endsWith(".txt") ? "Sharp blades.".getBytes(StandardCharsets.UTF_8) : ADDON;
                // Declaring the exact length before writing lets the client read to end of stream,
                // and close then finishes the exchange.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        controller = AppTestSupport.launch();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once so its port does not outlive the test.
        server.stop(0);
    }

    @Test
    public void listShowsEveryRowWithTitleTagsAndStars() {
        RecyclerView list = AppTestSupport.list(controller.get());
        List<ModInfo> items = ModsRepository.getItems();
        // The adapter's count must match the repository list it was built from. The first row is
        // then checked against item 0.
        assertEquals(items.size(), list.getAdapter().getItemCount());
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(items.get(0).getTitle(), ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        assertEquals("Minecraft", ((TextView) row.findViewById(R.id.tvFirstTag)).getText().toString());
        assertEquals("MODS AND ADDONS", ((TextView) row.findViewById(R.id.tvSecondTag)).getText().toString());
        assertEquals(5, ((ViewGroup) row.findViewById(R.id.ratingContainer)).getChildCount());
    }

    @Test
    public void tappingARowOpensThatItemAndAnUnknownIdGoesBack() {
        // The second row is an item of this test's, so that its description comes from this machine.
        ModInfo second = addLoopbackItem(1, "Second Blade", "/second.mcaddon");
        // Position 1 is the inserted item, right after the first catalogue entry.
        openRow(1);
        NavController navController = navController();
        assertEquals(R.id.modDetailsFragment, navController.getCurrentDestination().getId());
        // The id reaches the details screen through the arguments of the back stack entry.
        assertEquals(second.getId(), navController.getCurrentBackStackEntry().getArguments().getString("id"));
        assertEquals(second.getTitle(), ((TextView) controller.get().findViewById(R.id.titleView)).getText().toString());

        navController.popBackStack();
        Bundle args = new Bundle();
        args.putString("id", "no-such-id");
        // An id that no item has drives the not-found branch. The pop back is posted, so the
        // looper must be drained before checking.
        navController.navigate(R.id.modDetailsFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.mod_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.modsListFragment, navController.getCurrentDestination().getId());
    }

    @Test
    public void downloadsTheAddonThenOpensItAlsoAfterARelaunch() throws IOException {
        // Added at the end so that the catalogue's own rows keep their positions.
        ModInfo item = addLoopbackItem(ModsRepository.getItems().size(), "Loopback Blade", "/blade.mcaddon");
        // With an interstitial already loaded, the row tap below shows it and the cooldown starts.
        waitForLog("InterstitialAds", "Interstitial loaded", 1);
        openRow(ModsRepository.getItems().size() - 1);
        TextView description = controller.get().findViewById(R.id.descriptionView);
        // The description arrives from a background thread, so this polls until it appears.
        AppTestSupport.waitFor(() -> description.getText().length() > 0);
        assertEquals("Sharp blades.", description.getText().toString());

        // Past the cooldown of the row's interstitial, Download shows the next one and downloads
        // once it is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsConfig.FULLSCREEN_COOLDOWN_MS));
        // Showing the first ad starts a replacement load, and the second loaded message means an
        // ad is ready for Download.
        waitForLog("InterstitialAds", "Interstitial loaded", 2);
        Button button = controller.get().findViewById(R.id.downloadButton);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        // Two shows, one for the row tap and one for Download, prove that the button went through
        // the interstitial.
        assertEquals(2, logs("InterstitialAds").stream().filter("Interstitial showed"::equals).count());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), item.generateKey() + ".mcaddon");
        // Both conditions are needed: the rename happens on the worker, but the button is
        // re-enabled only when the posted updateButton runs.
        AppTestSupport.waitFor(() -> file.exists() && button.isEnabled());
        assertArrayEquals(ADDON, Files.readAllBytes(file.toPath()));
        assertEquals("Install", button.getText().toString());

        // After a relaunch the file is found again, and Install hands it on as a content uri.
        controller.pause().stop().destroy();
        // The relaunch stands for a new process, so ad state is reset. The files directory and the
        // item added to ModsRepository's list remain.
        AppTestSupport.resetAdState();
        controller = AppTestSupport.launch();
        openRow(ModsRepository.getItems().size() - 1);
        Button install = controller.get().findViewById(R.id.downloadButton);
        assertEquals("Install", install.getText().toString());
        install.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The content uri carries the provider authority and the file's name, never the file's
        // path.
        assertEquals(Uri.parse("content://com.samplestudio.swordmodmcpedl.provider/mods/" + file.getName()), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // No handler is registered for the content uri, so once activities are checked
        // startActivity throws, and install turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install.performClick();
        assertEquals(controller.get().getString(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFile() {
        ModInfo item = addLoopbackItem(ModsRepository.getItems().size(), "Missing Blade", "/missing.mcaddon");
        openRow(ModsRepository.getItems().size() - 1);
        Button button = controller.get().findViewById(R.id.downloadButton);
        button.performClick();
        String failed = controller.get().getString(R.string.download_failed);
        // The toast is posted only after the worker finishes, so the test polls for it.
        AppTestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download", button.getText().toString());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), item.generateKey() + ".mcaddon").exists());
        // An empty files directory shows that the .part file was deleted as well, not just that
        // the target is absent.
        assertEquals(0, RuntimeEnvironment.getApplication().getFilesDir().list().length);
    }

    private ModInfo addLoopbackItem(int position, String title, String path) {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // System.nanoTime keeps the id unique across tests and launches in the same run.
        ModInfo item = new ModInfo(title + System.nanoTime(), title, new int[]{R.drawable.image_cad4e5e20b98}, 4,
                base + "/description.txt", base + path, "Minecraft", "MODS AND ADDONS");
        ModsRepository.getItems().add(position, item);
        // Inserting into the backing list alone does not update the RecyclerView, so the adapter
        // is notified at the same position.
        AppTestSupport.list(controller.get()).getAdapter().notifyItemInserted(position);
        return item;
    }

    private NavController navController() {
        return Navigation.findNavController(controller.get(), R.id.my_nav_gui_fragment);
    }

    private void openRow(int position) {
        RecyclerView list = AppTestSupport.list(controller.get());
        // Scrolling and then draining the looper lays the row out, so
        // findViewHolderForAdapterPosition does not return null for a position that was off
        // screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Drains the navigation the tap started, so the details screen is current when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
