package com.fenrinor.datasource

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.quararen.base.been.HttpResPonseBeen
import com.quararen.base.been.base.CommonListResult
import com.quararen.base.been.base.CommonParseModel
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.RenovaceException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the replies of the suspend services: an envelope {code, message, data} whose code is not
 * 200 throws RenovaceException(code, message); a method declared with an envelope type
 * (CommonParseModel, CommonListResult, HttpResPonseBeen) gets it whole, any other type its data.
 */
object EnvelopeConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val raw = getRawType(type)
        val whole = raw == CommonParseModel::class.java || raw == CommonListResult::class.java || raw == HttpResPonseBeen::class.java
        return Converter<ResponseBody, Any?> { body ->
            val tree: JsonElement = JsonParser.parseString(body.string())
            val envelope = tree.isJsonObject && tree.asJsonObject.has("code")
            if (!envelope) {
                Renovace.gson.fromJson(tree, type)
            } else {
                val obj = tree.asJsonObject
                val code = obj.get("code").asInt
                if (code != 200) throw RenovaceException(code, obj.get("message")?.takeIf { !it.isJsonNull }?.asString)
                Renovace.gson.fromJson(if (whole) obj else obj.get("data"), type)
            }
        }
    }
}
