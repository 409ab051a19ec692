// Stand-in for androidx.recyclerview:recyclerview-selection (not served by any registry here): names the key type of
// a selection.
package androidx.recyclerview.selection

class StorageStrategy<K : Any> private constructor(val type: Class<K>) {
    companion object {
        @JvmStatic
        fun createLongStorage(): StorageStrategy<Long> = StorageStrategy(Long::class.javaObjectType)
    }
}
