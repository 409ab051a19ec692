package no.fenrivex.json

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

/**
 * The app's shared Jackson mapper and the reads and writes done through it.
 */
object JsonUtils {

    /**
     * The mapper with the settings every reader of server JSON needs: unknown properties are
     * ignored, an unknown enum value reads as the enum's @JsonEnumDefaultValue, and the modules
     * found on the class path (e.g. Kotlin) are registered.
     */
    @JvmStatic
    val objectMapperWithBaseConfig: ObjectMapper = ObjectMapper()
        .findAndRegisterModules()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true)
        .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)

    @JvmStatic
    fun getObjectMapper(): ObjectMapper = objectMapperWithBaseConfig

    @JvmStatic
    fun <T> readValue(content: String, clazz: Class<T>): T = objectMapperWithBaseConfig.readValue(content, clazz)

    @JvmStatic
    fun <T> readValue(content: ByteArray, clazz: Class<T>): T = objectMapperWithBaseConfig.readValue(content, clazz)

    @JvmStatic
    fun <T> readValue(content: String, type: TypeReference<T>): T? = objectMapperWithBaseConfig.readValue(content, type)

    inline fun <reified T> readValue(content: String): T =
        getObjectMapper().readValue(content, object : TypeReference<T>() {})

    /** The JSON text of [value], or null when it can't be written. */
    @JvmStatic
    fun toJson(value: Any?): String? = try {
        objectMapperWithBaseConfig.writeValueAsString(value)
    } catch (e: Exception) {
        null
    }

    /** The JSON text of [value]; throws when it can't be written. */
    @JvmStatic
    fun toNonNullJson(value: Any): String = objectMapperWithBaseConfig.writeValueAsString(value)

    /** A deep copy of [value], made by writing and reading it back as plain JSON types. */
    @JvmStatic
    fun clone(value: Any): Any? = objectMapperWithBaseConfig.readValue(
        objectMapperWithBaseConfig.writeValueAsBytes(value),
        Any::class.java
    )

    /** [value] as UTF-8 JSON bytes, the form stored in database blobs. */
    @JvmStatic
    fun toBytes(value: Any?): ByteArray = objectMapperWithBaseConfig.writeValueAsBytes(value)

    /** Reads UTF-8 JSON bytes back into plain JSON types (maps, lists, strings, numbers). */
    @JvmStatic
    fun fromBytes(bytes: ByteArray): Any? = objectMapperWithBaseConfig.readValue(bytes, Any::class.java)
}
