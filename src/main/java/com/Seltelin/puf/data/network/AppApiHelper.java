/*
 * Sends each server call as a high-priority POST to the caller's URL with a SOAP XML content type,
 * tagged with the type argument. The returned Single emits the response body as a string.
 */
package com.Seltelin.puf.data.network;

import com.androidnetworking.common.Priority;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Single;

public class AppApiHelper implements ApiHelper {

    @Override
    public Single<String> doServerLoginApiCall(String packet, String type, String reqUrl) {
        // The login call sends the packet as a body parameter named sRequest, not as the raw
        // request body.
        return Rx2AndroidNetworking.post(reqUrl).setContentType("application/soap+xml").addBodyParameter("sRequest", packet)
                .setPriority(Priority.HIGH).setTag(type).build().getStringSingle();
    }

    @Override
    public Single<String> doServerApiCall(String packet, String type, String reqUrl) {

        // The packet is sent as the raw body; getBytes uses the device's default charset to encode
        // it.
        return Rx2AndroidNetworking.post(reqUrl).setContentType("application/soap+xml")
                .addByteBody(packet.getBytes()).setPriority(Priority.HIGH).setTag(type).build().getStringSingle();
    }
}
