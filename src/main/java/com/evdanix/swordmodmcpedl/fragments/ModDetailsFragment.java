/*
 * Shows one catalogue item and lets the user fetch and then open its add-on. onCreateView looks
 * the item up, fills the title and image pager, starts loading the description on a shared
 * background pool and wires the button. Background results come back through a main-thread
 * Handler, because only the main thread may touch views. The button's state depends only on
 * whether the target file exists, so a download, a failed download and an install all end in
 * updateButton. copy is the one network path and serves both the description and the add-on.
 */
package com.evdanix.swordmodmcpedl.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.swordmodmcpedl.BuildConfig;
import com.evdanix.swordmodmcpedl.R;
import com.evdanix.swordmodmcpedl.adapters.ImagePagerAdapter;
import com.evdanix.swordmodmcpedl.ads.AdsController;
import com.evdanix.swordmodmcpedl.data.ModInfo;
import com.evdanix.swordmodmcpedl.data.source.ModsRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One item of the catalogue, found by the "id" argument: its title, images and description, and a
 * button that downloads its add-on to the app's files and, once it is there, opens it. The file is
 * named by ModInfo.generateKey, so it is found again after a relaunch.
 */
public class ModDetailsFragment extends Fragment {
    private static final String TAG = "ModDetails";
    /**
     * Shared by every instance. A cached pool starts a thread for each concurrent task and reuses
     * idle ones, so a description fetch and a download never wait for each other.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    /**
     * Work on the pool posts its view updates here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ModInfo item;
    private File file;
    private Button downloadButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mod_details, container, false);
        // requireArguments throws if the fragment was opened without any arguments. An id that the
        // repository does not know takes the null branch below, as the "no-such-id" case in
        // ModScreensTest shows.
        item = ModsRepository.getItemById(requireArguments().getString("id"));
        if (item == null) {
            // Going back is posted: the navigation that opened this screen is still running.
            Toast.makeText(requireContext(), R.string.mod_not_found, Toast.LENGTH_SHORT).show();
            view.post(() -> NavHostFragment.findNavController(this).popBackStack());
            return view;
        }

        ((TextView) view.findViewById(R.id.titleView)).setText(item.getTitle());
        ((ViewPager) view.findViewById(R.id.viewPager))
                .setAdapter(new ImagePagerAdapter(requireContext(), item.getBigImages()));
        TextView descriptionView = view.findViewById(R.id.descriptionView);
        // Read on the main thread so that the background task captures only this local value.
        String descriptionUrl = item.getDescriptionUrl();
        IO.execute(() -> {
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                // The whole body is buffered before decoding, so a multi-byte UTF-8 character
                // split across two reads still decodes correctly.
                copy(descriptionUrl, text);
                mainHandler.post(() -> descriptionView.setText(new String(text.toByteArray(), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                // On failure the description view simply stays empty and the user is told nothing.
                Log.w(TAG, "Description failed: " + descriptionUrl, e);
            }
        });

        // generateKey gives the same name on every launch, which is how a finished download is
        // recognised after a relaunch. The file sits in internal storage, which install exposes
        // through FileProvider.
        file = new File(requireContext().getFilesDir(), item.generateKey() + ".mcaddon");
        downloadButton = view.findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(v -> {
            if (file.exists()) {
                install();
            } else if (!AdsController.showInterstitial(requireActivity(), this::download)) {
                download();
            }
        });
        // Sets the label for a file that may already exist from an earlier launch.
        updateButton();
        return view;
    }

    private void updateButton() {
        // Re-enables the button that download disabled. The label follows the file alone, so after
        // a failure it reads Download again.
        downloadButton.setEnabled(true);
        downloadButton.setText(file.exists() ? R.string.install : R.string.download);
    }

    /**
     * Writes to a ".part" file that becomes the add-on only once it is complete, so a failed
     * download leaves nothing behind.
     */
    private void download() {
        downloadButton.setEnabled(false);
        downloadButton.setText(R.string.downloading);
        // The application context outlives this fragment, so the failure toast can still be shown
        // after the user leaves the screen.
        Context context = downloadButton.getContext().getApplicationContext();
        // Captured on the main thread so the worker reads neither field.
        File target = file;
        String url = item.getUrl();
        IO.execute(() -> {
            // Only a complete copy is renamed onto target, so file.exists() never sees a partial
            // add-on.
            File part = new File(target.getPath() + ".part");
            boolean done;
            try (OutputStream out = new FileOutputStream(part)) {
                copy(url, out);
                done = true;
            } catch (IOException e) {
                Log.w(TAG, "Download failed: " + url, e);
                done = false;
            }
            // renameTo reports failure by returning false, and then the part file is removed, just
            // as after an IOException. Example: a 404 makes openStream throw, so done is false,
            // the rename is skipped and the part is deleted. The failure test checks that this
            // leaves the files directory empty.
            boolean saved = done && part.renameTo(target);
            if (!saved) part.delete();
            mainHandler.post(() -> {
                if (!saved) Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                updateButton();
            });
        });
    }

    private void install() {
        // The authority must match the provider declared for this application id. The content uri
        // lets another app read the private file without being given its path.
        Uri uri = FileProvider.getUriForFile(requireContext(), BuildConfig.APPLICATION_ID + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // startActivity throws when no installed app handles the uri, and that case becomes a
            // toast instead of a crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    private static void copy(String url, OutputStream out) throws IOException {
        // An HTTP error status makes openStream throw, for example FileNotFoundException on a 404.
        // The caller owns out and closes it; only the input stream is closed here.
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
