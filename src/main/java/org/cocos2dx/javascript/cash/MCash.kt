/*
 * Mutable time and money text pair for one withdrawal row. The setters return the same object for
 * chaining, and toString formats both fields for logs.
 */
package org.cocos2dx.javascript.cash

class MCash(var time: String, var money: String) {

    fun setTime(time:String) : MCash{
        this.time = time
        return this
    }

    fun setMoney(money: String) :MCash{
        this.money = money
        return this
    }

    override fun toString(): String {
        return "MCash{" +
                "time='" + time + '\'' +
                ", money='" + money + '\'' +
                '}'
    }
}
