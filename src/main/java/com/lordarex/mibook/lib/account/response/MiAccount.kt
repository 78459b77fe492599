package com.lordarex.mibook.lib.account.response

/**
 * The signed-in user's account: coins, money and the total withdrawn (in fen), level and VIP state;
 * vipOrderId is the recharge order of the VIP.
 */
class MiAccount(
    val uid: String? = null,
    val nickname: String? = null,
    val level: Int = 0,
    val coins: Int = 0,
    val money: Int = 0,
    val withdrawn: Int = 0,
    val vip: Boolean = false,
    val vipEnd: String? = null,
    val vipOrderId: Int? = null,
)

/**
 * One entry of the income history: coins or money (in fen) earned by a task.
 */
class IncomeRecord(
    val title: String? = null,
    val amount: Int = 0,
    val createdOn: String? = null,
)

/**
 * A recharge order; money in fen.
 */
class RechargeOrder(
    val id: Int = 0,
    val productName: String? = null,
    val money: Int = 0,
    val payType: String? = null,
    val paid: Boolean = false,
    val createdOn: String? = null,
)

/**
 * A page of the withdraw rank: the orders, and with the first page the header that sums them up.
 */
class WithdrawRank(
    val header: WithdrawRankHeader? = null,
    val orders: List<WithdrawOrder>? = null,
)

class WithdrawRankHeader(val count: Int = 0, val total: Int = 0)

/**
 * One withdraw order; money in fen.
 */
class WithdrawOrder(
    val nickname: String? = null,
    val money: Int = 0,
    val createdOn: String? = null,
)
