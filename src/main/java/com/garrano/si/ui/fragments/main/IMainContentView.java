/*
 * Interface without methods that MainContentPresenter holds its view as.
 */
package com.garrano.si.ui.fragments.main;

public interface IMainContentView {

}
