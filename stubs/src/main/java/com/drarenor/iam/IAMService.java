// Stand-in for the IAM client's IAMService: POSTs the params as JSON to the iamUrl setting plus the invokeURL.
package com.drarenor.iam;

import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.module.spring.SpringContextUtils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class IAMService {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    public static Object invoke(ServiceModel serviceModel) throws IOException, InterruptedException {
        String iamUrl = SpringContextUtils.getEnvironment().getProperty("iamUrl");
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(iamUrl + serviceModel.getInvokeURL()))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(DWGsonProvider.getGson().toJson(serviceModel.getParams())));
        if (serviceModel.getToken() != null) {
            request.header("token", serviceModel.getToken());
        }
        HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        return new HttpResponseModel(response.statusCode(), response.body());
    }
}
