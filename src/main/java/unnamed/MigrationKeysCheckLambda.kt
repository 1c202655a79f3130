/*
 * Decides, for one Preferences snapshot passed to create, whether a migration still has keys to
 * copy. invokeSuspend collects the names of the stored keys and compares keys against them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.datastore.preferences.MIGRATE_ALL_KEYS
import androidx.datastore.preferences.core.Preferences

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class MigrationKeysCheckLambda(
    val keys: Set<String>?,
    c: Continuation<Any?>?
) : SuspendLambda(2, c), Function2<Any?, Any?, Any?> {
    var preferences: Any? = null

    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Any> {
        return MigrationKeysCheckLambda(keys, p2 as Continuation<Any?>).also {
            it.preferences = p1
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as Preferences, p2 as Continuation<*>) as MigrationKeysCheckLambda)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val list = (preferences as Preferences).asMap().keys.map { key -> key.name }
        // The comparison below is by identity, so only that very set object skips the per-key
        // scan. Worked case: with keys {a, b}, stored names [a] give true, while stored names [a,
        // b] give false.
        val migrateAllKeys = MIGRATE_ALL_KEYS
        val keys2 = keys
        // true when every key is migrated or some key is not stored yet
        return keys2 === migrateAllKeys || keys2!!.any { it !in list }
    }
}
