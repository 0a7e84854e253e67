/*
 * Results from EasyRecDataManager: the poster-list callbacks get (false, null) on request errors
 * and true, with possibly null posters, otherwise.
 */
package com.garrano.api.datamanager;

import com.garrano.api.data.Poster;

public interface EasyRecDataManagerDelegate {

    void finishGetViewAction(boolean _isSucceed, float _rating);

    void finishGetRecommendationsForUser(boolean _isSucceed, Poster[] _posters);

    void finishGetMostViewedItems(boolean _isSucceed, Poster[] _posters);

    void finishGetRelatedItems(boolean _isSucceed, Poster[] _posters);
}
