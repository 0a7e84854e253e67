/*
 * Callbacks that receive search results: a success flag with either the suggestion list or the
 * full-search array.
 */
package com.garrano.api.datamanager;

import com.garrano.api.data.AbstractModel;
import com.garrano.api.data.Poster;

import java.util.List;

public interface SearchDataManagerDelegate {
    void finishAutoSuggestSearch(boolean isSuccessful, List<Poster> posters);
    void finishSearch(boolean isSuccessful, AbstractModel[] posters);
}
