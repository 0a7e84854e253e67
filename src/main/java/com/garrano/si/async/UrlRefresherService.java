/*
 * Refreshes the stream URL stored on a scheduled recording. Given a RECORD_ID extra, it loads a
 * copy of the record, fetches playable content for the record's channel, and writes the first HLS
 * media URL back through Schedule2RecordManager.
 */
package com.garrano.si.async;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.common.base.Strings;
import com.garrano.si.async.pvr.UrlRefresh;
import com.garrano.si.data.MediaFormat;
import com.garrano.si.data.PlayableContent;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import rx.Subscriber;

public class UrlRefresherService extends IntentService {

    private static final String NAME = UrlRefresherService.class.getName();

    public UrlRefresherService() {
        super(NAME);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The system can deliver a null intent; it is ignored.
        if (intent == null) {
            return;
        }

        String recordId = intent.getStringExtra("RECORD_ID");
        if (!Strings.isNullOrEmpty(recordId)) {
            // Works on a copy, so the change is stored only by the update call below.
            final Schedule2Record record = Schedule2RecordManager.getInstance().getSchedule2RecordAsCopyBy(recordId);
            // Without a stored record there is no channel to look up.
            if (record == null) {
                Log.e(UrlRefresherService.class.getName(), "Record not saved into db, cant refresh media URL");
                return;
            }
            new UrlRefresh().loadPlayableContentTo(getApplicationContext(), record.getChannelPid()).

                    subscribe(new Subscriber<PlayableContent>() {
                        @Override
                        public void onCompleted() {
                            if (!isUnsubscribed()) {
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isUnsubscribed()) {
                                unsubscribe();
                            }
                            // Errors are only printed; the record keeps its old URL.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(PlayableContent playableContent) {
                            // Only the first format whose streaming type is exactly "HLS" and that
                            // has media info is used; if none matches, the record is left
                            // unchanged.
                            for (MediaFormat mediaFormat : playableContent.mediaFormats) {
                                if (mediaFormat.streamingType.equals("HLS") && mediaFormat.mediaInfo != null) {
                                    record.setOriginStreamUrl(mediaFormat.mediaInfo.mediaUrl);
                                    Schedule2RecordManager.getInstance().updateSchedule2Record(record);
                                    return;
                                }
                            }
                        }
                    });
        }

    }
}
