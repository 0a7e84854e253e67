/*
 * Receives notice when the schedule details panel hides or shows.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller;

public interface IScheduleDetailsControllerDelegate {

    void onScheduleDetailsControllerHide();

    void onScheduleDetailsControllerShow();

}
