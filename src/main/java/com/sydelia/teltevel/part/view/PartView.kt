/*
 * Declares the callbacks a paged list of ParkingLotDynamiclistInfo items receives: refresh and
 * load-more results, load failure, and like or unlike outcomes addressed by parent and child
 * position.
 */
package com.sydelia.teltevel.part.view

import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo
import com.sydelia.teltevel.ui.IPagerView

interface PartView:IPagerView{
    fun getPartSuccess(data:List<ParkingLotDynamiclistInfo.Page.Item>)
    fun getPartLoadMoreSuccess(data: List<ParkingLotDynamiclistInfo.Page.Item>)
    fun getParyFail(fail : String)
    fun likeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String)
    fun removeLikeDynamicSuccess(parantPosition: Int, childPosition: Int, msg: String)
    fun lickDynamicFail(msg: String)
    fun removeickDynamicFail(msg: String)
}
