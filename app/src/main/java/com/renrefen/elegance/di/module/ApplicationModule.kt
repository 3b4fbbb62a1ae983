/*
 * Dagger module that supplies app-wide objects from one Context: the Repository, connection
 * helper, database, network operations, token provider and a Gson-backed Retrofit. No provider
 * carries a scope, so Dagger calls the method again for each request.
 */
package com.renrefen.elegance.di.module

import android.content.Context
import com.renrefen.elegance.data.EleganceDatabase
import com.renrefen.elegance.data.SimpleTokenProvider
import com.renrefen.elegance.data.TokenProvider
import com.renrefen.elegance.data.network.NetworkOperations
import com.renrefen.elegance.data.network.SimpleNetworkOperations
import com.renrefen.elegance.data.repository.Repository
import com.renrefen.elegance.data.repository.SimpleRepository
import com.renrefen.elegance.util.InternetConnectionUtil
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApplicationModule(val context: Context) {

    @Provides
    fun provideRepository(networkOperations: NetworkOperations, connectionUtil: InternetConnectionUtil): Repository =
            SimpleRepository.getInstance(context, networkOperations, connectionUtil)

    @Provides
    fun provideInternetConnectionUtil(): InternetConnectionUtil = InternetConnectionUtil(context)

    @Provides
    fun provideEleganceDatabase(): EleganceDatabase =
        EleganceDatabase.getInstance(context)

    @Provides
    fun provideNetworkOperations(networkOperations: SimpleNetworkOperations): NetworkOperations = networkOperations

    @Provides
    fun provideTokenProvider(tokenProvider: SimpleTokenProvider): TokenProvider = tokenProvider

    @Provides
    fun provideRetrofit(): Retrofit {
        val okHttpClientBuilder = OkHttpClient.Builder()

        val gson = GsonBuilder()
                .setLenient()
                .create()
        return Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(System.getProperty("elegance.api.url", "https://api.example/api/v1/"))
                .build()
    }
}
