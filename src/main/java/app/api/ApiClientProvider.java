package app.api;

import nm.h_2;

import retrofit.Retrofit;

public abstract class ApiClientProvider {
    private static Retrofit retrofit = null;

    /**
     * The Retrofit instance is built on first call and cached. Every call still creates a new
     * LogApi from it.
     */
    public static LogApi getApiService() {
        if (retrofit == null) {
            retrofit = (new Retrofit.Builder())
                    .baseUrl("https://uploaddata.example/")
                    .b(om.a_2.f())
                    .a(h_2.d())
                    .build();
        }
        return retrofit.create(LogApi.class);
    }
}
