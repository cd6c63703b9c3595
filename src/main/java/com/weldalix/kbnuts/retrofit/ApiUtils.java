/*
 * Creates the service interface against the fixed base address, building a new Retrofit client on
 * every call.
 */
package com.weldalix.kbnuts.retrofit;

public class ApiUtils {

    public static String server_address="https://203.0.113.10/KBPNutsServices/Service1.svc/";

    public static KBPnutsServices getServices() {
        return RetrofitClient.getClient(server_address).create(KBPnutsServices.class);
    }
}
