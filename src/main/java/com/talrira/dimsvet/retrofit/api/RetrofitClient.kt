/*
 * Process-wide singleton that builds the one Api instance used for network calls. The base URL
 * comes from a native function, and the object's init block sets it before any later property is
 * built. Requests go through a shared OkHttp client with long timeouts and header-only logging.
 */
package com.talrira.dimsvet.retrofit.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    private val BASE_URL: String
    init {
        // The library must load before baseurl() is called, since the external function has no
        // implementation until then. If the library is missing, the first use of this object fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("native-lib")
        BASE_URL = baseurl()
    }

     external fun baseurl():String

    // Logs headers only, with the auth tokens masked, so passwords and tokens stay out of the log
    val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS).apply {
        redactHeader("X-Auth-Token")
        redactHeader("P-Auth-Token")
    }
    /**
     * Each 100-second limit applies on its own: to connecting, to each read and to each write.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .writeTimeout(100, TimeUnit.SECONDS)
        .addInterceptor(interceptor).build()

    /**
     * The Api is built on first access. BASE_URL must end in "/" or Retrofit.Builder throws. The
     * scalars converter comes first, so it handles String and primitive bodies, and Gson handles
     * every other type.
     */
    val instance:Api by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(Api::class.java)
    }

}
