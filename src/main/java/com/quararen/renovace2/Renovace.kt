package com.quararen.renovace2

import android.os.Handler
import android.os.Looper
import com.galmeto.base.env.EnvironmentConfig
import com.google.gson.Gson
import com.quararen.audioliving.config.httpconver.KdRequestInterceptor
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The app's HTTP client: one OkHttp client (every request gets KdRequestInterceptor's headers and
 * the login token), Retrofit services on the current host (EnvironmentConfig.HOST_URL, which the
 * start-up host config may change), and plain form posts outside Retrofit (post()).
 */
object Renovace {

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(KdRequestInterceptor()).build()
    }

    private val retrofits = HashMap<String, Retrofit>()

    val gson = Gson()

    /** A service of the current host whose replies the given converter reads. */
    @Synchronized
    fun <S> create(service: Class<S>, converter: Converter.Factory): S {
        val host = EnvironmentConfig.HOST_URL.trimEnd('/') + "/"
        val retrofit = retrofits.getOrPut(host + converter.javaClass.name) {
            Retrofit.Builder().baseUrl(host).client(client)
                .addCallAdapterFactory(ThreadCallAdapterFactory)
                .addConverterFactory(converter)
                .build()
        }
        return retrofit.create(service)
    }

    fun post() = PostRequest()

    /** A form POST to a path of the current host; the reply is read into the callback's type. */
    class PostRequest {
        private var url = ""
        private val form = FormBody.Builder()

        fun url(url: String) = apply { this.url = url }

        fun addParam(key: String, value: String) = apply { form.add(key, value) }

        fun param(key: String, value: String) = addParam(key, value)

        fun <T> request(callback: ResultCallback<T>) {
            val main = Handler(Looper.getMainLooper())
            val full = if (url.startsWith("http")) url else EnvironmentConfig.HOST_URL.trimEnd('/') + "/" + url.trimStart('/')
            client.newCall(Request.Builder().url(full).post(form.build()).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { callback.onError(-1, e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body?.string()
                    if (!response.isSuccessful || body == null) {
                        main.post { callback.onError(response.code, RenovaceException(response.code, response.message)) }
                        return
                    }
                    val result = try {
                        gson.fromJson<T>(body, callback.resultType())
                    } catch (e: Exception) {
                        main.post { callback.onError(-1, e) }
                        return
                    }
                    main.post { callback.onSuccess(result) }
                }
            })
        }
    }

    /** The type argument a ResultCallback subclass was declared with. */
    private fun ResultCallback<*>.resultType(): Type {
        var c: Class<*> = javaClass
        while (c.superclass != ResultCallback::class.java) c = c.superclass
        return (c.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    /**
     * Rx calls run on an IO thread; a method marked @RenovaceThread(MAIN) hands its result over on
     * the main thread.
     */
    private object ThreadCallAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            val main = annotations.any { it is RenovaceThread && it.observeThread == ThreadStrategy.MAIN }
            if (!main || getRawType(returnType) != Observable::class.java) return adapter
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = adapter.responseType()

                override fun adapt(call: retrofit2.Call<Any>): Any =
                    (adapter.adapt(call) as Observable<*>).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
