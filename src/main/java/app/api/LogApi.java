/*
 * Declares one POST endpoint that sends an ApiResponse as the JSON request body and returns an
 * RxJava observable.
 */
package app.api;

import model3.ApiResponse;

import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;

public interface LogApi {
    @POST("api/InsertCHT4GLog")
    Observable insertLog(@retrofit2.http.Body ApiResponse request);
}
