/*
 * Records a live HLS stream to local storage as segment files plus a growing playlist. Callers set
 * the folder and manifest URL, call downloadManifestRepresentations to save the master playlist as
 * "stream" and take its first variant, then call downloadLiveHlsManifest for each refresh of that
 * variant's media playlist. Each refresh parses segments, filters them through the shared hlsBlock
 * and queues them on a background DownloadThread. When a segment download stops without failure,
 * its tag line and name are appended to "stream-recorded.m3u8", whose end-list tag is cut and
 * rewritten so the file stays a complete playlist. stopDownloadingHlsManifest detaches the
 * listener and ends the thread.
 */
package com.teldalio.pvrmodul.recorders;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Strings;
import com.teldalio.pvrmodul.listeners.DownloadThreadListener;
import com.teldalio.pvrmodul.listeners.DownloaderListener;
import com.teldalio.pvrmodul.listeners.HlsLiveStreamRecorderListener;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.logic.StorageManager;
import com.teldalio.pvrmodul.models.Schedule2Record;
import com.teldalio.pvrmodul.models.hls.Chunk;
import com.teldalio.pvrmodul.models.hls.HlsBlock;
import com.teldalio.pvrmodul.models.hls.Manifest;
import com.teldalio.pvrmodul.models.hls.StreamRepresentation;
import com.teldalio.pvrmodul.tasks.ChunkDownloadTask;
import com.teldalio.pvrmodul.tasks.DownloadAsyncTask;
import com.teldalio.pvrmodul.tasks.DownloadTask;
import com.teldalio.pvrmodul.tasks.DownloadThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class HlsLiveStreamRecorder {

    private Context context;
    private Manifest manifest;
    private StreamRepresentation representation;
    private String baseUrl;
    private String manifestSourceUrl;
    /**
     * Null until the first non-empty refresh; afterwards holds the last queued batch and its time
     * threshold, used to skip segments already queued.
     */
    private HlsBlock hlsBlock = null;
    private DownloadThread downloadThread;
    private String destinationFolder;
    /**
     * Recorded playlist; set on the first finished media playlist download and reused afterwards.
     */
    private File destinationFile;

    /**
     * The download thread starts at once, so tasks can be queued as soon as the first refresh is
     * parsed.
     */
    public HlsLiveStreamRecorder(Context context) {
        this.context = context;
        this.manifest = new Manifest();
        this.downloadThread = new DownloadThread();
        downloadThread.setOnStopListener(new DownloadThreadListener.OnStopThreadListener() {
            @Override
            public void onStop(DownloadTask downloadTask) {
                // A chunk whose download failed is left out of the playlist.
                if (!downloadTask.isFailed())
                    appendChunkToPlaylist(((ChunkDownloadTask) downloadTask).getChunk(), destinationFile);
            }
        });
        downloadThread.start();
    }

    /*
     * Creates the recorded vod playlist next to the stream, ending with the EXT-X-ENDLIST tag
     *
     * @return a file m3u8 finished recording playlist
     * @throws IOException
     * */
    private File createRecordedPlaylist(File stream) throws IOException {
        // A playlist left in this folder by an earlier run of the same record (a resumed
        // recording) is continued; only a new or empty file gets the header.
        File destination = new File(stream.getParentFile(), "stream-recorded.m3u8");
        if (destination.length() > 0) {
            return destination;
        }

        BufferedWriter fw = new BufferedWriter(new FileWriter(destination, false));
        PrintWriter pw = new PrintWriter(fw);

        String content = "#EXTM3U\n" +
                "#EXT-X-VERSION:3\n" +
                "#EXT-X-TARGETDURATION:5\n" +
                "#EXT-X-MEDIA-SEQUENCE:0\n" +
                "#EXT-X-ENDLIST\n";

        pw.write(content);
        pw.close();

        return destination;
    }

    private void appendChunkToPlaylist(Chunk chunk, File destinationFile) {
        if (destinationFile != null) {
            try {
                trimTrailingEndList(destinationFile);
                BufferedWriter fw = new BufferedWriter(new FileWriter(destinationFile, true));
                PrintWriter pw = new PrintWriter(fw);
                if (chunk != null) {
                    // The leading line break restores the one removed by trimTrailingEndList
                    // together with the old end tag.
                    pw.println("\n" + chunk.getExtraInfo());
                    pw.println(chunk.getName());
                }
                pw.println("#EXT-X-ENDLIST");
                pw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first non-empty block is taken as is; later blocks are queued only if updateChunks finds
     * new segments. The threshold is then moved to the last queued segment's time so older entries
     * of the next refresh are dropped.
     */
    private void enqueueNewChunks(HlsBlock h) {
        if (downloadThread == null || h.getChunks().isEmpty())
            return;
        if (hlsBlock == null)
            this.hlsBlock = h;
        else if (!this.hlsBlock.updateChunks(h.getChunks()))
            return;

        this.hlsBlock.setThreshold();

        for (Chunk chunk : this.hlsBlock.getChunks()) {
            // Each segment is fetched from baseUrl plus its name and saved under that same name in
            // destinationFolder.
            downloadThread.enqueueDownload(new ChunkDownloadTask(baseUrl + chunk.getName(), destinationFolder, chunk.getName(), chunk));
        }
    }

    /**
     * Before the first segment line, currExtraInfo tracks the previous line, and at that segment
     * it becomes startExtraInfo; after that every '#' line replaces startExtraInfo. Example:
     * "#EXTM3U", "#EXTINF:5.0,", "seg-1500.ts", "#EXTINF:5.0," and "seg-3000.ts" give both
     * segments "#EXTINF:5.0,".
     */
    private ArrayList<Chunk> parseChunks(File sourcePlaylist) throws IOException {
        ArrayList<Chunk> chunks = new ArrayList<>();
        String startExtraInfo = "";
        String currExtraInfo = "";

        long msPerChunk = 0;
        InputStream in = new FileInputStream(sourcePlaylist);

        BufferedReader myReader = new BufferedReader(new InputStreamReader(in));

        try {
            String aLine = myReader.readLine();
            boolean isStartInfo = true;
            while (aLine != null) {
                if (aLine.startsWith("#") && !isStartInfo) {
                    startExtraInfo = aLine;
                }
                if (!aLine.startsWith("#")) {
                    if (isStartInfo) {
                        startExtraInfo = currExtraInfo;
                        isStartInfo = false;
                    }
                    // Only names that resolve below the destination folder become segments; a
                    // blank line resolves to the folder itself and is skipped.
                    if (isInsideDestinationFolder(aLine)) {
                        String[] chunkNameParts = aLine.split("-");
                        // Time is the last '-' part of the name before its first '.', e.g.
                        // "seg-1500.ts" gives 1500. A segment with a non-numeric suffix is skipped.
                        try {
                            msPerChunk = Long.parseLong(chunkNameParts[chunkNameParts.length - 1].split("\\.")[0]);
                            chunks.add(new Chunk(aLine, destinationFolder, baseUrl + aLine, startExtraInfo, msPerChunk));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isStartInfo) {
                    currExtraInfo = aLine;
                }
                aLine = myReader.readLine();
            }
        } finally {
            in.close();
            myReader.close();
        }
        return chunks;
    }

    /**
     * Canonical paths resolve "..", so "../x.ts" falls outside and gives false. Only strict
     * ancestors of the target are compared, so a name that resolves to the folder itself also
     * gives false.
     */
    private boolean isInsideDestinationFolder(String fileName) {
        if (fileName == null)
            return false;
        try {
            File base = new File(destinationFolder == null ? "" : destinationFolder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            File parent = target.getParentFile();
            while (parent != null) {
                if (parent.equals(base))
                    return true;
                parent = parent.getParentFile();
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Cuts the last 16 bytes, the 14-character tag plus the line break before and after it when
     * the line separator is "\n": "seg-1500.ts\n#EXT-X-ENDLIST\n" becomes "seg-1500.ts". A file
     * shorter than 16 bytes makes setLength throw, which is only printed.
     */
    private void trimTrailingEndList(File fileToTrim) {
        try {
            RandomAccessFile r = new RandomAccessFile(fileToTrim, "rw");
            r.setLength(r.length() - 16); //removing "#EXT-X-ENDLIST"
            r.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the scheduled record's root folder for this channel when one exists, otherwise
     * preferred storage. mkdir creates only the last level, so a missing parent makes it fail;
     * that is only logged and the path is still returned.
     */
    public static File getFileStorageDir(Context context, String channelPid, String fileName) {
        File destinationFolder;
        Schedule2Record str = Schedule2RecordManager.getInstance().getSchedule2RecordBy(channelPid);
        if (str != null) {
            destinationFolder = new File(str.getFolderPathRoot(), fileName);
        } else {
            destinationFolder = new File(StorageManager.getInstance(context).getPreferredStorageFolder(), fileName);
        }

        if (!destinationFolder.exists()) {
            if (!destinationFolder.mkdir()) {
                Log.e("DownloadTask", "Directory not created :" + fileName);
            }
        }

        return destinationFolder;
    }

    /**
     * Rereads the master playlist saved as "stream" by downloadManifestRepresentations; a missing
     * file or one with no variants gives null.
     */
    public static StreamRepresentation openStreamRepresentation(Context context, String channelPid, String destinationFolder) {
        File destination = new File(getFileStorageDir(context, channelPid, destinationFolder).getAbsolutePath());
        File srcFile = new File(destination, "stream");

        Manifest manifest = new Manifest();
        manifest.initFromFile(srcFile);
        return manifest.getRepresentations().size() > 0 ? manifest.getRepresentations().get(0) : null;
    }

    /*
     * Downloads the live playlist file .m3u8
     * */

    public void downloadLiveHlsManifest() {
        // Needs representation to be set first, by setRepresentation or
        // downloadManifestRepresentations; a file name resolving outside the folder means nothing
        // is downloaded.
        if (!isInsideDestinationFolder(representation.getFileName()))
            return;

        // Arguments are the source URL, the folder and the local file name, here the variant's own
        // name.
        new DownloadAsyncTask(new DownloaderListener() {

            @Override
            public void onDownloadFinish(File destinationSource) {
                try {
                    // Created from the first media playlist download only, in the folder that
                    // download was saved to.
                    if (HlsLiveStreamRecorder.this.destinationFile == null)
                        HlsLiveStreamRecorder.this.destinationFile = createRecordedPlaylist(destinationSource);
                    ArrayList<Chunk> chunks = parseChunks(destinationSource);
                    HlsBlock h = new HlsBlock(HlsLiveStreamRecorder.this.representation.getBitrate(), chunks);
                    enqueueNewChunks(h);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadStart() {

            }
        }).execute(baseUrl + representation.getFileName(), destinationFolder, representation.getFileName());
    }

    /*
     * Downloads the manifest without a listener
     *
     * */
    public void downloadManifestRepresentations() {
        downloadManifestRepresentations(null);
    }

    /*
     * Downloads the manifest file
     *
     * @param HlsLiveStreamRecorderListener Callback on stream representations download, once done
     * */
    public void downloadManifestRepresentations(final HlsLiveStreamRecorderListener hlsLiveStreamRecorderListener) {

        // Without a manifest URL nothing is downloaded and the listener is never called.
        if (Strings.isNullOrEmpty(manifestSourceUrl))
            return;

        new DownloadAsyncTask(new DownloaderListener() {

            @Override
            public void onDownloadFinish(File destinationSource) {
                HlsLiveStreamRecorder.this.manifest.initFromFile(destinationSource);
                // Takes the first variant; a manifest with no stream-info lines makes get(0) throw
                // before the listener is called.
                representation = manifest.getRepresentations().get(0);
                if (hlsLiveStreamRecorderListener != null)
                    hlsLiveStreamRecorderListener.onFinishRepresentationsDownload(manifest);
            }

            @Override
            public void onDownloadStart() {

            }
        }).execute(manifestSourceUrl, destinationFolder, "stream");
    }


    public void setDestinationFolder(String channelName, String destinationFolder) {
        // Stores the absolute path of the folder resolved and created by getFileStorageDir.
        this.destinationFolder = getFileStorageDir(context, channelName, destinationFolder).getAbsolutePath();
    }

    public void setManifestSourceUrl(String manifestSourceUrl) {
        // baseUrl keeps everything through the last '/', so "a/live/master.m3u8" gives "a/live/";
        // a URL with no '/' gives an empty base.
        this.manifestSourceUrl = manifestSourceUrl;
        //extracts from .../bbb.mp4.dash  > .../
        baseUrl = manifestSourceUrl.substring(0, manifestSourceUrl.lastIndexOf("/") + 1);
    }

    public void setRepresentation(StreamRepresentation representation) {
        this.representation = representation;
    }

    /**
     * The listener is cleared before the stop request so segments that finish afterwards are not
     * appended. A null thread makes enqueueNewChunks return early and makes a second call do
     * nothing.
     */
    public void stopDownloadingHlsManifest() {
        if (downloadThread != null) {
            downloadThread.setOnStopListener(null);
            downloadThread.requestStop();
            downloadThread = null;
        }
    }

}
