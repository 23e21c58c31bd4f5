/*
 * Exposes four static helpers that each wrap a single call: reading a per-class value from a
 * cache, building FileSystemException or NoSuchFileException from file, other-file and reason
 * strings, or creating a CompletableFuture; they share no state.
 */
package okio

import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

public object `NioSystemFileSystem$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun m(classValueCtorCacheCache1: `ClassValueCtorCache$cache$1`, cls: Class<*>): Any? {
        return classValueCtorCacheCache1.get(cls)
    }

    @JvmStatic
    public fun m(str: String?, str2: String?, str3: String?): FileSystemException {
        // Any of the three strings may be null, matching the JDK constructor.
        return FileSystemException(str, str2, str3)
    }

    @JvmStatic
    public fun m_3(str: String?, str2: String?, str3: String?): NoSuchFileException {
        return NoSuchFileException(str, str2, str3)
    }

    @JvmStatic
    public fun m(): CompletableFuture<Any?> {
        // The returned future stays incomplete until a caller completes it.
        return CompletableFuture<Any?>()
    }
}
