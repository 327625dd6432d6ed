/*
 * Builds and shows a non-cancelable real-name verification popup that collects a name and an ID
 * card number, filters the name as it is typed and checks both fields before accepting them. The
 * submit button's click handler rejects empty fields, an ID number that IdCardValidator refuses,
 * and an age under 18. It then either accepts the input locally or sends it to UserService. A
 * failed server check locks the button behind a 16-second countdown. The popup field, the clear
 * icons and the timer are shared between showPopup, bindListeners and the server callback, so
 * create must run before showPopup.
 */
package com.sm.kldd.bus.pop

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.base.util.Logger
import com.android.base.utils.RxUtil
import com.android.base.utils.ToastUtil
import com.android.base.utils.formatCountdown
import com.android.base.utils.hide
import com.android.base.utils.show
import com.sm.kldd.R
import com.sm.kldd.api.service.UserService
import com.sm.kldd.bus.net.remote.base.BaseObserver
import com.sm.kldd.bus.net.remote.model.VmPushCardResult
import com.sm.kldd.sys.utils.idcard.IDCardInfoExtractor
import com.sm.kldd.sys.utils.idcard.IdCardValidator
import com.sm.kldd.views.dialogfragment.Popup
import com.sm.kldd.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * IDCardInput
 *
 * 身份证号码输入组件。
 */
class IDCardInput {

    private var popup: com.sm.kldd.views.dialogfragment.Popup? = null

    companion object Factory {
        /**
         * Use this instead of the constructor, because showPopup reads activity with a non-null
         * assertion and throws if it was never set.
         */
        fun create(mActivity: Activity): IDCardInput {
            val input = IDCardInput()
            input.activity = WeakReference(mActivity).get()
            return input
        }

        // 偏旁部首
        private const val ILLEGAL_CHARACTERS_REGEX =
            "[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]"
        val NON_CHINESE_REGEX = "[^\u4e00-\u9fa5]"
    }

    private var activity: Activity? = null
    private var clearIdView: ImageView? = null
    private var clearNameView: ImageView? = null

    /**
     * Called after a successful check, either locally or by the server. Callers may leave it
     * unset, so every call site checks isInitialized first.
     */
    lateinit var successCall: () -> Unit

    /**
     * Deletes every match of the pattern from the text, compiling the pattern on each call.
     */
    fun removeRegexMatches(regex: String, text: String): String {
        return regex.toRegex().replace(text, "")
    }

    private var countdownTimer: CountDownTimer? = null

