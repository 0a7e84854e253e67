/*
 * Declares the callbacks through which loaded content reaches its receivers, grouped into nested
 * interfaces by feature. Nested interfaces of an interface are implicitly public and static, so a
 * class can implement any subset of them without implementing the outer interface. Implementing
 * ContentDataManagerDelegate itself requires its three top-level methods. Most callbacks pass a
 * leading boolean flag before the loaded data.
 */
package com.garrano.api.datamanager;

import com.garrano.api.data.Channel;
import com.garrano.api.data.Genre;
import com.garrano.api.data.MediaUrl;
import com.garrano.api.data.Poster;
import com.garrano.api.data.PosterGenre;
import com.garrano.api.data.Season;
import com.garrano.api.data.Subscription;
import com.garrano.api.data.UserContent;
import com.garrano.api.data.Voucher;
import com.garrano.api.utils.APIConstant;

import java.util.List;

public interface ContentDataManagerDelegate {

    /**
     * =================
     * THE OBSERVER CLASS SHOULD IMPLEMENT SOME OR THE METHODS ON BELOW SUBCLASSES
     * =================
     */


    public interface PosterDataDelegate {
        /**
         * Passes the poster together with the channel that owns it.
         */
        public void finishLoadChannelOfPoster(final boolean isValid, Channel ownerChannel, Poster poster);

    }

    public interface RecordedTVDelegate {
        public void finishLoadRecordChannels(final boolean isValid, Channel[] recordChannels);
        /**
         * Also passes back the order the load used.
         */
        public void finishLoadCatalogDataByChannelWithOrder(final boolean isValid, Poster[] allRecord, String order);
        public void finishLoadRecordedDataByAllChannels(final boolean isValid, PosterGenre[] recordPosterGenres);

    }

    public interface ChannelsDelegate {
        public void finishLoadChannels(final boolean isValid, Channel[] allChannels);
    }

    public interface TVGuideDelegate {
        /**
         * Also passes back the channel id and event id the load was for.
         */
        public void finishLoadPosters(final boolean isValid, Poster[] posters, int channelId, String eventID);
    }

    public interface CatalogDataDelegate {
        public void finishLoadCatalogGenres(final boolean isValid, Genre[] allGenres);
        public void finishLoadCatalogDataForGenre(final boolean isValid, Poster[] posters, String genreID);
        public void finishLoadCatalogDataForAllGenre(final boolean isValid, PosterGenre[] posterGenres);
        public void finishLoadCatalogDataByGenreWithOrder(final boolean isValid, Poster[] posters, String genreID, String order);
    }

    public interface DetailDataManagerDelegate {
        /**
         * This callback receives a resume position and the content's pid rather than a validity flag.
         */
        public void finishLoadMediaUrlToShowProgressBar(float startOffset, String contentPid);
        public void finishLoadAgeRating(int ageRating);
        /**
         * Has the same signature as VODViewDelegate's method, so a class implementing both
         * interfaces satisfies both with one method.
         */
        public void finishLoadUserContentForCheckRightSeries(final boolean isValid, UserContent[] userContentArray);
        public void finishLoadUserContentForCheckRight(final boolean isValid, UserContent userContent);
        /**
         * The leading flag here is named for bookmark state rather than validity.
         */
        public void finishLoadBookMarkandStarRating(final boolean isBookmarked, UserContent userContent);
        public void finishAddOrRemoveToWatchList(final boolean isSuccess);
        public void finishStarRating(final boolean isSuccess);
        /**
         * Overloaded: this form also passes the parent episode id, the next form passes only the
         * episodes, and an implementer must provide both.
         */
        public void finishLoadCatchupEpisodes(final boolean isValid, Poster[] allEpisode, String episodeIdParent);
        public void finishLoadCatchupEpisodes(final boolean isValid, Poster[] allEpisodes);
        public void finishLoadSeasonEpisodes(final boolean isValid, Poster[] episodes);
        public void finishLoadSeasons(final boolean isValid, List<Season> seasons);
        public void finishLoadPosterDetail(final boolean isValid, Poster poster);
        public void finishLoadChannelDetail(boolean isValid, Channel channel);

    }

    /**
     * Reports success and failure through two separate methods instead of a flag; only the failure
     * carries a message.
     */
    public interface GeoblockDelegate {
        public void successLoadCurrentCountryCode();
        public void failLoadCurrentCountryCode(String message);
    }

    public interface PlayActionDelegate {
        public void finishLoadMediaUrl(final boolean isValid, final MediaUrl mediaUrl);
        public void needDisplayPurchasePopup(final Subscription packageObj);
        public void serverFull(String message);
        /**
         * The only callback in this file that returns a value, so the caller gets a package name
         * back from the implementer for the given package ids.
         */
        public String getMostExpensivePackageNameFromGivenPackagesIDs(String[] packageIDs);

    }

    public interface VODViewDelegate {
        public void finishLoadUserContentForCheckRightSeries(final boolean isValid, UserContent[] userContentArray);
    }

    public interface VoucherDelegate {
        /**
         * The Voucher passed along carries status codes and a message alongside its content.
         */
        public void finishActive(final boolean isValid, final Voucher voucher);
    }

    public interface BookmarkDelegate {
        /**
         * Keeps whether the call succeeded apart from the bookmark state.
         */
        public void onBookmarked(boolean isSuccess, boolean isBookmarked);
    }

    public interface StreamQualityDelegate {
        public void onStreamQualityChanged(String message);
    }

    /**
     * Required of any class implementing the outer interface, like the two methods below it.
     */
    public void finishLoadData(final Poster[] posters, final String url);

    /**
     * Like finishLoadData, but also passes the direction of the next load.
     */
    public void finishLoadMoreDataForEPG(final Poster[] posters, final String url, APIConstant.DIRECTION nextDirection);

    public void failLoadData(String msg);

    public interface OnStreamQualityQueryFinishedListener {
        /**
         * Takes no arguments, so the listener learns only that the check finished.
         */
        public void finishCheckStreamQuality();
    }



}
