/*
 * Callbacks a payment screen gets when fetching an order succeeds or fails.
 */
package com.sydelia.teltevel.me.view

import com.sydelia.core.module.me.response.OrderInfo

interface PayView : AuthSelectTypeView{

    fun getOrderSuccess(orderInfo: OrderInfo)

    fun getOrderFailj(fail: String)
}
