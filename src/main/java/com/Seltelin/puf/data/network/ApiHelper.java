/*
 * Declares two server calls that each emit the response body as one string.
 */
package com.Seltelin.puf.data.network;

import io.reactivex.Single;

public interface ApiHelper {

    Single<String> doServerLoginApiCall(String packet, String type, String reqUrl);

    Single<String> doServerApiCall(String packet, String type, String reqUrl);
}
