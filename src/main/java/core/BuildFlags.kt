/*
 * Global mutable flags for test and debug builds; both start false.
 */
package core

object BuildFlags {
    @JvmField var isTest = false
    @JvmField var isDebug = false
}
