package com.dornenix.gsshostel.Api_Client;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the portal client. BASE_URL is the portal's address; a run or a test may point it at
 * another server before the next call.
 */
public class Rest_Api_Call {

    public static String BASE_URL = "http://portal.example/api/";
    private static Retrofit retrofit;

    public static Api_Interface getApi() {
        // Plain strings go out as text parts; the answers are read with Gson.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(Api_Interface.class);
    }
}
