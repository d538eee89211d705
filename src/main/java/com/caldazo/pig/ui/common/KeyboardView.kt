/*
 * Numeric keypad view that builds either one number or a two-operand addition or subtraction
 * expression in input_text. Digit keys pass through appendInput, which limits zeros, dots,
 * decimals and length. setInputText then stores the text and splits it into leftOperand and
 * rightOperand according to state. The + and - keys need non-empty input, evaluate any pending
 * expression first, then switch state and append the operator. Confirm either reports the value to
 * confirmListener or, in ADD/SUB, evaluates the expression.
 */
package com.caldazo.pig.ui.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.walkr.ui.ViewUtils
import kotlinx.android.synthetic.main.layout_keyboard_again_view.view.func_confirm_again
import kotlinx.android.synthetic.main.layout_keyboard_view.view.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 数字键盘，支持两个数的加减运算
 */
class KeyboardView : FrameLayout {

    /**
     * Receives onConfirm with the raw input text when confirm is pressed in NORMAL state with a
     * value that is neither empty nor a zero form.
     */
    var confirmListener: ConfirmListener? = null
    /**
     * NORMAL means the text is one number; ADD and SUB mean it holds an operator. Change it
     * through updateState so the confirm icon stays in step.
     */
    private var state = State.NORMAL
    // 运算符左侧的数字
    private var leftOperand = "0"
    // 右侧输入值的缓存
    private var rightOperand = "0"
    // 是否需要二次确认?
    private var confirmAgain = false

    interface ConfirmListener {
        fun onInputChanged(input: String)
        fun onConfirm(input: String)
    }

