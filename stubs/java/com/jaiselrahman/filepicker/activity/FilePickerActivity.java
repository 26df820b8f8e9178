// Stand-in for FilePicker (not served here): a plain file list; only the members this app calls.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Of the configuration, only the show-images, show-videos, show-files and skip-zero-size
        // flags are read here; permission checking, single-choice mode, maximum selection, image
        // size and preselected files are ignored, though the library honours them.
        Configurations configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) configs = new Configurations.Builder().build();
        final List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), configs, files);
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // One tap returns that single file at once, with no multiple selection or confirm step.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<MediaFile> picked = new ArrayList<>();
            picked.add(new MediaFile(files.get(position)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, picked));
            finish();
        });
        setContentView(list);
    }

    private static void collect(File dir, Configurations configs, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) collect(f, configs, out);
            else if (accepts(f, configs)) out.add(f);
        }
    }

    private static boolean accepts(File f, Configurations configs) {
        if (configs.isSkipZeroSizeFiles() && f.length() == 0) return false;
        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (IMAGES.contains(ext)) return configs.isShowImages();
        if (VIDEOS.contains(ext)) return configs.isShowVideos();
        return configs.isShowFiles();
    }
}
