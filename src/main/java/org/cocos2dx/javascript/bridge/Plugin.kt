/*
 * Sends results from native code into the Cocos JavaScript runtime. The companion keeps one shared
 * PluginActivity, which initPlugin sets and destroy clears. callJsFunction escapes a text
 * argument, wraps it as cc.NativeUtils.name('text') and evaluates it on that activity's GL thread.
 * The other companion helpers build a small JSON object with ParamBuilder and fastjson and pass it
 * through callJsFunction, so while no activity is registered nothing reaches JS.
 */
package org.cocos2dx.javascript.bridge

import com.alibaba.fastjson.JSON
import com.android.base.util.Logger
import com.sm.kldd.bus.function.helper.ParamBuilder

import org.cocos2dx.javascript.BridgeContent
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

open class Plugin {
    open fun initPlugin(activity: PluginActivity) {
        Plugin.activity = activity
    }


    open fun destroy() {
        activity = null
    }

    companion object {
        private const val TAG = "[Plugin]"
        internal var activity: PluginActivity? = null
        fun getActivity(): PluginActivity? {
            return activity
        }

        fun setActivity(activity: PluginActivity?) {
            Plugin.activity = activity
        }

        private fun escapeJsString(value: String): String {
            val sb = StringBuilder(value.length + 16)
            for (c in value) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    else -> if (c < ' ') sb.append(String.format("\\u%04x", c.toInt())) else sb.append(c)
                }
            }
            return sb.toString()
        }

        fun callJsFunction(cocosName: String, value: String) {


            try {
                // For a payload {"result":"error"}, each double quote gains a backslash inside the
                // single-quoted argument, and JS reads it back as the original text.
                val jsFunction = "cc.NativeUtils." + cocosName + "('" + escapeJsString(value) + "')"
                val activity: Cocos2dxActivity? = getActivity()


                // When no activity is registered, the call is dropped silently. An exception
                // thrown later inside the Runnable is not caught by this try.
                activity?.runOnGLThread(Runnable {

                    Logger.log("【JSFunction】=", "回调cocos==$jsFunction")
                    Cocos2dxJavascriptJavaBridge.evalString(jsFunction)

                })


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 向cocos回调成功
         */
        fun callSucess(cocosName: String) {
            try {
                // The !! turns a null from create into a NullPointerException, which the catch
                // swallows, so no callback is sent.
                val resultBuilder: ParamBuilder = ParamBuilder.create()!!
                resultBuilder.put("result", "success")
                val resultStr = JSON.toJSONString(resultBuilder.params)
                callJsFunction(cocosName, resultStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 向cocos回调成功
         */
        fun callVideoSuccess(cocosName: String, ecpm: Int) {
            try {
                val resultBuilder: ParamBuilder = ParamBuilder.create()!!
                resultBuilder.put("result", "success")
                // The payload carries the integer ecpm beside the result value.
                resultBuilder.putInt("ecpm", ecpm)
                val resultStr = JSON.toJSONString(resultBuilder.params)
                callJsFunction(cocosName, resultStr)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 向cocos回调失败
         */
        fun callError(cocosName: String) {
            try {
                val resultBuilder: ParamBuilder = ParamBuilder.create()!!
                resultBuilder.put("result", "error")
                val resultStr = JSON.toJSONString(resultBuilder.params)
                callJsFunction(cocosName, resultStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun canUseCanlendar(flag: Boolean) {
            try {
                // The flag travels as the text true or false, not as JSON.
                callJsFunction("canUseCanlendar", "" + flag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 重置流程
         */
        fun resetCocos() {
            try {
                callJsFunction("restLoadCocos", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun callSkipVideo() {
            try {
                val resultBuilder: ParamBuilder = ParamBuilder.create()!!
                resultBuilder.put("result", "skip")
                val resultStr = JSON.toJSONString(resultBuilder.params)
                // Reports result skip on the showVideoAdCallback function.
                callJsFunction(BridgeContent.SHOWVIDEOADCALLBACK, resultStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * JvmStatic lets Java call removeHis directly on Plugin. It tells JS which history record
         * was deleted, by its time and its list position.
         */
        @JvmStatic
        fun removeHis(time: String?, position: Int) {
            try {
                val resultBuilder: ParamBuilder = ParamBuilder.create()!!
                resultBuilder.put("time", time)
                resultBuilder.putInt("position", position)
                val resultStr = JSON.toJSONString(resultBuilder.params)
                callJsFunction("removeHis", resultStr)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        fun openCoCosPage(url: String?) {
            try {
                val resultBuilder: ParamBuilder = ParamBuilder.create()!!
                resultBuilder.put("result", url)
                val resultStr = JSON.toJSONString(resultBuilder.params)
                callJsFunction(BridgeContent.NC.OPEN_COCOSPAGE, resultStr)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
