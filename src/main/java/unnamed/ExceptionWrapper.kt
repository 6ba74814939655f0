/*
 * Turns a caught Throwable into a new exception built from a stored reflected constructor, keeping
 * the original as the cause in each handled arity, either through a constructor argument or
 * through initCause.
 */
package unnamed

import java.lang.reflect.Constructor

/**
 * Rebuilds an exception through a reflected constructor; [arity] selects which constructor
 * signature is used. Returns null when the constructor call fails.
 */
class ExceptionWrapper(
    val arity: Int,
    val exceptionClass: Any
) : Function1<Throwable, Throwable?> {
    override fun invoke(e: Throwable): Throwable? {
        // exceptionClass must hold a Constructor, and any other object throws ClassCastException
        // here, before the arity is checked.
        val constructor = exceptionClass as Constructor<*>
        return when (arity) {
            0 -> {
                try {
                    // Arity 0 calls a (String, Throwable) constructor with the original message
                    // and the original exception.
                    constructor.newInstance(e.message, e) as Throwable
                } catch (ex: Throwable) {
                    null
                }
            }

            1 -> {
                try {
                    constructor.newInstance(e) as Throwable
                } catch (ex: Throwable) {
                    null
                }
            }

            2 -> {
                try {
                    val instance = constructor.newInstance(e.message) as Throwable
                    // initCause throws if the new instance already has a cause, and the catch then
                    // turns that into null.
                    instance.initCause(e)
                    instance
                } catch (ex: Throwable) {
                    null
                }
            }

            3 -> {
                try {
                    val instance = constructor.newInstance() as Throwable
                    instance.initCause(e)
                    instance
                } catch (ex: Throwable) {
                    null
                }
            }

            else -> {
                // An arity outside 0 to 3 is not caught and reaches the caller.
                throw NullPointerException()
            }
        }
    }
}
