package com.garrano.api.datamanager;

import com.garrano.api.utils.APIConstant;

/**
 * Reports each finished CMS load, named by its request tag.
 */
public interface WebCMSDataManagerDelegate {
    void finishLoadCMS(boolean isSuccess, APIConstant.REQUEST_TAG tag);
}
