/*
 * Reads a master playlist into a version number and a list of variant streams, each pairing a
 * bandwidth with the line that follows its stream-info tag. initFromFile resets the list, reads
 * the whole file into memory and hands every line to parseLine. The object can also be written to
 * and rebuilt from an Android Parcel, version first, then the typed list of representations.
 */
package com.teldalio.pvrmodul.models.hls;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Manifest implements Parcelable {

    private int version;
    private ArrayList<StreamRepresentation> representations;

    public Manifest() {
    }

    /**
     * Used by Parcel readers to rebuild a Manifest; the two named helpers only forward to the
     * constructor and array allocation.
     */
    public static final Parcelable.Creator<Manifest> CREATOR =
            new Parcelable.Creator<Manifest>() {

                public Manifest parseManifest(Parcel source) {
                    return new Manifest(source);
                }

                public Manifest[] newManifestArray(int size) {
                    return new Manifest[size];
                }

                @Override
                public Manifest createFromParcel(Parcel source) {
                    return parseManifest(source);
                }

                @Override
                public Manifest[] newArray(int size) {
                    return newManifestArray(size);
                }
            };

    /**
     * Must read fields in the order writeToParcel writes them, int first and then the list;
     * changing one side needs the same change on the other.
     */
    private Manifest(Parcel in) {
        this.version = in.readInt();
        this.representations = in.createTypedArrayList(StreamRepresentation.CREATOR);
    }

    /**
     * Handles only the version tag and stream-info tags; every other line is ignored, including
     * the URI lines, which are read through the tag line above them.
     */
    private void parseLine(ArrayList<String> lines, int index) {

        String currentLine = lines.get(index);
        if (currentLine.startsWith("#EXT-X-VERSION")) {
            // Takes the text after the first ':', so "#EXT-X-VERSION:3" gives 3.
            this.version = Integer.parseInt(currentLine.split(":")[1]);
        } else if (currentLine.startsWith("#EXT-X-STREAM-INF:BANDWIDTH")) {
            // Takes the text after the first '=' up to the next comma, so later attributes are
            // ignored; "#EXT-X-STREAM-INF:BANDWIDTH=800000" gives 800000.
            long bandwidth = Long.parseLong(currentLine.split("=")[1].split(",")[0].trim());
            // The variant's file name is the next line, so a stream-info tag on the last line
            // makes this throw.
            String source = lines.get(index + 1);
            StreamRepresentation representation = new StreamRepresentation(bandwidth, source);
            this.representations.add(representation);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<StreamRepresentation> getRepresentations() {
        return representations;
    }

    public int getVersion() {
        return version;
    }

    /**
     * A missing or unreadable file is only printed; any lines read before the error are still
     * parsed, and version keeps its earlier value when no version tag is found.
     */
    public void initFromFile(File mSourceFile) {
        representations = new ArrayList<>();
        ArrayList<String> mLines = new ArrayList<>();
        try {
            BufferedReader m3u8File = new BufferedReader(new FileReader(mSourceFile));
            String line;
            while ((line = m3u8File.readLine()) != null) {
                mLines.add(line);
            }
            m3u8File.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mLines.size(); i++) {
            parseLine(mLines, i);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeTypedList(this.representations);
    }
}
