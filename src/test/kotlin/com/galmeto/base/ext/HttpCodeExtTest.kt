package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class HttpCodeExtTest {

    @Test
    fun successHandsOnDataAndOnlyFormsKeepTheEnvelope() {
        val reply = CommonParseModel(200, "ok", "data")
        assertEquals("data", Observable.just(reply).filterHttpCode().blockingFirst())
        assertEquals(reply, onlyFilterHttpCode(Observable.just(reply)).blockingFirst())
    }

    @Test
    fun aServerCodeOtherThan200IsAnErrorOnlyWhereDataIsTaken() {
        val reply = CommonParseModel(1001, "expired", "")
        val error = Observable.just(reply).filterHttpCode().test().errors().single() as RenovaceException
        assertEquals(1001, error.code)
        assertEquals("expired", error.message)
        assertEquals(1001, Observable.just(reply).onlyFilterHttpCode().blockingFirst().code)
    }

    @Test
    fun anHttpFailureBecomesARenovaceExceptionWithItsStatus() {
        val failure = HttpException(Response.error<Any>(404, "".toResponseBody()))
        val error = Observable.error<CommonParseModel<String>>(failure).onlyFilterHttpCode().test().errors().single()
        assertEquals(404, (error as RenovaceException).code)
    }

    @Test
    fun listsHandOnThePageAndTheLastPageKeepsNpiMinusOne() {
        val last = CommonListResult(200, "ok", listOf("a", "b"), "2", -1)
        assertEquals(listOf("a", "b"), listFilterHttpCode(Observable.just(last)).blockingFirst())
        assertEquals(-1, Observable.just(last).listOnlyFilterHttpCode().blockingFirst().npi)
        val refused = CommonListResult(401, "no", emptyList<String>(), "0", -1)
        assertEquals(401, (Observable.just(refused).listFilterHttpCode().test().errors().single() as RenovaceException).code)
    }
}