    /**
     * Runs for 16 s and ticks once per second, writing the formatted remaining time into the
     * button. When it finishes, it restores the label, the selection and the enabled state.
     */
    private class ButtonCountdown(private val view: TextView?) :
        CountDownTimer(16000L, 1000L) {
        override fun onFinish() {
            if (view != null) {
                with(view) {
                    text = "提交"
                    isSelected = true
                    isEnabled = true
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            val countdown = millisUntilFinished.formatCountdown()
            if (view != null) {
                with(view) {
                    text = countdown
                }
            }
        }
    }

    /**
     * Returns false when showPopup has not been called yet, because popup is still null.
     */
    fun isPopupShowing(): Boolean {
        return popup?.isShowing() == true
    }

    /**
     * With push true, valid input goes to the server; with push false, it passes on the local
     * checks alone. Returns this so calls can be chained.
     */
    fun showPopup(push: Boolean = true): IDCardInput {
        val popup = com.sm.kldd.views.dialogfragment.Popup.newInstance(R.layout.inc_idcard_auth)
        popup.setConfig(
            PopConfig.PopConfigBuilder().apply {
                setTitle("实名认证")
                setCancelable(
                    false
                )
            }.build()
        )
        popup.setShowType(1)
        // Views are looked up only once the popup has inflated its layout. The clear icons must be
        // assigned before bindListeners runs, because bindListeners asserts they are non-null.
        popup.setOnViewCreated { popup, view, disposable ->

            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
            val tvErrorName = view.findViewById<TextView>(R.id.tvErrName)
            val tvErrorId = view.findViewById<TextView>(R.id.tvErrIdCard)
            val etName = view.findViewById<EditText>(R.id.etName)
            val etId = view.findViewById<EditText>(R.id.etIdCard)
            val tvBtPush = view.findViewById<TextView>(R.id.tvBtPush)
            clearNameView = view.findViewById(R.id.imgClearName)
            clearIdView = view.findViewById(R.id.imgClearId)
            etId.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD


            // 设置提示内容
            tvDescription.text = "根据国家要求，游戏用户应进行实名认证，我们承诺严格保护您的个人信息安全"

            // 通用监听器
            bindListeners(etName, etId, tvBtPush, tvErrorName, tvErrorId)

            // 提交绑定
            tvBtPush.setOnClickListener {
                // The checks run in a fixed order: name, ID, validator, age. Each failure shows
                // its own message and stops, so only the first problem is reported.
                if (etName.text.toString().trim { it <= ' ' }.isEmpty()) {
                    tvErrorName.visibility = View.VISIBLE
                    ToastUtil.show("请填写姓名")
                    return@setOnClickListener
                }
                if (etId.text.toString().trim { it <= ' ' }.isEmpty()) {
                    tvErrorId.visibility = View.VISIBLE
                    ToastUtil.show("请填写身份证号码")
                    return@setOnClickListener
                }

                val idCard = etId.text.toString().trim { it <= ' ' }
                val name = etName.text.toString().trim { it <= ' ' }

                // Only the first three characters of the number reach the log.
                Logger.log("身份证号==${idCard.take(3)}***")

                if (!IdCardValidator().isValid(idCard)) {
                    ToastUtil.show("证件号码有误，未完成实名认证")
                    return@setOnClickListener
                }

                val extractor = IDCardInfoExtractor(idCard)
                val age = extractor.age

                // The age comes from the number itself. For example, an extractor age of 17 is
                // rejected here and nothing is sent.
                if (age < 18) {
                    ToastUtil.show("未成年用户限制使用～")
                    return@setOnClickListener
                }

                if (push) {
                    verifyIdCard(
                        tvBtPush,
                        disposable,
                        idCard,
                        name
                    )
                } else {
                    ToastUtil.show("实名认证成功")
                    if (this@IDCardInput::successCall.isInitialized) {
                        successCall()
                    }
                    // Uses the popup passed to the callback, not the field, which is assigned only
                    // after show returns.
                    com.sm.kldd.views.dialogfragment.Popup.dismiss(popup)
                }
            }
        }
        // The popup field is set after show, so verifyIdCard's non-null assertion on it relies on
        // a click being impossible before this line completes.
        popup.show(activity!!)

        this.popup = popup
        return this
    }


    private fun verifyIdCard(
        tvBtPush: TextView,
        disposable: CompositeDisposable,
        idCard: String,
        name: String
    ) {
        ToastUtil.showHint("实名认证中请稍等~")

        // The response is delayed by one second before it reaches the observer. The observer is
        // registered on the popup's CompositeDisposable, which ties the subscription to that
        // container.
        UserService.getInstance().matchCertificate(idCard, name)
            .delay(1, TimeUnit.SECONDS)
            .compose(RxUtil.applySchedulers())
            .subscribe(object :
                BaseObserver<VmPushCardResult>(disposable) {
                override fun onSuccess(result: VmPushCardResult?) {
                    Logger.log("当前结果===$result==${Thread.currentThread().name}")
                    // Any non-empty server message is shown whether the check succeeded or failed.
                    if (result!!.message?.isNotEmpty() == true) {
                        ToastUtil.showMessage(result.message)
                    }
                    if (result.isSuccess) {
                        if (this@IDCardInput::successCall.isInitialized) successCall()
                        com.sm.kldd.views.dialogfragment.Popup.dismiss(this@IDCardInput.popup!!)
                    } else {
                        // A failed check disables the button and lets ButtonCountdown re-enable it
                        // after 16 s, which limits how often the user can resubmit.
                        tvBtPush.isEnabled = false
                        tvBtPush.isSelected = false
                        restartCountdown(tvBtPush)
                    }
                }
            })
    }

    /**
     * Cancels any running timer first, so only one countdown ever writes to the button.
     */
    private fun restartCountdown(tvBtPush: TextView?) {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
        ButtonCountdown(tvBtPush).also {
            countdownTimer = it
            it.start()
        }
    }


    private fun bindListeners(
        etName: EditText, etId: EditText,
        tvBtPush: TextView, tvErrorName: TextView, tvErrorId: TextView
    ) {

        // Clearing a field goes through setText, so the watchers below still hide the icon and
        // update the button state.
        clearNameView!!.setOnClickListener {
            etName.setText("")
        }
        clearIdView!!.setOnClickListener {
            etId.setText("")
        }

        etName.addTextChangedListener(object : TextWatcher {

            // The name is reduced to the characters NON_CHINESE_REGEX keeps, and then the
            // characters in ILLEGAL_CHARACTERS_REGEX are stripped. For example, typing a Latin
            // letter after a valid name makes the result differ from content, so the letter is
            // removed.
            override fun afterTextChanged(s: Editable) {
                val content = s.toString().trim { it <= ' ' }

                // 只保留汉字，并去掉偏旁部首
                val nonChineseRemoved =
                    removeRegexMatches(NON_CHINESE_REGEX, content)
                val illegalRemoved =
                    removeRegexMatches(ILLEGAL_CHARACTERS_REGEX, nonChineseRemoved)

                if (!TextUtils.equals(content, illegalRemoved)) {
                    // The watcher is detached while the text is rewritten, because replace would
                    // otherwise call afterTextChanged again from inside itself.
                    etName.removeTextChangedListener(this)
                    s.replace(0, s.length, illegalRemoved.trim { it <= ' ' })
                    etName.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing hides the field's error text and shows its clear icon; an empty field
                // hides the icon.
                if (s.toString().isNotEmpty()) {
                    tvErrorName.visibility = View.INVISIBLE
                    clearNameView.show()
                } else {
                    clearNameView.hide()
                }

                // Selection only marks the button as ready when both trimmed fields are non-empty.
                // Clicks are not blocked, because the click handler repeats the checks.
                tvBtPush.isSelected =
                    etName.text.toString().trim { it <= ' ' }.isNotEmpty() &&
                        etId.text.toString().trim { it <= ' ' }.isNotEmpty()
            }
        })

        // The ID field gets the same visibility and button logic as the name field, but its
        // content is not filtered; validation happens only on submit.
        etId.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.toString().isNotEmpty()) {
                    tvErrorId.visibility = View.INVISIBLE
                    clearIdView.show()
                } else {
                    clearIdView.hide()
                }

                tvBtPush.isSelected =
                    etName.text.toString().trim { it <= ' ' }.isNotEmpty() &&
                        etId.text.toString().trim { it <= ' ' }.isNotEmpty()
            }
        })
    }
}
