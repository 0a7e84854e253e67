/*
 * Tests search through one anonymous delegate that writes to two lists. Auto-suggest entries are
 * recorded as "title:searchType", and full-search results are recorded by their poster titles. The
 * test suggests for an upper-case term, waits for suggestions, then runs a full search for a
 * genre, given as a model holding only a title. It checks both lists in order.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertEquals;

import com.garrano.api.Backend;
import com.garrano.api.data.AbstractModel;
import com.garrano.api.data.Poster;
import com.garrano.api.data.SearchRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchDataManagerTest {

    @Test
    public void suggestsTitlesWithTheTermAndOpensGenreHits() throws Exception {
        Backend.loadConfigs();
        List<String> suggestions = new ArrayList<>();
        List<String> results = new ArrayList<>();
        SearchDataManager search = new SearchDataManager();
        search.setSearchDelegate(new SearchDataManagerDelegate() {
            @Override
            public void finishAutoSuggestSearch(boolean isSuccessful, List<Poster> posters) {
                for (Poster poster : posters) {
                    suggestions.add(poster.title + ":" + poster.searchType);
                }
            }

            @Override
            public void finishSearch(boolean isSuccessful, AbstractModel[] posters) {
                for (AbstractModel relation : posters) {
                    // Every full-search result is cast to SearchRelation. Any other model type
                    // throws ClassCastException and fails the test.
                    results.add(((SearchRelation) relation).poster.title);
                }
            }
        });
        // The term is upper case, while the expected titles are mixed case, so matching is
        // expected to ignore case.
        search.autoSuggestSearch("NIGHT");
        Backend.await(() -> !suggestions.isEmpty());
        // Only the title is set on the model. It is the only field this search is given.
        AbstractModel genre = new AbstractModel();
        genre.title = "Drama";
        search.searchAll(genre);
        Backend.await(() -> !results.isEmpty());

        assertEquals(Arrays.asList("Night Train:title", "Summer Nights:title"), suggestions);
        assertEquals(Arrays.asList("The Long Road", "Night Train", "Harbour Lights", "The Northern Line"), results);
    }
}
