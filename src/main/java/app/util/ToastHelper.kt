/*
 * Provides static helpers, exposed to Java through @JvmStatic, that join strings and numbers, fill
 * StringBuilders, map a value linearly, divide BigDecimals, draw text into a RemoteViews image and
 * show a toast. None keeps state of its own. The colour and toast helpers read the shared
 * ThemeManager instance, so they need ThemeManager.register to have run first.
 */
package app.util

import android.content.Context
import android.widget.RemoteViews
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.ThemeColorUtils
import com.caldazo.walkr.ui.ViewUtils
import java.math.BigDecimal
import org.xmlpull.v1.XmlPullParser

object ToastHelper {
    /**
     * Subtracts base, scales, then adds offset: value 5, base 1, scale 2, offset 3 gives (5 - 1) *
     * 2 + 3 = 11.
     */
    @JvmStatic
    fun lerp(value: Float, base: Float, scale: Float, offset: Float) = (value - base) * scale + offset

    @JvmStatic
    fun getThemePrimaryColor(dummy: String): Int {
        // This is the day or night page colour, which stays 0 until ThemeManager.register runs.
        return ThemeManager.getInstance().primaryColor
    }

    @JvmStatic
    fun concatLong(prefix: String, value: Long): String {
        return prefix + value
    }

    @JvmStatic
    fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String {
        return prefix + fragment + suffix
    }

    @JvmStatic
    fun concatTwo(a: String, b: String): String {
        return a + b
    }

    @JvmStatic
    fun concatThree(a: String, b: String, c: String): String {
        return a + b + c
    }

    @JvmStatic
    fun appendTwo(builder: StringBuilder, a: String, b: String): String {
        builder.append(a)
        builder.append(b)
        // Returns everything in the builder, including text it held before the call, and leaves
        // the builder extended.
        return builder.toString()
    }

    @JvmStatic
    fun appendThree(builder: StringBuilder, a: String, b: String, c: String): String {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        return builder.toString()
    }

    @JvmStatic
    fun appendPositionDescription(parser: XmlPullParser, builder: StringBuilder, suffix: String): String {
        builder.append(parser.positionDescription)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun newStringBuilder(text: String) = StringBuilder().append(text)

    @JvmStatic
    fun divideBy(value: Int, number: BigDecimal): BigDecimal {
        // number is the dividend and value the divisor. Without a MathContext, 1 / 4 gives 0.25,
        // while 1 / 3 or a zero divisor throws ArithmeticException.
        return number.divide(BigDecimal(value))
    }

    @JvmStatic
    fun setRemoteImage(color: Int, context: Context, text: String, size: Int, remoteView: RemoteViews, viewId: Int) {
        // The colour comes from ThemeColorUtils.getThemeColor(color) and the bitmap from
        // ViewUtils.createTextBitmap, and the bitmap is set on view viewId.
        remoteView.setImageViewBitmap(viewId, ViewUtils.createTextBitmap(context, text, size, ThemeColorUtils.getThemeColor(color)))
    }

    @JvmStatic
    fun showToast(dummy: String, resId: Int, duration: Int) {
        // Throws UninitializedPropertyAccessException if ThemeManager.register has not yet set the
        // context.
        Toast.makeText(ThemeManager.getInstance().context, resId, duration).show()
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, a: String, b: String, c: String, d: String) {
        // Returns nothing, unlike the other append helpers, so the caller reads the builder
        // itself.
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
    }

    @JvmStatic
    fun concatWithCapacity(capacity: Int, prefix: String, value: Int): String {
        // capacity only presizes the builder: capacity 4 with "id=" and 12345 still yields
        // "id=12345".
        return StringBuilder(capacity).append(prefix).append(value).toString()
    }

    @JvmStatic
    fun concatMixedWithCapacity(capacity: Int, prefix: String, value: Int, mid: String, tail: Int): String {
        return StringBuilder(capacity).append(prefix).append(value).append(mid).append(tail).toString()
    }

    @JvmStatic
    fun getViewText(view: ThemeTextView, compensation: String): String {
        return view.text.toString()
    }

    @JvmStatic
    fun concatInt(prefix: String, value: Int): String {
        return prefix + value
    }

    @JvmStatic
    fun concatIntString(prefix: String, value: Int, suffix: String): String {
        return prefix + value + suffix
    }

    @JvmStatic
    fun concatIntStringInt(prefix: String, value1: Int, mid: String, value2: Int): String {
        return prefix + value1 + mid + value2
    }
}
