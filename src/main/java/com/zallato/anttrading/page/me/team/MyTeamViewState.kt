package com.zallato.anttrading.page.me.team

import com.zallato.anttrading.http.FriendStatisticsBean
import com.zallato.anttrading.http.TeamMember

/**
 * 我的团队-页面状态UiState
 */
data class MyTeamViewState(
    val page: Int = 1,
    val username: String = "", // 选中的用户名
    val distance: String = "", // 选中的距离
    val teamMembers: MutableList<TeamMember> = mutableListOf(), // 团队成员列表
    val statisticsBean: FriendStatisticsBean? = null, // 统计数据
    val transferAmount: String = "", // 转出金额
    val transferRemark: String = "", // 转出备注
    val friend_id: Int = -1, // 朋友id
    val balance: String = "0.00",
    val showTransferOption: Boolean = false, // 是否显示转账选项
)
