/*
 * Hands every Retrofit body conversion to Retrofit's own Jackson converter factory, which is built
 * once with the given mapper. The mapper defaults to the shared JsonUtils mapper.
 */
package no.fenrivex.json

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit's Jackson converter, reading and writing bodies with the app's shared mapper.
 */
class JacksonConverterFactory(
    mapper: com.fasterxml.jackson.databind.ObjectMapper = JsonUtils.getObjectMapper()
) : Converter.Factory() {

    /**
     * Created once for each factory, so all request and response converters from it share one
     * mapper and its settings.
     */
    private val delegate = retrofit2.converter.jackson.JacksonConverterFactory.create(mapper)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = delegate.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
