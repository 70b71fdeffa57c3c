/*
 * Static, stateless helpers that join their arguments into a String or StringBuilder in order, add
 * the printed length of one value to other ints, and wrap a few Android and Sonic SDK calls for
 * logging, exceptions and binder reads. In the builders that take a leading int it only sets the
 * starting capacity and never appears in the output.
 */
package app.util.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.os.IResultReceiver;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.tencent.sonic.sdk.SonicUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * 字符串拼接工具类
 */
public class StringHelper {

    /**
     * Only i is measured, by its printed length; the other three are added as numbers, e.g.
     * sumInts(-45, 1, 2, 3) gives 3 + 6 = 9 because "-45" has three characters.
     */
    public static int sumInts(int i, int i4, int i5, int i6) {
        return String.valueOf(i).length() + i4 + i5 + i6;
    }

    /**
     * A null integer prints as "null" and counts 4, e.g. addIntegerValues(null, 1, 2) is 7.
     */
    public static int addIntegerValues(Integer integer, int i, int i4) {
        return i + String.valueOf(integer).length() + i4;
    }

    /**
     * A negative i makes the StringBuilder constructor throw NegativeArraySizeException before
     * anything is appended.
     */
    public static String concatFour(int i, String str, String str2, String str3, String str4) {
        return new StringBuilder(i).append(str).append(str2).append(str3).append(str4).toString();
    }

    /**
     * Appends to the caller's builder, so sb changes too, and the result is its whole content, not
     * just the recycler text.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.toString());
        return sb.toString();
    }

    public static String concatStringInt(String str, int i) {
        return str + i;
    }

    public static String concatStringLong(String str, long j) {
        return str + j;
    }

    /**
     * String concatenation uses the fragment's toString, or "null" when it is null.
     */
    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatTwo(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Changes sb in place and returns all of it, e.g. a builder holding "a" with 5 and "b" gives
     * "a5b".
     */
    public static String appendLongAndString(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    /**
     * Works like addIntegerValues for a Long: null counts 4 characters, e.g. 1234L with 1 and 2
     * gives 7.
     */
    public static int addLongValue(Long l, int i, int i2) {
        return i + String.valueOf(l).length() + i2;
    }

    /**
     * The int goes only to SonicUtils.shouldLog; the returned builder holds str alone.
     */
    public static StringBuilder newBuilderWithString(int i, String str) {
        SonicUtils.shouldLog(i);
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilder(String str) {
        // A null str is appended as the text "null".
        return new StringBuilder().append(str);
    }

    /**
     * Joins with no separators, e.g. ("id=", 7, ";") gives "id=7;".
     */
    public static StringBuilder newBuilderWithInt(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderTwo(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilderThree(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    /**
     * sb keeps the appended text, and its full content after the append is what SonicUtils.log
     * receives, together with str2 and i.
     */
    public static void appendAndLog(StringBuilder sb, String str, String str2, int i) {
        sb.append(str);
        SonicUtils.log(str2, i, sb.toString());
    }

    /**
     * A null str counts as the 4 characters of "null".
     */
    public static int stringLengthPlus(String str, int i) {
        return i + String.valueOf(str).length();
    }

    /**
     * The returned exception carries neither str nor th; they go only to Log.w.
     */
    public static RemoteException newRemoteException(String str, Throwable th) {
        Log.w(str, th);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after the read, so the caller must not use it again; a null binder
     * yields a null receiver.
     */
    public static IResultReceiver readBinderInterface(Parcel parcel) {
        IResultReceiver receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return receiver;
    }

    public static String buildStringWithInt(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    /**
     * E.g. (32, "w=", 4, " h=", 3) gives "w=4 h=3"; 32 only presizes the buffer.
     */
    public static String buildStringFive(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String buildStringTwo(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    public static String buildStringThree(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }
}
