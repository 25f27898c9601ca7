/*
 * Null checks that throw IllegalArgumentException, IllegalStateException or NullPointerException.
 * Each passes the new exception through sanitizeStackTrace before throwing, so its trace starts
 * outside this class. Two of the checks build their message from the caller's stack frame through
 * buildParameterMessage.
 */
package app.news2;

import java.util.Arrays;

public class Preconditions {
    public static void checkArgumentNotNull(Object obj, String str) {
        if (obj == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(buildParameterMessage(str));
            sanitizeStackTrace(illegalArgumentException);
            throw illegalArgumentException;
        }
    }

    public static String buildParameterMessage(String str) {
        // Index 4 is the caller of the public check method.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + str;
    }

    // Removes the frames of this class from the top of the stack trace.
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        String name = Preconditions.class.getName();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;
        // The scan covers the whole trace and keeps the last match. For example, frames
        // [Preconditions, Preconditions, A, B] give lastIndex 1 and leave [A, B]. With no match,
        // lastIndex stays -1 and the trace is kept whole.
        for (int index = 0; index < length; index++) {
            if (name.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
        return throwable;
    }

    public static boolean areEqual(Object obj, Object obj2) {
        // Two nulls count as equal; otherwise obj's own equals decides, so argument order matters
        // when equals is asymmetric.
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    public static String concat(String str, Object obj) {
        // A null obj is appended as the text null.
        return str + obj;
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException();
            sanitizeStackTrace(nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullState(Object obj, String str) {
        if (obj == null) {
            IllegalStateException illegalStateException = new IllegalStateException(concat(str, " must not be null"));
            sanitizeStackTrace(illegalStateException);
            throw illegalStateException;
        }
    }

    public static void checkNotNullMessage(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(concat(str, " must not be null"));
            sanitizeStackTrace(nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(buildParameterMessage(str));
            sanitizeStackTrace(nullPointerException);
            throw nullPointerException;
        }
    }
}
