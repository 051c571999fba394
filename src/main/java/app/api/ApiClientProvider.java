/*
 * Builds one Retrofit client on the first request and keeps it in a static field. Every later call
 * reuses that client to create LogApi proxies. Gson converts request bodies and RxJava 3 wraps
 * calls in observables.
 */
package app.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClientProvider {
    private static Retrofit retrofit = null;

    public static LogApi getApiService() {
        if (retrofit == null) {
            retrofit = (new Retrofit.Builder())
                    .baseUrl("https://uploaddata.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        // A new LogApi proxy is created on each call, but all of them share the cached client.
        return retrofit.create(LogApi.class);
    }
}