    /**
     * ADD and SUB are entered only through the operator keys; setInputText falls back to NORMAL
     * when the operator is no longer in the text.
     */
    enum class State {
        NORMAL,
        ADD,
        SUB
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * is_confirm_again, default false, is read before inflating because it picks the layout; that
     * layout has no 00 key. The function buttons are bound after either inflate, so both layouts
     * must define them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView)
        confirmAgain = array.getBoolean(R.styleable.KeyboardView_is_confirm_again, false)
        array.recycle()
        if (confirmAgain) {
            LayoutInflater.from(context).inflate(R.layout.layout_keyboard_again_view, this, true)
            setInputTextViews(
                num_1, num_2, num_3,
                num_4, num_5, num_6,
                num_7, num_8, num_9,
                num_0, num_dot
            )
            func_confirm_again.setOnClickListener(ConfirmClickListener(this))
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_keyboard_view, this, true)
            setInputTextViews(
                num_1, num_2, num_3,
                num_4, num_5, num_6,
                num_7, num_8, num_9,
                num_0, num_00, num_dot
            )
        }
        // 一些功能按钮
        setAddView(func_add)
        setSubView(func_sub)
        setDeleteView(func_delete)
        setConfirmView(func_confirm)
    }

    /**
     * Only swaps the confirm icon, OK in NORMAL and equals otherwise; the operands are left for
     * setInputText to update.
     */
    private fun updateState(state: State) {
        this.state = state
        if (state == State.NORMAL) {
            icon_confirm.setImageResId(R.drawable.icon_ok)
        } else {
            icon_confirm.setImageResId(R.drawable.icon_equal)
        }
    }

    private fun setSubView(view: View) {
        view.setOnClickListener {
            // 如果减号前面没有输入，不允许输入减号
            if (input_text.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                // 如果已处于加减状态，先计算结果
                if (state != State.NORMAL) {
                    // Evaluating first turns "1+2" into "3", so at most one operator is in the
                    // text; pressing - then gives "3-".
                    evaluate(this@KeyboardView)
                }
                // State must change before setInputText, so "12-" is split into left "12" and
                // right "" instead of being stored whole as leftOperand.
                applyState(this@KeyboardView, State.SUB)
                setInputText(input_text.text.toString() + "-")
            }
        }
    }

    private fun setAddView(view: View) {
        view.setOnClickListener {
            // 如果加号前面没有输入，不允许输入加号
            if (input_text.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                // 如果已处于加减状态，先计算结果
                if (state != State.NORMAL) {
                    // Same reason as for minus: "5-2" becomes "3" before "+" is appended, giving
                    // "3+".
                    evaluate(this@KeyboardView)
                }
                applyState(this@KeyboardView, State.ADD)
                setInputText(input_text.text.toString() + "+")
            }
        }
    }

    /**
     * Deleting the operator reverts the state through setInputText; for example "12+" becomes
     * "12", which splits into one part and returns to NORMAL.
     */
    private fun setDeleteView(view: View) {
        // 一次删除一个字符
        view.setOnClickListener {
            // 去除可能的空白字符
            val sb = StringBuilder(input_text.text.toString().trim { it <= ' ' })
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)
                // 并且重置当前状态
                setInputText(sb.toString())
            }
        }
        // 长按删除全部
        view.setOnLongClickListener {
            val inputStr = input_text.text.toString().trim { it <= ' ' }
            if (inputStr.isNotEmpty()) {
                // 清除当前状态
                setInputText("")
            }
            // Returning true consumes the long press, so the single-delete click does not also
            // fire.
            true
        }
    }

    private fun setConfirmView(view: View) {
        view.setOnClickListener {
            // 如果是普通状态，点击事件表示确认，否则为等号，需要计算结果
            if (state == State.NORMAL) {
                val text = input_text.text.toString()
                // These are the zero forms the keypad can produce, since appendInput turns a
                // leading "." into "0.".
                val isTextOK = !(text == "0" || text == "0." || text == "0.0" || text == "0.00")
                if (TextUtils.isEmpty(text)) {
                    ViewUtils.shake(hint_text)
                } else if (!isTextOK) {
                    ViewUtils.shake(input_text)
                } else {
                    confirmListener?.onConfirm(text)
                }
            } else {
                // 计算并重置状态
                evaluate(this@KeyboardView)
            }
        }
    }

    /**
     * Each key's own label is the string appended, so the "." and "00" labels drive the special
     * cases in appendInput.
     */
    private fun setInputTextViews(vararg textView: TextView) {
        for (tv in textView) {
            tv.setOnClickListener {
                val sb = StringBuilder(input_text.text.toString().trim { it <= ' ' })
                val text = appendInput(this, sb, tv.text.toString())
                setInputText(text)
            }
        }
    }

    /**
     * Re-derives both operands from the whole text on every change; appendInput relies on
     * rightOperand being current.
     */
    fun setInputText(text: String) {
        input_text.text = text
        if (TextUtils.isEmpty(text)) {
            hint_text.visibility = View.VISIBLE
        } else {
            hint_text.visibility = View.INVISIBLE
        }

        when (state) {
            State.NORMAL -> {
                leftOperand = text
                rightOperand = ""
            }
            State.ADD -> {
                // 0.01+0.02
                val list = text.split("+")
                // "0.01+0.02" splits into left "0.01" and right "0.02"; with no "+" the list has
                // one part, so the state returns to NORMAL.
                leftOperand = list[0]
                if (list.size == 2) {
                    rightOperand = list[1]
                } else {
                    rightOperand = ""
                    updateState(State.NORMAL)
                }
            }
            State.SUB -> {
                // lastIndexOf keeps a negative left operand whole: "-3-5" gives index 2, so left
                // "-3" and right "5". Index 0 means only a leading minus, as in "-3".
                val index = text.lastIndexOf("-")
                if (index == 0 || index == -1) {
                    leftOperand = text
                    rightOperand = ""
                    updateState(State.NORMAL)
                } else {
                    leftOperand = text.substring(0, index)
                    rightOperand = text.substring(index + 1, text.length)
                }
            }
        }
    }

    companion object {

        /**
         * Does nothing in NORMAL. Empty or unparseable operands count as 0.0, so "5+" gives 5.
         * BigDecimal(double) takes the exact binary value: 0.1+0.2 is 0.30000000000000004, which
         * rounds HALF_UP to 0.30 and is shown as "0.3".
         */
        fun evaluate(view: KeyboardView) {
            if (getState(view) != State.NORMAL) {
                val l: Double = try {
                    if (view.leftOperand.isNotEmpty()) view.leftOperand.toDouble() else 0.0
                } catch (e: Exception) {
                    0.0
                }
                val r: Double = try {
                    if (view.rightOperand.isNotEmpty()) view.rightOperand.toDouble() else 0.0
                } catch (e: Exception) {
                    0.0
                }
                val result = BigDecimal(when (getState(view)) {
                    State.ADD -> l + r
                    else -> l - r
                }).setScale(2, RoundingMode.HALF_UP)

                // 重置状态
                view.updateState(State.NORMAL)
                // State is already NORMAL, so the result becomes leftOperand. toPlainString avoids
                // exponent form: 100.00 strips to 1E+2 and prints "100".
                view.setInputText(result.stripTrailingZeros().toPlainString())
            }
        }

        fun applyState(view: KeyboardView, state: State) {
            view.updateState(state)
        }

        fun getState(view: KeyboardView): State {
            return view.state
        }

        /**
         * Returns the text after a key press. In NORMAL it inspects the whole text; in ADD/SUB it
         * inspects rightOperand but edits the end of the full text.
         */
        fun appendInput(view: KeyboardView, original: StringBuilder, input: String): String {
            if (getState(view) == State.NORMAL) {
                when {
                    original.isEmpty() -> {
                        when {
                            TextUtils.equals(input, ".") ->
                                // 如果碰到第一个输入是 .，自动补 0.
                                original.insert(0, "0.")
                            TextUtils.equals(input, "00") ->
                                // 如果第一个输入是 00，强制只显示一个 0
                                original.insert(0, "0")
                            else ->
                                // 正常的输入数字
                                original.append(input)
                        }
                    }
                    // A lone "0" takes "." to give "0.", ignores "00", and is replaced by any
                    // other digit, so "0" then "5" gives "5".
                    original.length == 1 -> {
                        if (original.toString().startsWith("0")) {
                            // 如果一旦有第二个输入，只有可能是字符串 .，强制形式必须为 0.
                            if (TextUtils.equals(".", input)) {
                                original.append(".")
                            } else if (!TextUtils.equals("00", input)) {
                                original.replace(0, 1, input)
                            }
                        } else {
                            original.append(input)
                        }
                    }
                    original.toString().contains(".") -> {
                        val length = original.length
                        val index = original.indexOf(".")
                        // length - index counts the dot plus its decimals: "1.2" gives 3-1=2, so
                        // "3" is appended to make "1.23"; then 4-1=3 blocks more. Further dots are
                        // ignored.
                        if (!TextUtils.equals(".", input) && length - index < 3) {
                            original.append(input)
                        }
                    }
                    // A first dot after two or more integer digits is appended with no length
                    // check.
                    TextUtils.equals(".", input) -> {
                        original.append(input)
                    }
                    // Without a dot, digits are appended only while the text is shorter than 9
                    // characters.
                    original.length < 9 -> {
                        original.append(input)
                    }
                }
            } else {
                // An empty right side means the operator was just typed, so "12+" and "." give
                // "12+0.".
                if (view.rightOperand.isEmpty()) {
                    when {
                        TextUtils.equals(input, ".") ->
                            // 如果碰到第一个输入是 .，自动补 0.
                            original.append("0.")
                        TextUtils.equals(input, "00") ->
                            // 如果第一个输入是 00，强制只显示一个 0
                            original.append("0")
                        else ->
                            // 正常的输入数字
                            original.append(input)
                    }
                } else if (view.rightOperand.length == 1) {
                    if (view.rightOperand.startsWith("0")) {
                        // 如果一旦有第二个输入，只有可能是字符串 .，强制形式必须为 0.
                        if (TextUtils.equals(".", input)) {
                            original.append(".")
                        } else if (!TextUtils.equals("00", input)) {
                            // Replaces the right operand's lone "0" at the end of the text, so
                            // "12+0" and "7" give "12+7".
                            original.replace(original.length - 1, original.length, input)
                        }
                    } else {
                        original.append(input)
                    }
                } else if (view.rightOperand.contains(".")) {
                    // The same decimal limit as in NORMAL, applied to the right operand only.
                    val length = view.rightOperand.length
                    val index = view.rightOperand.indexOf(".")
                    if (!TextUtils.equals(".", input) && length - index < 3) {
                        original.append(input)
                    }
                } else if (TextUtils.equals(".", input)) {
                    original.append(input)
                } else if (view.rightOperand.length < 9) {
                    original.append(input)
                }
            }
            return original.toString()
        }
    }
}
