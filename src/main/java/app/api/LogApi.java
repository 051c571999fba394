package app.api;

import model3.ApiResponse;

import pm.o_2;

import rj.j_2;

public interface LogApi {
    /**
     * The request body is an ApiResponse, like those LogBatcher builds from up to 1000 items each.
     */
    @o_2("api/InsertCHT4GLog")
    j_2 insertLog(@pm.a_2 ApiResponse request);
}
