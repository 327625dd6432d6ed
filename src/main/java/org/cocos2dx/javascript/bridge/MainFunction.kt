/*
 * Declares the native operations every PluginActivity subclass must implement, covering banners
 * and the positioned ad image, account actions, page jumps by url, calendar events and background
 * hiding.
 */
package org.cocos2dx.javascript.bridge

interface MainFunction {

    /**
     * 显示banner
     */
    fun showBanner(posName: String)

    /**
     * 关闭banner
     */
    fun hideBanner()

    /**
     * 展示引导页
     */
    fun showAdImage(x: Int, y: Int, w: Int, h: Int, posName: String)


    /**
     * 隐藏引导页
     */
    fun hideAdImage()


    fun afterUserGuide()

    /**
     * 跳转客服
     */
    fun goKefu()

    /**
     * 退出登录
     */
    fun logout()

    /**
     * 重新登录
     */
    fun reLogin()

    /**
     * 获取用户信息
     */
    fun userInfo()

    /**
     * 页面跳转
     **/
    fun goPage(url: String)

    /**
     * 添加日历提醒
     */
    fun addEventCalendar(data: String)


    fun hideBackground()
}
