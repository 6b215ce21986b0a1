/*
 * Holds one page of TeamMember results, with paging fields and optional total_data.
 */
package com.zallato.anttrading.http

data class TeamMemberList(
    val count: Int,
    val next: String?,
    val previous: String?,
    val page_size: Int,
    val page: Int,
    val results: List<TeamMember>,
    val total_data: TeamMemberTotalData?
)
