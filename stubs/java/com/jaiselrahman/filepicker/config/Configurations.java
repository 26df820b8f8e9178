// Stand-in for FilePicker (not served here): a plain file list; only the members this app calls.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public class Configurations implements Parcelable {
    private final boolean checkPermission;
    private final ArrayList<MediaFile> selectedMediaFiles;
    private final boolean showFiles;
    private final boolean showImages;
    private final boolean showVideos;
    private final boolean singleChoiceMode;
    private final int imageSize;
    private final int maxSelection;
    private final boolean skipZeroSizeFiles;

    private Configurations(Builder b) {
        checkPermission = b.checkPermission;
        selectedMediaFiles = b.selectedMediaFiles;
        showFiles = b.showFiles;
        showImages = b.showImages;
        showVideos = b.showVideos;
        singleChoiceMode = b.singleChoiceMode;
        imageSize = b.imageSize;
        maxSelection = b.maxSelection;
        skipZeroSizeFiles = b.skipZeroSizeFiles;
    }

    private Configurations(Parcel in) {
        checkPermission = in.readInt() != 0;
        selectedMediaFiles = in.createTypedArrayList(MediaFile.CREATOR);
        showFiles = in.readInt() != 0;
        showImages = in.readInt() != 0;
        showVideos = in.readInt() != 0;
        singleChoiceMode = in.readInt() != 0;
        imageSize = in.readInt();
        maxSelection = in.readInt();
        skipZeroSizeFiles = in.readInt() != 0;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkPermission ? 1 : 0);
        dest.writeTypedList(selectedMediaFiles);
        dest.writeInt(showFiles ? 1 : 0);
        dest.writeInt(showImages ? 1 : 0);
        dest.writeInt(showVideos ? 1 : 0);
        dest.writeInt(singleChoiceMode ? 1 : 0);
        dest.writeInt(imageSize);
        dest.writeInt(maxSelection);
        dest.writeInt(skipZeroSizeFiles ? 1 : 0);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private boolean checkPermission;
        private ArrayList<MediaFile> selectedMediaFiles = new ArrayList<>();
        private boolean showFiles;
        private boolean showImages = true;
        private boolean showVideos = true;
        private boolean singleChoiceMode;
        private int imageSize;
        private int maxSelection = -1;
        private boolean skipZeroSizeFiles;

        public Builder setCheckPermission(boolean checkPermission) {
            this.checkPermission = checkPermission;
            return this;
        }

        public Builder setSelectedMediaFiles(ArrayList<MediaFile> selectedMediaFiles) {
            this.selectedMediaFiles = new ArrayList<>(selectedMediaFiles);
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            this.showFiles = showFiles;
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            this.singleChoiceMode = singleChoiceMode;
            return this;
        }

        public Builder setImageSize(int imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            this.skipZeroSizeFiles = skipZeroSizeFiles;
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
